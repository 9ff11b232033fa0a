/*
 * Shows the reading history as a vertical list and lets the user wipe it. On start, initData
 * styles the screen for the dark theme when it is active, wires the title bar's back and delete
 * actions, attaches a HistoryAdapter to the list, then asks HistoryViewModel to load the records.
 * The view model later calls back on the main thread into either historyAdapter or noHistoryData.
 * Other screens open this one through the companion invoke.
 */
package com.zalratec.vmnovel.ui.activity.history

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.HomeTabEvent
import com.zalratec.vmnovel.data.entity.OpenHomeDrawerEvent
import com.zalratec.vmnovel.databinding.AtHistoryBinding
import com.zalratec.vmnovel.ui.commonViews.TitleView
import com.zalratec.vmnovel.ui.commonViews.loading.CustomDg
import com.zalratec.vmnovel.utils.DialogUtils
import com.zalratec.vmnovel.utils.FunUtils
import kotlinx.android.synthetic.main.at_history.*
import me.goldze.mvvmhabit.bus.RxBus

class HistoryAt : me.goldze.mvvmhabit.base.BaseAt<AtHistoryBinding, HistoryViewModel>() {

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.at_history
    }

    override fun initVariableId(): Int {
        return 2
    }

    var historyAdapter: HistoryAdapter? = null
    override fun initData() {
        super.initData()
        // In the dark theme, initParam does not set fitsSystemWindows, so the title bar gets a top
        // margin equal to the status bar height to sit below the bar rather than under it.
        if (FunUtils.isDarkTheme()) {
            container.setBackgroundResource(R.color._21272E)
            mNoNetContainer.setBackgroundResource(R.color._21272E)
            vw_title.setLeftSrc(R.drawable.ic_login_back)
            vw_title.setRightTextColor(getResColor(R.color.common_h4))
            vw_title.setBackgroundColor(getResColor(R.color._2A313A))
            (vw_title.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = BarUtils.getStatusBarHeight()
            }
        }

        RxBus.getDefault().post(OpenHomeDrawerEvent(false))
        vw_title.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClick() {
                finish()
            }
        })
        vw_title.setOnClickRightListener(object : TitleView.OnClickRightListener {
            override fun onClick() {
                // Deletion runs only from the dialog's confirm button. The view model then
                // switches the screen to its empty state.
                DialogUtils.showCommonDialog(this@HistoryAt, "删除提示", "确认删除全部历史？", DialogInterface.OnClickListener { dialogInterface, i ->
                    viewModel.deleteAllBooks(this@HistoryAt)
                    dialogInterface.dismiss()
                })
            }
        })
        // The adapter must be assigned before loadLocalData, because the view model's result
        // handler reaches it through historyAdapter and skips the call if it is still null.
        historyAdapter = HistoryAdapter(this)
        rv_history.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_history.adapter = historyAdapter
        viewModel.loadLocalData(this)
    }

    override fun initParam() {
        if (FunUtils.isDarkTheme()) {
            ImmersionBar.with(this)
                    .reset()
                    .statusBarDarkFont(false)
                    .statusBarColor(R.color._2A313A)
                    .init()
        } else {
            ImmersionBar.with(this)
                    .reset()
                    .navigationBarEnable(false)
                    .statusBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .init()
        }
    }

    override fun getPageName(): String {
        XsApp.getInstance().setPageName("阅读记录页")
        return "阅读历史页"
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Empty state, used both when loading finds no records and after deleting everything. It hides
     * the title's right action so there is nothing left to delete, shows the empty container, and
     * makes its button post a HomeTabEvent for TAB_SHUCHENG before closing this screen.
     */
    fun noHistoryData() {
        vw_title.setRightVisible(false)
        mNoNetContainer.visibility = View.VISIBLE
        tvbutton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                RxBus.getDefault().post(HomeTabEvent(HomeTabEvent.TAB_SHUCHENG))
                finish()
            }

        })
    }

    companion object {
        /**
         * A null context is ignored. Otherwise this starts the activity with a plain intent that
         * carries no extras.
         */
        fun invoke(context: Context?) {
            if (context != null) {
                val intent = Intent(context, HistoryAt::class.java)
                context.startActivity(intent)
            }
        }
    }

    lateinit var dialog: CustomDg
    override fun finish() {
        super.finish()
    }
}
