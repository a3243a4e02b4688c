package co.wellelio.bremote.robot

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Detects the type of companion robot the app is running on.
 *
 * Detection works by checking Build properties and vendor-specific
 * framework availability.
 *
 * The caller can override detection with an explicit robot type id.
 */
object RobotDetector {

    private const val TAG = "RobotDetector"

    /**
     * Detect the robot type based on device characteristics.
     *
     * @param context Application context for PackageManager access.
     * @param preferenceOverride Manual override robot type id (null, blank or "auto" = auto-detect).
     * @return The detected RobotType.
     */
    fun detect(context: Context, preferenceOverride: String? = null): RobotType {
        // If an explicit override is set, use that
        if (!preferenceOverride.isNullOrBlank() && preferenceOverride != "auto") {
            // Matching is exact, so an id that is not listed (or "unknown" itself) maps to UNKNOWN
            // and detection falls through to the automatic checks below.
            val override = RobotType.fromId(preferenceOverride)
            if (override != RobotType.UNKNOWN) {
                Log.i(TAG, "Robot type override: $override")
                return override
            }
        }

        // Check Build properties first
        val manufacturer = Build.MANUFACTURER.lowercase()
        // Values are lowercased so the substring checks below match regardless of how the vendor
        // capitalised them.
        val model = Build.MODEL.lowercase()
        val device = Build.DEVICE.lowercase()
        val brand = Build.BRAND.lowercase()

        Log.i(TAG, "Device: manufacturer=$manufacturer, model=$model, device=$device, brand=$brand")

        // Veldevel detection
        if (manufacturer.contains("veldevel") ||
            model.contains("veldevel") ||
            device.contains("qh106") ||
            brand.startsWith("s1-")) {
            Log.i(TAG, "Detected Veldevel from Build info")
            return RobotType.VELDEVEL
        }

        // Afobot / QNAP detection
        if (manufacturer.contains("qnap") || model.contains("afobot")) {
            Log.i(TAG, "Detected Afobot from Build info")
            return RobotType.AFOBOT
        }

        // iPal / Avatar Mind detection
        if (manufacturer.contains("avatarmind") || model.contains("ipal")) {
            Log.i(TAG, "Detected iPal from Build info")
            return RobotType.IPAL
        }

        // Fallback: check system properties, vendor receivers and framework classes
        if (hasVeldevelSystemProps()) {
            Log.i(TAG, "Detected Veldevel from system properties")
            return RobotType.VELDEVEL
        }

        if (hasAfobotMotionService(context)) {
            Log.i(TAG, "Detected Afobot from QNAP motion service")
            return RobotType.AFOBOT
        }

        if (hasIpalFramework()) {
            Log.i(TAG, "Detected iPal from framework class availability")
            return RobotType.IPAL
        }

        Log.i(TAG, "No robot detected, defaulting to UNKNOWN")
        return RobotType.UNKNOWN
    }

    private fun hasIpalFramework(): Boolean {
        return try {
            val cls = Class.forName("android.robot.motion.RobotMotion")
            // A null class loader means the class came from the boot class path, so a same-named
            // class bundled in an app does not count.
            cls.classLoader == null // Platform internal class, not from an external apk
        } catch (e: Exception) {
            Log.d(TAG, "iPal framework check failed: ${e.message}")
            false
        }
    }

    /**
     * An unset property makes getprop print an empty line, and no output yields null; both become
     * "" and mean not Veldevel. Any exec or read failure also returns false.
     */
    private fun hasVeldevelSystemProps(): Boolean {
        return try {
            val process = Runtime.getRuntime().exec(arrayOf("getprop", "init.svc.veldevel_watchdog"))
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val value = reader.readLine()?.trim() ?: ""
            reader.close()
            // The output is read before waiting so the process cannot stall on a full output pipe.
            process.waitFor()
            value.isNotEmpty()
        } catch (e: Exception) {
            Log.d(TAG, "Veldevel prop check failed: ${e.message}")
            false
        }
    }

    /**
     * The intent names an explicit component, so the query only returns a result when that
     * receiver is installed; nothing is broadcast here.
     */
    private fun hasAfobotMotionService(context: Context): Boolean {
        return try {
            val intent = Intent("com.qnap.action.CAMERA_STOP_MOTOR")
            intent.setClassName(
                "com.qnap.afomotion",
                "com.qnap.afomotion.motion.MotionReceiver"
            )
            // Check if the QNAP motion receiver exists (non-intrusive check)
            val resolveInfos = context.packageManager.queryBroadcastReceivers(
                intent, PackageManager.MATCH_ALL
            )
            resolveInfos.isNotEmpty()
        } catch (e: Exception) {
            Log.d(TAG, "QNAP motion check failed: ${e.message}")
            false
        }
    }
}
