/*
 * Defines the contract a robot backend implements: its type and capabilities, sensor readings
 * exposed as StateFlows for observers, and suspend commands for movement, head, base, arms,
 * emotions, light, LED and speech. Every command has an empty default body, so an implementation
 * overrides only what its robot supports, and any other call returns without effect.
 */
package co.wellelio.bremote.robot

interface RobotController {
    val robotType: RobotType
    val capabilities: RobotCapabilities

    // Stan sensorów
    val pirSensorState: kotlinx.coroutines.flow.StateFlow<Map<Int, Boolean>>
    val touchSensorState: kotlinx.coroutines.flow.StateFlow<Map<Int, Boolean>>
    val faceDetected: kotlinx.coroutines.flow.StateFlow<Boolean>
    val obstacle: kotlinx.coroutines.flow.StateFlow<Boolean>
    val gyroscopeData: kotlinx.coroutines.flow.StateFlow<GyroscopeData?>    // Gyroskop
    val infraredSensorState: kotlinx.coroutines.flow.StateFlow<Map<Int, Int>>

    // Movement
    suspend fun moveForward(meters: Double, speedLevel: Int = 5) {}
    /**
     * Movement and rotation default to speed level 5; the arm command below defaults to speed 6
     * and the LED command to color 0.
     */
    suspend fun moveBackward(meters: Double, speedLevel: Int = 5) {}
    suspend fun rotateLeft(degrees: Int, speedLevel: Int = 5) {}
    suspend fun rotateRight(degrees: Int, speedLevel: Int = 5) {}
    suspend fun stop() {}

    // Head Control
    suspend fun setHeadPosition(horizontal: Int, vertical: Int) {}
    suspend fun tiltHead(delta: Int) {}  // Pochylenie głowy

    // Base Control
    suspend fun setBaseRotation(horizontal: Int) {}

    // Arm Control
    suspend fun setArmPosition(part: String, angle: Int, speed: Int = 6) {}

    // Emotions & Light
    suspend fun setEmotion(emotion: String) {}
    suspend fun setLight(on: Boolean) {}

    // LED
    suspend fun setLed(mode: String, color: Int = 0) {}

    // Speech
    suspend fun speak(text: String) {}
}
