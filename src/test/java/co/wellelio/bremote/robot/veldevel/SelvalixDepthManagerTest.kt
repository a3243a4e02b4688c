/*
 * Exercises the depth manager singleton against an emulated depth camera from TestHost. It checks
 * the colour mapping of the JPEG frames, the lifetime of the capture thread across stop, restart
 * and shutdown, failure when no camera is present, and the path from the Remote screen to the
 * control server. Frames reach the test through the onDepthFrame callback and go into a
 * copy-on-write list, so the test thread can read it while frames are added. tearDown shuts the
 * singleton down and cancels the scope, so no capture loop carries over into the next test.
 */
package co.wellelio.bremote.robot.veldevel

import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import co.wellelio.bremote.MainActivity
import co.wellelio.bremote.TestHost
import co.wellelio.server.ControlServer
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode lets BitmapFactory and getPixel work on real decoded pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelvalixDepthManagerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * This is one shared instance, so state left by one test would reach the next without the
     * shutdown in tearDown.
     */
    private val depth = SelvalixDepthManager.getInstance()
    private val scope = CoroutineScope(Dispatchers.Default)
    private val frames = CopyOnWriteArrayList<Triple<ByteArray, Int, Int>>()

    @After
    fun tearDown() {
        depth.shutdown()
        scope.cancel()
    }

    /**
     * colorToHSV puts the hue in degrees at index 0, where red is near 0, green 120 and blue 240.
     */
    private fun hue(color: Int) = FloatArray(3).also { Color.colorToHSV(color, it) }[0]

    @Test
    fun depthFramesAreColouredFromNearRedToFarBlue() {
        TestHost.startApp("auto")
        TestHost.plugInDepthCamera()
        depth.onDepthFrame = { jpeg, width, height -> frames.add(Triple(jpeg, width, height)) }
        assertTrue(depth.attach(TestHost.app, scope))
        TestHost.waitFor { frames.isNotEmpty() }
        val (jpeg, width, height) = frames.first()
        assertEquals(640 to 480, width to height)
        val image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        assertEquals(640 to 480, image.width to image.height)
        // The stand-in's first scene grows from 0.5 m on the left to 12 m on the right; its top
        // rows have no reading.
        assertEquals(12f, hue(image.getPixel(4, 240)), 12f)
        // Each hue is checked within 12 degrees. The middle column must be green, and the far
        // columns blue.
        assertEquals(120f, hue(image.getPixel(250, 240)), 12f)
        assertEquals(240f, hue(image.getPixel(560, 240)), 12f)
        // Near the right edge the colour stays at blue rather than wrapping back toward red.
        assertEquals(240f, hue(image.getPixel(635, 240)), 12f)
        // A row with no reading must have little red and little blue.
        assertTrue(Color.red(image.getPixel(320, 5)) < 30 && Color.blue(image.getPixel(320, 5)) < 30)

        // The first 200 ms lets any frame already in flight land. After that, the count must stay
        // the same for 500 ms.
        depth.detach()
        Thread.sleep(200)
        val count = frames.size
        Thread.sleep(500)
        assertEquals(count, frames.size)
    }

    @Test
    fun aStoppedCaptureLoopEndsOnARestartAndShutdownWaitsForIt() {
        // Capture threads are found by the method name captureLoop on their stacks, so renaming
        // that method breaks this test.
        fun loops() = Thread.getAllStackTraces().filterValues { stack -> stack.any { it.methodName == "captureLoop" } }.keys
        TestHost.startApp("auto")
        TestHost.plugInDepthCamera()
        assertTrue(depth.attach(TestHost.app, scope))
        TestHost.waitFor { loops().size == 1 }
        val first = loops().single()
        // Stopping and then attaching again starts a new loop. The first thread must still exit.
        depth.stopDepthStream()
        assertTrue(depth.attach(TestHost.app, scope))
        // The stopped loop ends although the stream runs again.
        TestHost.waitFor { first !in loops() }
        depth.shutdown()
        // No captureLoop thread may remain once shutdown returns.
        assertEquals(setOf<Thread>(), loops())
    }

    @Test
    fun withoutTheCameraAttachFails() {
        TestHost.startApp("auto")
        // No depth camera was plugged in, so attach returns false.
        assertFalse(depth.attach(TestHost.app, scope))
    }

    @Test
    fun remoteOnVeldevelSendsDepthFramesToTheServer() {
        // The server starts first so that its url can be handed to startApp.
        val server = ControlServer().start()
        try {
            TestHost.plugInDepthCamera()
            TestHost.startApp("veldevel", server.url)
            ActivityScenario.launch(MainActivity::class.java).use {
                // Pressing Remote with the veldevel type starts depth streaming to the server.
                compose.onNodeWithText("Remote").performClick()
                compose.waitForIdle()
                var frame: kotlinx.serialization.json.JsonObject? = null
                TestHost.waitFor {
                    frame = server.messages.firstOrNull { it["type"]!!.jsonPrimitive.content == "depth_frame" }
                    frame != null
                }
                val payload = frame!!["payload"]!!.jsonObject
                assertEquals(640, payload["width"]!!.jsonPrimitive.int)
                // The frame's jpeg field is Base64 without line breaks.
                val jpeg = android.util.Base64.decode(payload["jpeg"]!!.jsonPrimitive.content, android.util.Base64.NO_WRAP)
                assertEquals(480, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).height)
            }
        } finally {
            // The finally block stops the server even when an assertion fails.
            server.stop()
        }
    }
}
