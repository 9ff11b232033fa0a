/*
 * Drives a two-mode entry screen, with a bind mode and a login mode that both submit a phone
 * number and password through LoginViewModel. The active mode is read from the text of mLoginBtn.
 * The tvLogin and tvRegister tab branches of onClick set that text, and both the submit branch and
 * clearInput consult it. initData wires the clicks, forces bind mode, then may switch to login
 * mode from the stored login info; a registerSuccessEvent clears both fields.
 */
package com.zalratec.vmnovel.ui.activity.login

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.databinding.LoginBinding
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.PrefsManager
import com.zalratec.vmnovel.utils.manager.UserManager

import me.goldze.mvvmhabit.base.BaseAt

/**
 *描述:登录页面
 */
class LoginAt : BaseAt<LoginBinding, LoginViewModel>(), View.OnClickListener {
    companion object Launcher {
        /**
         * Opens this screen; passing null starts nothing.
         */
        fun launch(context: Context?) {
            context?.apply {
                context.startActivity(Intent(context, LoginAt::class.java))
            }
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.at_login
    }

    override fun initVariableId(): Int {
        return 2
    }

    override fun initParam() {
        // Clears bar state left by other screens before asking for a non-dark status-bar font.
        ImmersionBar.with(this).reset().statusBarDarkFont(false).init()
    }


    override fun getPageName(): String {
        return "登录页面"
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.registerSuccessEvent.observe(this, Observer {
            clearInput()
        })

    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.mLoginBtn).setOnClickListener(this)
        findViewById<ImageView>(R.id.mLoginBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRegister).setOnClickListener(this)

        // This only works because the listener was set just above; it selects bind mode as the
        // starting state.
        findViewById<TextView>(R.id.tvRegister).performClick()

        if (UserManager.isLogin()) {
            FunUtils.syncShuJia(null)
        }

        // With login_type 1 the login tab is selected through the same handler, so styling and
        // hints match a real tap.
        if (PrefsManager.getLoginInfo().login_type == 1) {
            onClick(findViewById<TextView>(R.id.tvLogin))
        }

    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.mLoginBtn) -> {
                // Invalid input stops here. For example, with the label "绑定" a valid pair goes to
                // register, and with "登录" it goes to login; both calls get the keys account and
                // password.
                if (viewModel.checkInput(findViewById<EditText>(R.id.mTelEt), findViewById<EditText>(R.id.mCodeEt))) {
                    val map = HashMap<String, String>()
                    map["account"] = findViewById<EditText>(R.id.mTelEt).text.toString()
                    map["password"] = findViewById<EditText>(R.id.mCodeEt).text.toString()

                    if (findViewById<TextView>(R.id.mLoginBtn).text.toString() == "登录")
                        viewModel.login(map)
                    else
                        viewModel.register(map)
                }

            }
            findViewById<ImageView>(R.id.mLoginBack) -> {
                KeyboardUtils.hideSoftInput(this)
                finish()
            }
            findViewById<TextView>(R.id.tvLogin) -> {
                findViewById<TextView>(R.id.tvLogin).textSize = 22F
                // The selected tab gets size 22 in white, and the other tab size 20 in common_h0.
                // The new label drives later submits and the hints set by clearInput.
                findViewById<TextView>(R.id.tvLogin).setTextColor(getResColor(R.color.white))
                findViewById<TextView>(R.id.tvRegister).textSize = 20F
                findViewById<TextView>(R.id.tvRegister).setTextColor(getResColor(R.color.common_h0))
                findViewById<TextView>(R.id.mLoginBtn).text = "登录"
                clearInput()
            }
            findViewById<TextView>(R.id.tvRegister) -> {
                findViewById<TextView>(R.id.tvRegister).textSize = 22F
                findViewById<TextView>(R.id.tvRegister).setTextColor(getResColor(R.color.white))
                findViewById<TextView>(R.id.tvLogin).textSize = 20F
                findViewById<TextView>(R.id.tvLogin).setTextColor(getResColor(R.color.common_h0))
                // This is bind mode; clearInput then shows the 绑定 hints.
                findViewById<TextView>(R.id.mLoginBtn).text = "绑定"
                clearInput()
            }
        }
    }

    /**
     * Wipes both fields and re-derives the hints from the label, so the label must be changed
     * before calling it.
     */
    fun clearInput() {
        findViewById<EditText>(R.id.mTelEt).setText(Editable.Factory.getInstance().newEditable(""))
        findViewById<EditText>(R.id.mCodeEt).setText(Editable.Factory.getInstance().newEditable(""))
        if (findViewById<TextView>(R.id.mLoginBtn).text == "绑定") {
            findViewById<EditText>(R.id.mTelEt).setHint("请输入绑定的手机号")
            findViewById<EditText>(R.id.mCodeEt).setHint("请输入绑定的密码")
        } else {
            findViewById<EditText>(R.id.mTelEt).setHint("请输入登录的手机号")
            findViewById<EditText>(R.id.mCodeEt).setHint("请输入登录的密码")
        }
    }

}
