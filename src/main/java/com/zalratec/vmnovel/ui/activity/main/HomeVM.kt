/*
 * Runs the home screen's startup and session logic. init2 requests permissions, registers an
 * app-status listener, handles push extras, shows a dialog, loads startup data and starts the
 * player, while the other methods make BookApi requests through ResultSubscriber callbacks. State
 * is shared across these methods: backTime is written when the app goes to the background and read
 * when it returns, and recommendBooks is filled by readRecommend and read by showHomeReadComment.
 * The recommend dialog therefore needs an earlier successful readRecommend, and onDestroy removes
 * the listener registered under this view model.
 */
package com.zalratec.vmnovel.ui.activity.main

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.zalratec.vmnovel.Constants
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdBeanRefreshEvent
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.BookResp
import com.zalratec.vmnovel.data.entity.BookTypeResp
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.FreeTimeResp
import com.zalratec.vmnovel.data.entity.OpenStatus
import com.zalratec.vmnovel.data.entity.RewardVideoEvent
import com.zalratec.vmnovel.data.network.BaseRepository
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.ui.activity.launch.LaunchAt
import com.zalratec.vmnovel.ui.activity.push.PushHandler
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.ui.activity.upgrade.UpgradeDg
import com.zalratec.vmnovel.utils.DialogUtils
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.LogUpUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.PermissionUtil
import com.zalratec.vmnovel.utils.manager.PrefsManager
import com.zalratec.vmnovel.utils.manager.UserManager
import com.zalratec.vmnovel.utils.player.PlayerManager
import me.goldze.mvvmhabit.base.BaseViewModel
import org.greenrobot.eventbus.EventBus

class HomeVM(application: Application) : BaseViewModel<BaseRepository>(application) {
    /**
     * Millisecond timestamp of the last move to the background; it starts at -1 and is set back to
     * -1 when the foreground ad check passes.
     */
    private var backTime = -1L
    /**
     * Replaced as a whole by readRecommend on success; it stays empty if that request never
     * succeeds.
     */
    private var recommendBooks: MutableList<Books.Book> = mutableListOf()


    fun getBackTime(): Long {
        return backTime
    }

    fun setBackTime(backTime: Long) {
        this.backTime = backTime
    }


    fun getRecommendBooks(): MutableList<Books.Book> {
        return recommendBooks
    }

    fun setRecommendBooks(recommendBooks: MutableList<Books.Book>) {
        this.recommendBooks = recommendBooks
    }

    /**
     * Runtime permissions are requested only when the SDK level is above M; the player is
     * initialised last, after the dialog and data setup.
     */
    fun init2(activity: HomeAt) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            PermissionUtil.requestRuntimePermissions(activity) { }
        }
        registerAppStatusListener(activity)
        handlePush(activity)
        DialogUtils.showShuJiaCommendDialog(activity)
        initData(activity)

        PlayerManager.getInstance().init(activity)
    }

    /**
     * A null or empty push_extras value skips handling; type, id and source come from
     * PushHandler's defaults, not from the intent.
     */
    private fun handlePush(activity: HomeAt) {
        if (!TextUtils.isEmpty(activity.intent.getStringExtra("push_extras"))) {
            PushHandler.handleExtras(
                activity,
                activity.intent.getStringExtra("push_extras"),
                PushHandler.defaultType,
                PushHandler.defaultId,
                PushHandler.defaultSource
            )
        }
    }

    private fun registerAppStatusListener(activity: HomeAt) {
        // Registered with this view model as the key, so onDestroy can unregister it with the same
        // object.
        AppUtils.registerAppStatusChangedListener(this, object : Utils.OnAppStatusChangedListener {
            // Start of the current foreground session, reset on each onForeground; onBackground
            // turns the gap into whole seconds, e.g. 95,400 ms becomes 95.
            var time = System.currentTimeMillis()
            override fun onBackground() {
                XsApp.getInstance().isForeground = false

                backTime = System.currentTimeMillis()
                var seconds = ((System.currentTimeMillis() - time) / 1000).toInt()
                LogUpUtils.onLineTime(seconds)
                if (UserManager.isLogin()) {
                    FunUtils.syncShuJia(null)
                }
            }


            override fun onForeground() {
                XsApp.getInstance().isForeground = true
                time = System.currentTimeMillis()
                // show_ad_time is in seconds and defaults to 300 when the config or field is null.
                // Example: backgrounded at 10,000 ms and foregrounded at 320,000 ms gives 310,000
                // > 300,000, so backTime is reset and LaunchAt is built if ad position "1" exists.
                // While backTime is -1, the difference equals the whole clock value, so the check
                // passes.
                var showAdTime = XsApp.getInstance().sysInitBean?.sys_conf?.show_ad_time ?: 300
                if (System.currentTimeMillis() - backTime > showAdTime * 1000) {
                    backTime = -1
                    if (FunUtils.isAdPosExist("1")) {
                        LaunchAt(activity, "backToForeground")
                    }
                }
            }

        })
    }

    /**
     * Reopens the cached last book only when lastAct is ReadAt and a record exists; the upgrade
     * check and passcode run one second later via the decor view, while device and app-list
     * reporting start at once.
     */
    fun initData(activity: HomeAt) {

        if (SPUtils.getInstance().getString("lastAct") == "ReadAt") {
            var record = PrefsManager.getCacheLastBook()
            if (record != null) {
                ReadAt.gotoAt(activity, record, LogUpUtils.LOG_HISTORY)
            }
        }
        activity.window.decorView.postDelayed({
            UpgradeDg.check(activity, false)
            FunUtils.openPassCode(activity)
        }, 1000)

        LogUpUtils.upLoadDeviceInfo()
        LogUpUtils.getAppListInfo()
    }

    /**
     * Only a success code updates the cache: existing adBeans are compared with the new result
     * first, then replaced, and an AdBeanRefreshEvent tells listeners to reload.
     */
    fun getAd() {
        BookApi.getInstance().adInfo.subscribe(object : ResultSubscriber<AdInfoResp>() {
            override fun onSuccess(t: AdInfoResp) {
                if (FunUtils.isSuccess(t.code)) {
                    if (XsApp.getInstance().adBeans.size > 0) {//新老广告列表MD5值做对比
                        t.result?.let {
                            FunUtils.adConfigMd5Compare(XsApp.getInstance().adBeans, it)
                        }
                    }
                    XsApp.getInstance().adBeans = t.result
                    EventBus.getDefault().post(AdBeanRefreshEvent())
                }
            }

            override fun getClassType(): Class<AdInfoResp> {
                return AdInfoResp::class.java
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        XsApp.getInstance().setPageName("首页")
    }

    /**
     * Removes the listener added in registerAppStatusListener, matched by this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.unregisterAppStatusChangedListener(this)
    }

    /**
     * Uses the exit_recommend id from the system config, or 71 when it is missing; a null result
     * or book_list leaves the previous list untouched.
     */
    fun readRecommend(index: Int) {
        val exitRecommend = XsApp.getInstance().sysInitBean?.sys_conf?.exit_recommend
            ?: 71
        BookApi.getInstanceStatic().getBookTypeList(exitRecommend, 1)
            .subscribe(object : ResultSubscriber<BookTypeResp>() {
                override fun onSuccess(t: BookTypeResp) {
                    super.onSuccess(t)
                    t.result?.book_list?.let {
                        recommendBooks = it.toMutableList()
                    }
                }

                override fun getClassType(): Class<BookTypeResp> {
                    return BookTypeResp::class.java
                }
            })

    }

    /**
     * The two branches exclude each other. The recommend dialog needs a non-empty list,
     * EXIT_RECOMMEND open and the disable flag unset, and it shows at most the first three books,
     * so five books pass indices 0 to 2. Otherwise, with a store channel present and more than
     * 604,800,000 ms (seven days) since the last praise, the praise dialog appears only when
     * week_read_time exceeds 120; that value defaults to 0.
     */
    fun showHomeReadComment(context: Context) {
        if (recommendBooks.size > 0 && FunUtils.checkOpenStatus(OpenStatus.EXIT_RECOMMEND) && !SPUtils.getInstance().getBoolean(Constants.exitRecommendDisabledKey)) {
            if (recommendBooks!!.size > 3) {
                DialogUtils.showHomeReadCommendDialog(context, recommendBooks!!.subList(0, 3))
            } else {
                DialogUtils.showHomeReadCommendDialog(context, recommendBooks)
            }

        } else if (FunUtils.isStoreChannelExist() && System.currentTimeMillis() - SPUtils.getInstance()
                .getLong(PraiseDg.lastPraiseTimeKey) > 604800000
        ) {
            var weekReadTime =
                XsApp.getInstance().sysInitBean?.week_read_time?.week_read_time ?: 0
            if (weekReadTime > 120) {
                DialogUtils.showPraiseDialog(context, false)
            }
        }

    }

    /**
     * flag defaults to 0 and is echoed in the RewardVideoEvent; on success the free expiry is
     * stored, ad info is fetched again through getAd, and then the event is posted.
     */
    fun apiFreeAdTime(flag: Int = 0) {
        BookApi.getInstance().postVideoFreeTime(flag)
            .subscribe(object : ResultSubscriber<FreeTimeResp>() {
                override fun onSuccess(t: FreeTimeResp) {
                    super.onSuccess(t)
                    if (FunUtils.isSuccess(t.code)) {
                        XsApp.getInstance().setFreeExpire(t.result!!.free_expire)
                        getAd()
                        EventBus.getDefault().post(RewardVideoEvent(true, flag))
                    }
                }

                override fun getClassType(): Class<FreeTimeResp> {
                    return FreeTimeResp::class.java
                }

            })
    }

    /**
     * onFinish logs the success flag and the response as JSON for every outcome; onSuccess opens
     * the password dialog only when result is non-null, passing "0" as the third argument.
     */
    fun apiFindBook(context: Context, bookId: Int) {
        BookApi.getInstanceStatic().getNovelDetail(bookId).subscribe(object : ResultSubscriber<BookResp>() {

            override fun getClassType(): Class<BookResp> {
                return BookResp::class.java
            }

            override fun onFinish(success: Boolean, t: BookResp?, throwable: Throwable?) {
                super.onFinish(success, t, throwable)
                MLog.e("========>>> $success -> ${GsonUtils.toJson(t)}")
            }

            override fun onSuccess(t: BookResp) {
                super.onSuccess(t)
                t.result?.let {
                    DialogUtils.showPasswordDialog(context, it, "0")
                }
            }
        })
    }

}
