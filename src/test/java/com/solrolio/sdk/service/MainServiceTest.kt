/*
 * Checks that MainService's listener mode keeps an alarm chain going and reports gyroscope
 * readings to SolroLioSdk.sensorUrl. A JDK HttpServer on loopback collects each request body in a
 * queue. The test starts the service, checks the one scheduled alarm, feeds one gyroscope event,
 * fires the alarm by hand, and then expects a fresh alarm and a JSON report of the three axes. The
 * SDK's global fields are reset and the server is stopped in finally, whatever the outcome.
 */
package com.solrolio.sdk.service

import android.app.AlarmManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.solrolio.sdk.SolroLioSdk
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

    @Test
    fun theListenerSetsAnAlarmWhoseReceiverReportsTheGyroscopeReadingAndSetsTheNext() {
        val reports = LinkedBlockingQueue<String>()
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                reports.add(exchange.requestBody.readBytes().decodeToString())
                // A length of -1 tells HttpServer the response has no body.
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        SolroLioSdk.adCount = 1
        SolroLioSdk.sensorUrl = "http://${server.address.hostString}:${server.address.port}/sensor"
        try {
            val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)
            val sensors = shadowOf(context.getSystemService(SensorManager::class.java))
            sensors.addSensor(gyroscope)
            MainService.startListener(context)
            // The intent sent by startListener is taken from the recorded started services, and
            // the service is run from it by hand.
            Robolectric.buildService(MainService::class.java, shadowOf(context).nextStartedService).create().startCommand(0, 1)
            // single() fails unless exactly one alarm is scheduled.
            val first = alarms.scheduledAlarms.single()
            assertEquals("listener", shadowOf(first.operation).savedIntent.action)
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, floatArrayOf(0.5f, -1.25f, 2f)).build())

            // Sending the PendingIntent and idling the looper delivers it to its receiver, which
            // must post the report and schedule the next alarm.
            first.operation!!.send()
            shadowOf(Looper.getMainLooper()).idle()
            assertNotSame(first, alarms.scheduledAlarms.single())
            // poll waits up to 10 s for the server's thread to receive the body; a null there
            // fails the test.
            val report = JSONObject(reports.poll(10, TimeUnit.SECONDS)!!)
            // The values come back as text, so 2f is read as "2.0".
            assertEquals(listOf("0.5", "-1.25", "2.0"), listOf("sensorX", "sensorY", "sensorZ").map { report.getString(it) })
        } finally {
            SolroLioSdk.adCount = 0
            SolroLioSdk.sensorUrl = ""
            server.stop(0)
        }
    }
}
