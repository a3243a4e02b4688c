/*
 * Drives the IPAL robot through the shared RobotController interface by sending each command to
 * one of three back ends. Head and arm poses become direct RobotMotion.startMotor calls, with
 * targets clamped to per-motor limits. Locomotion, stop, facial expressions and gestures launch
 * the robot_cli binary as a child process through the suspending robotCli helper. Speech goes to
 * SpeechManager. Sensor data is read from the IpalSensorClient's allReadings snapshot and reshaped
 * on each call. Construction enables TTS and then starts the sensor client listening.
 */
package co.wellelio.bremote.robot.ipal

import android.content.Context
import android.robot.motion.RobotMotion
import android.robot.speech.SpeechManager
import android.util.Log
import co.wellelio.bremote.robot.GyroscopeData
import co.wellelio.bremote.robot.RobotCapabilities
import co.wellelio.bremote.robot.RobotController
import co.wellelio.bremote.robot.RobotType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * IPAL-specific robot controller using two APIs:
 *
 * 1. **RobotMotion API** (`android.robot.motion.RobotMotion`) — for all head/arm
 *    movements, using direct motor IDs and angle values.
 *
 * 2. **robot_cli** — for locomotion (go/turn/back), expressions, and gestures.
 *    Speech goes through the SDK SpeechManager.
 */
class IpalController(
    private val context: Context
) : RobotController {

    /**
     * The motor numbers and the two lookup tables are shared by every instance.
     */
    companion object {
        private const val TAG = "IpalController"
        private const val ROBOT_CLI = "/system/bin/robot_cli"

        // ── Motor IDs ──
        private const val ARM_ROTATION_LEFT = 9       // left_shoulder [-25, +175]
        private const val ARM_SWING_LEFT = 10          // left_arm      [  0, +65]
        private const val FOREARM_ROTATION_LEFT = 11   // left_forearm_rotation
        private const val FOREARM_SWING_LEFT = 12      // left_forearm
        private const val WRIST_LEFT = 13              // left_wrist

        private const val ARM_ROTATION_RIGHT = 1       // right_shoulder [-25, +175]
        private const val ARM_SWING_RIGHT = 2          // right_arm      [  0, +65]
        private const val FOREARM_ROTATION_RIGHT = 3   // right_forearm_rotation
        private const val FOREARM_SWING_RIGHT = 4      // right_forearm
        private const val WRIST_RIGHT = 5              // right_wrist

        private const val NECK_ROTATION = 20           // [-40, +40]
        private const val NECK_TILT = 21               // [-20, +20]

        /**
         * Pairs a motor ID with the inclusive bounds that setArmPosition passes to coerceIn before
         * the move.
         */
        private data class ArmMotor(val motorId: Int, val min: Int, val max: Int)

        /**
         * Keys are the exact, case-sensitive part names that setArmPosition accepts; any other
         * name is logged and ignored. Left and right motors use the same bounds.
         */
        private val ARM_MOTOR_MAP = mapOf(
            "left_shoulder" to ArmMotor(ARM_ROTATION_LEFT, -25, 175),
            "left_arm" to ArmMotor(ARM_SWING_LEFT, 0, 65),
            "left_forearm_rotation" to ArmMotor(FOREARM_ROTATION_LEFT, -80, 80),
            "left_forearm" to ArmMotor(FOREARM_SWING_LEFT, 0, 90),
            "left_wrist" to ArmMotor(WRIST_LEFT, -80, 80),
            "right_shoulder" to ArmMotor(ARM_ROTATION_RIGHT, -25, 175),
            "right_arm" to ArmMotor(ARM_SWING_RIGHT, 0, 65),
            "right_forearm_rotation" to ArmMotor(FOREARM_ROTATION_RIGHT, -80, 80),
            "right_forearm" to ArmMotor(FOREARM_SWING_RIGHT, 0, 90),
            "right_wrist" to ArmMotor(WRIST_RIGHT, -80, 80),
        )

        /**
         * Maps a lowercased emotion name to the suffix of a robot_cli exps_ command. Both neutral
         * and any unlisted name end up at default.
         */
        private val EXPRESSION_MAP = mapOf(
            "happy" to "smile", "sad" to "sad", "angry" to "angry",
            "surprised" to "amazed", "laugh" to "laugh", "cry" to "cry",
            "thinking" to "doubt", "shy" to "shy", "neutral" to "default",
        )
    }

    /**
     * RobotMotion drives the head and arm motors; SpeechManager handles TTS.
     */
    private val robot = RobotMotion()
    private val speechManager = SpeechManager(context)
    /**
     * Source of the obstacle flow and of the allReadings map that the sensor helpers below reshape
     * on each call.
     */
    private val sensorClient = IpalSensorClient(context)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val robotType = RobotType.IPAL
    override val capabilities = RobotCapabilities.forType(RobotType.IPAL)
    /**
     * Nothing in this class writes to this flow or to the touch, PIR, infrared and face flows
     * below. They are exposed read-only with their starting values: a default GyroscopeData, empty
     * maps and false.
     */
    override val gyroscopeData: StateFlow<GyroscopeData?> = MutableStateFlow(GyroscopeData())
    override val obstacle: StateFlow<Boolean> = sensorClient.obstacle
    override val touchSensorState: StateFlow<Map<Int, Boolean>> = MutableStateFlow(emptyMap())
    override val pirSensorState: StateFlow<Map<Int, Boolean>> = MutableStateFlow(emptyMap())
    override val infraredSensorState: StateFlow<Map<Int, Int>> = MutableStateFlow(emptyMap())
    override val faceDetected: StateFlow<Boolean> = MutableStateFlow(false)

    /** All sensor readings from the sensor client. */
    val sensorReadings: StateFlow<Map<String, Float>> = sensorClient.allReadings

    /** Ultrasonic readings. Key = sensor name without the "Robot " prefix and " Ultrasonic" suffix. */
    fun ultrasonicReadings(): Map<String, Float> =
        sensorClient.allReadings.value
            .filter { it.key.contains("Ultrasonic", ignoreCase = true) }
            .mapKeys { it.key.removePrefix("Robot ").substringBefore(" Ultrasonic").trim() }

    /** IR distance readings, truncated to integers. Key = sensor name without prefix and suffix. */
    fun infraredReadings(): Map<String, Int> =
        sensorClient.allReadings.value
            .filter { it.key.contains("ir distance", ignoreCase = true) }
            .mapKeys { it.key.removePrefix("Robot ").substringBefore(" ir distance").trim() }
            .mapValues { it.value.toInt() }

    /** Builds GyroscopeData from the compass, gyroscope and accelerometer readings. */
    fun gyroReading(): GyroscopeData {
        // Reads one snapshot of the map, so all three values come from the same state of the flow.
        val readings = sensorClient.allReadings.value
        // Each value defaults to 0f when its key is missing, so an absent sensor gives a zeroed
        // field instead of an error.
        return GyroscopeData(
            readings["Robot Compass Magnetic field sensor"] ?: 0f,
            readings["Robot Gyroscope sensor"] ?: 0f,
            readings["Robot Accelerometer sensor"] ?: 0f,
        )
    }

    /**
     * Runs once per instance. A TTS failure is only logged, so construction still finishes and the
     * sensor client still starts.
     */
    init {
        Log.i(TAG, "IpalController created")
        try {
            speechManager.setTtsEnable(true)
        } catch (e: Exception) {
            Log.w(TAG, "Failed to enable TTS: ${e.message}")
        }
        sensorClient.startListening()
    }

    // ── Core helper ─────────────────────────────────────────────

    private suspend fun robotCli(vararg args: String): Result<String> = withContext(Dispatchers.IO) {
        // Every failure, from a missing binary to a non-zero exit, comes back as Result.failure
        // instead of being thrown. Callers in this file do not inspect the Result.
        try {
            // Arguments are passed directly, without a shell, so they cannot inject commands
            val cmd = arrayOf(ROBOT_CLI, *args)
            Log.d(TAG, "robot_cli: ${args.joinToString(" ")}")
            val process = Runtime.getRuntime().exec(cmd)
            // stdout is read to its end before stderr, and waitFor runs only after both streams
            // are drained.
            val output = process.inputStream.bufferedReader().readText()
            val error = process.errorStream.bufferedReader().readText()
            process.waitFor()
            // Exit code 0 returns stdout. Otherwise the error message is the stderr text, or "Exit
            // code N" when stderr is blank; for example, a silent exit 2 yields "Exit code 2".
            if (process.exitValue() == 0) Result.success(output)
            else Result.failure(Exception(error.ifBlank { "Exit code ${process.exitValue()}" }))
        } catch (e: Exception) {
            Log.e(TAG, "robot_cli failed: ${e.message}")
            Result.failure(e)
        }
    }

    // ── Locomotion (via robot_cli) ──────────────────────────────

    override suspend fun moveForward(meters: Double, speedLevel: Int) {
        // actn_go <distance_cm> <speed_level>
        val cm = (meters * 100).toInt().coerceIn(10, 500)
        // Meters become whole centimeters clamped to 10..500. For example, 0.05 m gives 5 and then
        // 10 cm, 1.234 m gives 123 cm, and 7.2 m gives 500 cm. The speed argument sent is the
        // fixed level slow.
        robotCli("actn_go", cm.toString(), "slow")
    }

    /**
     * Uses the same conversion and 10..500 cm clamp as moveForward, sent as actn_back with speed
     * level slow.
     */
    override suspend fun moveBackward(meters: Double, speedLevel: Int) {
        val cm = (meters * 100).toInt().coerceIn(10, 500)
        robotCli("actn_back", cm.toString(), "slow")
    }

    /**
     * Degrees are passed through without clamping, with the fixed speed level slow.
     */
    override suspend fun rotateLeft(degrees: Int, speedLevel: Int) {
        robotCli("actn_turn_left", degrees.toString(), "slow")
    }

    override suspend fun rotateRight(degrees: Int, speedLevel: Int) {
        robotCli("actn_turn_right", degrees.toString(), "slow")
    }

    /**
     * Passing all as the action stops every action in one call.
     */
    override suspend fun stop() {
        // actn_stop <action> <speed_level>
        robotCli("actn_stop", "all", "slow")
    }

    // ── Head ────────────────────────────────────────────────────

    override suspend fun setHeadPosition(horizontal: Int, vertical: Int) {
        withContext(Dispatchers.IO) {
            // Map 0-180 input range to physical motor limits
            val neck = ((horizontal - 90) * 40 / 90).coerceIn(-40, 40)
            // Inputs centered at 90 scale with integer division. Horizontal 135 gives 45*40/90 =
            // 20, horizontal 100 gives 400/90 = 4, and vertical 45 gives -10. Inputs outside
            // 0..180 clamp to ±40 and ±20.
            val tilt = ((vertical - 90) * 20 / 90).coerceIn(-20, 20)
            // Rotation is sent before tilt, and both calls use the same fixed 500 and 1 arguments.
            robot.startMotor(NECK_ROTATION, neck, 500, 1)
            robot.startMotor(NECK_TILT, tilt, 500, 1)
            Log.d(TAG, "Head: rotation=$neck, tilt=$tilt")
        }
    }

    override suspend fun tiltHead(delta: Int) {
        withContext(Dispatchers.IO) {
            // delta is scaled as an offset from center, not added to the current tilt. For
            // example, delta 45 gives 10, and delta 200 gives 44, which is clamped to 20.
            val tilt = (delta * 20 / 90).coerceIn(-20, 20)
            robot.startMotor(NECK_TILT, tilt, 500, 1)
        }
    }

    override suspend fun setBaseRotation(horizontal: Int) {
        withContext(Dispatchers.IO) {
            // Uses the same mapping as the horizontal axis of setHeadPosition, so 90 centers the
            // neck and 0 gives -40.
            val neck = ((horizontal - 90) * 40 / 90).coerceIn(-40, 40)
            robot.startMotor(NECK_ROTATION, neck, 500, 1)
        }
    }

    // ── Arms ─────────────────────────────────────────────────────

    override suspend fun setArmPosition(part: String, angle: Int, speed: Int) {
        withContext(Dispatchers.IO) {
            val mapping = ARM_MOTOR_MAP[part]
            if (mapping != null) {
                // Out-of-range angles are clamped rather than rejected. For example, right_arm at
                // 90 moves to 65, and left_shoulder at -40 moves to -25.
                val clamped = angle.coerceIn(mapping.min, mapping.max)
                robot.startMotor(mapping.motorId, clamped, 1000, 1)
                Log.d(TAG, "Arm $part -> ${clamped}°")
            } else {
                Log.w(TAG, "Unknown arm part: $part")
            }
        }
    }

    // ── Speech ───────────────────────────────────────────────────

    override suspend fun speak(text: String) {
        withContext(Dispatchers.IO) {
            try {
                // TTS is enabled again before each utterance as well as in init. Errors from
                // either call are logged and not rethrown.
                speechManager.setTtsEnable(true)
                speechManager.startSpeaking(text)
                Log.d(TAG, "Speaking: $text")
            } catch (e: Exception) {
                Log.e(TAG, "Speech error", e)
            }
        }
    }

    // ── Expressions (via robot_cli) ──────────────────────────────

    override suspend fun setEmotion(emotion: String) {
        // Lookup is case-insensitive through lowercase: Happy runs exps_smile, and an unknown name
        // runs exps_default.
        val expName = EXPRESSION_MAP[emotion.lowercase()] ?: "default"
        robotCli("exps_$expName")
    }

    // ── Gestures (via robot_cli) ─────────────────────────────────

    suspend fun doGesture(gesture: String) {
        // reset is the only gesture that gets the extra all argument. Any other name becomes
        // actn_<gesture> with speed level medium; for example, wave runs actn_wave medium.
        if (gesture == "reset") {
            robotCli("actn_reset", "all", "medium")
        } else {
            robotCli("actn_$gesture", "medium")
        }
    }

    // ── Not supported ────────────────────────────────────────────

    override suspend fun setLed(mode: String, color: Int) {
        // No-op
    }

    /**
     * Like setLed, this does nothing on this robot.
     */
    override suspend fun setLight(on: Boolean) {
        // No-op
    }
}
