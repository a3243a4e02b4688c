/*
 * Turns robot calls into Kotlin flow emissions that other code collects. Connection state and
 * speech text go into replaying shared flows, so a collector that subscribes late still gets the
 * last value. Sensor readings sit in state flows that hold the current value. Each motion command
 * is wrapped in a small value object and emitted on its own buffered command flow.
 */
package co.wellelio.bremote.robot.veldevel

import com.veldevel.opensdk.function.beans.EmotionsType
import com.veldevel.opensdk.function.beans.LED
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class VeldevelImpl : Veldevel {

    /**
     * With replay = 1, a collector that subscribes after onConnected or onDisconnected still gets
     * the latest state at once. Before the first call, no value is replayed at all.
     */
    private val _connected = MutableSharedFlow<Boolean>(replay = 1)
    override val connected: MutableSharedFlow<Boolean> = _connected

    /**
     * The last text passed to speak is replayed to each new collector, so a collector that
     * subscribes late gets that sentence as well.
     */
    private val _toSpeak = MutableSharedFlow<String>(replay = 1)
    override val toSpeak: MutableSharedFlow<String> = _toSpeak

    /**
     * State flows drop an emission equal to the current value, so writing identical gyroscope data
     * or sensor maps does not wake collectors.
     */
    override val gyroscopeData = MutableStateFlow(VeldevelGyroscopeData())

    override val setFace = MutableSharedFlow<EmotionsType?>(replay = 1)

    override val setLed = MutableSharedFlow<LED?>(replay = 1)

    override val setWhiteLight = MutableSharedFlow<Boolean?>(replay = 1)

    override val obstacle = MutableStateFlow(false)

    override val touchSensorState = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    override val pirSensorState = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    override val infraredSensorState = MutableStateFlow<Map<Int, Int>>(emptyMap())

    override val faceDetected = MutableStateFlow(false)

    /**
     * Command flows have no replay, so a command emitted while nothing collects is dropped. With
     * collectors present, up to 8 pending commands are buffered before emit suspends.
     */
    override val cmdMoveForward = MutableSharedFlow<MoveDistance?>(
        extraBufferCapacity = 8
    )

    override val cmdMoveBackward = MutableSharedFlow<MoveDistance?>(
        extraBufferCapacity = 8
    )

    override val cmdRotateLeft = MutableSharedFlow<RotateAngle?>(
        extraBufferCapacity = 8
    )

    override val cmdRotateRight = MutableSharedFlow<RotateAngle?>(
        extraBufferCapacity = 8
    )

    /**
     * Stop and posture commands get a smaller buffer of 4 before emit suspends.
     */
    override val cmdStop = MutableSharedFlow<Unit?>(
        extraBufferCapacity = 4
    )

    override val cmdSetArmPosition = MutableSharedFlow<ArmPosition?>(
        extraBufferCapacity = 4
    )

    override val cmdSetHeadPosition = MutableSharedFlow<HeadPosition?>(
        extraBufferCapacity = 4
    )

    override suspend fun onConnected() {
        _connected.emit(true)
    }

    override suspend fun onDisconnected() {
        _connected.emit(false)
    }

    override suspend fun speak(text: String) {
        _toSpeak.emit(text)
    }

    /**
     * Suspends only when a collector's buffer is full, as described above.
     */
    override suspend fun moveForward(meters: Double, speedLevel: Int) {
        cmdMoveForward.emit(MoveDistance(meters, speedLevel))
    }

    override suspend fun moveBackward(meters: Double, speedLevel: Int) {
        cmdMoveBackward.emit(MoveDistance(meters, speedLevel))
    }

    override suspend fun rotateLeft(degrees: Int, speedLevel: Int) {
        cmdRotateLeft.emit(RotateAngle(degrees, speedLevel))
    }

    override suspend fun rotateRight(degrees: Int, speedLevel: Int) {
        cmdRotateRight.emit(RotateAngle(degrees, speedLevel))
    }

    override suspend fun stop() {
        cmdStop.emit(Unit)
    }

    override suspend fun setArmPosition(part: String, angle: Int, speed: Int) {
        cmdSetArmPosition.emit(ArmPosition(part, angle, speed))
    }

    override suspend fun setHeadPosition(horizontal: Int, vertical: Int) {
        cmdSetHeadPosition.emit(HeadPosition(horizontal, vertical))
    }
}
