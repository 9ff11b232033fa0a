package com.solrolio.sdk.service

import android.app.AlarmManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

    @Test
    fun theListenerSetsAnAlarmWhoseReceiverSetsTheNext() {
        MainService.startListener(context)
        Robolectric.buildService(MainService::class.java, shadowOf(context).nextStartedService).create().startCommand(0, 1)
        val first = alarms.scheduledAlarms.single()
        assertEquals("listener", shadowOf(first.operation).savedIntent.action)

        first.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(first, alarms.scheduledAlarms.single())
    }
}
