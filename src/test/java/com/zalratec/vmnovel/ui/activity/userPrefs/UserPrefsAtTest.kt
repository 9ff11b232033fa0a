package com.zalratec.vmnovel.ui.activity.userPrefs

import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.utils.manager.PrefsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPrefsAtTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun choiceIsSavedAndHomeOpens() {
        val prefs = Robolectric.buildActivity(UserPrefsAt::class.java).setup().get()
        prefs.findViewById<android.view.View>(R.id.tvGirl).performClick()
        assertEquals(2, PrefsManager.getCateSex())
        assertTrue(prefs.isFinishing)
        app.next(prefs, HomeAt::class.java)
    }
}
