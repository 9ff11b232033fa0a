/*
 * Shows one full-screen video ad for an ad position code passed in the launching intent, then
 * finishes and, in onDestroy, runs the follow-up for that code, such as posting an event or
 * granting ad-free time. configViews reads the extras, may show a toast, starts a 5-second timeout
 * and calls loadVideoAd, which picks the loader (TTAdSdk, the com.qq.e RewardVideoAD or
 * UnifiedInterstitialAD, or TDRewardVideoLoader) from the ad bean's sdk_id. Loader callbacks share
 * loadTimeOut, isLoadingAd, runnable and adBean: a shown ad clears loadTimeOut, the timeout sets
 * isLoadingAd so late loads are not shown, and errors go through handleError for at most one
 * retry.
 */
package com.zalratec.vmnovel.ui.activity.videoad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.Constants
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.AdBeanRefreshEvent
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.AutoTurnPageEvent
import com.zalratec.vmnovel.data.entity.FreeTimeResp
import com.zalratec.vmnovel.data.entity.ListenBookEvent
import com.zalratec.vmnovel.data.entity.ReLoadChapterEvent
import com.zalratec.vmnovel.data.entity.RewardVideoEvent
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.SimpleEasySubscriber
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.LogAdSource
import com.zalratec.vmnovel.utils.LogAdType
import com.zalratec.vmnovel.utils.LogType
import com.zalratec.vmnovel.utils.LogUpUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.manager.AdManager
import com.zalratec.vmnovel.utils.manager.AdManagerTD
import com.taodou.sdk.callback.RewardVideoADCallBack
import com.taodou.sdk.manager.TDRewardVideoLoader
import kotlinx.android.synthetic.main.layout_ad_container.*
import org.greenrobot.eventbus.EventBus

/**
 * 描述：短视频广告
 */

class RewardVideoActivity : BaseActivity() {
    private var mttRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Keeps the active-download message to one log per download; onIdle clears it so the next
     * active download logs again.
     */
    private var mHasShowDownloadActive = false
    /**
     * Only forwarded to postAdInfoLog on the TTAdSdk reward path; defaults to 0 when the extra is
     * absent.
     */
    private var bookId = 0
    /**
     * Position code from the "adpos" extra; it selects the toast here, the ad bean and code id in
     * loadVideoAd, and the follow-up in onDestroy.
     */
    private var adPosition = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_ad_container
    }

    override fun getPageName(): String {
        return "激励视频页"
    }

    override fun initDatas() {
    }

    /**
     * Reads the intent extras, shows a position-specific toast, arms the timeout, then starts the
     * first load; the toast and timer come before loading so both happen even if loadVideoAd
     * finishes the activity at once.
     */
    override fun configViews() {
        adPosition = intent.getStringExtra("adpos")
        bookId = intent.getIntExtra("bookId", 0)
        when (adPosition) {
            "101", "21" -> ToastUtils.showShort("即将开启听书模式")
            "103" -> {
            }
            "104" -> ToastUtils.showShort("即将进入自动阅读模式")
            "16", "20" ->
                if (XsApp.getInstance().sysInitBean?.sys_conf?.skip_ad_time_chapter == 0) {//不跳过章节广告有提示
                    // The tip text is only used when skip_ad_time_chapter is exactly 0; a missing
                    // config or any other value falls to the ad-free toast.
                    val tip = XsApp.getInstance().sysInitBean?.sys_conf?.chapter_show_tiptext ?: ""
                    if (!TextUtils.isEmpty(tip)) {
                        // The tip is a comma-separated list and one piece is shown, e.g. "A,B\nC"
                        // gives two pieces, and if the second is picked the literal backslash-n
                        // becomes a real line break.
                        val strs: List<String> = tip.split(",")
                        val len = strs.size
                        // The index comes from FunUtils.randomIndex given the piece count, and is
                        // used on a fresh split of the same string.
                        val index = FunUtils.randomIndex(len)
                        ToastUtils.showShort(tip.split(",").get(index).replace("\\n", "\n"))
                    }
                } else
                    ToastUtils.showShort("即将进入免广告模式")
            "10" -> ToastUtils.showShort("即将进入免广告模式")
            else -> {
            }
        }
        // Posted once, here only; a retry started by handleError runs under the same 5-second
        // deadline and does not restart it.
        runnable = VideoRunnable()
        flAdContainer.postDelayed(runnable, 5000)

        loadVideoAd()
    }

    /**
     * Each call counts one attempt, reloads the ad bean for the position and dispatches on sdk_id,
     * so a retry can pick a different loader if the bean changed.
     */
    private fun loadVideoAd() {
        // handleError reads this count to allow at most one retry.
        loadCount++
        adBean = FunUtils.getAdBean(adPosition)
        // No ad configured for this position means nothing to show, so the activity closes and
        // onDestroy still runs the position's follow-up.
        adBean ?: run {
            finish()
            return
        }
        MLog.e("=============>>>> 加载${adPosition}-->${adBean!!.sdk_id} 视频广告")
        // sdk_id is compared as a string: "3" and "10" have their own loaders and every other
        // value, including unknown ones, goes to the TTAdSdk loaders.
        when (adBean!!.sdk_id.toString()) {
            "3" -> {
                // Only positions 101 to 104 may use a full-screen ad; all others always load a
                // reward video with the whole code id.
                if (!ArrayList(listOf("101", "102", "103", "104")).contains(adPosition)) {
                    loadGdt(FunUtils.getAdMerchantCodeId(adPosition, "3"))
                } else {
                    val tdId = FunUtils.getAdMerchantCodeId(adPosition, "3")
                    // For 101 to 104 the code id may be "reward|full": "111|222" loads full-screen
                    // 222, while "111|0" or plain "111" loads reward video 111.
                    if (tdId.contains("|")) {
                        val tdStrs: List<String> = tdId.split("|")
                        if (tdStrs.size > 1 && tdStrs[1] != "0") {
                            MLog.e("=============>>>> 加载全屏视频")
                            loadGdtFull(tdStrs[1])
                        } else
                            loadGdt(tdStrs[0])
                    } else
                        loadGdt(tdId)
                }//判断是否有全屏视频
            }
            "10" -> loadTaodou()
            else -> {
                // With no sdk argument FunUtils.getAdMerchantCodeId gives this path's code id,
                // which is split on "|" by the same rule as the "3" branch.
                val id = FunUtils.getAdMerchantCodeId(adPosition)
                if (!ArrayList(listOf("101", "102", "103", "104")).contains(adPosition)) {
                    loadCsjRewardVideo(id)
                } else {
                    if (id.contains("|")) {
                        val strs: List<String> = id.split("|")
                        if (strs.size > 1 && strs[1] != "0") {
                            MLog.e("=============>>>> 加载全屏视频")
                            loadCsjFullScreenVideo(strs[1])
                        } else
                            loadCsjRewardVideo(strs[0])
                    } else
                        loadCsjRewardVideo(id)
                }//判断是否有全屏视频
            }
        }
    }

    /**
     * Requests a TTAdSdk reward video; on load it wires interaction and download listeners and
     * shows the ad at once unless the timeout has already fired.
     */
    private fun loadCsjRewardVideo(id: String) {
        // AdManager.apiBack is called at request, exposure and click with a different second
        // argument each time; this is the request call.
        AdManager.apiBack(adBean!!, 2)
        // Fixed vertical 1080x1920 slot; reward name, amount, user id and media extra are constant
        // values here.
        val adSlot = AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL)      //设置期望视频播放的方向
                .build()
        TTAdSdk.getAdManager().createAdNative(this).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                MLog.e("onError =====>>> $code + $message")
                // A load error on this path logs and finishes at once without going through
                // handleError, so no retry happens here.
                LogUpUtils.Factory.postAdInfoLog(LogType.GET, adPosition, LogAdSource.CSJ, LogAdType.VIDEO, bookId, 1, 0)
                finish()
            }

            // Logs the fetch as successful and keeps the ad in mttRewardVideoAd until it is shown.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                MLog.e("rewardVideoAd loaded")
                LogUpUtils.Factory.postAdInfoLog(LogType.GET, adPosition, LogAdSource.CSJ, LogAdType.VIDEO, bookId, 1, 1)
                mttRewardVideoAd = ad
                mttRewardVideoAd!!.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        MLog.e("rewardVideoAd show")
                        LogUpUtils.Factory.postAdInfoLog(LogType.EXPOSURE, adPosition, LogAdSource.CSJ, LogAdType.VIDEO, bookId, 1, 1)
                        // Clearing loadTimeOut on show stops VideoRunnable from closing a playing
                        // ad and lets the back key work again.
                        loadTimeOut = false
                        AdManager.apiBack(adBean!!)
                    }

                    override fun onAdVideoBarClick() {
                        MLog.e("rewardVideoAd bar click")
                        LogUpUtils.Factory.postAdInfoLog(LogType.CLICK, adPosition, LogAdSource.CSJ, LogAdType.VIDEO, bookId, 1, 1)
                        AdManager.apiBack(adBean!!, 1)
                    }

                    // Closing the ad ends the activity; the reward outcome itself is applied in
                    // onDestroy, not in onRewardVerify.
                    override fun onAdClose() {
                        MLog.e("rewardVideoAd ic_close")
                        finish()
                    }

                    override fun onVideoComplete() {
                        MLog.e("rewardVideoAd complete")
                    }

                    // A playback error after loading is treated like a load failure and may
                    // trigger one reload.
                    override fun onVideoError() {
                        MLog.e("rewardVideoAd error")
                        handleError()
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                    }

                    override fun onSkippedVideo() {
                        MLog.e("=========>>>")
                    }
                })
                mttRewardVideoAd!!.setDownloadListener(object : TTAppDownloadListener {
                    override fun onIdle() {
                        mHasShowDownloadActive = false
                    }

                    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true
                            MLog.e("下载中，点击下载区域暂停", Toast.LENGTH_LONG)
                        }
                    }

                    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                        MLog.e("下载暂停，点击下载区域继续", Toast.LENGTH_LONG)
                    }

                    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                        MLog.e("下载失败，点击下载区域重新下载", Toast.LENGTH_LONG)
                    }

                    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                        MLog.e("下载失败，点击下载区域重新下载", Toast.LENGTH_LONG)
                    }

                    override fun onInstalled(fileName: String, appName: String) {
                        MLog.e("安装完成，点击下载区域打开", Toast.LENGTH_LONG)
                    }
                })
                // isLoadingAd is set only by the timeout, so a load that arrives after 5 seconds
                // is dropped instead of shown over a closing screen; on show the reference is
                // cleared and the pending timeout removed.
                if (!isLoadingAd) {//广告加载完成，且没有超时跳过,就展示
                    mttRewardVideoAd!!.showRewardVideoAd(this@RewardVideoActivity)
                    mttRewardVideoAd = null
                    flAdContainer.removeCallbacks(runnable)
                }
            }

            override fun onRewardVideoCached() {
                MLog.e("rewardVideoAd video cached")
            }
        })
    }

    /**
     * The pending timeout; load callbacks remove it from flAdContainer once an ad is shown.
     */
    var runnable: VideoRunnable? = null

    /**
     * Fires 5 seconds after configViews; it acts only if no ad has been shown or received by then.
     */
    inner class VideoRunnable : Runnable {

        override fun run() {
            //超时关闭
            if (loadTimeOut) {
                dismissLoading()
                // Set before finish so any load callback arriving later sees the flag and does not
                // show the ad.
                isLoadingAd = true
                finish()
            }
        }
    }

    /**
     * Becomes true only when the timeout fires; every loader that checks it skips showing once it
     * is set.
     */
    var isLoadingAd = false

    var rewarVideoGdt: RewardVideoAD? = null

    /**
     * Loads a com.qq.e reward video and shows it from onADLoad; errors go through handleError.
     */
    private fun loadGdt(codeId: String) {
        AdManager.apiBack(adBean!!, 2)
        rewarVideoGdt = RewardVideoAD(this, codeId, object : RewardVideoADListener {
            override fun onADClick() {
                AdManager.apiBack(adBean!!, 1)
                MLog.e("==========>>> onADClick")
            }

            override fun onADClose() {
                MLog.e("==========>>> onADClose")
                finish()
            }

            // Exposure clears loadTimeOut, which unblocks back and disarms the timeout.
            override fun onADExpose() {
                AdManager.apiBack(adBean!!)
                loadTimeOut = false
                MLog.e("==========>>> onADExpose")
            }

            // Shows only if the timeout has not fired; the pending runnable is then removed so it
            // cannot finish the activity mid-play.
            override fun onADLoad() {
                MLog.e("==========>>> onADLoad")
                if (!isLoadingAd) {//广告加载完成，且没有超时跳过,就展示
                    MLog.e("===============>>> 有效期 ${rewarVideoGdt?.expireTimestamp}")
                    rewarVideoGdt?.showAD()
                    flAdContainer.removeCallbacks(runnable)
                }
            }

            override fun onADShow() {
                MLog.e("==========>>> onADShow")
            }

            override fun onError(adError: AdError?) {
                MLog.e("==========>>> onError  ${adError?.errorCode} ${adError?.errorMsg} ")
                handleError()
            }

            override fun onReward(map: Map<String, Any>?) {
                MLog.e("==========>>> onReward")
            }

            override fun onVideoCached() {
                MLog.e("==========>>> onVideoCached")
            }

            override fun onVideoComplete() {
                MLog.e("==========>>> onVideoComplete")
            }
        }, true)
        rewarVideoGdt?.loadAD()
    }

    var gdtFullAd: UnifiedInterstitialAD? = null
    /**
     * Loads a com.qq.e UnifiedInterstitialAD in full-screen mode; showing waits for onVideoCached,
     * and the ad is destroyed in onDestroy.
     */
    private fun loadGdtFull(id: String) {
        MLog.e("==========>>> loadGdtFull $id")
        AdManager.apiBack(adBean!!, 2)
        gdtFullAd = UnifiedInterstitialAD(this, id, object : UnifiedInterstitialADListener {
            // Receipt, not exposure, clears loadTimeOut here, so back works once the ad arrives
            // even before it is shown.
            override fun onADReceive() {
                loadTimeOut = false
            }

            override fun onNoAD(adError: AdError?) {
                MLog.e("==========>>> onError  ${adError?.errorCode} ${adError?.errorMsg} ")
                handleError()
            }

            override fun onADExposure() {
                AdManager.apiBack(adBean!!)
                MLog.e("==========>>> onADExpose")
            }

            override fun onADClicked() {
                AdManager.apiBack(adBean!!, 1)
                MLog.e("==========>>> onADClick")
            }

            override fun onADClosed() {
                MLog.e("==========>>> onADClose")
                finish()
            }

            override fun onVideoCached() {
                MLog.e("===============>>> 有效期 ${rewarVideoGdt?.expireTimestamp}")
                // This loader shows as soon as the video is cached, without checking isLoadingAd
                // or removing the timeout runnable.
                gdtFullAd?.showFullScreenAD(this@RewardVideoActivity)
            }

            override fun onADOpened() {
            }

            override fun onADLeftApplication() {
            }
        })
        gdtFullAd?.loadFullScreenAD()
    }

    /**
     * Loads a TDRewardVideoLoader ad behind a loading indicator; the indicator is dismissed when
     * the ad loads or fails.
     */
    private fun loadTaodou() {
        // When AdManagerTD.isValidFaid returns true for the position, no request is made and the
        // attempt counts as failed.
        if (AdManagerTD.isValidFaid(adPosition)) {
            handleError()
            return
        }
        showLoading()
        AdManager.apiBack(adBean!!, 2)

        val fsVideoAD = TDRewardVideoLoader(this, FunUtils.getAdMerchantCodeId(adPosition, "10"))
        fsVideoAD.setRewardVideoADCallBack(object : RewardVideoADCallBack {
            override fun onAdClick() {
                AdManager.apiBack(adBean!!, 1)
            }

            override fun onVideoCached(s: String?) {
                MLog.e("==========>>> onVideoCached")
            }

            override fun onAdShow() {
                loadTimeOut = false
                AdManager.apiBack(adBean!!)
            }

            override fun onVideoComplete() {
            }

            // Dismisses loading, shows and removes the timeout only if the timeout has not fired;
            // otherwise the loaded ad is dropped.
            override fun onADLoad() {
                if (!isLoadingAd) {//广告加载完成，且没有超时跳过,就展示
                    dismissLoading()
                    fsVideoAD.showAD(this@RewardVideoActivity)
                    flAdContainer.removeCallbacks(runnable)
                }
            }

            override fun onAdFail(code: Int, msg: String?) {
                MLog.e("==========>>> onError  $code $msg ")
                dismissLoading()
                handleError()
            }

            override fun onReward() {
            }

            override fun onAdClose() {
                MLog.e("==========>>> onADClose")
                finish()
            }
        })
        fsVideoAD.loadAD()
    }

    /**
     * True from launch until an ad is shown or received; while true the back key is swallowed and
     * the timeout may close the activity.
     */
    var loadTimeOut = true
    /**
     * Back is ignored until an ad appears, so the only way out before then is the timeout or an
     * error finish.
     */
    override fun onBackPressed() {
        if (loadTimeOut) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Window features must be requested before any content is set, so these run before
     * super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE) //全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
    }

    /**
     * Every exit path, including error, timeout and close, ends here, so the position follow-up
     * runs whether or not an ad was watched.
     */
    override fun onDestroy() {
        // For "103" the next start-ad time is stored as now plus read_start_ad_time seconds, e.g.
        // the default 2700 gives 2,700,000 ms; "10" and "19" claim free time with type 0 and "16"
        // with type 1.
        XsApp.getInstance().onEvent(Statistics.REWARD_VIDEO_EVENT, Statistics.REWARD_VIDEO_CLOSE)
        when (adPosition) {
            "101" -> EventBus.getDefault().post(ListenBookEvent())
            "103" -> SPUtils.getInstance().put("readStartAd", System.currentTimeMillis() + ((XsApp.getInstance().sysInitBean?.sys_conf?.read_start_ad_time
                    ?: 2700) * 1000).toLong())
            "104" -> EventBus.getDefault().post(AutoTurnPageEvent(1))
            "10", "19" -> postVideoFreeAd()
            "16" -> postVideoFreeAd(1)
            "18" -> {
                // The key carries the day suffix from Constants, so the flag applies to the
                // current day only.
                SPUtils.getInstance().put("readDailyRestDialog${Constants.getDaySuffix()}", true)
                EventBus.getDefault().post(ReLoadChapterEvent())
            }
            "21" -> EventBus.getDefault().post(ListenBookEvent())
        }
        gdtFullAd?.destroy()
        super.onDestroy()
    }

    /**
     * Duplicates the onBackPressed rule at key level, returning true to consume back while
     * loadTimeOut is set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadTimeOut) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Set by loadVideoAd and read with !! by every loader and callback, which only run after the
     * null check there.
     */
    var adBean: AdBean? = null
    /**
     * Refetches the ad configuration after free time is granted; on a success code it replaces the
     * app's adBeans and announces the refresh.
     */
    fun getAd() {
        BookApi.getInstance().adInfo
                .subscribe(object : SimpleEasySubscriber<AdInfoResp>() {
                    override fun onSuccess(resp: AdInfoResp) {
                        if (FunUtils.isSuccess(resp.getCode())) {
                            // FunUtils.adConfigMd5Compare runs only when an old list exists and
                            // the new result is non-null.
                            if (XsApp.getInstance().adBeans.size > 0) {
                                val result = resp.result
                                if (result != null) {
                                    FunUtils.adConfigMd5Compare(XsApp.getInstance().adBeans, result)
                                }
                            }
                            // Assigned even when result is null, and the refresh event is posted
                            // in either case.
                            XsApp.getInstance().adBeans = resp.result
                            EventBus.getDefault().post(AdBeanRefreshEvent())
                        }
                    }

                    override fun getClassType(): Class<AdInfoResp> {
                        return AdInfoResp::class.java
                    }
                })
    }

    /**
     * Incremented once per loadVideoAd call: 1 after the first attempt, 2 after a retry.
     */
    var loadCount = 0

    /**
     * Allows one retry: a first failure (count 1) reloads unless videoad_recycle_switch is 0,
     * which a missing config treats as 1; a second failure (count 2) finishes.
     */
    fun handleError() {
        if (loadCount > 1)
            finish()
        else
            if ((XsApp.getInstance().sysInitBean?.sys_conf?.videoad_recycle_switch
                            ?: 1) != 0)//加载失败，进行重新加载，只进行一次加载
                loadVideoAd()
            else
                finish()
    }

    /**
     * Loads a TTAdSdk full-screen video and shows it as soon as it loads; load errors go through
     * handleError.
     */
    private fun loadCsjFullScreenVideo(id: String) {
        AdManager.apiBack(adBean!!, 2)
        val adSlot = AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)      //设置期望视频播放的方向
                .build();
        TTAdSdk.getAdManager().createAdNative(this).loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String) {
                MLog.e("========>>> $code-->$message---> ${FunUtils.getAdMerchantCodeId(adPosition, "2")}")
                handleError()
            }

            override fun onFullScreenVideoCached() {
                MLog.e("=========>>> FullVideoAd video cached")
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                MLog.e("FullVideoAd loaded")
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        loadTimeOut = false
                        AdManager.apiBack(adBean!!)
                        MLog.e("=========>>> FullVideoAd show")
                    }

                    override fun onAdVideoBarClick() {
                        AdManager.apiBack(adBean!!, 1)
                        MLog.e("=========>>> FullVideoAd bar click")
                    }

                    override fun onAdClose() {
                        MLog.e("=========>>> FullVideoAd ic_close")
                        finish()
                    }

                    override fun onVideoComplete() {
                        MLog.e("=========>>> FullVideoAd complete")
                    }

                    override fun onSkippedVideo() {
                        MLog.e("=========>>> FullVideoAd skipped")
                    }
                })
                ad.showFullScreenVideoAd(this@RewardVideoActivity)
            }
        })
    }

    /**
     * Asks the server for video free time of the given type; on success it stores the new expiry,
     * refreshes ad config and posts RewardVideoEvent with the same type.
     */
    private fun postVideoFreeAd(type: Int = 0) {
        BookApi.getInstance().postVideoFreeTime(type).subscribe(object : SimpleEasySubscriber<FreeTimeResp>() {
            override fun getClassType(): Class<FreeTimeResp> {
                return FreeTimeResp::class.java
            }

            override fun onSuccess(nothing: FreeTimeResp) {
                super.onSuccess(nothing)
                // Nothing is stored or posted when the response code is not a success.
                if (FunUtils.isSuccess(nothing.code)) {
                    XsApp.getInstance().setFreeExpire(nothing.result!!.free_expire)
                    getAd()
                    EventBus.getDefault().post(RewardVideoEvent(true, type))
                }
            }
        })
    }

    companion object {

        /**
         * Lets callers write RewardVideoActivity(context, adpos, bookId) to launch; nothing starts
         * when AdManager.hasPreloadVidoe returns true.
         */
        operator fun invoke(context: Activity, adpos: String, bookId: Int) {
            if (AdManager.hasPreloadVidoe(adpos, context)) {
                return
            }
            // Position "16" on 2G or 3G is skipped: the stored video-ad count is lowered by one,
            // e.g. 3 becomes 2, and no activity starts.
            if ("16" == adpos) {
                val type = NetworkUtils.getNetworkType()
                if (type == NetworkUtils.NetworkType.NETWORK_2G || type == NetworkUtils.NetworkType.NETWORK_3G) {
                    val num = SPUtils.getInstance().getInt(Constants.VIDEO_AD_COUNT_KEY, 0)
                    SPUtils.getInstance().put(Constants.VIDEO_AD_COUNT_KEY, num - 1)
                    return
                }
            }
            // Extras use the same keys that configViews reads back.
            val i = Intent(context, RewardVideoActivity::class.java)
            i.putExtra("adpos", adpos)
            i.putExtra("bookId", bookId)
            context.startActivity(i)
        }
    }
}
