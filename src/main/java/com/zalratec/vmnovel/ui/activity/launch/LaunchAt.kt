/*
 * Shows the launch splash screen: when the view model posts a platform code on loadAdEvent, the
 * activity preloads feed ads for later screens and then loads one splash ad from the matching SDK
 * or the API, or else runs a short progress countdown. Every path ends in jump2Main, which opens
 * the home or preferences screen unless the extra is backToForeground, and then finishes this
 * activity. The SDK callbacks, countDown and onResume all read clickAd and isOnResumeState, so an
 * ad click that sends the user away holds navigation until they come back.
 */
package com.zalratec.vmnovel.ui.activity.launch

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.MainThread
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.gyf.immersionbar.ImmersionBar
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.zalratec.vmnovel.Constants
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.FindBookEvent
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.databinding.LaunchBinding
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.ui.activity.userPrefs.UserPrefsAt
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.LogAdType
import com.zalratec.vmnovel.utils.LogUpUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.PermissionUtil
import com.zalratec.vmnovel.utils.imgloader.ImgLoader
import com.zalratec.vmnovel.utils.manager.AdManager
import com.zalratec.vmnovel.utils.manager.AdManagerCSJ
import com.zalratec.vmnovel.utils.manager.AdManagerGDT
import com.zalratec.vmnovel.utils.manager.AdManagerTD
import com.zalratec.vmnovel.utils.manager.PrefsManager
import com.taodou.sdk.callback.SplashAdCallBack
import com.taodou.sdk.manager.splash.TDSplashAdView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import me.goldze.mvvmhabit.base.BaseAt
import me.goldze.mvvmhabit.bus.RxBus

/**
 * Back is swallowed and the screen leaves only through jump2Main, so every ad callback that ends
 * the splash must call it directly or through countDown.
 */
class LaunchAt : BaseAt<LaunchBinding, LaunchVM>() {

    /**
     * Set by an ad click, or by a dismiss that arrives while paused. It stops the countdown chain
     * without navigating, and onResume then calls jump2Main.
     */
    internal var clickAd = false
    /**
     * Start time in milliseconds for the elapsed-time logs in calcConsume. It is reset on each
     * loadAdEvent and after every log.
     */
    private var timeConsume = 0L
    /**
     * Incremented once each time an SDK splash request is actually sent, and not when a code-id
     * lookup returns "1".
     */
    var loadSplashAdCount = 0
    /**
     * Filled from a FindBookEvent on the RxBus. A non-zero value makes jump2Main open HomeAt with
     * this book.
     */
    var pushbookId = 0  // 是否是推送打开的，打开后阅读某本书
    /**
     * Read from the intent in initParam. The value backToForeground turns the screen into an
     * ad-only overlay that skips preloading and never starts a new screen.
     */
    private var pushExtras: String? = null
    /**
     * False between onPause and onResume. onADDismissed checks it so the activity does not
     * navigate while the user is away in an ad.
     */
    var isOnResumeState = true


    /**
     * Preloading is skipped on resume from the background, on first launch (the flag defaults to
     * true when unset), and when sys_conf sets feedad_preload_switch to 0.
     */
    private fun preloadAd() {
        //后台运行再回来
        if ("backToForeground" == pushExtras) return

        //打开APP提前拉取广告，第一次不拉取
        if (SPUtils.getInstance().getBoolean("firstlaunch", true)) return

        var board = XsApp.getInstance().getSysInitBean()
        if (board != null) {
            var sys_conf = board?.sys_conf
            if (sys_conf != null && sys_conf.feedad_preload_switch == 0) return
        }

        // The key carries a per-day suffix, so the reading-page feeds are preloaded again each day
        // until that day's flag is stored as true.
        if (!SPUtils.getInstance().getBoolean("readDailyRestDialog"+ Constants.Companion.getDaySuffix()  , false)){
            //阅读页下信息流
            if (FunUtils.isAdMerchantExist("3", "3")) AdManagerGDT.preloadFeed(this, "3")//阅读页
            if (FunUtils.isAdMerchantExist("9", "3")) AdManagerGDT.preloadFeed(this, "9")//阅读页正文
            if (FunUtils.isAdMerchantExist("3", "2")) AdManagerCSJ.preLoadAdView(this, "3")//阅读页
            if (FunUtils.isAdMerchantExist("9", "2")) AdManagerCSJ.preLoadAdView(this, "9")//阅读页正文
            if (FunUtils.isAdMerchantExist("3", "10")) AdManagerTD.preloadFeed(this, "3")//阅读页
            if (FunUtils.isAdMerchantExist("9", "10")) AdManagerTD.preloadFeed(this, "9")//阅读页正文
            if (FunUtils.isAdMerchantExist("3", "6")) AdManager.preloadApiReadAd("3")//阅读页
            if (FunUtils.isAdMerchantExist("9", "6")) AdManager.preloadApiReadAd("9")
        }

        if (FunUtils.isAdMerchantExist("15", "2")) AdManagerCSJ.preLoadAdView(this, "15")
        if (FunUtils.isAdMerchantExist("15", "3")) AdManagerGDT.preloadFeed(this, "15")

        //书架信息流
        if (FunUtils.isAdMerchantExist("12", "2")) AdManagerCSJ.preShuJiaListFeed()
        // Either merchant check triggers the same shelf-feed preload under position "12".
        if (FunUtils.isAdMerchantExist("12", "3") || FunUtils.isAdMerchantExist("2", "3")) AdManagerGDT.preloadFeed(this, "12")
        if (FunUtils.isAdMerchantExist("2", "10")) AdManagerTD.preloadFeed(this, "2")  // 淘豆信息流广告
    }


    private fun resetTime() {
        timeConsume = System.currentTimeMillis()
    }

    /**
     * Safe to reach from any callback, but finish() makes later calls pointless, so each load path
     * should end here only once.
     */
    private fun jump2Main() {
        // 从后台回到前台时只关闭启动页
        if ("backToForeground" != pushExtras){

            if (PrefsManager.hasSetCateSex()) {
                if (0 != pushbookId) {
                    HomeAt(this, pushbookId)
                } else {
                    startActivity(HomeAt::class.java)
                }
            } else {
                UserPrefsAt.start(this)
            }
        }


        finish()
    }

    private fun loadAdApi() {
        // Without an adBean nothing is scheduled at all, not even a countdown.
        var adBean = viewModel.adBean ?: return
        // On success the image is shown and a 4000 ms countdown runs. On a null ad the failure is
        // logged and only a 1500 ms countdown runs.
        AdManager.getApiAd("1".toInt(), adBean.sdk_id, adBean.tag_id) { ad ->
            if (ad != null) {
                binding.ivAd.visibility = View.VISIBLE
                ImgLoader.loadImg(binding.ivAd, ad.img_url)
                AdManager.apiBack(ad)
                binding.ivAd.setOnClickListener {
                    // Only jump URLs containing "http" count as clicks. Other taps neither report
                    // nor pause the countdown.
                    if (!TextUtils.isEmpty(ad.jump_url) && ad.jump_url.contains("http")) {
                        clickAd = true
                        AdManager.apiBack(ad, 1)
                    }
                }
                countDown(4000)
            } else {
                XsApp.getInstance().reportAdLog("Api开屏", viewModel.adBean?.tag_id.toString())
                countDown(1500)
            }
        }
    }

    private fun loadGdt() {
        showLoading()
        var splashPosID = FunUtils.getAdMerchantCodeId("1", "3")

        // A code id of "1" means no SDK request is made, and the screen just waits through the
        // 1500 ms countdown.
        if ("1" == splashPosID) {
            countDown(1500)
            return
        }

        loadSplashAdCount += 1
        // apiBack(2) is sent before each SDK request, apiBack() on exposure and apiBack(1) on
        // click, in each of the three SDK loaders.
        viewModel.apiBack(2)
        // The last argument is a 3000 ms fetch timeout. tvSkipView is handed to the SDK as the
        // skip control, and onADTick rewrites its label.
        var splashAD = SplashAD(this, binding.tvSkipView, splashPosID, object : SplashADListener {
            override fun onADLoaded(expireTimestamp: Long) {
                MLog.e("========>>>onADPresent")
            }

            private val skipFormat = "点击跳过 %d"

            override fun onADDismissed() {
                MLog.e("============>>> onAdDismissed ->$isOnResumeState")
                // A dismiss during a pause, for example after a click opened another app, is
                // turned into clickAd so that onResume performs the jump.
                if (isOnResumeState) jump2Main() else clickAd = true
            }

            override fun onADPresent() {
                hideLoading()
                MLog.e("========>>>onADPresent")
            }

            override fun onNoAD(error: AdError?) {
                hideLoading()
                MLog.e("========>>>" + error?.errorMsg)
                XsApp.getInstance().reportAdLog("开屏数据g", "${viewModel.adBean?.tag_id}--3 未获取  原因：${error?.errorMsg}")
                handleLoadError()
            }

            override fun onADClicked() {
                clickAd = true
                viewModel.apiBack(1)
            }

            override fun onADTick(millisUntilFinished: Long) {
                // The remaining time is rounded to whole seconds, so 2600 ms shows 3.
                binding.tvSkipView.text = String.format(skipFormat, Math.round(millisUntilFinished / 1000f))
            }

            override fun onADExposure() {
                MLog.e("========>>>onADExposure")
                viewModel.apiBack()
            }
        }, 3000)
        splashAD.fetchAndShowIn(binding.adContainer)
    }

    private fun loadManis() {
        showLoading()

        val splashPosID = FunUtils.getAdMerchantCodeId("1")
        if ("1" == splashPosID) {
            countDown(1500)
            return
        }
        loadSplashAdCount += 1
        viewModel.apiBack(2)
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(this)
        // The splash is requested at 1080×1920 with a 3000 ms timeout. A timeout or a null ad
        // jumps straight to main without a countdown.
        adNativeLoader.loadSplashAd(AdSlot.Builder().setCodeId(splashPosID).setImageAcceptedSize(1080, 1920).build(), object : TTAdNative.SplashAdListener {
            @MainThread
            override fun onError(code: Int, message: String) {
                XsApp.getInstance().reportAdLog("开屏数据c", "${viewModel.adBean?.tag_id}--3 未获取  原因：$message")
                MLog.e("======>>> 加载失败：$code-->$message")
                handleLoadError()
            }

            @MainThread
            override fun onTimeout() {
                jump2Main()
            }

            @MainThread
            override fun onSplashAdLoad(ad: TTSplashAd?) {
                hideLoading()
                if (null == ad) {
                    jump2Main()
                    return
                }
                calcConsume("csj loadTime")
                val view = ad.splashView
                binding.adContainer.removeAllViews()
                //把splashView 添加到容器中
                binding.adContainer.addView(view)

                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        // The view tag records the first click, so repeated callbacks on the same
                        // view report apiBack(1) only once. onAdShow uses the same guard for
                        // exposure.
                        if (null == view.getTag(R.id.tag_click)) {
                            view.setTag(R.id.tag_click, LogAdType.SPLASH)
                            clickAd = true
                            viewModel.apiBack(1)
                        }

                    }

                    override fun onAdShow(view: View, type: Int) {
                        if (null == view.getTag(R.id.tag_show)) {
                            view.setTag(R.id.tag_show, LogAdType.SPLASH)
                            viewModel.apiBack()
                        }
                    }

                    override fun onAdSkip() {
                        jump2Main()
                    }

                    override fun onAdTimeOver() {
                        jump2Main()
                    }
                })
            }
        }, 3000)
    }

    public override fun getPageName(): String {
        return Statistics.ACT_SPLASH
    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isOnResumeState = false
    }

    override fun onResume() {
        super.onResume()
        isOnResumeState = true
        // Resuming after an ad click finishes the splash here, because the countdown chain stopped
        // as soon as it saw clickAd.
        if (clickAd) {
            jump2Main()
        }
    }

    companion object {

        const val PUSH_EXTRAS = "push_extras"

        /**
         * Allows LaunchAt(context, extras) to start this screen. The extra is stored under
         * PUSH_EXTRAS, the same key initParam reads back.
         */
        operator fun invoke(activity: Context, pushExtras: String){
            val intent = Intent(activity, LaunchAt::class.java)
            intent.putExtra(PUSH_EXTRAS, pushExtras)//push_extras
            activity.startActivity(intent)
        }
    }

    override fun initVariableId(): Int {
        return 2
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.at_launch
    }

    override fun onBackPressed() {
        // 启动页屏蔽返回键
    }

    override fun initParam() {
        ImmersionBar.with(this).reset().navigationBarColor(R.color.colorStatusBar).statusBarDarkFont(!FunUtils.isDarkTheme()).init()

        pushExtras = getIntent().getStringExtra("push_extras")
    }


    override fun initViewObservable() {
        subscribeEvent()
        PrefsManager.setCateSex(1)
        LogUpUtils.userAction("打开APP", "用户登录", "无", "任意")

        // Null values are ignored. Each platform code resets the timer and preloads before
        // choosing a loader, and unknown codes fall back to a 1500 ms countdown.
        viewModel.loadAdEvent.observeForever { platform ->
            if (null == platform) return@observeForever
            resetTime()
            preloadAd()
            calcConsume("预加载广告~~~")
            MLog.e("========>>> 加载$platform 开屏")
            when (platform) {
                "3" -> { // 广点通
                    loadGdt()
                }
                "2" -> { // 穿山甲
                    loadManis()
                }
                "10" -> { // 淘豆
                    loadTaoDou()
                }
                "6" -> {
                    loadAdApi()
                }
                else -> countDown(1500)
            }
        }
    }


    /**
     * A failed splash still leaves the user on this screen for about 1.5 s before jumping.
     */
    fun handleLoadError() {
        hideLoading()
        countDown(1500)
    }


    override fun initData() {

        // Records whether notifications are enabled as 1 or 0 on BookApi before any requests go
        // out.
        BookApi.is_push = if (FunUtils.isNotificationEnabled(this)) {
            1
        } else {
            0
        }

        if ("backToForeground" == pushExtras){
            viewModel.fetchSplashAD()
        }else{
            viewModel.initData()

            // Only on API levels above 23 does apiAdPosInfo wait for the runtime-permission
            // request to call back.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                PermissionUtil.requestRuntimePermissions(this, {
                    viewModel.apiAdPosInfo()
                })
            } else {
                viewModel.apiAdPosInfo()
            }
        }


    }

    private fun loadTaoDou(){
        // As in the other loaders, a code id of "1" skips the SDK. The same id is looked up again
        // for the view and for error logging.
        if (FunUtils.getAdMerchantCodeId("1", "10") == "1") {
            countDown(1500)
            return
        }
        loadSplashAdCount += 1
        viewModel.apiBack(2)
        val splashAdView = TDSplashAdView(this, FunUtils.getAdMerchantCodeId("1", "10"), binding.adContainer)
        splashAdView.setSplashAdCallBack(object : SplashAdCallBack {
            override fun onAdCached() {
            }
            override fun onAdFail(nodeId: Int, erroMessage: String?) {
                MLog.e("========>>>ID=" + FunUtils.getAdMerchantCodeId("1", "10") + "   "+nodeId+" -> "+erroMessage)
                XsApp.getInstance().reportAdLog("开屏数据g", "${viewModel.adBean?.tag_id}--3 未获取  原因：$erroMessage")
                handleLoadError()
            }
            override fun onAdShow() {
                viewModel.apiBack()
            }
            override fun onAdClose() {
                jump2Main()
            }
            override fun onAdClick() {
                clickAd = true
                viewModel.apiBack(1)
            }
            override fun onAdComplete() {
                jump2Main()
            }
            override fun onAdSkipped() {
                jump2Main()
            }
        })
        binding.adContainer.addView(splashAdView)
        splashAdView.loadAd()
    }

    fun subscribeEvent() {
        // The subscription is handed to viewModel.addSubscribe, which takes over disposing it.
        var disposable = RxBus.getDefault().toObservable(FindBookEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<FindBookEvent> {
            override fun accept(t: FindBookEvent) {
                pushbookId = t.bookId
            }
        })
        viewModel.addSubscribe(disposable)
    }


    /**
     * Runs every 16 ms and steps offset by 16. For end=1500, progress updates at offsets 0 through
     * 1488 (94 ticks), and at 1504 it jumps. A set skipFlag jumps at the next tick without filling
     * the bar, and clickAd stops the chain silently.
     */
    private fun countDown(end: Int, offset: Int = 0) {
        viewModel.vmSkipVisibility.set(View.VISIBLE)
        binding.progressView.postDelayed({
            if (clickAd) return@postDelayed
            if (offset < end && !viewModel.skipFlag) {
                binding.progressView.progress = offset / end.toFloat()
                countDown(end, offset + 16)
            }else {
                if (!viewModel.skipFlag) {
                    binding.progressView.progress = 1f
                }
                jump2Main()
            }
        }, 16)
    }


    /**
     * Logs the milliseconds since the last reset, then resets, so consecutive calls measure
     * separate stages.
     */
    private fun calcConsume(from: String) {
        MLog.e("耗时--$from = ${System.currentTimeMillis() - timeConsume}")
        resetTime()
    }


}
