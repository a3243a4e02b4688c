/*
 * Bridges the Veldevel interface object held by BRemoteApplication to the SDK's unit managers.
 * onCreate publishes the service on the application and launches one collector per command flow on
 * an IO scope. It also installs hardware listeners that write into the interface's state flows.
 * Each connection to the MainService raises sdkConnected and notifies the interface, and the first
 * one also opens the HD camera stream; a disconnection only lowers the flag. onDestroy closes the
 * stream, cancels the scope, which stops every collector, and unpublishes the service.
 */
package co.wellelio.bremote.robot.veldevel

import android.util.Log
import co.wellelio.bremote.BRemoteApplication
import com.veldevel.opensdk.base.BindBaseService
import com.veldevel.opensdk.beans.FuncConstant
import com.veldevel.opensdk.function.beans.FaceRecognizeBean
import com.veldevel.opensdk.function.beans.StreamOption
import com.veldevel.opensdk.function.beans.handmotion.AbsoluteAngleHandMotion
import com.veldevel.opensdk.function.beans.headmotion.AbsoluteAngleHeadMotion
import com.veldevel.opensdk.function.beans.wheelmotion.DistanceWheelMotion
import com.veldevel.opensdk.function.beans.wheelmotion.RelativeAngleWheelMotion
import com.veldevel.opensdk.function.unit.HDCameraManager
import com.veldevel.opensdk.function.unit.HandMotionManager
import com.veldevel.opensdk.function.unit.HardWareManager
import com.veldevel.opensdk.function.unit.HeadMotionManager
import com.veldevel.opensdk.function.unit.SpeechManager
import com.veldevel.opensdk.function.unit.SystemManager
import com.veldevel.opensdk.function.unit.WheelMotionManager
import com.veldevel.opensdk.function.unit.interfaces.hardware.GyroscopeListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.InfrareListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.ObstacleListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.PIRListener
import com.veldevel.opensdk.function.unit.interfaces.hardware.TouchSensorListener
import com.veldevel.opensdk.function.unit.interfaces.media.FaceRecognizeListener
import com.veldevel.opensdk.function.unit.interfaces.media.MediaStreamListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The Veldevel robot's Android service, built on the SDK's BindBaseService. It joins the Veldevel
 * interface to the SDK: each command flow goes to its SDK manager (and through it to the robot's
 * MainService), and the managers' sensor listeners fill the sensor flows.
 */
class VeldevelService : BindBaseService() {

    companion object {
        private const val TAG = "VeldevelService"
    }

    /** True from onMainServiceConnected until the link to the MainService drops. */
    @Volatile
    var sdkConnected = false
        /**
         * Written only inside this service, and volatile since other threads read it.
         */
        private set

    /**
     * SupervisorJob keeps one failed collector from cancelling the rest, and every SDK command
     * call runs on an IO thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Taken from the application in onCreate; the !! there throws if the application has not set
     * it first.
     */
    private lateinit var veldevel: Veldevel
    private var hdCamera: HDCameraManager? = null
    /**
     * A non-null handle marks the stream as open, which stops a reconnection from opening it
     * again.
     */
    private var streamHandle: Int? = null

    override fun onCreate() {
        register(VeldevelService::class.java)
        super.onCreate()
        val app = application as BRemoteApplication
        // Cleared in onDestroy only while it still points at this instance.
        app.veldevelService = this
        veldevel = app.veldevelInterface!!
        // Each cast throws if the manager comes back null or of another type.
        val wheel = getUnitManager(FuncConstant.WHEELMOTION_MANAGER) as WheelMotionManager
        val head = getUnitManager(FuncConstant.HEADMOTION_MANAGER) as HeadMotionManager
        val hand = getUnitManager(FuncConstant.HANDMOTION_MANAGER) as HandMotionManager
        val speech = getUnitManager(FuncConstant.SPEECH_MANAGER) as SpeechManager
        val system = getUnitManager(FuncConstant.SYSTEM_MANAGER) as SystemManager
        val hardware = getUnitManager(FuncConstant.HARDWARE_MANAGER) as HardWareManager

        // Distances go out in centimetres, angles in degrees; a null payload is skipped.
        collect(veldevel.cmdMoveForward) {
            // Metres become whole centimetres, truncated: 1.5 gives 150, and 0.257 gives 25.
            wheel.doDistanceMotion(DistanceWheelMotion(DistanceWheelMotion.ACTION_FORWARD_RUN, it.speedLevel, (it.meters * 100).toInt()))
        }
        collect(veldevel.cmdMoveBackward) {
            wheel.doDistanceMotion(DistanceWheelMotion(DistanceWheelMotion.ACTION_BACK_RUN, it.speedLevel, (it.meters * 100).toInt()))
        }
        collect(veldevel.cmdRotateLeft) {
            // Degrees are passed on unchanged, with the speed level.
            wheel.doRelativeAngleMotion(RelativeAngleWheelMotion(RelativeAngleWheelMotion.TURN_LEFT, it.speedLevel, it.degrees))
        }
        collect(veldevel.cmdRotateRight) {
            wheel.doRelativeAngleMotion(RelativeAngleWheelMotion(RelativeAngleWheelMotion.TURN_RIGHT, it.speedLevel, it.degrees))
        }
        // Any non-null value brakes; the payload itself is not read.
        collect(veldevel.cmdStop) { wheel.doBrakeMotion() }
        collect(veldevel.cmdSetHeadPosition) {
            head.doAbsoluteAngleMotion(AbsoluteAngleHeadMotion(AbsoluteAngleHeadMotion.ACTION_START, it.horizontal, it.vertical))
        }
        // Only the shoulder's front-back axis is driven, to an absolute angle at the given speed.
        collect(veldevel.cmdSetArmPosition) { arm ->
            val part = when (arm.part) {
                "left" -> AbsoluteAngleHandMotion.PART_LEFT
                "right" -> AbsoluteAngleHandMotion.PART_RIGHT
                "both" -> AbsoluteAngleHandMotion.PART_BOTH
                else -> null
            }
            // Matching is case-sensitive, so a part such as "Left" is logged and dropped.
            if (part == null) {
                Log.w(TAG, "Unknown arm part: ${arm.part}")
            } else {
                hand.doAbsoluteAngleMotion(AbsoluteAngleHandMotion(part, AbsoluteAngleHandMotion.DIRECTION_SHOULDER_FRONT_BACK,
                    AbsoluteAngleHandMotion.ACTION_START, arm.speed, arm.angle))
            }
        }
        // Text, face, LED and white-light values go to the SDK unchanged.
        collect(veldevel.toSpeak) { speech.startSpeak(it) }
        collect(veldevel.setFace) { system.showEmotion(it) }
        collect(veldevel.setLed) { hardware.setLED(it) }
        collect(veldevel.setWhiteLight) { hardware.switchWhiteLight(it) }

        // Each listener below writes the latest reading into its own flow on the interface.
        hardware.setOnHareWareListener(object : GyroscopeListener {
            override fun gyroscopeData(driftAngle: Float, elevationAngle: Float, rollAngle: Float) {
                veldevel.gyroscopeData.value = VeldevelGyroscopeData(driftAngle, elevationAngle, rollAngle)
            }

            // The gyroscope check result is ignored.
            override fun gyroscopeCheckResult(accelerometerStatus: Boolean, compassStatus: Boolean) {}
        })
        hardware.setOnHareWareListener(object : ObstacleListener {
            override fun onObstacleStatus(status: Boolean) {
                veldevel.obstacle.value = status
            }
        })
        hardware.setOnHareWareListener(object : TouchSensorListener {
            // Only the two-argument callback records touches; this one does nothing.
            override fun onTouch(part: Int) {}

            override fun onTouch(part: Int, isTouch: Boolean) {
                // Adding a pair yields a new map with that part's entry replaced: {1=false} plus 1
                // to true gives {1=true}, and the flow emits. Repeating the same reading yields an
                // equal map, so nothing is emitted. Parts never reported have no entry.
                veldevel.touchSensorState.value = veldevel.touchSensorState.value + (part to isTouch)
            }
        })
        hardware.setOnHareWareListener(object : PIRListener {
            override fun onPIRCheckResult(isChecked: Boolean, part: Int) {
                // Same pattern, keyed by PIR part; the map keeps the last result per part.
                veldevel.pirSensorState.value = veldevel.pirSensorState.value + (part to isChecked)
            }
        })
        hardware.setOnHareWareListener(object : InfrareListener {
            override fun infrareDistance(part: Int, distance: Int) {
                // Keeps the latest infrared distance per part.
                veldevel.infraredSensorState.value = veldevel.infraredSensorState.value + (part to distance)
            }
        })
    }

    /**
     * Runs on the main looper each time the link comes up: reports the connection and opens the
     * HD camera stream, whose frames go to BRemoteApplication.onH264Frame.
     */
    override fun onMainServiceConnected() {
        // Raised before anything else, so readers see the link as up at once.
        sdkConnected = true
        // Launched on the scope, so onConnected runs on an IO thread rather than the main looper.
        scope.launch { veldevel.onConnected() }
        // On a reconnection the open stream is kept, and the listeners are not set again.
        if (streamHandle != null) return
        val camera = getUnitManager(FuncConstant.HDCAMERA_MANAGER) as HDCameraManager
        hdCamera = camera
        camera.setMediaListener(object : MediaStreamListener {
            // Only the frame bytes are forwarded, with their full length and offset 0. Handle,
            // width and height are ignored, and nothing happens while the application's callback
            // is null.
            override fun getVideoStream(handle: Int, data: ByteArray, width: Int, height: Int) {
                (application as BRemoteApplication).onH264Frame?.invoke(data, data.size, 0)
            }

            override fun getAudioStream(handle: Int, data: ByteArray) {}
        })
        // A non-empty result marks a face as detected; an empty list clears it.
        camera.setMediaListener(object : FaceRecognizeListener {
            override fun recognizeResult(faceRecognizeBean: List<FaceRecognizeBean>) {
                veldevel.faceDetected.value = faceRecognizeBean.isNotEmpty()
            }
        })
        // The stream handle comes from the call's result, converted to Int.
        streamHandle = camera.openStream(StreamOption()).result.toInt()
    }

    /**
     * The stream handle is kept, so the next connection does not reopen the stream.
     */
    override fun onMainServiceDisconnected() {
        sdkConnected = false
        scope.launch { veldevel.onDisconnected() }
    }

    override fun onDestroy() {
        // The stream is closed only if it was opened.
        streamHandle?.let { hdCamera?.closeStream(it) }
        streamHandle = null
        sdkConnected = false
        // Stops every collector and any pending onConnected or onDisconnected launch.
        scope.cancel()
        val app = application as BRemoteApplication
        // The identity check keeps a newer instance's registration intact.
        if (app.veldevelService === this) app.veldevelService = null
        super.onDestroy()
    }

    /**
     * Runs each collector on the scope and skips null values, so each action gets a non-null
     * payload on an IO thread.
     */
    private fun <T : Any> collect(flow: Flow<T?>, action: (T) -> Unit) {
        scope.launch {
            flow.collect { value -> if (value != null) action(value) }
        }
    }
}
