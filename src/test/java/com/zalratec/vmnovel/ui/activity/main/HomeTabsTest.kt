/*
 * Tests the tabs of HomeAt and the category fragment: the book city channels and search hint, the
 * paged audio list, the boys/girls rank toggle, the no-network view with its retry, and the books
 * of a category. tapBook finds a book by its title, climbs to the clickable row, taps it, and
 * returns the book id that app.openedBook reads from the started activity. pullUp fakes an upward
 * drag to load the next page. Server data is changed through app.server.store before the screen is
 * built.
 */
package com.zalratec.vmnovel.ui.activity.main

import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.main.classify.Classify5Fg
import com.zalratec.vmnovel.data.entity.WordsResp
import com.zalratec.vmnovel.utils.manager.PrefsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BookServer

@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    @get:Rule
    val app = AppRule()

    private fun home() = Robolectric.buildActivity(HomeAt::class.java).setup().get()

    /**
     * Parents are climbed until one has a click listener, so the tap lands on the row that opens
     * the book rather than on the bare text view.
     */
    private fun tapBook(at: AppCompatActivity, name: String): Int {
        app.waitFor(name) { app.viewWithText(at.window.decorView, name) != null }
        var view: View = app.viewWithText(at.window.decorView, name)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        return app.openedBook(at)
    }

    @Test
    fun bookCityShowsTheChannelsBlocksAndOpensABook() {
        // The first hot search word saved in preferences must appear with its prefix in
        // tvSearchHot.
        PrefsManager.setSearchHots(WordsResp().apply { result = listOf("长夜听雪") })
        val home = home()
        assertEquals(1002, tapBook(home, "长安月下"))
        assertEquals("大家都在搜：长夜听雪", home.findViewById<TextView>(R.id.tvSearchHot).text.toString())
    }

    @Test
    fun audioTabListsAudioBooksPageByPage() {
        // Ten audio books are added. The first page then shows 10 and the second page brings the
        // total to 12, so the store holds 12 audio books served 10 per page: a pull after 10 loads
        // the last 2, and a further pull loads nothing.
        for (i in 1..10) app.server.store.list("books").add(JsonObject().apply {
            addProperty("book_id", 3000 + i); addProperty("book_name", "有声书$i"); addProperty("is_player", 1)
        })
        val home = home()
        home.findViewById<View>(R.id.tab3).performClick()
        val rv = home.findViewById<RecyclerView>(R.id.mRecyclerView)
        app.waitFor("the first page") { rv.adapter?.itemCount == 10 }
        pullUp(home.findViewById(R.id.refreshLayout))
        app.waitFor("the second page") { rv.adapter?.itemCount == 12 }
        pullUp(home.findViewById(R.id.refreshLayout))
        // The third pull must add nothing. app.run(1000) gives a wrong extra load time to land
        // before the count is checked again.
        app.run(1000)
        assertEquals(12, rv.adapter?.itemCount)
        assertEquals(2001, tapBook(home, "夜听三国"))
    }

    /**
     * Drags from y=600 up to y=300 on the refresh layout. app.run(600) gives the load it sets off
     * time to start before callers wait for it.
     */
    private fun pullUp(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 600f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f, 300f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100f, 300f, 0))
        app.run(600)
    }

    @Test
    fun rankTabTogglesBetweenBoysAndGirls() {
        val home = home()
        home.findViewById<View>(R.id.tab4).performClick()
        app.waitFor("the boys' rank") { app.viewWithText(home.window.decorView, "星河剑主") != null }
        // Before the toggle, the girls' book must be absent, so the two lists are shown to differ.
        assertNull(app.viewWithText(home.window.decorView, "凤栖梧桐"))
        home.findViewById<View>(R.id.tvGirl).performClick()
        assertEquals(1004, tapBook(home, "凤栖梧桐"))
    }

    @Test
    fun failedChannelRequestShowsNoNetworkAndRetryLoads() {
        // With the server stopped, the channel request fails and the no-network view must appear.
        app.server.stop()
        val home = home()
        val noNet = home.findViewById<View>(R.id.noNetLayout)
        app.waitFor("the no-network view") { noNet.visibility == View.VISIBLE }
        // The retry must reach the new server, so its url is placed in the vmnovel.api property
        // before tvbutton is tapped.
        app.server = BookServer.start(0)
        System.setProperty("vmnovel.api", app.server.url())
        home.findViewById<View>(R.id.tvbutton).performClick()
        app.waitFor("the channel") { app.viewWithText(home.window.decorView, "主编力荐") != null }
        assertEquals(View.GONE, noNet.visibility)
    }

    /**
     * Hosts a lone fragment in a bare AppCompatActivity. commitNow attaches it before returning,
     * so its views exist at once.
     */
    private fun host(fragment: android.support.v4.app.Fragment): AppCompatActivity {
        val at = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        at.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return at
    }

    @Test
    fun categoriesShowTheBlocksBooks() {
        // The categories fragment is tested on its own, outside HomeAt, by hosting it in a bare
        // activity.
        val at = host(Classify5Fg.newInstance())
        app.waitFor("the categories") { app.viewWithText(at.window.decorView, "玄幻") != null }
        assertEquals(1001, tapBook(at, "星河剑主"))
    }
}
