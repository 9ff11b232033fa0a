/*
 * Tests SpamInterceptor's gate over ad requests for the code splash1. Each test sets AdManager's
 * server state and blacklist and registers an AdConfigProvider that returns the given JSON limits
 * for every code. It then calls dispatchRequest, which answers with one DispatchResult: ALLOW,
 * ABORT, SLIDE_UNLOCK, or a refusal for the day count, the hourly exposure count or the request
 * interval. Counters are raised through the gate's own methods, and the last test checks that
 * counts stored under yesterday's day key are removed.
 */
package com.zalratec.sdk.spam.policy

import android.content.pm.PackageInfo
import com.zalratec.s.sdk.ad.AdManager
import com.zalratec.s.sdk.ad.AdServerConfig
import com.zalratec.s.sdk.common.storage.KeyValueStore
import com.zalratec.s.sdk.common.time.DateUtil
import com.zalratec.s.sdk.core.ServiceLocator
import com.zalratec.s.sdk.core.interceptor.model.AdRequest2
import com.zalratec.s.sdk.core.interceptor.model.DispatchResult.ABORT
import com.zalratec.s.sdk.core.interceptor.model.DispatchResult.ALLOW
import com.zalratec.s.sdk.core.interceptor.model.DispatchResult.OVER_EXPOSURE_LIMIT
import com.zalratec.s.sdk.core.interceptor.model.DispatchResult.OVER_MAX_COUNT
import com.zalratec.s.sdk.core.interceptor.model.DispatchResult.REQUEST_TOO_FREQUENT
import com.zalratec.s.sdk.core.interceptor.model.DispatchResult.SLIDE_UNLOCK
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpamInterceptorTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The request's own config is empty, so apart from the last test's second request only the
     * provider's limits apply.
     */
    private val request = AdRequest2("splash1", AdServerConfig(JSONObject()))

    /** The gate as the SDK starts it, with the server's limits for every code. */
    private fun gate(limits: String): SpamInterceptor {
        // AdManager is a shared instance, so each gate starts from state 0 with an empty
        // blacklist.
        AdManager.getInstance().update(0, emptyList())
        // The provider is registered before the gate is made, so the gate reads these limits.
        ServiceLocator.register(AdConfigProvider::class.java, AdConfigProvider { AdServerConfig(JSONObject(limits)) })
        return SpamInterceptor().apply { init(context) }
    }

    @Test
    fun theServerStateAbortsOrAsksForASlideUnlock() {
        val gate = gate("""{"request_day_max": 5}""")
        assertEquals(ALLOW, gate.dispatchRequest(request))
        // States are read on each call: 1 aborts and 2 asks for a slide unlock, with no new gate.
        AdManager.getInstance().update(1, emptyList())
        assertEquals(ABORT, gate.dispatchRequest(request))
        AdManager.getInstance().update(2, emptyList())
        assertEquals(SLIDE_UNLOCK, gate.dispatchRequest(request))
    }

    @Test
    fun aDeviceWithAnAppOfTheBlackListIsAborted() {
        // The package is installed before the gate starts, yet only aborts once the blacklist
        // names it.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val gate = gate("""{"request_day_max": 5}""")
        assertEquals(ALLOW, gate.dispatchRequest(request))
        AdManager.getInstance().update(0, listOf("com.tencent.mm"))
        assertEquals(ABORT, gate.dispatchRequest(request))
    }

    @Test
    fun requestsCountedToTheDayMaxAreRefused() {
        // With a day max of 2, one counted request is still under it, while two reach it and
        // refuse the next.
        val gate = gate("""{"request_day_max": 2}""")
        gate.increaseCount(request, "request")
        assertEquals(ALLOW, gate.dispatchRequest(request))
        gate.increaseCount(request, "request")
        assertEquals(OVER_MAX_COUNT, gate.dispatchRequest(request))
    }

    @Test
    fun exposuresCountedToTheHourMaxAreRefused() {
        // request_day_max 5 keeps the day count out of the way, so only the hourly exposure limit
        // of 1 is tested.
        val gate = gate("""{"request_day_max": 5, "exposure_hour_max": 1}""")
        assertEquals(ALLOW, gate.dispatchRequest(request))
        gate.increaseExposureCount(request)
        assertEquals(OVER_EXPOSURE_LIMIT, gate.dispatchRequest(request))
    }

    @Test
    fun aRequestWithinTheIntervalIsTooFrequent() {
        val gate = gate("""{"request_day_max": 5, "request_interval": 60}""")
        assertEquals(ALLOW, gate.dispatchRequest(request))
        // Recording now as the last request time puts the next call inside the 60 s interval.
        gate.insertOrUpdateLastRequestTime(request)
        assertEquals(REQUEST_TOO_FREQUENT, gate.dispatchRequest(request))
    }

    @Test
    fun withoutLimitsTheStrategysOwnAreUsedAndWithNeitherNoRequestPasses() {
        val gate = gate("{}")
        // With no limit from either the server or the request, there is no day max, and the
        // request is refused as over count. A request whose own config sets request_day_max 1
        // passes.
        assertEquals(OVER_MAX_COUNT, gate.dispatchRequest(request))
        assertEquals(ALLOW, gate.dispatchRequest(AdRequest2("splash1", AdServerConfig(JSONObject("""{"request_day_max": 1}""")))))
    }

    @Test
    fun yesterdaysKeysAreDropped() {
        // DateUtil.getDate(-1) gives yesterday's day key; the count of 3 is arbitrary.
        val yesterday = "day_" + DateUtil.getDate(-1)
        KeyValueStore.open(context, "spam_data_source").load().putInt(yesterday, 3)
        assertEquals(ALLOW, gate("""{"request_day_max": 5}""").dispatchRequest(request))
        val end = System.currentTimeMillis() + 5000
        // The removal may finish after dispatchRequest returns, so the store is polled for up to 5
        // s.
        while (KeyValueStore.open(context, "spam_data_source").load().contains(yesterday) && System.currentTimeMillis() < end) Thread.sleep(10)
        assertFalse(KeyValueStore.open(context, "spam_data_source").load().contains(yesterday))
    }
}
