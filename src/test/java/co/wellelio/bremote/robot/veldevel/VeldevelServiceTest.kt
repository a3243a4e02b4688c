/*
 * Runs the app as a Veldevel robot against an in-process MainService. It checks the connect
 * handshake, reconnection, how controller calls become Orders with a cmd, a subCmd and JSON
 * content, how pushed Orders update the sensor flows, and the HD video callback. setUp starts
 * MainService before the app and waits for sdkConnected. tearDown stops the app's services before
 * stopping MainService. Order assertions go through ordersOf, which waits for the orders and
 * compares them as sets. VeldevelServiceOfflineTest covers a service that never connected.
 */
package co.wellelio.bremote.robot.veldevel

import android.os.Looper
import co.wellelio.bremote.BRemoteApplication
import co.wellelio.bremote.TestHost
import co.wellelio.bremote.robot.GyroscopeData
import com.google.gson.Gson
import com.sunbo.main.MainService
import com.veldevel.opensdk.base.BindBaseService
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.EmotionsType
import com.veldevel.opensdk.function.unit.MediaManager
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VeldevelServiceTest {
    /**
     * The reconnect test reassigns this field so that tearDown stops the newest instance.
     */
    private lateinit var mainService: MainService
    private lateinit var app: BRemoteApplication
    private val gson = Gson()

    @Before
    fun setUp() {
        mainService = MainService().start()
        app = TestHost.startApp("veldevel")
        // Every test begins only after the SDK link is up.
        TestHost.waitFor { app.veldevelService?.sdkConnected == true }
    }

    @After
    fun tearDown() {
        TestHost.stopServices()
        mainService.stop()
    }

    /**
     * Waits for the orders of these commands and returns them as "subCmd content" (a set: each
     * command flow has its own collector, so orders of different flows may come in any order).
     */
    private fun ordersOf(vararg commands: Int, count: Int = 1): Set<String> {
        // This waits until at least count matching orders exist, then formats all of them.
        // Identical orders collapse into one set element, so count must count distinct orders.
        TestHost.waitFor { mainService.orders.count { it.cmd in commands } >= count }
        return mainService.orders.filter { it.cmd in commands }.map { "${it.subCmd} ${it.content}" }.toSet()
    }

    /**
     * This uses the four-argument Order with FC_MAINSERVICE first, while the app's own orders use
     * three arguments.
     */
    private fun push(cmd: Int, content: String = "", subCmd: Int = 0) =
        mainService.push(Order(FuncConstant.FC_MAINSERVICE, cmd, subCmd, content))

    @Test
    fun connectsWithStatusInAndTheVersionRequest() {
        assertTrue(mainService.statuses.any { it.key == "in" && it.type == "service" })
        assertTrue(mainService.statuses.any { it.key == "sdk_version" && it.value == "2.0.1" && it.type == "status_in" })
        // The version request carries subCmd 0 and empty content, which shows as "0 ".
        assertEquals(setOf("0 "), ordersOf(FuncConstant.GET_MAINSERVICE_VERSION))
        // The replay cache holds a single value, true.
        assertEquals(listOf(true), app.veldevelInterface!!.connected.replayCache)
    }

    @Test
    fun theLinkComesBackWhenTheMainServiceDoes() {
        // Stopping the MainService drops the link, and the test waits until the service reports
        // it.
        mainService.stop()
        TestHost.waitFor { app.veldevelService?.sdkConnected == false }
        // The new instance replaces the field so that the statuses below and tearDown both use it.
        mainService = MainService().start()
        // The service's first reconnect check runs 8 s after it connected, before the app's own
        // 10 s check would restart the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        TestHost.waitFor { app.veldevelService?.sdkConnected == true }
        assertTrue(mainService.statuses.any { it.key == "in" && it.type == "service" })
        // One heartbeat loop runs after the reconnect: up to the first link's next heartbeat
        // time, only the new link's first heartbeat is sent (a blocking request that follows it
        // is answered after it).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // This blocking request is answered only after the heartbeat, so the count below is final.
        app.veldevelService!!.sendCommandToMainService(Order(FuncConstant.GET_MAINSERVICE_VERSION, 0, ""), null)
        // The heartbeat is counted on the new instance only.
        assertEquals(1, mainService.statuses.count { it.key == FuncConstant.STATUS_HEART_BEAT })
    }

    @Test
    fun wheelCommandsBecomeWheelOrders() = runBlocking {
        val controller = app.controller
        // 1.5 m is 150 cm, which fits in the low byte and reads as -106 as a signed byte. Speed 3
        // also fills lsbSpeed.
        controller.moveForward(1.5, 3)
        // 0.2 m is 20 cm. With no speed given, 5 is used.
        controller.moveBackward(0.2)
        controller.rotateLeft(90, 2)
        // 300 is 1*256+44, so msbAngle is 1 and lsbAngle is 44.
        controller.rotateRight(300)
        controller.stop()
        // Distances in centimetres, angles split high byte first.
        assertEquals(
            setOf(
                """0 {"action":1,"mode":17,"speed":3,"lsbSpeed":3,"msbSpeed":0,"lsbDistance":-106,"msbDistance":0}""",
                """0 {"action":2,"mode":17,"speed":5,"lsbSpeed":5,"msbSpeed":0,"lsbDistance":20,"msbDistance":0}"""
            ),
            ordersOf(FuncConstant.WHEEL_MOTION_DISTANCE, count = 2)
        )
        assertEquals(
            setOf(
                """0 {"action":1,"mode":2,"speed":2,"lsbSpeed":2,"msbSpeed":0,"lsbAngle":90,"msbAngle":0}""",
                """0 {"action":2,"mode":2,"speed":5,"lsbSpeed":5,"msbSpeed":0,"lsbAngle":44,"msbAngle":1}"""
            ),
            ordersOf(FuncConstant.WHEEL_MOTION_RELATIVE_ANGLE, count = 2)
        )
        assertEquals(setOf("0 20"), ordersOf(FuncConstant.WHEEL_MOTION_BRAKE))
    }

    @Test
    fun headAndArmCommandsBecomeAbsoluteAngleOrders() = runBlocking {
        val controller = app.controller
        // A horizontal angle of 300 splits into 1 and 44, and the vertical 45 fits in the low
        // byte.
        controller.setHeadPosition(300, 45)
        // The left arm is part 1, and its default speed is 6. "both" with speed 4 is part 3.
        controller.setArmPosition("left", 60)
        controller.setArmPosition("tail", 60)
        controller.setArmPosition("both", 90, 4)
        assertEquals(
            setOf("""0 {"action":1,"mode":3,"msbHAngle":1,"lsbHAngle":44,"msbVAngle":0,"lsbVAngle":45}"""),
            ordersOf(FuncConstant.HEAD_MOTION_ABSOLUTE_ANGLE)
        )
        // The unknown part sends nothing.
        assertEquals(
            setOf(
                """0 {"mode":3,"action":1,"part":1,"direction":1,"lsbAngle":60,"msbAngle":0,"lsbSpeed":6,"msbSpeed":0}""",
                """0 {"mode":3,"action":1,"part":3,"direction":1,"lsbAngle":90,"msbAngle":0,"lsbSpeed":4,"msbSpeed":0}"""
            ),
            ordersOf(FuncConstant.HAND_MOTION_ABSOLUTE_ANGLE, count = 2)
        )
    }

    @Test
    fun speechFaceAndLightsBecomeTheirOrders() = runBlocking {
        val controller = app.controller
        // Speech sends the text as content with subCmd 0.
        controller.speak("Hello")
        // The emotion code goes in subCmd with empty content.
        controller.setEmotion("surprised")
        controller.setLed("green")
        // Turning the light on sends subCmd 1.
        controller.setLight(true)
        assertEquals(setOf("0 Hello"), ordersOf(FuncConstant.TEXT_SPEAK))
        assertEquals(setOf("${EmotionsType.SURPRISE.data} "), ordersOf(FuncConstant.SHOW_EMOTION))
        assertEquals(setOf("""0 {"part":0,"mode":2,"rate":0,"randomNumber":0}"""), ordersOf(FuncConstant.LED_CONTROLL))
        assertEquals(setOf("1 "), ordersOf(FuncConstant.SWITCH_LIGHT))
    }

    @Test
    fun pushedSensorEventsLandInTheFlows() {
        val veldevel = app.veldevelInterface!!
        // Drift 300 in tenths, elevation -100 and roll 250 in hundredths.
        push(FuncConstant.GYROSCOPE_DATA_TO_APP, """{"MSBDriftAngle":1,"LSBDriftAngle":44,"MSBElevation":-1,"LSBElevation":-100,"MSBRollAngle":0,"LSBRollAngle":-6}""")
        push(FuncConstant.TOUCH_CHECK_TO_APP, """{"touchTurnal":2,"touchInformation":1}""")
        push(FuncConstant.PIR_CHECK_TO_APP, """{"pir_type":3,"pir_status":1}""")
        push(FuncConstant.IR_DISTANCE_TO_APP, """{"data2":15,"data5":0}""")
        push(FuncConstant.QUERY_OBSTACLE_TO_APP, """{"which":0,"status":1}""")
        // Only the obstacle and gyroscope flows are awaited. The other flows are asserted
        // directly.
        TestHost.waitFor { veldevel.obstacle.value && app.controller.gyroscopeData.value != GyroscopeData() }
        assertEquals(VeldevelGyroscopeData(30f, -1f, 2.5f), veldevel.gyroscopeData.value)
        assertEquals(GyroscopeData(30f, -1f, 2.5f), app.controller.gyroscopeData.value)
        // Touch area 2 with information 1 becomes 2 to true.
        assertEquals(mapOf(2 to true), veldevel.touchSensorState.value)
        assertEquals(mapOf(3 to true), veldevel.pirSensorState.value)
        assertEquals(mapOf(2 to 15), veldevel.infraredSensorState.value)

        // Face recognition comes from the face service's callback.
        BindBaseService.IFaceDataCallback(app.veldevelService!!).faceInfo(gson.toJson(listOf(mapOf("name" to "Ada"))))
        assertTrue(app.controller.faceDetected.value)
    }

    @Test
    fun hdCameraFramesReachTheApplication() {
        val frames = mutableListOf<Int>()
        app.onH264Frame = { _, length, _ -> frames.add(length) }
        // The frame is asserted without waiting, so its length must reach onH264Frame before
        // showVideo returns.
        MediaManager.getInstance().showVideo(1, ByteArray(1200), 640, 480, 1200, 1, 0)
        assertEquals(listOf(1200), frames)
    }

    @Test
    fun eventsOfManagersNeverCreatedAreDropped() {
        // These two events go to managers the app never created. The touch event pushed after them
        // must still update its flow.
        push(FuncConstant.ZIGBEE_RETURN_RESULT, "zigbee")
        push(FuncConstant.FACE_TRACK_START)
        push(FuncConstant.TOUCH_CHECK_TO_APP, """{"touchTurnal":4,"touchInformation":0}""")
        TestHost.waitFor { app.veldevelInterface!!.touchSensorState.value.isNotEmpty() }
        // Information 0 becomes false, not an absent key.
        assertEquals(mapOf(4 to false), app.veldevelInterface!!.touchSensorState.value)
    }
}

@RunWith(RobolectricTestRunner::class)
class VeldevelServiceOfflineTest {
    @Test
    fun commandsFailWhileTheMainServiceIsNotConnected() {
        TestHost.startApp("veldevel")
        // The service is only created, never connected, so sending must fail without a
        // MainService.
        val service = Robolectric.buildService(VeldevelService::class.java).create().get()
        val result = service.sendCommandToMainService(Order(FuncConstant.TEXT_SPEAK, 0, "Hello"), null)
        assertEquals(ErrorCode.FAIL_NOT_CONNECT_MAINSERVICE, result.errorCode)
        assertEquals("Not connected to the MainService", result.description)
    }
}
