/*
 * Tests robot type detection, the capability list for each type, and the Afobot and iPal
 * controllers, all under Robolectric. The detection test changes static ShadowBuild fields one
 * after another, so each expected type depends on the fields set by the lines above it. The Afobot
 * tests read motor commands through sentActions, which clears the recorded broadcasts after
 * reading them. The iPal test checks the controller's log lines instead.
 */
package co.wellelio.bremote.robot

import android.content.Context
import android.os.Looper
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import co.wellelio.bremote.robot.afobot.AfobotController
import co.wellelio.bremote.robot.ipal.IpalController
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RobotTest {
    /**
     * This is the Robolectric Application, which the casts to android.app.Application in
     * sentActions rely on.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The broadcasts sent since the last call, as their actions. */
    private fun sentActions(): List<String> {
        // Every recorded broadcast must target the MotionReceiver class. The shared action prefix
        // is stripped so the assertions can compare short names.
        val actions = shadowOf(context as android.app.Application).broadcastIntents.map {
            assertEquals("com.qnap.afomotion.motion.MotionReceiver", it.component!!.className)
            it.action!!.removePrefix("com.qnap.action.")
        }
        // Clearing the broadcasts means the next call returns only newer ones. The head test calls
        // it once just to throw away the tiltHead broadcast.
        shadowOf(context as android.app.Application).clearBroadcastIntents()
        return actions
    }

    @Test
    fun detectorPrefersAKnownOverrideThenTheBuild() {
        // The known override "ipal" wins. "auto" falls through to the default Robolectric Build
        // values, which match no robot.
        assertEquals(RobotType.IPAL, RobotDetector.detect(context, "ipal"))
        assertEquals(RobotType.UNKNOWN, RobotDetector.detect(context, "auto"))
        // From here the QNAP manufacturer decides both results, so neither "unknown" nor
        // "Veldevel" spelled this way is taken as an override.
        ShadowBuild.setManufacturer("QNAP")
        assertEquals(RobotType.AFOBOT, RobotDetector.detect(context, "unknown"))
        assertEquals(RobotType.AFOBOT, RobotDetector.detect(context, "Veldevel"))
        // The manufacturer has to be reset first, or QNAP would still match AFOBOT before the
        // brand is checked.
        ShadowBuild.setManufacturer("robolectric")
        ShadowBuild.setBrand("S1-home")
        assertEquals(RobotType.VELDEVEL, RobotDetector.detect(context, null))
        ShadowBuild.setBrand("robolectric")
        ShadowBuild.setModel("iPal 2")
        // A null or empty override both fall back to Build, and here the model string alone gives
        // IPAL.
        assertEquals(RobotType.IPAL, RobotDetector.detect(context, ""))
    }

    @Test
    fun capabilitiesListInFieldOrderWithShortNames() {
        assertEquals(
            listOf("camera", "movement", "rotation", "head", "arms", "speech", "led", "emotions", "sensors", "depth"),
            RobotCapabilities.forType(RobotType.VELDEVEL).toList()
        )
        // Only the enabled capabilities appear, and UNKNOWN still keeps camera.
        assertEquals(listOf("camera", "rotation", "head", "speech"), RobotCapabilities.forType(RobotType.AFOBOT).toList())
        assertEquals(listOf("camera"), RobotCapabilities.forType(RobotType.UNKNOWN).toList())
    }

    @Test
    fun afobotRunsEachMotorForItsEstimatedTime() = runBlocking {
        val afobot = AfobotController(context)
        // The start broadcast goes out at once, and the stop is posted to the main looper. The
        // expected timing puts a 20 rotation at 400 ms.
        afobot.rotateLeft(20)
        assertEquals(listOf("DEVICE_MOTOR_AUTO_LEFT"), sentActions())
        // Advancing the paused main looper 1 ms short of the deadline must not run the stop yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(399))
        assertEquals(listOf<String>(), sentActions())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf("DEVICE_STOP_MOTOR"), sentActions())
    }

    @Test
    fun afobotHeadEstimateFollowsWholeSteps() = runBlocking {
        val afobot = AfobotController(context)
        // 23 moves the estimate by 20, from 45 to 65, so 65 is reached without a command.
        afobot.tiltHead(23)
        sentActions()
        // The tilt estimate already equals 65, so nothing is sent. The lower target of 40 sends
        // the CAMERA_MOTOR_AUTO_UP action.
        afobot.setHeadPosition(90, 65)
        assertEquals(listOf<String>(), sentActions())
        afobot.setHeadPosition(90, 40)
        assertEquals(listOf("CAMERA_MOTOR_AUTO_UP"), sentActions())
        // The base starts at 90: the same target sends nothing.
        afobot.setBaseRotation(90)
        assertEquals(listOf<String>(), sentActions())
        // 200 differs from the starting 90, so a right rotation is sent.
        afobot.setBaseRotation(200)
        assertEquals(listOf("DEVICE_MOTOR_AUTO_RIGHT"), sentActions())
    }

    @Test
    fun ipalClampsArmsIgnoresUnknownPartsAndDefaultsEmotions() = runBlocking {
        // Clearing the log means the error count below covers only this test's calls.
        ShadowLog.clear()
        val ipal = IpalController(context)
        // 100 is clamped to 65, as the log line shows.
        ipal.setArmPosition("left_arm", 100)
        ipal.setArmPosition("tail", 10)
        // "bored" is not matched and falls back to exps_default. "Happy", capitalized, still maps
        // to exps_smile.
        ipal.setEmotion("bored")
        ipal.setEmotion("Happy")
        val lines = ShadowLog.getLogsForTag("IpalController").map { it.msg }
        assertTrue(lines.toString(), "Arm left_arm -> 65°" in lines)
        assertTrue("Unknown arm part: tail" in lines)
        assertTrue("robot_cli: exps_default" in lines)
        assertTrue("robot_cli: exps_smile" in lines)
        // robot_cli is absent here: each command failed without throwing.
        assertEquals(2, ShadowLog.getLogsForTag("IpalController").count { it.type == Log.ERROR })
    }
}
