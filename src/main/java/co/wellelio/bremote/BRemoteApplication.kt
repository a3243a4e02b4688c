package co.wellelio.bremote

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import co.wellelio.bremote.robot.RobotController
import co.wellelio.bremote.robot.RobotDetector
import co.wellelio.bremote.robot.RobotType
import co.wellelio.bremote.robot.afobot.AfobotController
import co.wellelio.bremote.robot.ipal.IpalController
import co.wellelio.bremote.robot.veldevel.Veldevel
import co.wellelio.bremote.robot.veldevel.VeldevelController
import co.wellelio.bremote.robot.veldevel.VeldevelImpl
import co.wellelio.bremote.robot.veldevel.VeldevelService

/**
 * Application singleton that holds the detected robot type, the correct
 * [RobotController] implementation, and the Veldevel interface when present.
 *
 * Initialisation order in onCreate():
 *  1. Detect robot type (using the "robotTypeOverride" setting)
 *  2. Create the appropriate [RobotController]
 *  3. For Veldevel: start VeldevelService and restart it while the SDK is not connected.
 */
class BRemoteApplication : Application() {

    companion object {
        private const val TAG = "BRemoteApplication"
        private const val SDK_CHECK_INTERVAL_MS = 10_000L
        private const val SDK_MAX_RETRIES = 6
    }

    /**
     * Assigned once in onCreate before any component can read it. Access before then throws.
     */
    lateinit var robotType: RobotType
        private set

    lateinit var controller: RobotController
        private set

    /**
     * Veldevel interface, available only when robotType == VELDEVEL; null otherwise.
     */
    var veldevelInterface: Veldevel? = null
        private set

    /**
     * The running VeldevelService instance. Null for non-Veldevel robots or before the service starts.
     */
    var veldevelService: VeldevelService? = null

    /**
     * Callback invoked for each received H264 frame; null when no listener is set.
     */
    var onH264Frame: ((data: ByteArray, length: Int, frameType: Int) -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    private var sdkRetryCount = 0

    private val sdkCheckRunnable = object : Runnable {
        override fun run() {
            // Runs on the main looper every SDK_CHECK_INTERVAL_MS. A null service counts as not
            // connected, so a check that runs before the service instance is set still triggers a
            // restart.
            val connected = veldevelService?.sdkConnected == true
            if (connected) {
                Log.i(TAG, "SDK connected — no restart needed")
                return
            }
            // The count is never reset on success, so at most SDK_MAX_RETRIES restarts happen per
            // process. With 6 retries at 10 s each, the check gives up on the seventh failed
            // check.
            sdkRetryCount++
            if (sdkRetryCount > SDK_MAX_RETRIES) {
                Log.e(TAG, "SDK never connected after $SDK_MAX_RETRIES retries")
                return
            }
            // The elapsed time is approximate: it is retries times 10 s and ignores the 2 s
            // restart delay, so attempt 3 reports 30 s.
            Log.w(TAG, "SDK not connected after ${sdkRetryCount * SDK_CHECK_INTERVAL_MS / 1000}s — restarting VeldevelService (attempt $sdkRetryCount)")
            // Stop the current service instance
            try { stopService(Intent(this@BRemoteApplication, VeldevelService::class.java)) } catch (_: Exception) {}
            // Schedule a restart after a short delay
            handler.postDelayed({ startVeldevelService() }, 2_000L)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Any value other than a known type is passed to the detector as is. A missing key yields
        // "auto".
        val overrideValue = getSharedPreferences("settings", MODE_PRIVATE)
            .getString("robotTypeOverride", "auto")

        robotType = RobotDetector.detect(this, overrideValue)
        Log.i(TAG, "Detected robot type: $robotType")

        // Every branch must assign controller, because it is lateinit and read as non-null by its
        // users.
        when (robotType) {
            RobotType.VELDEVEL -> {
                val impl = VeldevelImpl()
                veldevelInterface = impl
                controller = VeldevelController(impl)
                startVeldevelService()
            }
            RobotType.AFOBOT -> {
                controller = AfobotController(this)
                Log.i(TAG, "AfobotController created")
            }
            RobotType.IPAL -> {
                controller = IpalController(this)
                Log.i(TAG, "IpalController created")
            }
            RobotType.UNKNOWN -> {
                // Fall back to AfobotController (camera-only mode) on unknown hardware
                controller = AfobotController(this)
                Log.i(TAG, "Unknown robot — camera-only mode")
            }
        }
    }

    private fun startVeldevelService() {
        try {
            startService(Intent(this, VeldevelService::class.java))
            Log.i(TAG, "VeldevelService started")
            // Each successful start schedules the next check, so the restart loop continues
            // through startVeldevelService. If startService throws, no check is scheduled and
            // retries stop.
            handler.postDelayed(sdkCheckRunnable, SDK_CHECK_INTERVAL_MS)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start VeldevelService: ${e.message}", e)
        }
    }
}
