/*
 * Handles an app launch from a web link. onCreate reads the launching Intent's URI and logs it
 * with its query parameter names. It then either notifies an already running HomeAt through an
 * RxBus WakeUpEvent or restarts the app from LaunchAt in a fresh task. A missing URI or any
 * exception takes the restart path, and the activity finishes itself in every case, so it never
 * stays on screen.
 */
package com.zalratec.vmnovel.ui.activity.wakeup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.WakeUpEvent
import com.zalratec.vmnovel.data.entity.WakeUpResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.SimpleEasySubscriber
import com.zalratec.vmnovel.ui.activity.launch.LaunchAt
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.utils.MLog
import me.goldze.mvvmhabit.bus.RxBus

/**
 * h5 链接拉起 app
 */
class H5WakUPActivity : BaseActivity() {
    companion object {
        /**
         * Starts HomeAt directly, not this activity, passing the link URI as the Intent data.
         */
        fun launch(activity: Activity, uridata: Uri) {
            var intent = Intent(activity, HomeAt::class.java)
            intent.data = uridata
            activity.startActivity(intent)
        }
    }

    override fun configViews() {
        // no use
    }

    override fun initDatas() {
        // no use
    }

    override fun getLayoutId(): Int{
        return R.layout.at_h5_wakeup
    }

    override fun getPageName(): String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val uridata: Uri? = intent.data
            MLog.e("=======>>> h5唤醒 .  uridata = $uridata")
            if (uridata != null) {
                val template_id = uridata.getQueryParameter("tpl_id")
                for (key in uridata.getQueryParameterNames()) {
                    MLog.e("=======>>> h5唤醒 .  params = $key")
                }
                // 进行跳转
                if(ActivityUtils.isActivityExistsInStack(HomeAt::class.java)){
                    // HomeAt is already in the back stack, so it is told about the wake-up through
                    // the event bus instead of being started again.
                    RxBus.getDefault().post(WakeUpEvent())
                }else {
                    reLauchSplashAct()

                }

            } else {
                reLauchSplashAct()
            }
        }catch ( e: Exception){
            reLauchSplashAct()
        }finally {
                // Runs after both the normal path and the exception path, so this activity closes
                // even when a restart was launched.
                finish()
        }
    }


    private fun getAppInstallStatus(appKey: String) {
        BookApi.getInstance().wakeUpCallBack(appKey).subscribe(object : SimpleEasySubscriber<WakeUpResp>() {
            override fun onSuccess(t: WakeUpResp) {
                super.onSuccess(t)
                t.code
            }

            override fun getClassType(): Class<WakeUpResp> {
                return WakeUpResp::class.java
            }
        })
    }

    private fun goMainAct() {
        startActivity(Intent(this, HomeAt::class.java))
    }
    fun goSplashAct(){
        LaunchAt(this, "")
    }
    fun reLauchSplashAct(){
        // NEW_TASK together with CLEAR_TASK drops the activities of the existing task, so LaunchAt
        // becomes the new root rather than opening above the old screens.
        var intent = Intent(this, LaunchAt::class.java)
        intent.putExtra("push_extras","")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

}
