/*
 * Robolectric tests of an SDK activity screen and its custom views, running with native graphics
 * so that drawing yields real pixels. The first test connects ExampleActivity to a MainService
 * server and checks the top bar, a speech order, reply matching by msgId, the zigbee count and the
 * header layout, then saves a screenshot. The other tests drive Battery, TimeView, WifiView,
 * ZigBeeSignal, SurfaceAnimView and MyNumberPicker directly or through broadcasts, then check
 * pixels of bitmaps drawn by the draw helper. The config fixes an 800x480 landscape screen at
 * mdpi, where one dp is one pixel.
 */
package com.veldevel.opensdk.base

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import co.wellelio.bremote.TestHost
import com.sunbo.main.MainService
import com.veldevel.opensdk.beans.ErrorCode
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.beans.OperationResult
import com.veldevel.opensdk.beans.Order
import com.veldevel.opensdk.beans.StatusInfo
import com.veldevel.opensdk.beans.UserInfo
import com.veldevel.opensdk.custom.AnimItem
import com.veldevel.opensdk.custom.Battery
import com.veldevel.opensdk.custom.MyNumberPicker
import com.veldevel.opensdk.custom.SurfaceAnimView
import com.veldevel.opensdk.custom.TimeView
import com.veldevel.opensdk.custom.WifiView
import com.veldevel.opensdk.custom.ZigBeeSignal
import com.veldevel.opensdk.function.unit.SpeechManager
import com.veldevel.opensdk.utils.ResUtils
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWifiManager

/** An app screen built on the SDK's TopBaseActivity, as a library's example is. */
class ExampleActivity : TopBaseActivity() {
    var connected = false
    /**
     * One entry is added for every order the activity receives, null when the order has no user
     * info.
     */
    val userInfos = mutableListOf<UserInfo?>()
    lateinit var header: TextView

    /**
     * The title lookup uses !!, so onCreate throws if the layout has no view named "title".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        register(ExampleActivity::class.java)
        super.onCreate(savedInstanceState)
        findViewById<TextView>(ResUtils.getId(this, "title"))!!.text = "Example"
        header = TextView(this).apply { text = "Head" }
        addHeadView(header)
    }

    /**
     * Only records the user and then returns the base class's result unchanged.
     */
    override fun receiveCmd(order: Order, user: UserInfo?): OperationResult? {
        userInfos.add(user)
        return super.receiveCmd(order, user)
    }

    override fun onMainServiceConnected() {
        connected = true
    }

    /**
     * Throws ClassCastException if the manager registered under SPEECH_MANAGER is not a
     * SpeechManager.
     */
    fun speech() = getUnitManager(FuncConstant.SPEECH_MANAGER) as SpeechManager
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
class TopBaseActivityTest {
    /**
     * Resolves the id from the resource name at run time; !! throws when no such view is found.
     */
    private fun <T : View> ExampleActivity.view(name: String): T = findViewById<T>(ResUtils.getId(this, name))!!

    /**
     * The view must already be laid out, since createBitmap rejects a width or height of zero.
     */
    private fun draw(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun exampleShowsTheTopBarAndReachesTheMainService() {
        // This is the only test that starts a server, and the finally block frees the port even
        // when an assertion fails.
        val mainService = MainService().start()
        try {
            TestHost.startApp("auto")
            val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
            val activity = controller.get()
            TestHost.waitFor { activity.connected }
            assertEquals("Example", activity.view<TextView>("title").text.toString())
            // No battery broadcast has been sent yet, so the text shows the starting "0%".
            assertEquals("0%", activity.view<TextView>("battery_text").text.toString())
            // Accepts an optional AM or PM, one or more spaces, then hours and minutes such as "PM
            // 3:07".
            assertTrue(activity.view<TextView>("time").text.matches(Regex("(AM|PM)? +\\d{1,2}:\\d{2}")))
            assertEquals(ErrorCode.SUCCESS, activity.speech().startSpeak("Hi").errorCode)
            // single fails if the server recorded zero or several TEXT_SPEAK orders, so the call
            // is checked to have sent exactly one.
            assertEquals("Hi", mainService.orders.single { it.cmd == FuncConstant.TEXT_SPEAK }.content)
            // A request takes the reply that carries its msgId, not the earlier status's reply.
            activity.asynSetCurrentStatus(StatusInfo("", "", "in", "0", "activity"))
            // The server answers the status with an empty result and the version request with
            // VERSION. Getting VERSION back shows that the reply was picked by msgId rather than
            // by arrival order.
            val version = activity.sendCommandToMainService(Order(FuncConstant.GET_MAINSERVICE_VERSION, 0, ""), null)
            assertEquals(MainService.VERSION, version.result)
            // A zigbee count that is no number is dropped; an order without user info gives none.
            mainService.push(Order(FuncConstant.FC_MAINSERVICE, FuncConstant.ZIGBEE_COUNT_TO_APP, 0, ""))
            mainService.push(Order(FuncConstant.FC_MAINSERVICE, FuncConstant.ZIGBEE_COUNT_TO_APP, 0, "3"))
            // Both pushes reach receiveCmd, but only the numeric count "3" changes the label.
            TestHost.waitFor { activity.view<TextView>("top_zigbee_num").text.toString() == "3" }
            // One null entry for each of the two zigbee pushes.
            assertEquals(listOf(null, null), activity.userInfos)
            // The body moves down by the height of the header added without a height in pixels.
            val body = activity.view<View>("base_layout_container").layoutParams as ViewGroup.MarginLayoutParams
            assertEquals(56 + activity.header.measuredHeight, body.topMargin)

            val screen = draw(activity.window.decorView)
            File("target/screens").mkdirs()
            // mkdirs runs first because outputStream cannot create missing folders. PNG ignores
            // the quality value of 100.
            File("target/screens/top-base-activity.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

            activity.view<View>("back_btn").performClick()
            // The back button finishes the activity, and the controller then runs the rest of the
            // lifecycle.
            assertTrue(activity.isFinishing)
            controller.pause().stop().destroy()
        } finally {
            mainService.stop()
        }
    }

    @Test
    fun batteryShowsTheLevelAndStatusItIsGiven() {
        TestHost.startApp("auto")
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val battery = activity.view<Battery>("battery")
        // Status 1 is the case that draws the white fill checked below.
        activity.sendBroadcast(Intent(Battery.BATTERY_ACTION).putExtra(Battery.BATTERY_PROGRESS, 57).putExtra(Battery.BATTERY_STATUS, 1))
        TestHost.waitFor { activity.view<TextView>("battery_text").text.toString() == "57%" }
        // The broadcast's 57 is kept as the fraction 0.57.
        assertEquals(0.57f, battery.progress, 0.001f)
        // The white fill ends at 57% of the body (the last 5 px are the battery's head).
        val bodyWidth = battery.width - 5
        var image = draw(battery)
        // Worked example: for a 60 px battery the body is 55 px and the fill is about 31 px, so x
        // 27 is white and x 38 (line below) is transparent.
        assertEquals(Color.WHITE, image.getPixel((bodyWidth * 0.5).toInt(), battery.height / 2))
        assertEquals(0, Color.alpha(image.getPixel((bodyWidth * 0.7).toInt(), battery.height / 2)))

        // Any other status draws the level in red with a cross.
        battery.setProgressValue(0.2f)
        battery.setStatue(0)
        image = draw(battery)
        // At status 0 with progress 0.2, 10% of the body lies inside the fill and is red.
        assertEquals(Color.RED, image.getPixel((bodyWidth * 0.1).toInt(), battery.height / 2))
    }

    @Test
    fun timeViewShowsTheTimeWithAmOrPm() {
        val context = TestHost.app
        // Each TimeView is built after the setting changes. With "12" the text starts with AM or
        // PM followed by two spaces; with "24" the two spaces come first.
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "12")
        assertTrue(TimeView(context, null).text.matches(Regex("(AM|PM)  \\d{1,2}:\\d{2}")))
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "24")
        assertTrue(TimeView(context, null).text.matches(Regex("  \\d{1,2}:\\d{2}")))
    }

    @Test
    fun wifiViewFollowsTheSignalBroadcast() {
        TestHost.startApp("auto")
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val wifi = activity.view<WifiView>("home_wifi")
        // Robolectric's WifiManager gives the level it is told, whatever the RSSI.
        fun signal(rssi: Int, levelInPercent: Float): Int {
            ShadowWifiManager.setSignalLevelInPercent(levelInPercent)
            activity.sendBroadcast(Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, rssi))
            shadowOf(Looper.getMainLooper()).idle()
            return (wifi.drawable as BitmapDrawable).bitmap.getPixel(16, 26)
        }
        // Weak is the red bar, strong the green one.
        assertEquals(Color.rgb(229, 57, 53), signal(-95, 0f))
        assertEquals(Color.rgb(67, 160, 71), signal(-40, 1f))
    }

    @Test
    fun zigBeeSignalFillsAsManyCirclesAsItsNumber() {
        val signal = ZigBeeSignal(TestHost.app)
        signal.setNum(3)
        // Measuring and laying out give the view a size, which draw needs.
        signal.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY))
        signal.layout(0, 0, 200, 30)
        val image = draw(signal)
        // Five circles in 200 px give 40 px slots, so the centres are at x 20, 60, 100, 140 and
        // 180. With number 3 the first three are filled white.
        assertEquals(listOf(true, true, true, false, false), (0 until 5).map { image.getPixel(20 + 40 * it, 15) == Color.WHITE })
        // Without an exact height the view is as tall as a circle.
        signal.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(20, signal.measuredHeight)
    }

    @Test
    fun aBatteryMadeInCodeChargesAgainAfterItIsAttachedAgain() {
        TestHost.startApp("auto")
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val body = activity.view<FrameLayout>("base_layout_container")
        val battery = Battery(activity)
        // The view is made 60x24 px, so its body is 55 px and 10% of it is 5.5 px.
        body.addView(battery, 60, 24)
        body.removeView(battery)
        body.addView(battery, 60, 24)
        battery.setStatue(2)
        // This advances the main looper's clock by 1.5 s, so the charge animation runs with no
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // Halfway through the 3 s charge sweep the fill has passed 10% of the body.
        assertEquals(Color.WHITE, draw(battery).getPixel(6, 12))
    }

    @Test
    fun animationViewsOnScreenTogetherEachPlay() {
        // One counter per view, holding the latest count reported through doTimes.
        val passes = List(2) { AtomicInteger() }
        val views = passes.map { count ->
            SurfaceAnimView(TestHost.app).apply {
                setImageList(mapOf(1 to AnimItem().apply { iconUrl = "frame.png"; duration = 50 }))
                setCallback(object : SurfaceAnimView.AnimCallBack {
                    override fun doTimes(times: Int) = count.set(times)
                    override fun doDuration(time: Long) {}
                })
                startDraw()
            }
        }
        try {
            // Each counter must reach 2, so both views have to keep drawing at the same time, not
            // just one of them.
            TestHost.waitFor { passes.all { it.get() >= 2 } }
        } finally {
            // Drawing stops even when the wait fails.
            views.forEach { it.stopDraw() }
        }
    }

    @Test
    fun numberPickerTakesNumTextColorAndLocksItsText() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(ResUtils.getAttrId(TestHost.app, "numTextColor"), "#ff00ff00").build()
        val picker = MyNumberPicker(TestHost.app, attrs)
        // The picker's text field is found by type; single fails unless there is exactly one
        // EditText child.
        val text = (0 until picker.childCount).map(picker::getChildAt).filterIsInstance<EditText>().single()
        // The test expects the text colour #ff666666 and a text field that cannot take focus.
        assertEquals(Color.parseColor("#ff666666"), text.currentTextColor)
        assertFalse(text.isFocusable)
    }
}
