/*
 * Login and register share one path, sign. It shows the progress dialog and subscribes to the
 * call. On a success code with a result, it stores the login info and user info through
 * UserManager, posts LoginInOrOutEvent(true), shows the caller's toast and runs the caller's
 * follow-up. onFinish dismisses the dialog whatever the outcome. checkInput only validates and
 * toasts; it sends nothing.
 */
package com.zalratec.vmnovel.ui.activity.login

import android.app.Application
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.zalratec.vmnovel.data.entity.LoginInOrOutEvent
import com.zalratec.vmnovel.data.entity.RegisterResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.UserManager
import me.goldze.mvvmhabit.base.BaseModel
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.bus.RxBus
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent
import rx.Observable
import okhttp3.ResponseBody

/**
 * The login screens: the input checks, login with an account, and register, which binds the
 * device's user to the account. A success keeps the session and the user and is posted as
 * LoginInOrOutEvent.
 */
class LoginViewModel(application: Application) : BaseViewModel<BaseModel>(application) {
    /** Fired once a register (bind) succeeded, to clear the input. */
    val registerSuccessEvent = SingleLiveEvent<Any>()

    /** Both an account and a password are needed. */
    fun checkInput(account: EditText, password: EditText): Boolean {
        // Checks run in order, so an empty account is reported before the password. The account
        // must not be blank, but the password only must not be empty, so a password of spaces
        // passes.
        val message = when {
            account.text.isBlank() -> "请输入账号"
            password.text.isEmpty() -> "请输入密码"
            else -> return true
        }
        ToastUtils.showShort(message)
        return false
    }

    /**
     * After a successful login the screen closes.
     */
    fun login(params: HashMap<String, String>) = sign(BookApi.getInstance().login(params), "登录成功") { finish() }

    /**
     * After a successful register the screen stays open and only registerSuccessEvent fires.
     */
    fun register(params: HashMap<String, String>) = sign(BookApi.getInstance().register(params), "绑定成功") { registerSuccessEvent.call() }

    private fun sign(call: Observable<ResponseBody>, done: String, then: () -> Unit) {
        showDialog()
        call.subscribe(object : ResultSubscriber<RegisterResp>() {
            override fun getClassType() = RegisterResp::class.java

            override fun onSuccess(t: RegisterResp) {
                val result = t.result
                // A failure code or a missing result shows the server's message, or a default one,
                // and saves nothing. Returning the toast's Unit ends the method there.
                if (!FunUtils.isSuccess(t.code) || result == null) return ToastUtils.showShort(t.message ?: "请稍后再试")
                // The user is stored before the event is posted and before the follow-up runs.
                UserManager.userLogin(result.login_info)
                UserManager.saveUserInfo(result.user_info)
                RxBus.getDefault().post(LoginInOrOutEvent(true))
                ToastUtils.showShort(done)
                then()
            }

            // Runs after success and failure alike, so the dialog never stays up.
            override fun onFinish(success: Boolean, t: RegisterResp?, throwable: Throwable?) = dismissDialog()
        })
    }
}
