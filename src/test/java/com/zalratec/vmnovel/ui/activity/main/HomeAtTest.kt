/*
 * Checks the double-back exit on HomeAt: one back press must leave the activity running, and a
 * second must finish it.
 */
package com.zalratec.vmnovel.ui.activity.main

import android.view.KeyEvent
import com.zalratec.vmnovel.AppRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeAtTest {
    @get:Rule
    val app = AppRule()

    /**
     * A press is a DOWN event followed by an UP event. Both go through dispatchKeyEvent, as a
     * hardware key's events would.
     */
    private fun back(home: HomeAt) {
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun backTwiceLeavesOnceDoesNot() {
        val home = Robolectric.buildActivity(HomeAt::class.java).setup().get()
        back(home)
        // The first press alone must not finish the activity.
        assertFalse(home.isFinishing)
        back(home)
        assertTrue(home.isFinishing)
    }
}
