package co.wellelio.bremote.robot.veldevel

import android.content.Context
import android.graphics.Color
import android.hardware.usb.UsbManager
import android.util.Log

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Manager for Selvalix depth camera integration.
 * Uses DrameDex SDK to capture depth frames from the camera.
 *
 * - Uses HSV color mapping for depth visualization
 * - Delivers each frame as JPEG together with its width and height
 */
class SelvalixDepthManager private constructor() {

    /**
     * The numeric values in this block are unchanged when the depth encoding or USB matching
     * changes, so a change to the camera's pixel format or vendor needs a matching change here.
     */
    companion object {
        private const val TAG = "SelvalixDepthManager"
        private const val SELVALIX_VENDOR_ID = 11205  // 0x2BC5
        private const val STREAM_TIMEOUT_MS = 2000 // 2 seconds
        private const val JPEG_QUALITY = 50
        /**
         * A depth at or beyond this distance always gets the far end of the hue range. For
         * example, 2500 mm normalizes to 0.25, which gives a hue of 60.
         */
        private const val MAX_DEPTH_MM = 10000 // 10 meters max range for color mapping
        private const val DEFAULT_WIDTH = 640
        private const val DEFAULT_HEIGHT = 480

        @Volatile
        private var sharedInstance: SelvalixDepthManager? = null

        /**
         * This uses double-checked locking on the volatile field, so concurrent first callers
         * still end up sharing one instance.
         */
        fun getInstance(): SelvalixDepthManager {
            return sharedInstance ?: synchronized(this) {
                sharedInstance ?: SelvalixDepthManager().also { sharedInstance = it }
            }
        }
    }

    private var context: Context? = null
    private var scope: CoroutineScope? = null
    private var captureJob: Job? = null

    @Volatile
    private var isRunning = false

    @Volatile
    private var isSDKInitialized = false

    @Volatile
    private var isDeviceOpen = false

    @Volatile
    private var isStreamCreated = false

    private var device: org.dramedex.Device? = null
    private var depthStream: org.dramedex.VideoStream? = null
    private var drameDexHelper: org.dramedex.android.DrameDexHelper? = null

    // Callback for depth frame received
    var onDepthFrame: ((ByteArray, Int, Int) -> Unit)? = null

    /**
     * These callbacks come from DrameDexHelper after requestDeviceOpen. Only a successful open goes
     * on to load the SDK and start streaming. A missing device or failed open is only logged, and
     * attach has already returned true by then.
     */
    private val deviceOpenListener = object : org.dramedex.android.DrameDexHelper.DeviceOpenListener {
        override fun onDeviceOpened(usbDevice: android.hardware.usb.UsbDevice) {
            initializeSDK(usbDevice)
        }

        override fun onDeviceNotFound() {
            Log.w(TAG, "DrameDex device not found")
        }

        override fun onDeviceOpenFailed(msg: String) {
            Log.e(TAG, "Device open failed: $msg")
        }
    }

    /**
     * Attach context and scope for depth streaming
     */
    fun attach(context: Context, scope: CoroutineScope): Boolean {
        // The application context is stored so that a singleton never holds on to an Activity.
        this.context = context.applicationContext
        this.scope = scope

        // When attach is called again on an already-open device, it reuses that device and skips
        // the USB permission request.
        if (isDeviceOpen && device != null) {
            // Device already open, start streaming
            return startDepthStreamInternal()
        }

        return initialize()
    }

    /**
     * Detach context and stop streaming
     */
    fun detach() {
        // Stopping first ensures the capture loop has ended before the callback is cleared, so no
        // frame is delivered to a detached caller.
        stopDepthStream()
        onDepthFrame = null
        scope = null
        // Context is kept
    }

    /**
     * Initialize the Selvalix depth camera and DrameDex SDK
     */
    private fun initialize(): Boolean {
        val ctx = context ?: return false

        return try {
            // Check if device is connected
            if (!isSelvalixDeviceConnected()) {
                return false
            }

            // Initialize and shut down DrameDex once before the device is requested
            if (!isSDKInitialized) {
                try {
                    org.dramedex.DrameDex.initialize()
                    org.dramedex.DrameDex.shutdown()
                } catch (e: Exception) {
                }
            }

            // Create the DrameDexHelper once
            if (drameDexHelper == null) {
                drameDexHelper = org.dramedex.android.DrameDexHelper(ctx)
            }

            // Request device open; the result arrives via deviceOpenListener
            drameDexHelper?.requestDeviceOpen(deviceOpenListener)

            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize DrameDex", e)
            false
        }
    }

    /**
     * Initialize DrameDex SDK with the USB device (called once the device is opened)
     */
    private fun initializeSDK(usbDevice: android.hardware.usb.UsbDevice) {
        val ctx = context ?: return

        // A repeated device-open callback only restarts the stream. It does not reload the
        // libraries or reinitialize the SDK.
        if (isSDKInitialized && isDeviceOpen && device != null) {
            startDepthStreamInternal()
            return
        }

        try {
            // Step 1: Get native library directory
            val nativeLibDir = ctx.applicationInfo.nativeLibraryDir

            // Load libraries in order
            if (!isSDKInitialized) {
                try {
                    val libDir = java.io.File(nativeLibDir)
                    // The libraries are loaded in this list order. Files that are absent are
                    // skipped, and a link error stops the remaining loads silently.
                    val libNames = listOf("libusb100.so", "liborbbecusb2.so", "libDrameDex2.so", "liborbbec.so", "libOniFile.so")

                    for (libName in libNames) {
                        val libFile = java.io.File(libDir, libName)
                        if (libFile.exists()) {
                            System.load(libFile.absolutePath)
                        }
                    }
                } catch (e: UnsatisfiedLinkError) {
                }
            }

            // Step 2: Pass USB FD to DrameDex2 for Android - done for every device open
            val usb_fd = drameDexHelper?.getUsb_fd(usbDevice) ?: -1
            // A negative descriptor means no USB fd was obtained. In that case SetUsbParam is
            // skipped and DrameDex must find the device on its own.
            if (usb_fd >= 0) {
                org.dramedex.DrameDex.SetUsbParam(usb_fd, usbDevice.deviceName)
            }

            if (!isSDKInitialized) {
                // Step 3: Enable logging
                org.dramedex.DrameDex.setLogMinSeverity(0) // Most verbose
                org.dramedex.DrameDex.setLogAndroidOutput(true)

                // Step 4: Initialize DrameDex SDK
                org.dramedex.DrameDex.initialize()
                // The flag is set only after initialize returns. If initialize throws, the next
                // device open retries the logging and initialize steps.
                isSDKInitialized = true
            }

            // List devices to verify it sees the device
            val devices = org.dramedex.DrameDex.enumerateDevices()
            if (devices.isNotEmpty()) {
                // Check if our device is in the list
                var found = false
                for (info in devices) {
                    if (info.usbProductId == usbDevice.productId) {
                        found = true
                        break
                    }
                }

                // The device is opened only when an enumerated device matches the USB product id.
                // Otherwise nothing opens and streaming never starts.
                if (found) {
                    // Step 5: Open Device
                    device = org.dramedex.Device.open()
                    isDeviceOpen = true

                    startDepthStreamInternal()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize DrameDex SDK", e)
        }
    }

    /**
     * Check if Selvalix device is connected via USB
     */
    private fun isSelvalixDeviceConnected(): Boolean {
        val ctx = context ?: return false
        val usbManager = ctx.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList

        if (deviceList.isEmpty()) return false

        for ((_, device) in deviceList) {
            if (device.vendorId == SELVALIX_VENDOR_ID) {
                return true
            }
        }
        return false
    }

    /**
     * Start depth streaming (internal, called when device is ready)
     */
    private fun startDepthStreamInternal(): Boolean {
        val dev = device ?: return false
        val coroutineScope = scope ?: return false

        // This makes a repeated start call a no-op while a capture job is still active.
        if (isRunning && captureJob?.isActive == true) {
            return true
        }

        return try {
            // Create depth stream if not already created
            if (depthStream == null || !isStreamCreated) {
                depthStream = org.dramedex.VideoStream.create(dev, org.dramedex.SensorType.DEPTH)
                if (depthStream == null) {
                    return false
                }
                isStreamCreated = true

                val supportedModes = depthStream?.sensorInfo?.supportedVideoModes ?: emptyList()

                // Select 640x480 DEPTH_1_MM mode
                val preferredMode = supportedModes.find {
                    it.resolutionX == DEFAULT_WIDTH &&
                    it.resolutionY == DEFAULT_HEIGHT &&
                    it.pixelFormat == org.dramedex.PixelFormat.DEPTH_1_MM
                }
                // If no 640x480 DEPTH_1_MM mode is offered, the first listed mode is used. The
                // frame conversion still reads every pixel as a uint16 depth in millimetres.
                if (preferredMode != null) {
                    depthStream?.videoMode = preferredMode
                } else {
                    // Fallback: use first available mode
                    supportedModes.firstOrNull()?.let { mode ->
                        depthStream?.videoMode = mode
                    }
                }
            }

            // The flag must be true before the job launches, because captureLoop exits at once if
            // isRunning is false.
            isRunning = true

            // Start stream
            depthStream?.start()

            // Start capture loop
            captureJob = coroutineScope.launch(Dispatchers.IO) {
                captureLoop()
            }

            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start depth stream", e)
            isRunning = false
            false
        }
    }

    /**
     * Main capture loop - uses waitForAnyStream before each readFrame()
     */
    private fun CoroutineScope.captureLoop() {
        val stream = depthStream ?: return
        val streamsToRead = listOf(stream)
        // The loop's own scope, so a stop that cancels this loop ends it even when a quick
        // restart has set isRunning again.
        val loopScope = this

        while (isRunning && loopScope.isActive) {
            try {
                // Wait for frame with timeout - this blocks until frame is available
                try {
                    // waitForAnyStream blocks while waiting, for at most STREAM_TIMEOUT_MS. This
                    // is why the loop runs on Dispatchers.IO and why a stop can take up to 2 s to
                    // be noticed.
                    org.dramedex.DrameDex.waitForAnyStream(streamsToRead, STREAM_TIMEOUT_MS)
                } catch (e: java.util.concurrent.TimeoutException) {
                    // Timeout, just continue
                    continue
                }

                // Read the frame
                val frame = stream.readFrame()
                if (frame != null) {
                    // The frame is released whether or not processing succeeds.
                    try {
                        processDepthFrame(frame)
                    } finally {
                        frame.release()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error reading depth frame", e)
            }
        }
    }

    /**
     * Convert depth frame to JPEG with HSV color mapping
     */
    private fun processDepthFrame(frame: org.dramedex.VideoFrameRef) {
        val width = frame.width
        val height = frame.height

        // Get depth data as ShortBuffer (uint16 format - each depth value is 2 bytes)
        val buffer = frame.data.asShortBuffer()
        // This assumes the frame holds exactly width*height 16-bit samples. A smaller buffer makes
        // get throw, and that frame is dropped by the loop's catch.
        val depthValues = ShortArray(width * height)
        buffer.get(depthValues)

        // Create bitmap
        val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
        val pixels = IntArray(width * height)

        // HSV color mapping - closer = warmer colors (red), farther = cooler colors (blue)
        for (i in depthValues.indices) {
            // Masking with 0xFFFF reads the short as unsigned, so depths above 32767 mm stay
            // positive and do not wrap to negative.
            val depthMm = depthValues[i].toInt() and 0xFFFF // Unsigned conversion

            // A value of 0 marks a pixel with no depth reading, and it is drawn black rather than
            // as the nearest red.
            if (depthMm <= 0) {
                pixels[i] = Color.BLACK // Invalid depth
                continue
            }

            // Normalize depth to 0-1 range
            val normalizedDepth = (depthMm.toFloat() / MAX_DEPTH_MM).coerceIn(0f, 1f)

            // HSV: H = hue (0-360), S = saturation, V = value
            // Map depth to hue: 0 (red) = close, 240 (blue) = far
            val hue = normalizedDepth * 240f
            val saturation = 1f
            val value = 1f

            pixels[i] = Color.HSVToColor(floatArrayOf(hue, saturation, value))
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

        // Convert to JPEG
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream)
        // The bitmap is recycled as soon as compression finishes, so native pixel memory does not
        // build up at the frame rate.
        bitmap.recycle()

        // Notify callback
        onDepthFrame?.invoke(outputStream.toByteArray(), width, height)
    }

    /**
     * Stop depth streaming
     */
    fun stopDepthStream() {
        isRunning = false
        // Cancelling does not interrupt a blocking waitForAnyStream. The loop only ends once that
        // call returns and it sees it was cancelled.
        captureJob?.cancel()
        captureJob = null

        try {
            depthStream?.stop()
        } catch (e: Exception) {
        }
    }

    /**
     * Shutdown everything
     */
    fun shutdown() {
        val loop = captureJob
        stopDepthStream()
        // The capture loop may still be blocked in waitForAnyStream or readFrame, so the stream
        // and device are destroyed only once it has returned.
        runBlocking { loop?.join() }

        try {
            depthStream?.destroy()
            depthStream = null
            isStreamCreated = false
        } catch (e: Exception) {
        }

        try {
            device?.close()
            device = null
            isDeviceOpen = false
        } catch (e: Exception) {
        }

        try {
            org.dramedex.DrameDex.shutdown()
            isSDKInitialized = false
        } catch (e: Exception) {
        }

        try {
            drameDexHelper?.shutdown()
            drameDexHelper = null
        } catch (e: Exception) {
        }

        context = null
        scope = null
        onDepthFrame = null
    }
}
