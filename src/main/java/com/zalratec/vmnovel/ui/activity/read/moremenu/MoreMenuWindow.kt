/*
 * Shows a popup menu on the reading screen that passes feedback and book-intro taps to a Listener
 * and toggles the auto-buy setting in place. The constructor inflates read_more_menu, wires the
 * row clicks and hides the auto-pay row when the MINE_COIN feature is not open. It then syncs the
 * icon and label with the stored preference. show() drops the popup below anchorView and dims the
 * activity window, and the dismiss listener restores full brightness.
 */
package com.zalratec.vmnovel.ui.activity.read.moremenu

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.AutoBuyChapterEvent
import com.zalratec.vmnovel.data.entity.OpenStatus
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.PrefsManager

import org.greenrobot.eventbus.EventBus

/**
 * @overview 自动订阅Popwindow
 */
class MoreMenuWindow(var context: Activity, var anchorView: View?) {

    /**
     * Created once in init; show() and every row click act on this same instance.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Read when a row is tapped, so a listener set after construction still takes effect; with
     * none set, a tap only dismisses the popup.
     */
    private var mListener: Listener? = null

    interface Listener {
        fun onShareListener()
        fun  onBookIntro()
        fun  onFeedBack()
    }
    private var mIvisAuto: ImageView?
    private var mTvisAuto: TextView?

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.read_more_menu, null, false)

        val feedBackView = inflate.findViewById<View?>(R.id.llFeedBack)
        val autoPayView = inflate.findViewById<View?>(R.id.ll_isAutoPay)
        val bookIntroView = inflate.findViewById<View?>(R.id.llBookIntro)

        val divider2 = inflate.findViewById<View?>(R.id.divider2)

        mIvisAuto = inflate.findViewById<ImageView?>(R.id.mIvisAuto)
        mTvisAuto = inflate.findViewById<TextView?>(R.id.mTvisAuto)

        feedBackView?.setOnClickListener {
            mListener?.onFeedBack()
            mPopupWindow?.dismiss()
        }
        bookIntroView?.setOnClickListener {
            mListener?.onBookIntro()
            mPopupWindow?.dismiss()
        }

        // The divider is hidden together with the auto-pay row, so no stray line is left when the
        // coin feature is off.
        if(FunUtils.checkOpenStatus(OpenStatus.MINE_COIN) ){
            autoPayView?.visibility= View.VISIBLE
        }else{
            autoPayView?.visibility= View.GONE
            divider2?.visibility= View.GONE
        }

        // Flips the stored flag and refreshes the row without dismissing, so the new state shows
        // at once.
        autoPayView?.setOnClickListener {
            PrefsManager.setAutoBuy(!PrefsManager.isAutoBuy())
            setAutoStutes()
        }

        // The true argument makes the popup focusable, so it takes key and outside-touch events
        // while shown.
        mPopupWindow= PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true)

        mPopupWindow?.setBackgroundDrawable(ColorDrawable(0x00000000))
        mPopupWindow?.isTouchable = true
        // Reverses the 0.4 dimming from show() on every dismiss, including those triggered by row
        // clicks.
        mPopupWindow?.setOnDismissListener{
            var wl = context.window
          var attr  =  context.window.attributes
            attr.alpha=1f
            wl.attributes=attr
        }
        // This first sync also posts an AutoBuyChapterEvent, so each construction posts one.
        setAutoStutes()
            }


    /**
     * A true flag gives ic_isauto_pay with the cancel label, and false gives ic_no_auto_pay. The
     * event is posted on every call, whether or not the flag changed.
     */
    fun setAutoStutes() {
        if (PrefsManager.isAutoBuy()) {
            mIvisAuto?.setImageResource(R.drawable.ic_isauto_pay)
            mTvisAuto?.text = "取消自动订阅"
        } else {
            mIvisAuto?.setImageResource(R.drawable.ic_no_auto_pay)
            mTvisAuto?.text = "自动订阅"
        }
        EventBus.getDefault().post(AutoBuyChapterEvent())
    }
    fun show() {
        mPopupWindow?.showAsDropDown(anchorView)
        var wl = context.window
        var attr  =  context.window.attributes
        attr.alpha=.4f
        wl.attributes=attr

    }

    /**
     * Returns this so calls chain, as in MoreMenuWindow(a, v).addListener(l).show(); passing null
     * clears the listener.
     */
    fun addListener(l: Listener?):MoreMenuWindow {
        mListener = l
        return this
    }
}
