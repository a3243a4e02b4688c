package co.wellelio.bremote

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.veldevel.opensdk.beans.FuncConstant
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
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

    private val services = mutableMapOf<String, ServiceController<*>>()

    @Test
    fun run() {
        val app = ApplicationProvider.getApplicationContext<BRemoteApplication>()
        // No face service is installed on this host, and it has a device id as a device has.
        shadowOf(app).declareActionUnbindable(FuncConstant.SA_HFISON)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-host")
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString("robotTypeOverride", System.getProperty("bremote.robot", "auto"))
            .putString("serverUrl", System.getProperty("bremote.server", ""))
            .commit()
        // The app starts again with those settings, as it would on the device.
        app.onCreate()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
        val end = System.currentTimeMillis() + System.getProperty("bremote.seconds", "30").toLong() * 1000
        var pressRemote = System.getProperty("bremote.remote") == "true"
        var last: Bitmap? = null
        while (System.currentTimeMillis() < end) {
            runServices()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(100)
            if (pressRemote) {
                compose.onNodeWithText("Remote").performClick()
                pressRemote = false
            }
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(screen))
                if (last?.sameAs(screen) != true) {
                    val file = File(screens, "screen-%03d.png".format(screens.list()!!.size + 1))
                    file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("Screen written: $file")
                    last = screen
                }
            }
        }
        scenario.close()
        services.values.forEach { it.destroy() }
    }

    /** The host's part: creates the services the app starts and destroys those it stops. */
    private fun runServices() {
        val host = shadowOf(ApplicationProvider.getApplicationContext<BRemoteApplication>())
        generateSequence { host.nextStoppedService }.forEach { services.remove(it.component!!.className)?.destroy() }
        generateSequence { host.nextStartedService }.forEach { intent ->
            val name = intent.component!!.className
            if (name !in services) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(name) as Class<out android.app.Service>
                services[name] = Robolectric.buildService(type, intent).create().startCommand(0, 1)
            }
        }
    }
}
