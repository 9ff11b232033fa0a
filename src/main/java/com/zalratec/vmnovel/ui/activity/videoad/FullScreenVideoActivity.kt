/*
 * Shows one full-screen video ad from the ByteDance open ad SDK and closes itself once the ad is
 * done. Callers start it through the companion invoke, which puts the ad position in the "from"
 * extra and a book id in the "bookId" extra. onCreate shows a toast chosen by position, looks up
 * the AdBean for that position and, when its sdk_id is 2, calls loadMainisAdFull. The load and
 * interaction listeners report to AdManager and finish the activity on a load error, a close or a
 * finished video. onDestroy then logs a close statistic and may post an EventBus event for the
 * position.
 */
package com.zalratec.vmnovel.ui.activity.videoad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.ListenBookEvent
import com.zalratec.vmnovel.data.entity.RetroactiveEvent
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.manager.AdManager
import org.greenrobot.eventbus.EventBus

/**
 * 穿山甲全屏视频广告页面
 */
class FullScreenVideoActivity : Activity() {

    /**
     * Ad position from the "from" extra. It selects the toast, the AdBean, the merchant code id
     * and the event posted in onDestroy.
     */
    private lateinit var adPosition: String
    private var bookId = 0
    private var flAdContainer: FrameLayout? = null
    /**
     * Set in onCreate before any ad call. The listeners use it with !!, which relies on onCreate
     * finishing early when it is null.
     */
    var adBean: AdBean? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.layout_ad_container)
        flAdContainer = findViewById(R.id.flAdContainer)
        adPosition = intent.getStringExtra("from")
        bookId = intent.getIntExtra("bookId",0)
        // Positions "101" and "21" get the same listen-mode toast, and "10" gets the ad-free
        // notice. Any other value shows nothing.
        when(adPosition){
            "101" -> {
                ToastUtils.showShort("即将开启听书模式")
            }
            "21" -> {
                ToastUtils.showShort("即将开启听书模式")
            }
            "10" -> {
                ToastUtils.showShort("即将进入免广告模式")
            }
            "20" ->{
                // Shows one random tip from a comma-separated config string. For example,
                // "a,b\\nc" splits into two tips. If the second is picked, its literal backslash-n
                // becomes a real line break. An empty or missing config shows no toast.
                var sysInitBean = XsApp.getInstance().getSysInitBean()
                var showTipText = sysInitBean?.sys_conf?.chapter_show_tiptext?:""
                if(!TextUtils.isEmpty(showTipText)){
                    val tipArr = showTipText.split(",")
                    val index = FunUtils.randomIndex(tipArr.size)
                    ToastUtils.showShort(tipArr[index].replace("\\n","\n"))
                }
            }
            else -> {

            }
        }
        // With no ad configured for this position, the activity closes at once, and onDestroy
        // still runs its reporting.
        adBean = FunUtils.getAdBean(adPosition)
        if(null == adBean){
            finish()
            return
        }
        // sdk_id 为 2 时使用穿山甲
        if(adBean!!.sdk_id.toString() == "2"){
            MLog.e("=============>>>> 加载穿山甲广告")
            // Asks for orientation 1 with the code id for this position.
            loadMainisAdFull( FunUtils.getAdMerchantCodeId(adPosition), 1)
        }
    }

    /**
     * Runs however the activity ends: on a load error, a close, a finished video, or no AdBean.
     */
    override fun onDestroy() {
        XsApp.getInstance().onEvent(
            Statistics.FULL_VIDEO_AD,
            Statistics.FULL_VIDEO_AD_CLOSE
        )
        // Only the positions "sign" and "listenBook" notify other screens, each with its own event
        // type.
        if(adPosition == "sign"){
            EventBus.getDefault().post(RetroactiveEvent())
        }else if(adPosition == "listenBook"){
            EventBus.getDefault().post(ListenBookEvent())
        }
        super.onDestroy()
    }


    private fun loadMainisAdFull(codeId: String, orientation: Int) {
        // Reports to AdManager with flag 2 before the load request is sent. The show and click
        // callbacks report later with no flag and with flag 1.
        AdManager.apiBack(adBean!!,2)
        // Deep links are allowed, the accepted image size is 1080 by 1920, and the orientation
        // comes from the caller.
        var adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(orientation)
            .build()

        TTAdSdk.getAdManager().createAdNative(this).loadFullScreenVideoAd(adSlot,
            object: TTAdNative.FullScreenVideoAdListener{
                // A load failure logs the code, message and merchant code id, then closes the
                // activity.
                override fun onError(code: Int, message: String) {
                    MLog.e("========>>> $code-->$message---> " + FunUtils.getAdMerchantCodeId(adPosition, "2"))
                    this@FullScreenVideoActivity.finish()
                }

                override fun onFullScreenVideoAdLoad(ttFullVideoAd: TTFullScreenVideoAd) {
                    MLog.e( "FullVideoAd loaded")
                    // The interaction listener is set before showFullScreenVideoAd, so the show
                    // callback can report to AdManager.
                    ttFullVideoAd.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            AdManager.apiBack(adBean!!)
                            MLog.e("=========>>> FullVideoAd show"  )
                        }

                        override fun onAdVideoBarClick() {
                            AdManager.apiBack(adBean!!,1)
                            MLog.e( "=========>>> FullVideoAd bar click" )
                        }

                        // Closing the ad or finishing the video both end this activity. Skipping
                        // the video only logs it.
                        override fun onAdClose() {
                            MLog.e( "=========>>> FullVideoAd ic_close" )
                            this@FullScreenVideoActivity.finish()
                        }

                        override fun onVideoComplete() {
                            MLog.e( "=========>>> FullVideoAd complete" )
                            this@FullScreenVideoActivity.finish()
                        }

                        override fun onSkippedVideo() {
                            MLog.e( "=========>>> FullVideoAd skipped" )
                        }
                    })
                    ttFullVideoAd.showFullScreenVideoAd(this@FullScreenVideoActivity)
                }

                override fun onFullScreenVideoCached() {
                    MLog.e( "=========>>> FullVideoAd video cached" )
                }
            })
    }

    companion object {
        /**
         * Lets callers write FullScreenVideoActivity(context, from, bookId) to start this screen.
         */
        operator fun invoke(
            context: Activity,
            from: String,
            bookId: Int
        ) {
            var starter = Intent(context, FullScreenVideoActivity::class.java)
            starter.putExtra("from",from)
            starter.putExtra("bookId",bookId)
            context.startActivity(starter)
        }
    }
}
