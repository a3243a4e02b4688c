/*
 * Runs the app against a ControlServer and checks its WebSocket protocol end to end. openRemote
 * writes the settings, opens the Remote screen and waits for robot_hello. next takes server
 * messages in arrival order, keeping each one in received and skipping those of other types, and
 * command sends a JSON envelope to the app. Robot effects are observed through Afobot broadcast
 * actions, the Veldevel interface's flows and replay caches, log lines and Robolectric shadows.
 * tearDown cancels the flow collectors, closes the activity and then stops the server.
 */
package co.wellelio.bremote.network

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import co.wellelio.bremote.MainActivity
import co.wellelio.bremote.TestHost
import co.wellelio.bremote.robot.veldevel.ArmPosition
import co.wellelio.bremote.robot.veldevel.MoveDistance
import co.wellelio.bremote.robot.veldevel.RotateAngle
import co.wellelio.server.ControlServer
import com.veldevel.opensdk.function.beans.EmotionsType
import com.veldevel.opensdk.function.beans.LED
import java.net.ServerSocket
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class WebSocketManagerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    // A port given, so the server can be started on it again: the stand-in then reuses the address.
    private val server = ControlServer(ServerSocket(0).use { it.localPort }).start()
    /**
     * Every message that next has taken, of any type; the hello checks read its last entry.
     */
    private val received = mutableListOf<JsonObject>()
    /**
     * Collectors run on the Default dispatcher, off the main looper that TestHost.waitFor drives,
     * and one cancel in tearDown ends them all.
     */
    private val collectors = CoroutineScope(Dispatchers.Default)
    /**
     * Set by openRemote. A test that opens Remote twice closes the first scenario itself before
     * the second call.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun tearDown() {
        // The scenario is null when openRemote fails before the launch, hence the safe call.
        collectors.cancel()
        scenario?.close()
        server.stop()
    }

    /** Starts the app on this robot type and opens the Remote screen, which connects. */
    private fun openRemote(robot: String, apiKey: String = "", preview: Boolean = false) {
        // server.url becomes the serverUrl setting. The api key and preview flag are written after
        // startApp and before MainActivity launches, and the hello test shows that the key then
        // reaches robot_hello.
        val app = TestHost.startApp(robot, server.url)
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString("apiKey", apiKey).putBoolean("showCameraPreview", preview).commit()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Pressing Remote connects to the server. openRemote returns at the first robot_hello, and
        // any earlier messages stay in received.
        compose.onNodeWithText("Remote").performClick()
        compose.waitForIdle()
        next("robot_hello")
    }

    /** Waits for the robot's next message of this type. */
    private fun next(type: String): JsonObject {
        // Loops until a message of the wanted type arrives. Each waitFor has its own 10 s, so
        // every skipped message starts a fresh 10 s.
        while (true) {
            var message: JsonObject? = null
            TestHost.waitFor {
                // poll returns one message or null, so the condition both fetches the message and
                // tests for it.
                message = server.messages.poll()
                message != null
            }
            received.add(message!!)
            // Right after a call, received.last() is always the returned message.
            if (message!!["type"]!!.jsonPrimitive.content == type) return message!!
        }
    }

    private fun payload(message: JsonObject) = message["payload"]!!.jsonObject

    private fun command(type: String, payload: String = "{}") {
        // A false result from send fails the test at the command that was not delivered, not at a
        // later wait.
        assertTrue(server.send("""{"type":"$type","payload":$payload}"""))
    }

    /** The actions of the Afobot broadcasts sent since the last call. */
    private fun broadcasts(): List<String> {
        val app = TestHost.app as Application
        // The common action prefix is removed. Clearing afterwards makes each call return only the
        // broadcasts sent since the previous call, so a first call discards those from start-up.
        val actions = shadowOf(app).broadcastIntents.map { it.action!!.removePrefix("com.qnap.action.") }
        shadowOf(app).clearBroadcastIntents()
        return actions
    }

    /** Collects the Veldevel command flows into one list. */
    private fun veldevelCommands(): MutableList<Any?> {
        val veldevel = TestHost.app.veldevelInterface!!
        // The list is synchronized because the collector adds to it on a Default thread while the
        // test reads it.
        val commands = java.util.Collections.synchronizedList(mutableListOf<Any?>())
        val flows = listOf(veldevel.cmdMoveForward, veldevel.cmdMoveBackward, veldevel.cmdRotateLeft, veldevel.cmdRotateRight,
            veldevel.cmdStop, veldevel.cmdSetHeadPosition, veldevel.cmdSetArmPosition)
        val subscribed = AtomicInteger()
        // Each of the seven flows counts its own subscription, and the helper returns only once
        // all seven have subscribed, so commands sent afterwards have a collector.
        collectors.launch { flows.map { it.onSubscription { subscribed.incrementAndGet() } }.merge().collect { commands.add(it) } }
        TestHost.waitFor { subscribed.get() == flows.size }
        return commands
    }

    @Test
    fun helloNamesTheRobotItsCapabilitiesAndTheKeyWhenThereIsOne() {
        val zone = TimeZone.getDefault()
        // The default zone is GMT+05:00 only while the hello is sent, and it is restored even if
        // openRemote fails.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"))
        try {
            openRemote("afobot", apiKey = "secret")
        } finally {
            TimeZone.setDefault(zone)
        }
        // The timestamp is UTC time, whatever the device's zone.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // The timestamp is parsed as UTC and must lie within a minute of now; a local-time stamp
        // would be five hours, or 18,000,000 ms, off.
        val sent = utc.parse(received.last()["timestamp"]!!.jsonPrimitive.content)!!.time
        assertTrue(abs(System.currentTimeMillis() - sent) < 60_000)
        val hello = payload(received.last())
        // robotId is the ANDROID_ID that TestHost.startApp writes.
        assertEquals("robolectric-host", hello["robotId"]!!.jsonPrimitive.content)
        assertEquals("afobot", hello["robotType"]!!.jsonPrimitive.content)
        // The check compares JSON text, so the four capabilities must come in this order.
        assertEquals("""["camera","rotation","head","speech"]""", hello["capabilities"].toString())
        assertEquals("secret", hello["apiKey"]!!.jsonPrimitive.content)
        scenario!!.close()

        openRemote("ipal")
        // Opened with the default empty key, the ipal hello carries no apiKey field at all.
        assertNull(payload(received.last())["apiKey"])
    }

    @Test
    fun telemetryComesEvery200MsWithTheSensorsOfTheRobotType() {
        openRemote("veldevel")
        // Touch sensor 2 is marked pressed, and one telemetry is skipped before the five that are
        // timed.
        TestHost.app.veldevelInterface!!.touchSensorState.value = mapOf(2 to true)
        next("telemetry")
        val times = (1..5).map { next("telemetry") }
        // This format uses the default zone, which does not matter here because only differences
        // between timestamps are used.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        val gaps = times.map { format.parse(it["timestamp"]!!.jsonPrimitive.content)!!.time }.zipWithNext { a, b -> b - a }
        // Gaps from 190 to 1000 ms allow a slow host around the 200 ms period, and the gap list
        // serves as the failure message.
        assertTrue(gaps.toString(), gaps.all { it in 190..1000 })
        val sensors = payload(times.last())["sensors"]!!.jsonObject
        assertEquals(setOf("gyro", "obstacle", "touch", "pir", "infrared", "faceDetected"), sensors.keys)
        // The pressed sensor appears keyed by its number as a string.
        assertEquals("""{"2":true}""", sensors["touch"].toString())
        assertTrue(payload(times.last())["system"]!!.jsonObject.keys.containsAll(setOf("cpuUsage", "memoryUsage")))
        scenario!!.close()

        openRemote("ipal")
        // iPal reports ultrasonic in place of Veldevel's touch, pir and faceDetected.
        assertEquals(setOf("gyro", "obstacle", "ultrasonic", "infrared"), payload(next("telemetry"))["sensors"]!!.jsonObject.keys)
        scenario!!.close()

        openRemote("afobot")
        // Afobot sends an empty sensors object.
        assertEquals("{}", payload(next("telemetry"))["sensors"].toString())
    }

    @Test
    fun ipalAvatarmindSensorsReachTelemetry() {
        val sensorManager = shadowOf(TestHost.app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // Each sensor is a proximity sensor given a name and, by reflection, a vendor, and is then
        // registered with the shadow SensorManager.
        fun sensor(name: String, vendor: String) = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY).also {
            shadowOf(it).setName(name)
            ReflectionHelpers.setField(it, "mVendor", vendor)
            sensorManager.addSensor(it)
        }
        // There are three Avatarmind sensors and one from another vendor, whose Rear reading of 10
        // is missing from ultrasonic in the asserts below.
        val readings = mapOf(sensor("Robot Front Ultrasonic sensor", "Avatarmind") to 20f, sensor("Robot Left ir distance sensor", "Avatarmind") to 42.7f,
            sensor("Robot Compass Magnetic field sensor", "Avatarmind") to 123f, sensor("Robot Rear Ultrasonic sensor", "Other") to 10f)
        openRemote("ipal")
        var sensors = JsonObject(emptyMap())
        // Readings are published at most once a second.
        TestHost.waitFor {
            // On every pass of waitFor the events are sent again and the next telemetry is taken,
            // until both infrared and the compass value show up.
            readings.forEach { (sensor, value) -> sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(value)).build(), sensor) }
            sensors = payload(next("telemetry"))["sensors"]!!.jsonObject
            sensors["infrared"].toString() != "{}" && sensors["gyro"].toString().contains("123")
        }
        assertEquals("""{"Front":20.0}""", sensors["ultrasonic"].toString())
        // The ir reading of 42.7 shows as 42, so infrared values are cut to whole numbers rather
        // than rounded to 43.
        assertEquals("""{"Left":42}""", sensors["infrared"].toString())
        // The compass reading of 123 becomes drift, with elev and roll at 0.0.
        assertEquals("""{"drift":123.0,"elev":0.0,"roll":0.0}""", sensors["gyro"].toString())
        assertEquals("true", sensors["obstacle"].toString())
    }

    @Test
    fun afobotObeysMovementAndHeadCommands() {
        openRemote("afobot")
        // Discards the broadcasts from start-up so that only those caused by the commands are
        // checked.
        broadcasts()
        val sent = mutableListOf<String>()
        command("cmd_movement", """{"action":"left"}""")
        // Broadcasts are gathered across passes because each broadcasts() call clears them.
        TestHost.waitFor { sent.addAll(broadcasts()); "DEVICE_MOTOR_AUTO_LEFT" in sent }
        // In absolute mode the centre position means stop.
        sent.clear()
        // 90 and 45 are that centre, so both the camera motor and the device motor get a stop.
        command("cmd_head", """{"mode":"absolute","horizontal":90,"vertical":45}""")
        TestHost.waitFor { sent.addAll(broadcasts()); sent.containsAll(listOf("CAMERA_STOP_MOTOR", "DEVICE_STOP_MOTOR")) }
        sent.clear()
        // Horizontal 150 is above the centre's 90, which gives DEVICE_MOTOR_AUTO_RIGHT, and
        // vertical 60 is above 45, which gives CAMERA_MOTOR_AUTO_DOWN.
        command("cmd_head", """{"mode":"absolute","horizontal":150,"vertical":60}""")
        TestHost.waitFor { sent.addAll(broadcasts()); sent.containsAll(listOf("DEVICE_MOTOR_AUTO_RIGHT", "CAMERA_MOTOR_AUTO_DOWN")) }
    }

    @Test
    fun veldevelObeysMovementHeadAndArmCommands() {
        openRemote("veldevel")
        val commands = veldevelCommands()
        // Six commands give six flow items. forward becomes MoveDistance(1.0, 5) and stop becomes
        // Unit; a deltaH of -70 arrives as RotateAngle(45, 5) and 20 as RotateAngle(20, 5); an
        // empty cmd_arms sets both arms to 90 at speed 6, and the cmd_arm values pass through.
        command("cmd_movement", """{"action":"forward"}""")
        command("cmd_movement", """{"action":"stop"}""")
        command("cmd_head", """{"deltaH":-70,"deltaV":0}""")
        command("cmd_head", """{"deltaH":20}""")
        command("cmd_arms", "{}")
        command("cmd_arm", """{"part":"left","angle":30,"speed":2}""")
        TestHost.waitFor { commands.size == 6 }
        // The comparison uses sets because merge gives no order across the seven flows.
        assertEquals(
            setOf(MoveDistance(1.0, 5), Unit, RotateAngle(45, 5), RotateAngle(20, 5), ArmPosition("both", 90, 6), ArmPosition("left", 30, 2)),
            commands.toSet()
        )
    }

    @Test
    fun veldevelObeysLedLightAndEmotionCommands() {
        openRemote("veldevel")
        val veldevel = TestHost.app.veldevelInterface!!
        // A colour that is no strong primary nor near white, or none at all, is blue.
        val leds = mapOf("""{"color":{"r":250,"g":10,"b":10}}""" to LED.MODE_RED, """{"color":{"r":10,"g":250,"b":10}}""" to LED.MODE_GREEN,
            """{"color":{"r":255,"g":255,"b":255}}""" to LED.MODE_WHITE, """{"color":{"r":255,"g":128,"b":0}}""" to LED.MODE_BLUE, "{}" to LED.MODE_BLUE)
        // Each colour is checked on its own: the replay cache is reset after a match, so the next
        // mode must come from the next command.
        for ((payload, mode) in leds) {
            command("cmd_led", payload)
            TestHost.waitFor { veldevel.setLed.replayCache.singleOrNull()?.mode == mode }
            veldevel.setLed.resetReplayCache()
        }
        // "TRUE" counts as on regardless of case, while "yes" counts as off.
        command("cmd_light", """{"on":"TRUE"}""")
        TestHost.waitFor { veldevel.setWhiteLight.replayCache == listOf(true) }
        command("cmd_light", """{"on":"yes"}""")
        TestHost.waitFor { veldevel.setWhiteLight.replayCache == listOf(false) }
        // The emotion name Thinking maps to EmotionsType.QUESTION.
        command("cmd_emotion", """{"emotion":"Thinking"}""")
        TestHost.waitFor { veldevel.setFace.replayCache == listOf(EmotionsType.QUESTION) }
    }

    @Test
    fun gesturesAndSpeechGoByRobotType() {
        openRemote("ipal")
        // Logs are cleared after openRemote so that only the commands' log lines are searched.
        ShadowLog.clear()
        command("cmd_gesture", """{"gesture":"wave"}""")
        command("cmd_speech", """{"text":"Hello from iPal"}""")
        TestHost.waitFor { ShadowLog.getLogsForTag("IpalController").any { it.msg == "Speaking: Hello from iPal" } }
        TestHost.waitFor { ShadowLog.getLogsForTag("IpalController").any { it.msg == "robot_cli: actn_wave medium" } }
        // iPal speaks through its controller's own path, and the platform TextToSpeech shadow has
        // spoken nothing.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText })
        scenario!!.close()

        openRemote("afobot")
        ShadowLog.clear()
        command("cmd_gesture", """{"gesture":"wave"}""")
        command("cmd_speech", """{"text":"Hello from Afobot"}""")
        TestHost.waitFor { ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText } == "Hello from Afobot" }
        // Afobot speaks through TextToSpeech, and nothing is logged under the IpalController tag.
        assertTrue(ShadowLog.getLogsForTag("IpalController").isEmpty())
    }

    @Test
    fun badMessagesAreLoggedAndLaterOnesStillWork() {
        openRemote("veldevel")
        ShadowLog.clear()
        // Raw non-JSON text and then an unknown type are sent; neither stops the emotion command
        // that follows, where happy maps to SMILE.
        server.send("not json")
        command("cmd_dance")
        command("cmd_emotion", """{"emotion":"happy"}""")
        TestHost.waitFor { TestHost.app.veldevelInterface!!.setFace.replayCache == listOf(EmotionsType.SMILE) }
        // Each bad message leaves its own log line: a handling error for the raw text and the
        // unknown type's name for cmd_dance.
        TestHost.waitFor { ShadowLog.getLogsForTag("WebSocketManager").any { it.msg.startsWith("Error handling message") } }
        TestHost.waitFor { ShadowLog.getLogsForTag("WebSocketManager").any { it.msg == "Unknown message type: cmd_dance" } }
    }

    @Test
    fun reconnectsAfterTheServerRestartsButNotAfterDisconnect() {
        openRemote("afobot")
        // The time is taken before the stop, so the measured delay includes the whole reconnect.
        val stopped = System.nanoTime()
        val port = URL(server.url).port
        server.stop()
        var restarted: ControlServer? = null
        TestHost.waitFor {
            // The old port may not be free at once, so starting the server is retried on each pass
            // until it binds.
            restarted = runCatching { ControlServer(port).start() }.getOrNull()
            restarted != null
        }
        try {
            // Without any action from the test, the app reconnects and says hello to the new
            // server on the same port.
            TestHost.waitFor { restarted!!.messages.any { it["type"]!!.jsonPrimitive.content == "robot_hello" } }
            // The first retry waits 2^0 s.
            assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - stopped) >= 1000)
            compose.onNodeWithText("Disconnect").performClick()
            compose.onNodeWithText("Remote").assertExists()
            // Messages are cleared after Disconnect, and then 2.5 s, longer than the 1 s first
            // retry, pass without a new hello.
            restarted!!.messages.clear()
            Thread.sleep(2500)
            assertFalse(restarted!!.messages.any { it["type"]!!.jsonPrimitive.content == "robot_hello" })
        } finally {
            restarted!!.stop()
        }
    }

    @Test
    fun remoteWithPreviewStartsNoWebRtcBeforeAnOffer() {
        // WebRTC's native library is Android-only: an object created before an offer would fail here.
        for (robot in listOf("afobot", "ipal", "veldevel")) {
            // Each robot type gets its own launch with the preview on, and one telemetry shows the
            // connection is up before the views are searched.
            openRemote(robot, preview = true)
            next("telemetry")
            scenario!!.onActivity { activity ->
                val surfaces = generateSequence(listOf<android.view.View>(activity.window.decorView)) { views ->
                    views.flatMap { view -> (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).map(group::getChildAt) } ?: emptyList() }
                        .ifEmpty { null }
                }.flatten().filterIsInstance<android.view.SurfaceView>().toList()
                // Only the Veldevel preview has its surface before an offer.
                assertEquals(robot, if (robot == "veldevel") 1 else 0, surfaces.size)
            }
            scenario!!.close()
        }
    }
}
