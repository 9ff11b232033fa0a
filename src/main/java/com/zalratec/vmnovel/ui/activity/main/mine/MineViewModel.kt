/*
 * Backs the profile screen: bound commands open other screens, and observable fields show the
 * current user, coin balance and VIP state. onCreate fills the fields from locally stored data
 * through initUserInfo. onResume calls apiUserInfo, which falls back to apiLogin when no token is
 * stored. On a successful response, user data is saved through UserManager and initUserInfo runs
 * again, so the fields always mirror the stored copy. initUserInfo also writes app-wide state on
 * XsApp: the coin balance and the isVipUser flag.
 */
package com.zalratec.vmnovel.ui.activity.main.mine

import android.app.Application
import android.databinding.ObservableField
import android.text.TextUtils
import android.view.View
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.audioHistory.AudioHistoryAt
import com.zalratec.vmnovel.data.entity.HomeTabEvent
import com.zalratec.vmnovel.data.entity.LoginInOrOutEvent
import com.zalratec.vmnovel.data.entity.RegisterResp
import com.zalratec.vmnovel.data.entity.UserInfoResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.ui.activity.bookcache.BookCacheManageAt
import com.zalratec.vmnovel.ui.activity.feedback.FeedbackAt
import com.zalratec.vmnovel.ui.activity.history.HistoryAt
import com.zalratec.vmnovel.ui.activity.invitecode.InviteCodeAt
import com.zalratec.vmnovel.ui.activity.login.Login2At
import com.zalratec.vmnovel.ui.activity.login.Login4At
import com.zalratec.vmnovel.ui.activity.login.LoginAt
import com.zalratec.vmnovel.ui.activity.order.MineOrderAt
import com.zalratec.vmnovel.ui.activity.settings.SettingAt
import com.zalratec.vmnovel.ui.activity.userPrefs.UserPrefsAt
import com.zalratec.vmnovel.ui.activity.userinfo.UserInfoAt
import com.zalratec.vmnovel.ui.activity.vip.VipAt
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.LogUpUtils
import com.zalratec.vmnovel.utils.manager.EventManager
import com.zalratec.vmnovel.utils.manager.PrefsManager
import com.zalratec.vmnovel.utils.manager.UserManager
import me.goldze.mvvmhabit.base.BaseModel
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.binding.command.BindingAction
import me.goldze.mvvmhabit.binding.command.BindingCommand
import me.goldze.mvvmhabit.binding.command.BindingConsumer
import me.goldze.mvvmhabit.bus.RxBus
import java.util.HashMap

class MineViewModel(application: Application) : BaseViewModel<BaseModel>(application) {
    /**
     * Comes from login_type == 2 in the stored login info. This is separate from XsApp.isVipUser,
     * which comes from the user's is_vip value.
     */
    var isVip = ObservableField<Boolean>(false)
    /**
     * Holds a View visibility constant, not a count. It starts at 8, the value of View.GONE, so
     * the badge stays hidden until initUserInfo runs.
     */
    var coinVip = ObservableField<Int>(8)
    var isLoggedIn = ObservableField<Boolean>()
    var userId = ObservableField<String>("")
    var userAccount = ObservableField<String>("")
    var vip_expire = ObservableField<String>("")
    /**
     * Shows either the permanent-VIP label or the coin balance text, picked by the threshold in
     * initUserInfo.
     */
    var mineCoin = ObservableField<String>()
    var userInfo = ObservableField<UserInfoResp.UserInfo>()

    /*邀请码*/
    var commandInvite = BindingCommand<Any>(BindingAction{
        startActivity(InviteCodeAt::class.java)
    })

    //历史记录
    var commandHistory = BindingCommand<Any>(BindingAction{
        startActivity(HistoryAt::class.java)
    })

    //有声历史记录
    var commandAudioHistory = BindingCommand<Any>(BindingAction{
        startActivity(AudioHistoryAt::class.java)
    })

    //离线下载管理
    var commandBookCache = BindingCommand<Any>(BindingAction{
        startActivity(BookCacheManageAt::class.java)
    })

    //我的订单
    var commandOrder = BindingCommand<Any>(BindingAction{
        startActivity(MineOrderAt::class.java)
    })

    //设置
    var commandSet = BindingCommand<Any>(BindingAction{
        startActivity(SettingAt::class.java)
    })

    //登录
    var commandLogin = BindingCommand<Any>(BindingAction{
        val userLoginInfo = PrefsManager.getLoginInfo()
        // A login_type of 1 leads to a login screen and any other value to the user info page. If
        // app_pay_type is 4, tapping with login_type 1 does nothing. If the init bean is null, the
        // safe-call gives null, which is not 4, so a login screen still opens.
        if(userLoginInfo.login_type==1){
            val app=XsApp.getInstance()
            if(app.getSysInitBean()?.sys_conf?.app_pay_type!=4){
                // "1" opens LoginAt, "2" opens Login2At, and any other value, null included, opens
                // Login4At.
                when (FunUtils.getTmp_login()) {
                    "1" -> startActivity(LoginAt::class.java)
                    "2" -> startActivity(Login2At::class.java)
                    else -> startActivity(Login4At::class.java)
                }
            }
        }else{
            startActivity(UserInfoAt::class.java)
        }

    })

    //意见反馈
    var commandFeedback = BindingCommand<Any>(BindingAction{
        // The click is logged before the screen opens.
        LogUpUtils.userAction("反馈","用户反馈-我的","无","点击我的")
        startActivity(FeedbackAt::class.java)
    })

    //VIP中心
    var commandVip = BindingCommand<Any>(BindingAction{
        startActivity(VipAt::class.java)
    })

    //阅读偏好
    var commandPrefs = BindingCommand<Any>(BindingAction{
        startActivity(UserPrefsAt::class.java)
    })

    var selfView = ObservableField<String>("view")

    var commandShareDg = BindingCommand<View>(object: BindingConsumer<View> {
        override fun call(any: View?) {
            startActivity(InviteCodeAt::class.java)
        }
    })

    var commandCodeDg = BindingCommand<View>(object: BindingConsumer<View> {
        override fun call(any: View?) {
            // For this one app id the tap switches the home tab through RxBus. Every other build
            // opens the invite code screen.
            if (FunUtils.getAppID() == "bqgmfxs") {
                RxBus.getDefault().post(HomeTabEvent(HomeTabEvent.TAB_PUSH))
            } else {
                startActivity(InviteCodeAt::class.java)
            }
        }
    })

    /*点击好评*/
    var commandPraiseDg = BindingCommand<View>(BindingConsumer<View> { })

    /*点击QQ群*/
    var commandQQGroup = BindingCommand<View>(BindingConsumer<View> { })

    /*点击书币余额*/
    var viewCoin = BindingCommand<View>(BindingConsumer<View> { })

    /*点击我的订单*/
    var viewOrder = BindingCommand<View>(BindingConsumer<View> { })

    /*点击开通VIP*/
    var viewVip = BindingCommand<View>(BindingConsumer<View> { })

    /*点击VIP*/
    var viewVip2 = BindingCommand<View>(BindingConsumer<View> { })

    /*点击邀请码*/
    var viewCode = BindingCommand<View>(BindingConsumer<View> { })

    /*点击分享App*/
    var viewShare = BindingCommand<View>(BindingConsumer<View> { })

    /*点击好评*/
    var viewPraise = BindingCommand<View>(BindingConsumer<View> { })

    /*点击离线缓存*/
    var viewCache = BindingCommand<View>(BindingConsumer<View> { })


    /*点击清理缓存*/
    var onClearCatchClickCommand = BindingCommand<View>(BindingConsumer<View> { })

    /**
     * Reads only local storage and pushes it into the bound fields, with no network call. It runs
     * from onCreate and after each successful server response.
     */
    fun initUserInfo() {
        isVip.set(PrefsManager.getLoginInfo().login_type == 2)
        val user = UserManager.getUserInfo()
        userInfo.set(user)
        // Posts the avatar so listeners of the account-change event can update.
        EventManager.postAccChangeEvent(user.getPic())

        // A null id or account becomes an empty string, so the label reads just "ID: " or "账号:".
        userId.set("ID: " + (user.getUser_id() ?: ""))
        userAccount.set("账号:" + (user.getAccount() ?: ""))

        // A null coin counts as 0 here and in both checks below.
        XsApp.getInstance().setCoin(user.getCoin() ?: 0)
        // The comparison is strict. With 1000001 coins the label shows permanent VIP and the badge
        // is visible. With exactly 1000000 it shows "我的书币：1000000" and the badge is gone.
        if ((user.getCoin() ?: 0) > 1000000) {
            mineCoin.set("永久VIP")
            coinVip.set(View.VISIBLE)
        } else {
            mineCoin.set("我的书币：" + (user.getCoin() ?: 0))
            coinVip.set(View.GONE)
        }
        XsApp.isVipUser = user.is_vip() == 1


        // isLoggedIn follows the VIP flag rather than login_type, so it is true only for VIP users.
        if (XsApp.isVipUser) {
            isLoggedIn.set(true)
            // The expiry comes from the init bean's user_info, not from the user just loaded. If
            // that bean is missing, the field is set to null.
            vip_expire.set(XsApp.getInstance().getSysInitBean()?.user_info?.vip_expire)
        } else {
            isLoggedIn.set(false)
            // For non-VIP users, only the tmp_mine value "4" shows the ad-free text; any other
            // value leaves the field blank.
            when (FunUtils.getTmp_mine()) {
                "4" -> vip_expire.set("会员全场免广告")
                else -> vip_expire.set("")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        initUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so changes made on the login or VIP screens show up on
        // return.
        apiUserInfo()
    }


    /**
     * Sends an empty parameter map. On a success code it stores the login info, posts
     * LoginInOrOutEvent(true), saves the user, and then calls initUserInfo, which reads the user
     * just saved. A response without a success code is ignored.
     */
    fun apiLogin() {
        val params = HashMap<String, Any>()
        val singleCall = BookApi.getInstance().login(params)
        singleCall
            .subscribe(object : ResultSubscriber<RegisterResp>() {
                override fun getClassType(): Class<RegisterResp> {
                    return RegisterResp::class.java
                }

                override fun onSuccess(it: RegisterResp) {
                    if (FunUtils.isSuccess(it.code)) {
                        UserManager.userLogin(it.result?.login_info)
                        RxBus.getDefault().post(LoginInOrOutEvent(true))
                        UserManager.saveUserInfo(it.result?.user_info)
                        initUserInfo()
                    }
                }
            })
    }

    fun apiUserInfo() {
        // With no stored token, apiLogin runs instead. Its success path refreshes the fields
        // itself, so nothing more is done here.
        if (TextUtils.isEmpty(PrefsManager.getUserToken())) {
            apiLogin()
            return
        }
        val singleCall = BookApi.getInstance().userInfo
        singleCall.subscribe(object : ResultSubscriber<UserInfoResp>() {
            override fun getClassType(): Class<UserInfoResp> {
                return UserInfoResp::class.java
            }

            override fun onSuccess(it: UserInfoResp) {
                if (FunUtils.isSuccess(it.code)) {
                    // A null result returns early and leaves the stored user and the fields
                    // unchanged.
                    val info = it.result ?: return
                    UserManager.saveUserInfo(info)
                    initUserInfo()
                } else if (it.code == 3000) {
                    // the stored session is no longer valid, log in again
                    apiLogin()
                }
            }
        })
    }
}
