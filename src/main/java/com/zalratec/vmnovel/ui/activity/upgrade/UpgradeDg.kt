/*
 * Shows an upgrade prompt built from an UpgradeBean, and the companion check opens it when the
 * server's version_code is above the installed one. The dialog registers with EventBus in onCreate
 * and unregisters in dismiss, so while it is open any UpgradeFailEvent closes it. Tapping update
 * hands the url and force flag to UpgradeProgressDg. When is_force() is 1, back and outside taps
 * are ignored, the later button is hidden, and the prompt stays open behind the progress dialog.
 */
package com.zalratec.vmnovel.ui.activity.upgrade

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.UpgradeBean
import com.zalratec.vmnovel.data.entity.UpgradeFailEvent
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.ThunderUtil
import com.zalratec.vmnovel.utils.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpgradeDg(context: Context, data: UpgradeBean) : Dialog(context), View.OnClickListener {
    var mData: UpgradeBean = data
    /**
     * Unregistering here balances the register call in onCreate, so every close path stops event
     * delivery.
     */
    override fun dismiss() {
        EventBus.getDefault().unregister(this)
        super.dismiss()
    }

    override fun onBackPressed() {
        // A forced upgrade swallows back presses and leaves the update button as the only way
        // forward.
        if (mData.is_force() == 1) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registering before the view is built lets an UpgradeFailEvent close the prompt as soon
        // as it is created.
        EventBus.getDefault().register(this)
        // Android requires the no-title feature to be requested before setContentView adds
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_promptview)
        getWindow().setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = getWindow().attributes
        // With FLAG_DIM_BEHIND, dimAmount 0.4 darkens the screen behind the dialog to 40% dim.
        layoutParams.dimAmount = 0.4f
        getWindow().attributes = layoutParams
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        this.findViewById<TextView>(R.id.tv_update).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_think).setOnClickListener {
            dismiss()
        }
        if (mData.is_force() == 1) {
            setCancelable(false)
            this.findViewById<TextView>(R.id.tv_think).visibility = View.GONE
        } else {
            this.findViewById<TextView>(R.id.tv_think).visibility = View.VISIBLE
            setCancelable(true)
        }
        // An empty or null intro keeps the description text from the layout.
        if (!TextUtils.isEmpty(mData.intro))
            this.findViewById<TextView>(R.id.tv_des).text = mData.intro
    }

    override fun onClick(v: View?) {
        if (v == this.findViewById<TextView>(R.id.tv_think)) {
            dismiss()
        } else if (v == this.findViewById<TextView>(R.id.tv_update)) {
            // The progress dialog gets the download url and force flag; with is_force() 0 this
            // prompt closes, with 1 it remains underneath.
            UpgradeProgressDg(context, mData.url, mData.is_force()).show()
            if (mData.is_force() == 0) {
                dismiss()
            }
        }
    }

    /**
     * Any UpgradeFailEvent closes the dialog on the main thread, whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveProgress(event: UpgradeFailEvent) {
        this.dismiss()
    }

    companion object Upgrade {

        // Shows the upgrade dialog when the server reports a newer version code
        fun check(act: Context, showToast: Boolean) {

            // When ThunderUtil.getThunder() is true, no version check happens and no toast is
            // shown.
            if (ThunderUtil.getThunder()) {
                return
            }
            try {
                // A null init bean or upgrade_info ends the check silently, and an exception
                // thrown during the check is caught with nothing shown.
                val initBean = XsApp.getInstance().getSysInitBean()
                initBean?.apply {
                    val info = this.upgrade_info
                    info?.apply {
                        // A server code of 12 against installed 11 opens the prompt; 11 against 11
                        // only shows the toast, and only when showToast is true.
                        if (this.version_code > AppUtils.getAppVersionCode()) {
                            UpgradeDg(act, this).show()

                            MLog.e("========>>> 包升级更新：" + this.url)
                        } else if (showToast) {
                            ToastUtils.showToast("已经是最新版本")
                        }
                    }
                }
            } catch (ex: Exception) {
            }
        }

    }
}
