/*
 * Robolectric test of the flip-mode screen: it shows the five mode labels in order, a tap on the
 * third row checks it, and in a newly built activity only that row is checked, so the choice has
 * to outlast the activity.
 */
package com.zalratec.vmnovel.ui.activity.readflipmodeselect

import android.support.v7.widget.RecyclerView
import android.widget.CheckedTextView
import com.zalratec.vmnovel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlipModeActivityTest {
    private fun rows(): List<CheckedTextView> {
        val at = Robolectric.buildActivity(FlipModeActivity::class.java).setup().get()
        val rv = at.findViewById<RecyclerView>(R.id.rv_flip)
        // Measuring and laying out the list by hand makes the RecyclerView bind its rows into a
        // 1080 by 1920 box, so childCount covers all five modes.
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) as CheckedTextView }
    }

    @Test
    fun showsFiveModesAndRemembersTheTappedOne() {
        val first = rows()
        assertEquals(listOf("报纸翻页", "仿真翻页", "上下滚动", "上下翻页", "无动画"), first.map { it.text.toString() })
        first[2].performClick()

        val again = rows()
        assertTrue(again[2].isChecked)
        assertEquals(listOf(false, false, true, false, false), again.map { it.isChecked })
    }
}
