/*
 * Checks that orders pushed by the MainService reach the matching manager listeners of an app
 * service. Each test instance starts its own MainService server, and tearDown stops it so the next
 * test can bind the same port again. The test binds ExampleService through Robolectric and waits
 * for the connection, because MainService.push writes only to a connected app channel and drops
 * the order otherwise. It then registers one listener per manager, pushes twelve orders, and waits
 * until ten events and a HAND_MOTION_RESET order have arrived before comparing the event list.
 */
package com.veldevel.opensdk.base

import co.wellelio.bremote.TestHost
import com.sunbo.main.MainService
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.function.beans.handmotion.CombinationHandMotion
import com.veldevel.opensdk.function.beans.speech.SpeakStatus
import com.veldevel.opensdk.function.unit.FaceTrackManager
import com.veldevel.opensdk.function.unit.HandMotionManager
import com.veldevel.opensdk.function.unit.HardWareManager
import com.veldevel.opensdk.function.unit.ModularMotionManager
import com.veldevel.opensdk.function.unit.ProjectorManager
import com.veldevel.opensdk.function.unit.SpeechManager
import com.veldevel.opensdk.function.unit.SystemManager
import com.veldevel.opensdk.function.unit.WheelMotionManager
import com.veldevel.opensdk.function.unit.ZigbeeManager
import com.veldevel.opensdk.function.unit.interfaces.IDarlingListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.VoiceLocateListener
import com.veldevel.opensdk.function.unit.interfaces.speech.SpeakListener
import com.veldevel.opensdk.function.unit.interfaces.system.KeyStatusListener
import com.veldevel.opensdk.function.unit.interfaces.system.WheelObstacleStatusListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** An app service built on the SDK, as the SDK asks apps to build theirs. */
class ExampleService : BindBaseService() {
    /**
     * Set by the SDK callback and polled by the test thread through TestHost.waitFor.
     */
    var connected = false

    override fun onCreate() {
        register(ExampleService::class.java)
        super.onCreate()
    }

    override fun onMainServiceConnected() {
        connected = true
    }

    /**
     * The cast to an erased T does nothing here; a wrong type argument fails with
     * ClassCastException at the caller, where the result is used as the named manager.
     */
    fun <T> manager(name: String): T {
        @Suppress("UNCHECKED_CAST")
        return getUnitManager(name) as T
    }
}

@RunWith(RobolectricTestRunner::class)
class DispatchTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server.
     */
    private val mainService = MainService().start()

    @After
    fun tearDown() {
        mainService.stop()
    }

    @Test
    fun eachManagerFamilyGetsItsEvents() {
        TestHost.startApp("auto")
        val service = Robolectric.buildService(ExampleService::class.java).create().get()
        // Listeners are registered and orders pushed only after this, since push silently drops
        // orders while no app is connected.
        TestHost.waitFor { service.connected }
        val events = mutableListOf<String>()

        service.manager<SpeechManager>(FuncConstant.SPEECH_MANAGER).setOnSpeechListener(object : SpeakListener {
            override fun onSpeakStatus(speakStatus: SpeakStatus) {
                // The JSON of the first push gives text "Hi" and progress 0.5, so this records
                // "speak Hi 0.5".
                events.add("speak ${speakStatus.text} ${speakStatus.progress}")
            }
        })
        // The voice-locate push carries 120 as its subCmd and an empty content; the expected
        // "voice 120" shows that the angle comes from subCmd.
        service.manager<HardWareManager>(FuncConstant.HARDWARE_MANAGER).setOnHareWareListener(object : VoiceLocateListener {
            override fun voiceLocateResult(angle: Int) {
                events.add("voice $angle")
            }
        })
        service.manager<WheelMotionManager>(FuncConstant.WHEELMOTION_MANAGER).wheelMotionListener =
            object : WheelMotionManager.WheelMotionListener {
                override fun onWheelStatus(status: String) {
                    events.add("wheel $status")
                }
            }
        val system = service.manager<SystemManager>(FuncConstant.SYSTEM_MANAGER)
        system.darlingListener = object : IDarlingListener {
            override fun onAlarm(type: Int) {
                events.add("alarm $type")
            }
        }
        system.keyStatusListener = object : KeyStatusListener {
            override fun onKeyStatus(type: Int, status: String) {
                events.add("key $type $status")
            }
        }
        // The obstacle push has subCmd 2 and content "3", which the expected list turns into
        // "wheel obstacle 2 3".
        system.wheelObstacleStatusListener = object : WheelObstacleStatusListener {
            override fun onWheelObstacleStatus(status: Int, subStatus: Int) {
                events.add("wheel obstacle $status $subStatus")
            }
        }
        // Only status changes are recorded; the other two callbacks leave the event list alone.
        service.manager<ZigbeeManager>(FuncConstant.ZIGBEE_MANAGER).zigbeeListener = object : ZigbeeManager.ZigbeeListener {
            override fun onGetWhiteList(content: String) {}
            override fun onNotifyInfo(content: String) {}
            override fun onNotifyStatusChange(content: String) {
                events.add("zigbee $content")
            }
        }
        // Only faceTrackStart adds an event, matching the single FACE_TRACK_START push.
        service.manager<FaceTrackManager>(FuncConstant.FACETRACK_MANAGER).faceTrackListener = object : FaceTrackManager.FaceTrackListener {
            override fun startFindFace() {}
            override fun faceTrackStart() {
                events.add("face track start")
            }
            override fun faceTrackComplete() {}
            override fun faceTrackFail() {}
            override fun faceTrackLost() {}
        }
        // The PROJECTOR_QUERY_DATA push with {"status":1} is expected to arrive here as
        // statusChange(true).
        service.manager<ProjectorManager>(FuncConstant.PROJECTOR_MANAGER).projectorStatusListener =
            object : ProjectorManager.ProjectorStatusChangeListener {
                override fun statusChange(isOpen: Boolean) {
                    events.add("projector $isOpen")
                }
            }
        // The GANYAZI_STATUS_TO_APP push with {"status":2} is expected to arrive as "duck run 2".
        service.manager<ModularMotionManager>(FuncConstant.MODULARMOTION_MANAGER).duckRunListener =
            object : ModularMotionManager.DuckRunListener {
                override fun statusReturn(status: Int) {
                    events.add("duck run $status")
                }
            }
        // The hand manager resets the arms once a combination motion with reset has stopped.
        service.manager<HandMotionManager>(FuncConstant.HANDMOTION_MANAGER)
            .doCombinationMotionReset(CombinationHandMotion(CombinationHandMotion.PART_BOTH, CombinationHandMotion.MOTION_WAVE, CombinationHandMotion.ACTION_START), true)

        // Each push travels as a TYPE_SERVER_SEND SocketBundle whose data is a JSON map holding
        // the order's JSON under MAP_ORDER.
        fun push(cmd: Int, subCmd: Int, content: String) = mainService.push(Order(FuncConstant.FC_MAINSERVICE, cmd, subCmd, content))
        push(FuncConstant.SPEAK_STATUS_TO_APP, 0, """{"id":"1","text":"Hi","progress":0.5,"engine":1}""")
        push(FuncConstant.VOICE_LOCATE_TO_APP, 120, "")
        push(FuncConstant.WHEEL_MOTION_TO_APP, 0, "stopped")
        push(FuncConstant.ALARM_EVENT_TO_APP, 1, "")
        push(FuncConstant.KEY_STATUS_TO_APP, 0, "LONG_PRESS")
        push(FuncConstant.WHEEL_OBSTACLE_STATUS_TO_APP, 2, "3")
        push(FuncConstant.ZIGBEE_STATUS_CHANGE, 0, "lamp on")
        push(FuncConstant.FACE_TRACK_START, 0, "")
        push(FuncConstant.PROJECTOR_QUERY_DATA, 0, """{"status":1}""")
        push(FuncConstant.GANYAZI_STATUS_TO_APP, 0, """{"status":2}""")
        // The first report has the left hand at 1 and the second has both hands at 0. Neither adds
        // an event, so the event count stays at ten.
        push(FuncConstant.HAND_STATUS_TO_APP, 0, """{"left_hand_status":1,"right_hand_status":0}""")
        push(FuncConstant.HAND_STATUS_TO_APP, 0, """{"left_hand_status":0,"right_hand_status":0}""")
        // Events are delivered off the test thread, so the test polls. The reset order shows up in
        // mainService.orders because the hand manager sends it back to the server.
        TestHost.waitFor { events.size == 10 && mainService.orders.any { it.cmd == FuncConstant.HAND_MOTION_RESET } }
        // The comparison is on the whole list, so the listeners must be called in the same order
        // as the pushes.
        assertEquals(
            listOf(
                "speak Hi 0.5", "voice 120", "wheel stopped", "alarm 1", "key 0 LONG_PRESS", "wheel obstacle 2 3",
                "zigbee lamp on", "face track start", "projector true", "duck run 2"
            ),
            events
        )
    }
}
