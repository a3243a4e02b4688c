/*
 * Adapts a Veldevel robot to the common RobotController contract. Movement, head, arm and speech
 * calls suspend and forward straight to Veldevel. Emotion, LED and white-light requests are
 * instead turned into Veldevel command values and emitted into its flows. Gyroscope readings are
 * copied into the shared GyroscopeData model by a coroutine started when the object is built.
 */
package co.wellelio.bremote.robot.veldevel

import co.wellelio.bremote.robot.GyroscopeData
import co.wellelio.bremote.robot.RobotCapabilities
import co.wellelio.bremote.robot.RobotController
import co.wellelio.bremote.robot.RobotType

import com.veldevel.opensdk.function.beans.EmotionsType
import com.veldevel.opensdk.function.beans.LED

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Adapter that implements RobotController interface for Veldevel.
 * Wraps the Veldevel class to provide hardware-agnostic robot control.
 */
class VeldevelController(val veldevel: Veldevel) : RobotController {

    /**
     * Both the type and the capabilities are fixed to VELDEVEL, so capabilities always describes
     * this hardware, whatever is passed in.
     */
    override val robotType: RobotType = RobotType.VELDEVEL

    override val capabilities: RobotCapabilities = RobotCapabilities.forType(RobotType.VELDEVEL)

    /**
     * This scope is used only by the gyroscope collector in init. Dispatchers.Default keeps that
     * collection off the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Holds a copy in the common model so callers never depend on the Veldevel-specific type.
     */
    private val _gyroscopeData = MutableStateFlow(GyroscopeData())
    /**
     * Exposed as the read-only StateFlow type so only the init collector can write it. A StateFlow
     * holds just the latest value, so a slow observer sees the newest reading rather than every
     * one.
     */
    override val gyroscopeData: StateFlow<GyroscopeData> = _gyroscopeData

    /**
     * Sensor flows are passed through as the same instances, so these values always match what
     * Veldevel reports.
     */
    override val obstacle: StateFlow<Boolean> = veldevel.obstacle

    override val touchSensorState: StateFlow<Map<Int, Boolean>> = veldevel.touchSensorState

    override val pirSensorState: StateFlow<Map<Int, Boolean>> = veldevel.pirSensorState

    override val infraredSensorState: StateFlow<Map<Int, Int>> = veldevel.infraredSensorState

    override val faceDetected: StateFlow<Boolean> = veldevel.faceDetected

    init {
        // Convert Veldevel gyroscope data to common model
        scope.launch {
            // This collection runs for the controller's whole lifetime, since the scope is never
            // cancelled here. Until the first Veldevel reading arrives, observers see the all-zero
            // default.
            veldevel.gyroscopeData.collect { veldevelData ->
                _gyroscopeData.value = GyroscopeData(
                    driftAngle = veldevelData.driftAngle,
                    elevationAngle = veldevelData.elevationAngle,
                    rollAngle = veldevelData.rollAngle
                )
            }
        }
    }

    /**
     * Distances and speed levels pass through unchanged, so any range checking is up to Veldevel;
     * the other motion and pose methods below follow the same pattern.
     */
    override suspend fun moveForward(meters: Double, speedLevel: Int) {
        veldevel.moveForward(meters, speedLevel)
    }

    override suspend fun moveBackward(meters: Double, speedLevel: Int) {
        veldevel.moveBackward(meters, speedLevel)
    }

    override suspend fun rotateLeft(degrees: Int, speedLevel: Int) {
        veldevel.rotateLeft(degrees, speedLevel)
    }

    override suspend fun rotateRight(degrees: Int, speedLevel: Int) {
        veldevel.rotateRight(degrees, speedLevel)
    }

    override suspend fun stop() {
        veldevel.stop()
    }

    override suspend fun setHeadPosition(horizontal: Int, vertical: Int) {
        veldevel.setHeadPosition(horizontal, vertical)
    }

    /**
     * The part name goes to Veldevel as given, with no mapping or case folding here, unlike
     * setEmotion and setLed.
     */
    override suspend fun setArmPosition(part: String, angle: Int, speed: Int) {
        veldevel.setArmPosition(part, angle, speed)
    }

    override suspend fun speak(text: String) {
        veldevel.speak(text)
    }

    override suspend fun setEmotion(emotion: String) {
        // Matching ignores case, since Kotlin's lowercase() does not depend on locale. Synonyms
        // share a face: "sad" and "cry" both give CRY, and "sleeping" and "sleep" both give SLEEP.
        // Any unlisted label, including an empty one, falls back to NORMAL, the same result as
        // "neutral".
        val emotionsType = when (emotion.lowercase()) {
            "happy" -> EmotionsType.SMILE
            "sad" -> EmotionsType.CRY
            "surprised" -> EmotionsType.SURPRISE
            "angry" -> EmotionsType.ANGRY
            "sleeping" -> EmotionsType.SLEEP
            "cry" -> EmotionsType.CRY
            "excitement" -> EmotionsType.EXCITEMENT
            "shy" -> EmotionsType.SHY
            "sleep" -> EmotionsType.SLEEP
            "faint" -> EmotionsType.FAINT
            "smile" -> EmotionsType.SMILE
            "kiss" -> EmotionsType.KISS
            "goodbye" -> EmotionsType.GOODBYE
            "laughter" -> EmotionsType.LAUGHTER
            "laugh" -> EmotionsType.LAUGHTER
            "sweat" -> EmotionsType.SWEAT
            "neutral" -> EmotionsType.NORMAL
            "thinking" -> EmotionsType.QUESTION
            else -> EmotionsType.NORMAL
        }
        // The face is set by emitting into Veldevel's setFace flow, so this returns once that emit
        // completes.
        veldevel.setFace.emit(emotionsType)
    }

    override suspend fun setLed(mode: String, color: Int) {
        // An unknown mode such as "yellow" falls back to blue rather than failing. "off" maps to
        // MODE_CLOSE.
        val ledMode = when (mode.lowercase()) {
            "red" -> LED.MODE_RED
            "blue" -> LED.MODE_BLUE
            "green" -> LED.MODE_GREEN
            "white" -> LED.MODE_WHITE
            "off" -> LED.MODE_CLOSE
            else -> LED.MODE_BLUE
        }
        // The chosen mode is applied to LED.PART_ALL, so one call changes every LED part together.
        val ledCommand = LED(LED.PART_ALL, ledMode, 0, 0)
        veldevel.setLed.emit(ledCommand)
    }

    override suspend fun setLight(on: Boolean) {
        // The flag is emitted unchanged into Veldevel's white-light flow.
        veldevel.setWhiteLight.emit(on)
    }
}
