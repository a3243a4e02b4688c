package co.wellelio.bremote

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Runs the app under Robolectric, the Android host on these machines; not part of the default
 * test run (see README). System properties: bremote.robot (veldevel, afobot, ipal or auto),
 * bremote.server (the server URL), bremote.seconds (how long the main looper runs, 30 by default)
 * and bremote.remote=true (press Remote after the start). Each time the screen changes, a PNG of
 * it is written to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class AppLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val robot = System.getProperty("bremote.robot", "auto")
        TestHost.startApp(robot, System.getProperty("bremote.server", ""))
        // Only the Veldevel robot gets the depth camera. It is plugged in before MainActivity
        // launches.
        if (robot == "veldevel") TestHost.plugInDepthCamera()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Screens from an earlier run are deleted, so numbering restarts at 001.
        val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
        // bremote.seconds must parse as a Long. For example, 30 gives an end 30 000 ms from now.
        val end = System.currentTimeMillis() + System.getProperty("bremote.seconds", "30").toLong() * 1000
        var pressRemote = System.getProperty("bremote.remote") == "true"
        var last: Bitmap? = null
        while (System.currentTimeMillis() < end) {
            TestHost.runServices()
            // Each pass moves the main looper and the Compose clock 100 ms ahead, then sleeps 100
            // ms of real time for work on other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(100)
            // Remote is pressed only once, on the first pass.
            if (pressRemote) {
                compose.onNodeWithText("Remote").performClick()
                pressRemote = false
            }
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(screen))
                // A screen is saved only when it differs from the last one written. The first
                // screen is always saved.
                if (last?.sameAs(screen) != true) {
                    // The number comes from the directory's file count: with two files present,
                    // this writes screen-003.png.
                    val file = File(screens, "screen-%03d.png".format(screens.list()!!.size + 1))
                    file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("Screen written: $file")
                    last = screen
                }
            }
        }
        scenario.close()
        // Services are destroyed only after the activity has closed.
        TestHost.stopServices()
    }
}
