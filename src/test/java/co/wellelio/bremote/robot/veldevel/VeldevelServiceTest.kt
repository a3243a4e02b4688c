package co.wellelio.bremote.robot.veldevel

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.wellelio.bremote.BRemoteApplication
import com.sunbo.main.MainService
import com.veldevel.opensdk.beans.FuncConstant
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
    private lateinit var mainService: MainService
    private lateinit var app: BRemoteApplication

    @Before
    fun setUp() {
        mainService = MainService().start()
        app = ApplicationProvider.getApplicationContext()
        shadowOf(app).declareActionUnbindable(FuncConstant.SA_HFISON)
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("robotTypeOverride", "veldevel").commit()
        app.onCreate()
    }

    @After
    fun tearDown() {
        mainService.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun connectsAndSendsWheelOrders() {
        val service = Robolectric.buildService(VeldevelService::class.java).create().get()
        waitFor { service.sdkConnected }
        runBlocking { app.controller.moveForward(1.5, 3) }
        waitFor { mainService.orders.any { it.cmd == FuncConstant.WHEEL_MOTION_DISTANCE } }
        println(mainService.orders.map { "${it.cmd} ${it.content}" })
        println(mainService.statuses.map { "${it.key} ${it.type}" })
        assertTrue(mainService.statuses.isNotEmpty())
    }
}
