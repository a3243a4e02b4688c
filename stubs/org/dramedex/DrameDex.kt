// Stand-in: the depth camera's own SDK and device (DrameDex), which can't be had here. It offers
// the members that SelvalixDepthManager calls: the camera that DrameDexHelper found is listed,
// and its depth stream gives a plain changing scene of 16-bit depths in millimetres.
package org.dramedex

import java.nio.ByteBuffer
import java.util.concurrent.TimeoutException

object DrameDex {
    private const val TAG = "DrameDex"
    private const val FRAME_INTERVAL_MS = 33L

    /** The camera that DrameDexHelper opened, as enumerateDevices lists it. */
    @Volatile
    internal var openedDevice: DeviceInfo? = null
    private var logAndroidOutput = false

    fun initialize() {
        if (logAndroidOutput) DrameDexLog.i(TAG, "initialize")
    }

    fun shutdown() {
        if (logAndroidOutput) DrameDexLog.i(TAG, "shutdown")
    }

    fun SetUsbParam(fd: Int, deviceName: String) {
        if (logAndroidOutput) DrameDexLog.i(TAG, "USB fd $fd of $deviceName")
    }

    fun setLogMinSeverity(severity: Int) {}

    fun setLogAndroidOutput(enabled: Boolean) {
        logAndroidOutput = enabled
    }

    fun enumerateDevices(): List<DeviceInfo> = listOfNotNull(openedDevice)

    /** Returns when one of the streams has a frame; throws TimeoutException if none is started. */
    fun waitForAnyStream(streams: List<VideoStream>, timeoutMs: Int) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (streams.none { it.started }) {
            if (System.currentTimeMillis() >= deadline) throw TimeoutException("No stream started")
            Thread.sleep(10)
        }
        Thread.sleep(FRAME_INTERVAL_MS)
    }
}

class DeviceInfo(val usbProductId: Int)

class Device private constructor() {
    fun close() {}

    companion object {
        fun open(): Device = Device()
    }
}

enum class SensorType { DEPTH }

enum class PixelFormat { DEPTH_1_MM }

class VideoMode(val resolutionX: Int, val resolutionY: Int, val pixelFormat: PixelFormat)

class SensorInfo(val supportedVideoModes: List<VideoMode>)

class VideoFrameRef(val width: Int, val height: Int, val data: ByteBuffer) {
    fun release() {}
}

class VideoStream private constructor() {
    val sensorInfo = SensorInfo(listOf(VideoMode(320, 240, PixelFormat.DEPTH_1_MM), VideoMode(640, 480, PixelFormat.DEPTH_1_MM)))
    var videoMode: VideoMode = sensorInfo.supportedVideoModes[0]
    @Volatile
    internal var started = false
    private var frameIndex = 0

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    fun destroy() {
        started = false
    }

    /**
     * A scene whose depth grows from left to right (0.5 m to 12 m, past the 10 m colour range)
     * and moves one column a frame; the top rows have no reading (0).
     */
    fun readFrame(): VideoFrameRef {
        val width = videoMode.resolutionX
        val height = videoMode.resolutionY
        val data = ByteBuffer.allocate(width * height * 2)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val column = (x + frameIndex) % width
                val depth = if (y < height / 16) 0 else 500 + column * 11500 / (width - 1)
                data.putShort(depth.toShort())
            }
        }
        frameIndex++
        data.rewind()
        return VideoFrameRef(width, height, data)
    }

    companion object {
        fun create(device: Device, sensorType: SensorType): VideoStream = VideoStream()
    }
}
