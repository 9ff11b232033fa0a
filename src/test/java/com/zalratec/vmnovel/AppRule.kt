/*
 * A JUnit rule shared by the app's Robolectric tests. Before each test it starts BookServer on a
 * free port, points the app's API at it through the vmnovel.api system property, grants
 * phone-state and storage permissions and empties FileProvider's cache; after the test it stops
 * the server. Its helpers move time forward by running the main looper in 16 ms steps with a short
 * real sleep between steps, so that results from background threads, such as calls to the server,
 * can reach the main thread.
 */
package com.zalratec.vmnovel

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.content.FileProvider
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BookServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalratec.vmnovel.data.entity.LoginInfo
import com.zalratec.vmnovel.ui.activity.push.AppInit
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.utils.manager.UserManager
import java.time.Duration

/**
 * The host around a test: the server stand-in on loopback with BookApi pointed at it, and the
 * runtime permissions granted as a user would grant them.
 */
class AppRule : ExternalResource() {
    /**
     * It is set in before, so it is usable only while a test runs.
     */
    lateinit var server: BookServer

    override fun before() {
        // Port 0 picks a free port; url() gives the address the app's API then uses.
        server = BookServer.start(0)
        System.setProperty("vmnovel.api", server.url())
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // FileProvider keeps each authority's folders in a static cache; every test has new folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    override fun after() {
        server.stop()
    }

    /** Signs a user of the store in, with the books of the ids on the shelf. */
    fun login(vararg shelf: Int) {
        // User 9 with token t9 is added to the server's users, and the same token is stored as the
        // login, so the app's requests reach the server as that user.
        server.store.list("users").add(JsonObject().apply {
            addProperty("user_id", 9); addProperty("token", "t9"); addProperty("account", "reader")
            add("shelf", JsonArray().apply { shelf.forEach { add(it) } })
        })
        UserManager.userLogin(LoginInfo("t9", 1))
    }

    /** Runs the main looper, 16 ms at a time, until the condition holds (10 s at most). */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        // The limit is wall-clock time, not looper time.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // The 2 ms sleep gives background threads time to post their results.
            Thread.sleep(2)
        }
    }

    /** Loads the init data (api/sys/init) as the launch does. */
    fun loadInitData() {
        AppInit.init()
        waitFor("the init data") { XsApp.getInstance().sysInitBean != null }
    }

    /** The reader that the intent opens, once its chapter shows. */
    fun reader(intent: Intent): ReadAt {
        val at = Robolectric.buildActivity(ReadAt::class.java, intent).setup().get()
        // Text in tvContent is the sign that the chapter has loaded.
        waitFor("the chapter") { at.findViewById<TextView>(R.id.tvContent).text.isNotEmpty() }
        return at
    }

    /** Runs the main looper for the time, 16 ms at a time. */
    fun run(ms: Long) {
        // Only whole 16 ms steps run: 1600 gives 100 steps, while 100 gives 6 steps, so only 96 ms
        // pass.
        repeat((ms / 16).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(2)
        }
    }

    /** The shown view, under root, whose text is the text. */
    fun viewWithText(root: View, text: String): View? = when {
        // Hidden views and everything under them are skipped.
        !root.isShown -> null
        root is TextView && root.text.toString() == text -> root
        // The search is depth-first over children in order, and the first match wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /** The book id of the detail screen that the activity started. */
    fun openedBook(from: Activity): Int {
        var intent: Intent? = null
        waitFor("a book to open") {
            // nextStartedActivity removes the intent it returns, so the last intent seen is kept
            // while later calls give null.
            intent = shadowOf(from).nextStartedActivity ?: intent
            intent?.hasExtra("BOOK_ID") == true
        }
        return intent!!.getIntExtra("BOOK_ID", 0)
    }

    /** The screen that the activity started, created and shown as the system would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor("${type.simpleName} to start") {
            intent = shadowOf(from).nextStartedActivity ?: intent
            intent?.component?.className == type.name
        }
        // setup takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
