/*
 * Robolectric test of buying VIP: a logged-in user opens VipAt, the six products load, a tap on
 * buy must open WebsiteAt with the pay URL of the new order, and that order is for product 1 and
 * unpaid while the user stays non-VIP in XsApp and in the store.
 */
package com.zalratec.vmnovel.ui.activity.vip

import android.view.View
import android.support.v7.widget.RecyclerView
import com.zalratec.vmnovel.AppRule
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ui.activity.website.WebsiteAt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipAtTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun buyingCreatesAnUnpaidOrderAndTheUserStaysNoVip() {
        app.login()
        val at = Robolectric.buildActivity(VipAt::class.java).setup().get()
        val rv = at.findViewById<RecyclerView>(R.id.rvVip)
        app.waitFor("the products") { rv.adapter?.itemCount == 6 }
        at.findViewById<View>(R.id.tvBuy).performClick()
        var page: android.content.Intent? = null
        app.waitFor("the pay page") {
            // nextStartedActivity takes the intent off the queue, so each one seen is kept in
            // page, and ?: page stops a later null from wiping it.
            page = shadowOf(at).nextStartedActivity ?: page
            page?.component?.className == WebsiteAt::class.java.name
        }
        val order = app.server.store.list("orders")[0].asJsonObject
        assertEquals(1, order.get("product_id").asInt)
        assertFalse(order.get("paid").asBoolean)
        assertEquals(app.server.url() + "pay/" + order.get("order_id").asString, page!!.getStringExtra("url"))
        assertFalse(XsApp.isVipUser)
        assertEquals(0, app.server.store.list("users")[0].asJsonObject.get("is_vip")?.asInt ?: 0)
    }
}
