package co.wellelio.bremote

import android.app.Service
import android.content.Context
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.veldevel.opensdk.beans.FuncConstant
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The Android host's part, for the launcher and the tests: a device as the app expects it, the
 * app started with given settings, and the services it starts and stops.
 */
object TestHost {
    /**
     * Keyed by service class name. A class that is started again while running is not created a
     * second time.
     */
    private val services = mutableMapOf<String, ServiceController<*>>()

    val app: BRemoteApplication get() = ApplicationProvider.getApplicationContext()

    /** Starts the app again with these settings, as a device does after they were saved. */
    fun startApp(robot: String, serverUrl: String = ""): BRemoteApplication {
        // Services from a previous start are forgotten, not destroyed.
        services.clear()
        val app = app
        // No face service is installed here; unbinding what is not bound fails as on a device.
        shadowOf(app).declareActionUnbindable(FuncConstant.SA_HFISON)
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true)
        // A fixed ANDROID_ID. The hello test expects robolectric-host as the robotId.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-host")
        // The app's native libraries: the build's native stand-ins.
        app.applicationInfo.nativeLibraryDir = File("target/native").absolutePath
        // commit writes synchronously, so the values are stored by the time onCreate runs.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString("robotTypeOverride", robot)
            .putString("serverUrl", serverUrl)
            .commit()
        // A device starts the app in a new process; the tests share one, so the view-model
        // factory's cached application of an earlier test goes.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        // onCreate runs again on the same application object to redo its start with the new
        // settings.
        app.onCreate()
        return app
    }

    /** Plugs in the Veldevel robot's depth camera (USB vendor 11205). */
    fun plugInDepthCamera() {
        val camera = UsbDevice.Builder("/dev/bus/usb/001/002", 11205, 1537, 0, 0, 0, "Selvalix", "Depth camera", "1.0",
            arrayOf(), "1", false, false, false, false, false).build(object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?) = "1"
        })
        shadowOf(app.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(camera, true)
    }

    /** Creates the services the app started and destroys those it stopped. */
    fun runServices() {
        val host = shadowOf(app)
        // Stops are handled before starts. A service stopped and started in the same round is
        // therefore rebuilt fresh.
        generateSequence { host.nextStoppedService }.forEach { services.remove(it.component!!.className)?.destroy() }
        generateSequence { host.nextStartedService }.forEach { intent ->
            val name = intent.component!!.className
            if (name !in services) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(name) as Class<out Service>
                // Created and started with flags 0 and startId 1. A name already in the map is
                // skipped.
                services[name] = Robolectric.buildService(type, intent).create().startCommand(0, 1)
            }
        }
    }

    fun stopServices() {
        services.values.forEach { it.destroy() }
        services.clear()
    }

    /** Runs the main looper and the services until the condition holds (10 s at most). */
    fun waitFor(condition: () -> Boolean) {
        // Fails with "Timed out" after 10 s of wall time. The condition is checked first, so a
        // condition that already holds returns at once.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            runServices()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
