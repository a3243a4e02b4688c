/*
 * Declares a robot as observable state plus commands: read-only shared flows for connection and
 * text to speak, mutable state flows for sensor readings and detections, mutable shared flows
 * carrying command payloads, and suspend functions for lifecycle, motion, speech and posing.
 */
package co.wellelio.bremote.robot.veldevel

import com.veldevel.opensdk.function.beans.EmotionsType
import com.veldevel.opensdk.function.beans.LED

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

interface Veldevel {
    // Flows
    val connected: SharedFlow<Boolean>
    val toSpeak: SharedFlow<String>
    /**
     * Each sensor map is keyed by an Int, holding on/off values for PIR and touch and a number for
     * infrared.
     */
    val pirSensorState: MutableStateFlow<Map<Int, Boolean>>
    val infraredSensorState: MutableStateFlow<Map<Int, Int>>
    val touchSensorState: MutableStateFlow<Map<Int, Boolean>>
    val gyroscopeData: MutableStateFlow<VeldevelGyroscopeData>

    // Sensor states
    val obstacle: MutableStateFlow<Boolean>
    val faceDetected: MutableStateFlow<Boolean>

    // Command flows
    val cmdMoveForward: MutableSharedFlow<MoveDistance?>
    val cmdMoveBackward: MutableSharedFlow<MoveDistance?>
    /**
     * RotateAngle's speedLevel default of 5 matches the defaults on rotateLeft and rotateRight
     * below.
     */
    val cmdRotateLeft: MutableSharedFlow<RotateAngle?>
    val cmdRotateRight: MutableSharedFlow<RotateAngle?>
    /**
     * Every command flow has a nullable element type, so null can be emitted as well as a payload.
     */
    val cmdStop: MutableSharedFlow<Unit?>
    val cmdSetHeadPosition: MutableSharedFlow<HeadPosition?>
    val cmdSetArmPosition: MutableSharedFlow<ArmPosition?>
    val setLed: MutableSharedFlow<LED?>
    val setFace: MutableSharedFlow<EmotionsType?>
    val setWhiteLight: MutableSharedFlow<Boolean?>

    // Life Cycle
    suspend fun onConnected()
    suspend fun onDisconnected()

    // Commands (suspend functions for coroutine-based implementations)
    suspend fun moveForward(meters: Double, speedLevel: Int = 5)
    suspend fun moveBackward(meters: Double, speedLevel: Int = 5)
    suspend fun rotateLeft(degrees: Int, speedLevel: Int = 5)
    suspend fun rotateRight(degrees: Int, speedLevel: Int = 5)
    suspend fun stop()

    // Speech
    suspend fun speak(text: String)

    // Position
    suspend fun setHeadPosition(horizontal: Int, vertical: Int)
    /**
     * Arm speed defaults to 6, unlike the level of 5 used by the move and rotate methods.
     */
    suspend fun setArmPosition(part: String, angle: Int, speed: Int = 6)
}
