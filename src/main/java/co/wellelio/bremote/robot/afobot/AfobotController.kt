/*
 * Drives an Afobot by sending explicit broadcasts to a QNAP motion receiver, turning each angle
 * request into a start broadcast followed by a delayed stop broadcast. Each movement method
 * converts degrees to a run time of 100 ms per 5 degrees and passes a start action, stop action
 * and duration to sendMotorCommand. Head tilt and base angle are not read from hardware; they are
 * estimates kept in two state flows and updated after each command.
 */
package co.wellelio.bremote.robot.afobot

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import co.wellelio.bremote.robot.GyroscopeData
import co.wellelio.bremote.robot.RobotCapabilities
import co.wellelio.bremote.robot.RobotController
import co.wellelio.bremote.robot.RobotType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Afobot controller implementation.
 *
 * Controls Afobot via explicit Android broadcasts to the QNAP
 * motion service receiver on the host phone.
 *
 * Limitations:
 *   - No sensor feedback (gyroscope, obstacles, touch)
 *   - No speech synthesis (handled by MainActivity)
 *   - No facial recognition
 *   - Simple on/off motor commands, no speed/angle precision
 */
class AfobotController(
    private val context: Context
) : RobotController {

    override val robotType = RobotType.AFOBOT
    override val capabilities = RobotCapabilities.forType(RobotType.AFOBOT)

    // Afobot has no sensors — all StateFlows hold fixed default values
    override val gyroscopeData: StateFlow<GyroscopeData?> =
        MutableStateFlow(GyroscopeData())
    /**
     * These flows are never written, so collectors only ever see the initial value.
     */
    override val obstacle: StateFlow<Boolean> = MutableStateFlow(false)
    override val touchSensorState: StateFlow<Map<Int, Boolean>> = MutableStateFlow(emptyMap())
    override val pirSensorState: StateFlow<Map<Int, Boolean>> = MutableStateFlow(emptyMap())
    override val infraredSensorState: StateFlow<Map<Int, Int>> = MutableStateFlow(emptyMap())
    override val faceDetected: StateFlow<Boolean> = MutableStateFlow(false)

    // Track head position (estimated from motor run duration)
    private val _headVertical = MutableStateFlow(45)
    /**
     * The base estimate starts at 90, the middle of the 0..180 range that setBaseRotation clamps
     * to; the head estimate starts at 45 within 0..90.
     */
    private val _baseHorizontal = MutableStateFlow(90)

    companion object {
        private const val TAG = "AfobotController"
        // Every broadcast names this package and its motion.MotionReceiver class explicitly, so
        // only that receiver is targeted.
        private const val QNAP_PACKAGE = "com.qnap.afomotion"

        // QNAP Afo SDK Intent actions
        private const val ACTION_DEVICE_LEFT = "com.qnap.action.DEVICE_MOTOR_AUTO_LEFT"
        private const val ACTION_DEVICE_RIGHT = "com.qnap.action.DEVICE_MOTOR_AUTO_RIGHT"
        private const val ACTION_DEVICE_STOP = "com.qnap.action.DEVICE_STOP_MOTOR"
        private const val ACTION_CAMERA_UP = "com.qnap.action.CAMERA_MOTOR_AUTO_UP"
        private const val ACTION_CAMERA_DOWN = "com.qnap.action.CAMERA_MOTOR_AUTO_DOWN"
        private const val ACTION_CAMERA_STOP = "com.qnap.action.CAMERA_STOP_MOTOR"

        // Motor run duration: degrees to approximate time (ms)
        // ~5 degrees per 100ms
        private const val MOTOR_MS_PER_5DEG = 100L
    }

    // ---- Movement ----

    override suspend fun rotateLeft(degrees: Int, speedLevel: Int) {
        // Integer division truncates to whole 5-degree steps, with a floor of one step: 23 degrees
        // gives 4 steps and 400 ms, while 3, 0 or negative degrees still run for 100 ms in the
        // requested direction.
        val durationMs = (degrees / 5).coerceAtLeast(1) * MOTOR_MS_PER_5DEG
        sendMotorCommand(ACTION_DEVICE_LEFT, ACTION_DEVICE_STOP, durationMs)
        Log.d(TAG, "Rotate left: ${degrees}°")
    }

    override suspend fun rotateRight(degrees: Int, speedLevel: Int) {
        val durationMs = (degrees / 5).coerceAtLeast(1) * MOTOR_MS_PER_5DEG
        sendMotorCommand(ACTION_DEVICE_RIGHT, ACTION_DEVICE_STOP, durationMs)
        Log.d(TAG, "Rotate right: ${degrees}°")
    }

    /**
     * Halts both motors at once by sending the camera and device stop actions; any delayed stop
     * already scheduled by sendMotorCommand still fires afterwards.
     */
    override suspend fun stop() {
        try {
            val intent = Intent(ACTION_CAMERA_STOP).apply {
                setClassName(QNAP_PACKAGE, "$QNAP_PACKAGE.motion.MotionReceiver")
            }
            val intentStop = Intent(ACTION_DEVICE_STOP).apply {
                setClassName(QNAP_PACKAGE, "$QNAP_PACKAGE.motion.MotionReceiver")
            }
            context.sendBroadcast(intent)
            context.sendBroadcast(intentStop)
            Log.d(TAG, "Sent stop commands to all motors")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to send stop commands", e)
        }
    }

    // ---- Head Control ----

    override suspend fun tiltHead(delta: Int) {
        // A positive delta tilts down and a negative one tilts up; for delta -12, repeats is 2,
        // the motor runs for 200 ms and the estimate drops by 10. A delta of 0 sends nothing and
        // leaves the estimate unchanged.
        val repeats = (Math.abs(delta) / 5).coerceAtLeast(1)
        val durationMs = repeats * MOTOR_MS_PER_5DEG
        if (delta > 0) {
            sendMotorCommand(ACTION_CAMERA_DOWN, ACTION_CAMERA_STOP, durationMs)
            // Estimate position change (max 90° range, 5° per 100ms)
            _headVertical.value = (_headVertical.value + repeats * 5).coerceIn(0, 90)
            Log.d(TAG, "Tilt down: repeats=$repeats, estimated=${_headVertical.value}")
        } else if (delta < 0) {
            sendMotorCommand(ACTION_CAMERA_UP, ACTION_CAMERA_STOP, durationMs)
            _headVertical.value = (_headVertical.value - repeats * 5).coerceIn(0, 90)
            Log.d(TAG, "Tilt up: repeats=$repeats, estimated=${_headVertical.value}")
        }
    }

    override suspend fun setHeadPosition(horizontal: Int, vertical: Int) {
        // Afobot has limited precision control; approximate via vertical motor only
        val delta = vertical.coerceIn(0, 90) - _headVertical.value
        val durationMs = (Math.abs(delta) / 5).coerceAtLeast(1) * MOTOR_MS_PER_5DEG
        if (delta > 0) {
            sendMotorCommand(ACTION_CAMERA_DOWN, ACTION_CAMERA_STOP, durationMs)
        } else if (delta < 0) {
            sendMotorCommand(ACTION_CAMERA_UP, ACTION_CAMERA_STOP, durationMs)
        }
        // The estimate is set to the clamped target even when delta is 0 and nothing was sent.
        _headVertical.value = vertical.coerceIn(0, 90)
    }

    override suspend fun setBaseRotation(horizontal: Int) {
        // Base rotation — direction only on Afobot
        val target = horizontal.coerceIn(0, 180)
        // From the starting estimate of 90, a target of 30 gives delta -60 and a 1200 ms left
        // turn; a target equal to the estimate sends nothing.
        val delta = target - _baseHorizontal.value
        val durationMs = (Math.abs(delta) / 5).coerceAtLeast(1) * MOTOR_MS_PER_5DEG
        if (delta > 0) {
            sendMotorCommand(ACTION_DEVICE_RIGHT, ACTION_DEVICE_STOP, durationMs)
            _baseHorizontal.value = target
            Log.d(TAG, "Base rotate right to $target")
        } else if (delta < 0) {
            sendMotorCommand(ACTION_DEVICE_LEFT, ACTION_DEVICE_STOP, durationMs)
            _baseHorizontal.value = target
            Log.d(TAG, "Base rotate left to $target")
        }
    }

    // ---- Speech ----

    override suspend fun speak(text: String) {
        // Afobot has no native speech synthesis.
        // Speech is handled by MainActivity.
        Log.d(TAG, "Speak request: $text (handled by MainActivity)")
    }

    // ---- Internal ----

    private fun sendMotorCommand(startAction: String, stopAction: String, durationMs: Long) {
        // A failure of the immediate start broadcast is logged and swallowed, so callers never see
        // an exception, and the method returns before the motor stops.
        try {
            val startIntent = Intent(startAction).apply {
                setClassName(QNAP_PACKAGE, "$QNAP_PACKAGE.motion.MotionReceiver")
            }
            context.sendBroadcast(startIntent)
            Log.d(TAG, "Sent motor start: $startAction for ${durationMs}ms")

            // Schedule stop after duration
            Handler(Looper.getMainLooper()).postDelayed({
                // This needs its own try because the runnable runs later on the main thread,
                // outside the outer catch.
                try {
                    val stopIntent = Intent(stopAction).apply {
                        setClassName(QNAP_PACKAGE, "$QNAP_PACKAGE.motion.MotionReceiver")
                    }
                    context.sendBroadcast(stopIntent)
                    Log.d(TAG, "Sent motor stop: $stopAction")
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to send stop command: $stopAction", e)
                }
            }, durationMs)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to send motor command: $startAction", e)
        }
    }
}
