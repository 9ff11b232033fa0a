/*
 * Drives the launch screen by loading cached ad settings into the app, starting init work and
 * background requests for SDK config and hot search words, and choosing which splash ad source the
 * view should load. The view watches loadAdEvent for the chosen source string and tvSkipVisibility
 * for whether to show the custom countdown. apiAdPosInfo either shows a cached splash first and
 * then refreshes the ad config, or shows the splash only after the refresh. fetchSplashAD sets
 * adBean, which apiBack later reports through AdManager, and network results go to PrefsManager so
 * the next launch can reuse them.
 */
package com.zalratec.vmnovel.ui.activity.launch

import android.app.Application
import android.databinding.ObservableInt
import android.view.Gravity
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.SdkConfigResp
import com.zalratec.vmnovel.data.entity.WordsResp
import com.zalratec.vmnovel.data.network.BaseRepository
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.SimpleEasySubscriber
import com.zalratec.vmnovel.ui.activity.push.AppInit
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.AdManager
import com.zalratec.vmnovel.utils.manager.PrefsManager

import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.binding.command.BindingAction
import me.goldze.mvvmhabit.binding.command.BindingCommand
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent

class LaunchVM(application: Application) : BaseViewModel<BaseRepository>(application) {

    /**
     * Set only by skipCommand; nothing in this class reads it.
     */
    var skipFlag = false
    /**
     * Chosen in fetchSplashAD; it stays null on first launch, so apiBack then does nothing.
     */
    var adBean: AdBean? = null

    var tvSkipVisibility = ObservableInt(View.GONE)//是否需要显示自定义倒计时
    var vmSkipVisibility = ObservableInt(View.GONE)

    /**
     * Carries "-1" on first launch, otherwise the merchant string that FunUtils.getAdMerchant
     * returns for the splash ad.
     */
    internal var loadAdEvent = SingleLiveEvent<String>()//加载广告

    var skipCommand: BindingCommand<Any> = BindingCommand(BindingAction {
        skipFlag = true
    })

    override fun onCreate() {
        super.onCreate()

        XsApp.getInstance().setPageName("启动页")
    }

    /**
     * Cached ad config goes into XsApp before any request so fetchSplashAD can use it at once; the
     * ad position request is not started here but by apiAdPosInfo.
     */
    fun initData() {
        PrefsManager.getAdConfig()?.let {
            XsApp.getInstance().adBeans=it.result
        }
        ToastUtils.setGravity(Gravity.CENTER, 0, 0)
        SPUtils.getInstance().put("cacheTask",false)

        AppInit.init()
        apiSdkConfig()
        hotInfo()
    }

    /**
     * click defaults to 0 and is passed with the current adBean to AdManager.apiBack.
     */
    fun apiBack(click: Int=0) {
        SPUtils.getInstance()
        adBean?.let { AdManager.apiBack(it, click) }
    }

    /**
     * If isAdTimeInterval is false and this is not a reload, the cached splash is shown at once
     * and the method calls itself with reloadData true to refresh the config; in that pass the
     * callbacks do not show the splash again and saveAdConfig is skipped. If it is true, the
     * splash waits for the request, except on first launch, where it is shown before the request
     * starts.
     */
    fun apiAdPosInfo(reloadData:Boolean=false) {
        val adTimeInterval=PrefsManager.isAdTimeInterval()
        if (!adTimeInterval&&!reloadData){
            fetchSplashAD()
            apiAdPosInfo(true)
        }else{
            if (FunUtils.first_launch) {//第一次安装，立即显示广告
                fetchSplashAD()
            }

            BookApi.getInstance().getAdInfo().subscribe(object :
                SimpleEasySubscriber<AdInfoResp>() {
                override fun getClassType(): Class<AdInfoResp> = AdInfoResp::class.java

                override fun onSuccess(t: AdInfoResp) {
                    super.onSuccess(t)
                    if (FunUtils.isSuccess(t.code)) {
                        // Old and new configs are compared only when both exist, and before
                        // adBeans is overwritten on the next line.
                        if(XsApp.getInstance().adBeans.size>0&&t.result!=null){//已经缓存了广告，并且请求到广告数据
                            FunUtils.adConfigMd5Compare(XsApp.getInstance().adBeans,t.result!!)
                        }
                        XsApp.getInstance().adBeans = t.result
                        if(adTimeInterval){
                            t.result?.let { FunUtils.saveAdConfig(it) }
                        }
                        PrefsManager.setAdConfig(t)
                    }
                }

                override fun onFail(reason: String) {
                    super.onFail(reason)
                    // On first launch the splash was already shown before the request, so it is
                    // not shown again here.
                    if(adTimeInterval){
                        if (!FunUtils.first_launch)//重新拉取失败，但是有广告数据依然使用老的缓存
                            fetchSplashAD()
                    }
                }

                override fun onFinish(success: Boolean, resp: AdInfoResp?, throwable: Throwable?) {
                    super.onFinish(success, resp, throwable)
                    // Shows the splash from whatever adBeans now holds, whether just stored by
                    // onSuccess or still the cached one.
                    if(adTimeInterval){
                        if (!FunUtils.first_launch)//取老的广告数据显示
                            fetchSplashAD()
                    }
                }
            })
        }
    }

    fun fetchSplashAD() {
        if (FunUtils.first_launch) {//第一次安装
            tvSkipVisibility.set(View.GONE)
            loadAdEvent.value = "-1"
        } else {
            // Example: with no adBean or no sdk_id, -1 goes to getAdMerchant; a result of "3"
            // shows the custom countdown, and any other result hides it.
            adBean = FunUtils.getAdBean("1")
            val sdk = FunUtils.getAdMerchant(adBean?.sdk_id ?: -1)
            if (sdk == "3") tvSkipVisibility.set(View.VISIBLE)
            else tvSkipVisibility.set(View.GONE)

            loadAdEvent.value = sdk
        }
    }

    /**
     * The result is kept both in prefs and in FunUtils.sdkConfigResultBean; a null result changes
     * neither.
     */
    private fun apiSdkConfig() {
        BookApi.getInstance().apiSdkConfig().subscribe(object : SimpleEasySubscriber<SdkConfigResp>() {
            override fun getClassType(): Class<SdkConfigResp> = SdkConfigResp::class.java

            override fun onSuccess(t: SdkConfigResp) {
                super.onSuccess(t)
                t.result?.let {
                    PrefsManager.setSdkConfig(it)
                    FunUtils.sdkConfigResultBean = it
                }
            }
        })
    }

    private fun hotInfo() {
        BookApi.getInstance().hotInfo().subscribe(object :
            SimpleEasySubscriber<WordsResp>() {
            override fun getClassType(): Class<WordsResp> = WordsResp::class.java

            override fun onSuccess(t: WordsResp) {
                super.onSuccess(t)
                // Hot search words are stored only when the response code passes
                // FunUtils.isSuccess.
                if (FunUtils.isSuccess(t.code)) {
                    PrefsManager.setSearchHots(t)
                }
            }
        })
    }
}
