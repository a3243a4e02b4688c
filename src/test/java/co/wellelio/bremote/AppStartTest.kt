/*
 * Robolectric tests of the app's start-up through TestHost.startApp. They check which controller
 * class each robot type setting picks, how the welcome screen leads to Remote and Settings, that
 * settings saved from the screen are read back by a fresh SettingsViewModel, and how often
 * VeldevelService is restarted when no MainService answers. Each test calls startApp first, which
 * writes the robot type and runs onCreate again.
 */
package co.wellelio.bremote

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso.pressBack
import co.wellelio.bremote.robot.RobotType
import co.wellelio.bremote.robot.afobot.AfobotController
import co.wellelio.bremote.robot.ipal.IpalController
import co.wellelio.bremote.robot.veldevel.VeldevelController
import co.wellelio.bremote.robot.veldevel.VeldevelService
import co.wellelio.bremote.util.SettingsViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun eachRobotTypeGetsItsController() {
        // On this host, auto ends up with AfobotController; launching and closing MainActivity
        // checks that the activity comes up with each controller.
        for ((robot, controller) in listOf("afobot" to AfobotController::class, "ipal" to IpalController::class, "auto" to AfobotController::class)) {
            val app = TestHost.startApp(robot)
            assertEquals(controller, app.controller::class)
            ActivityScenario.launch(MainActivity::class.java).close()
        }
        // The last start in the loop was auto, whose detected type is UNKNOWN. None of the three
        // types started a service on the shared application.
        assertEquals(RobotType.UNKNOWN, TestHost.app.robotType)
        assertNull(shadowOf(TestHost.app).nextStartedService)

        val app = TestHost.startApp("veldevel")
        assertTrue(app.controller is VeldevelController)
        // Only the veldevel setting starts a service at start-up, and the first started intent
        // names VeldevelService.
        assertEquals(VeldevelService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun welcomeLeadsToRemoteAndSettings() {
        TestHost.startApp("ipal")
        ActivityScenario.launch(MainActivity::class.java).use {
            // With the ipal setting, the welcome screen shows the robot's name. Disconnect leaves
            // Remote for the welcome screen, where Settings is then pressed.
            compose.onNodeWithText("iPal").assertExists()
            compose.onNodeWithText("Remote").performClick()
            compose.onNodeWithText("Disconnect").performClick()
            compose.onNodeWithText("Settings").performClick()
            compose.onNodeWithText("Robot IP Address").assertExists()
        }
    }

    @Test
    fun settingsAreKeptAcrossARestartAndBackReturnsToWelcome() {
        TestHost.startApp("afobot")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Settings").performClick()
            // Each text field is found by its label text together with a set-text action.
            compose.onNode(hasSetTextAction() and hasText("Server URL")).performTextReplacement("http://robot-server:8080")
            compose.onNode(hasSetTextAction() and hasText("API Key")).performTextReplacement("key-1")
            // This is the screen's one toggle. A single click makes showCameraPreview true, as the
            // check below shows.
            compose.onNode(isToggleable()).performScrollTo().performClick()
            // Back saves nothing itself and returns to the welcome screen, where Remote is shown.
            pressBack()
            compose.onNodeWithText("Remote").assertExists()
        }
        // A new SettingsViewModel over the same application reads back what the screen saved, as
        // the app would after a restart.
        val restarted = SettingsViewModel(TestHost.app)
        assertEquals("http://robot-server:8080", restarted.serverUrl.value)
        assertEquals("key-1", restarted.apiKey.value)
        assertEquals(true, restarted.showCameraPreview.value)
    }

    @Test
    fun withoutAMainServiceTheServiceIsRestartedSixTimes() {
        val app = TestHost.startApp("veldevel")
        // The main looper is idled for 12 s in each of 10 rounds, 120 s in all, so the service's
        // timers can run; each stopped service that is found counts as one restart.
        val looper = shadowOf(Looper.getMainLooper())
        var restarts = 0
        repeat(10) {
            looper.idleFor(Duration.ofSeconds(12))
            while (shadowOf(app).nextStoppedService != null) restarts++
        }
        // The count stays at six although the looper ran for 120 s, so the restarts end.
        assertEquals(6, restarts)
        // The first start and one after each stop.
        var starts = 0
        while (shadowOf(app).nextStartedService != null) starts++
        assertEquals(7, starts)
    }
}
