/*
 * Tests signing in. It covers the anonymous login that happens when the mine tab opens,
 * account-and-password login against a user in the store, and registering followed by logging in.
 * submit fills the account and password fields and taps the login button. What that tap does
 * depends on the mode chosen beforehand through tvRegister or tvLogin. Results are checked through
 * UserManager, the latest toast, isFinishing and the store's user list.
 */
package com.zalratec.vmnovel.ui.activity.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.utils.manager.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginAtTest {
    @get:Rule
    val app = AppRule()

    /**
     * Only fills the fields and taps. The outcome arrives later, so callers must waitFor it.
     */
    private fun submit(at: LoginAt, account: String, password: String) {
        at.findViewById<EditText>(R.id.mTelEt).setText(account)
        at.findViewById<EditText>(R.id.mCodeEt).setText(password)
        at.findViewById<View>(R.id.mLoginBtn).performClick()
    }

    @Test
    fun mineTabShowsTheStoresUserAfterAnAnonymousLogin() {
        val home = Robolectric.buildActivity(HomeAt::class.java).setup().get()
        home.findViewById<View>(R.id.tab5).performClick()
        // Opening the mine tab with nobody logged in must create exactly one user in the store and
        // show its ID, 100.
        app.waitFor("the user") { app.viewWithText(home.window.decorView, "ID: 100") != null }
        assertEquals(1, app.server.store.list("users").size())
    }

    @Test
    fun wrongPasswordIsToldAndTheRightOneSignsIn() {
        app.server.store.list("users").add(JsonObject().apply {
            addProperty("user_id", 7); addProperty("account", "reader7"); addProperty("password", "secret7"); addProperty("login_type", 2)
        })
        val at = Robolectric.buildActivity(LoginAt::class.java).setup().get()
        assertEquals("登录", at.findViewById<TextView>(R.id.mLoginBtn).text.toString())
        submit(at, "reader7", "wrong77")
        // A wrong password keeps the screen open with an error toast, and the same activity takes
        // the second try.
        app.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        submit(at, "reader7", "secret7")
        app.waitFor("the sign-in") { UserManager.getUserInfo().getAccount() == "reader7" }
        // A successful login finishes LoginAt.
        assertTrue(at.isFinishing)
    }

    @Test
    fun registerThenLoginWorks() {
        val at = Robolectric.buildActivity(LoginAt::class.java).setup().get()
        at.findViewById<View>(R.id.tvRegister).performClick()
        submit(at, "newbie1", "pass123")
        // Registering signs the new account in at once and clears the account field. Logging in
        // with the same values afterwards must then finish the screen.
        app.waitFor("the binding") { UserManager.getUserInfo().getAccount() == "newbie1" }
        assertEquals("", at.findViewById<EditText>(R.id.mTelEt).text.toString())
        at.findViewById<View>(R.id.tvLogin).performClick()
        submit(at, "newbie1", "pass123")
        app.waitFor("the sign-in") { at.isFinishing }
    }
}
