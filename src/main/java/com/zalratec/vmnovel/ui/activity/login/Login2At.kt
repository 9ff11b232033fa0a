/*
 * Runs a screen that switches between logging in and registering an account, and sends the entered
 * account and password to LoginViewModel. The login button's text decides which view model call a
 * tap makes, and tapping tvRegister flips that text along with isLoginStatus, the title and the
 * confirm-password row. When registration succeeds, the view model's event clears the inputs
 * through clearInput. A tip line below the form gets two clickable spans that open agreement pages
 * in WebsiteAt.
 */
package com.zalratec.vmnovel.ui.activity.login

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.AppUrls
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.databinding.AtLogin2Binding
import com.zalratec.vmnovel.ui.activity.website.WebsiteAt
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.UserManager

import kotlinx.android.synthetic.main.at_login_2.*

import me.goldze.mvvmhabit.base.BaseAt

class Login2At : BaseAt<AtLogin2Binding, LoginViewModel>(), View.OnClickListener {

    // true: 登录   false: 注册
    var isLoginStatus = true

    override fun initData() {
        super.initData()

        if (FunUtils.isDarkTheme()) {
            mLoginBack.setImageResource(R.drawable.ic_login_back)
            llContainer.setBackgroundResource(R.color._21272E)
        }

        (mLoginBack.layoutParams as LinearLayout.LayoutParams).topMargin = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(5f)
        mLoginBtn.setOnClickListener(this)
        mLoginBack.setOnClickListener(this)
        tvRegister.setOnClickListener(this)

        if (UserManager.isLogin()) {
            FunUtils.syncShuJia(null)
        }

        showPrivacyTip()
    }

    override fun initParam() {
        // Dark theme uses light status-bar icons on a dark bar; light theme uses dark icons on
        // white and fits system windows.
        if (FunUtils.isDarkTheme()) {
            ImmersionBar.with(this).reset()
                    .statusBarDarkFont(false)
                    .statusBarColor(R.color._2A313A).init()
        } else {
            ImmersionBar.with(this).reset()
                    .navigationBarEnable(false)
                    .statusBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true).init()
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // After a successful registration both fields are emptied, so the user types the
        // credentials again to log in.
        viewModel.registerSuccessEvent.observe(this, Observer { clearInput() })
    }

    override fun onClick(view: View?) {
        if (view == mLoginBtn) {
            with(viewModel) {
                // Login and register send the same account/password map; register only adds the
                // confirm-password check before sending.
                if (checkInput(mTelEt, mCodeEt)) {
                    val params = hashMapOf(Pair("account", mTelEt.text.toString()), Pair("password", mCodeEt.text.toString()))
                    if (mLoginBtn.text.toString() == "登录") {
                        viewModel.login(params)
                    } else {
                        // The confirmation is compared with the password field; on a mismatch only
                        // a toast is shown and nothing is sent.
                        if (mCodeEt.text.toString() != etSurePsd.text.toString()) {
                            ToastUtils.showShort("两次输入的密码不一致")
                        } else {
                            viewModel.register(params)
                        }
                    }
                }
            }
        } else if (view == mLoginBack) {
            KeyboardUtils.hideSoftInput(this)
            finish()
        } else if (view == tvRegister) {
            // Title, button text, link label and confirm row change in one step so the two modes
            // never show mixed labels.
            if (isLoginStatus) {
                isLoginStatus = false
                tvTitle.text = "注册"
                mLoginBtn.text = "注册"
                tvRegister.text = "登录账号"
                llSureAgain.visibility = View.VISIBLE
            } else {
                isLoginStatus = true
                tvTitle.text = "登录"
                mLoginBtn.text = "登录"
                tvRegister.text = "注册账号"
                llSureAgain.visibility = View.GONE
            }

            clearInput()
        }
    }

    /**
     * 清除输入框 并且重置提示语
     */
    fun clearInput() {
        // Each field gets a new empty Editable, which drops any text typed before.
        mTelEt.text = Editable.Factory.getInstance().newEditable("")
        mCodeEt.text = Editable.Factory.getInstance().newEditable("")

        if (mLoginBtn.text == "注册") {
            mTelEt.hint = "请输入账号或手机号码"
            mCodeEt.hint = "请输入密码"
        } else {
            mTelEt.hint = "请输入账号或手机号码"
            mCodeEt.hint = "请输入密码"
        }
    }



    private fun showPrivacyTip() {
        val sb = StringBuilder()
        sb.append("登录代表您同意小说的")
                .append("《用户协议》").append('及')
                .append("《隐私政策》")

        val result = sb.toString()


        val ssb = SpannableString(result)
        val span = MyClickableSpan(AppUrls.userAgreementUrl(), "用户协议")
        val span2 = MyClickableSpan(AppUrls.privacyUrl(), "隐私权协议")

        val span3 = ForegroundColorSpan(getResColor(R.color.colorPrimary))
        val span4 = ForegroundColorSpan(getResColor(R.color.colorPrimary))

        // Each bracketed title is six characters, so the end index is start plus 6, exclusive. The
        // prefix before it is 10 characters, so the user agreement covers 10 to 16, "及" sits at 16
        // and the privacy title covers 17 to 23. Changing the wording means changing these offsets
        // too.
        val startIndex = result.indexOf("《用户协议》")
        val endIndex = startIndex + 6

        val startIndex2 = result.indexOf("《隐私政策》")
        val endIndex2 = startIndex2 + 6

        // Colour spans and clickable spans cover the same ranges, so each coloured title is also
        // the area that reacts to a tap.
        ssb.setSpan(span3, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(span4, startIndex2, endIndex2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        ssb.setSpan(span, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(span2, startIndex2, endIndex2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // A ClickableSpan only gets taps when the TextView uses LinkMovementMethod, and
        // highlightColor sets the pressed background.
        binding.tvTip.movementMethod = LinkMovementMethod.getInstance()
        binding.tvTip.highlightColor = getResColor(R.color.colorPrimary)
        binding.tvTip.text = ssb
    }

    override fun initVariableId(): Int {
        return 2
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.at_login_2
    }


    companion object Launcher{

        fun start(context: Context?) {
            // A null context is ignored and nothing is started.
            context?.let {
                context.startActivity(Intent(context,Login2At::class.java))
            }
        }
    }

    override fun getPageName(): String {
        return "登录页面"
    }

    /**
     * Opens WebsiteAt with the given url and title. updateDrawState does not call super, so the
     * default link colour and underline are not applied; the colour comes from the
     * ForegroundColorSpan.
     */
    inner class MyClickableSpan(private val url: String, private val title: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            WebsiteAt.start(widget.context, url, title)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
