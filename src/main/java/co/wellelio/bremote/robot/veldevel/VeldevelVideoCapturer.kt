/*
 * Decodes an H.264 stream pushed in by onH264Frame and feeds the decoded pictures to WebRTC as
 * I420 frames. MediaCodec renders each output buffer into the surface of an ImageReader. The
 * reader's listener runs on a dedicated HandlerThread, where it throttles output to about one
 * frame per 100 ms. It then copies the YUV_420_888 planes into a JavaI420Buffer and passes the
 * frame to the CapturerObserver. initialize must run first; startCapture and stopCapture only
 * toggle the isCapturing flag, and dispose tears down the codec, reader and thread.
 */
package co.wellelio.bremote.robot.veldevel

import android.content.Context
import android.graphics.ImageFormat
import android.media.Image
import android.media.ImageReader
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.Surface
import java.util.concurrent.atomic.AtomicBoolean
import org.webrtc.CapturerObserver
import org.webrtc.JavaI420Buffer
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoFrame

/**
 * VideoCapturer pour le Veldevel utilisant MediaCodec pour décoder le H.264
 */
class VeldevelVideoCapturer(
    private val width: Int,
    private val height: Int
) : VideoCapturer {

    /**
     * Stays null until initialize succeeds. While it is null, onH264Frame returns without doing
     * anything.
     */
    private var mediaCodec: MediaCodec? = null
    private var imageReader: ImageReader? = null

    private var outputSurface: Surface? = null

    private var decoderThread: HandlerThread? = null
    private var decoderHandler: Handler? = null

    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var capturerObserver: CapturerObserver? = null

    /**
     * Atomic because it is read both on the thread calling onH264Frame and on the decoder thread
     * in the image listener.
     */
    private val isCapturing = AtomicBoolean(false)

    /**
     * frameCount grows by one for each output buffer rendered; sentFrameCount grows by one for
     * each frame handed to the observer.
     */
    private var frameCount: Long = 0
    private var sentFrameCount: Long = 0
    /**
     * Holds the System.nanoTime value of the last frame sent. It is only read and written on the
     * decoder thread.
     */
    private var lastFrameSentNs: Long = 0

    companion object {
        private const val TAG = "VeldevelVideoCapturer"
    }

    override fun initialize(
        surfaceTextureHelper: SurfaceTextureHelper?,
        context: Context?,
        capturerObserver: CapturerObserver?
    ) {
        this.surfaceTextureHelper = surfaceTextureHelper
        this.capturerObserver = capturerObserver

        // Crée un thread dédié au décodage
        decoderThread = HandlerThread("H264DecoderThread").apply { start() }
        decoderHandler = Handler(decoderThread!!.looper)

        // Crée l'ImageReader pour récupérer les frames décodées
        imageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2).apply {
            setOnImageAvailableListener({ reader ->
                try {
                    val image = reader.acquireLatestImage()
                    if (image != null) {
                        // Convertit en I420 et envoie à WebRTC
                        convertImageToI420AndSend(image)
                        
                        // Closing returns the slot to the reader; without it the reader would soon
                        // run out of its 2 images. Early returns inside the conversion still reach
                        // this line, because that method catches its own exceptions.
                        image.close()
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error processing decoded image: ${e.message}", e)
                }
            }, decoderHandler)
        }

        // The decoder renders into this surface, and each render makes an Image available to the
        // listener above.
        outputSurface = imageReader!!.surface

        // Initialise le décodeur MediaCodec
        try {
            // The format carries no codec-specific data, so the parameter sets must arrive inside
            // the bitstream passed to onH264Frame.
            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
            mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
            mediaCodec?.configure(format, outputSurface, null, 0)
            mediaCodec?.start()
            Log.i(TAG, "MediaCodec decoder initialized: ${width}x${height}")
        } catch (e: Exception) {
            // A failure is only logged; the reader and thread created above stay in place.
            Log.e(TAG, "Failed to initialize MediaCodec: ${e.message}", e)
        }
    }

    /**
     * The requested size and frame rate are ignored. Frames that arrive before this call are
     * dropped by the guard in onH264Frame.
     */
    override fun startCapture(width: Int, height: Int, framerate: Int) {
        isCapturing.set(true)
    }

    override fun stopCapture() {
        isCapturing.set(false)
    }

    override fun changeCaptureFormat(width: Int, height: Int, framerate: Int) {
        // Pas supporté
    }

    /**
     * The flag is cleared first so onH264Frame stops feeding the codec. The codec is stopped
     * before the reader it renders into is closed. quitSafely lets listener callbacks already
     * queued run before the thread ends.
     */
    override fun dispose() {
        stopCapture()

        try {
            mediaCodec?.stop()
        } catch (e: Exception) {
            // Ignore
        } finally {
            // Released even when stop throws, as it does in the codec's error state.
            mediaCodec?.release()
        }
        mediaCodec = null

        imageReader?.close()
        imageReader = null

        outputSurface?.release()
        outputSurface = null

        decoderThread?.quitSafely()
        decoderThread = null
        decoderHandler = null

        capturerObserver = null
    }

    override fun isScreencast(): Boolean = false

    /**
     * Callback pour chaque frame H.264 reçue
     */
    fun onH264Frame(data: ByteArray, timestampNs: Long) {
        if (!isCapturing.get() || mediaCodec == null) {
            return
        }

        try {
            // Envoie les données H.264 au décodeur
            val inputBufferIndex = mediaCodec?.dequeueInputBuffer(0)
            if (inputBufferIndex != null && inputBufferIndex >= 0) {
                val inputBuffer = mediaCodec?.getInputBuffer(inputBufferIndex)
                inputBuffer?.clear()
                // If data exceeds the buffer's capacity, put throws; the catch below logs it and
                // the frame is lost.
                inputBuffer?.put(data)
                
                mediaCodec?.queueInputBuffer(
                    inputBufferIndex,
                    0,
                    data.size,
                    timestampNs / 1000, // Convert to microseconds
                    0
                )
            }

            // Récupère les frames décodées
            val bufferInfo = MediaCodec.BufferInfo()
            // At most one output buffer is drained per input frame, without waiting. Negative
            // results such as format-changed or try-again are ignored, so decoded output can lag
            // behind the input.
            val outputBufferIndex = mediaCodec?.dequeueOutputBuffer(bufferInfo, 0)
            
            if (outputBufferIndex != null && outputBufferIndex >= 0) {
                // Release the output buffer - this will trigger ImageReader.onImageAvailable
                mediaCodec?.releaseOutputBuffer(outputBufferIndex, true)
                frameCount++
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error processing H.264 frame: ${e.message}", e)
        }
    }

    /**
     * Convertit une Image YUV_420_888 en I420 et l'envoie à WebRTC
     */
    private fun convertImageToI420AndSend(image: Image) {
        // Checked again because stopCapture may run between decoding and the image reaching this
        // listener.
        if (!isCapturing.get() || capturerObserver == null) return

        // FRAME THROTTLING: Limit to ~10 fps to avoid too many frames
        val timestampNs = System.nanoTime()
        val timeSinceLastFrame = timestampNs - lastFrameSentNs
        val minFrameIntervalNs = 100_000_000L // 100ms = 10 fps
        
        // For example, with images at 0, 33, 66 and 100 ms and the last frame sent at 0, the
        // images at 33 and 66 are skipped and the one at 100 is sent, since 100 ms is not less
        // than the interval. A 30 fps stream thus drops to about 10 fps.
        if (timeSinceLastFrame < minFrameIntervalNs) {
            // Too soon, skip this frame
            return
        }
        // Updated before conversion, so a frame whose conversion fails still counts toward the
        // throttle.
        lastFrameSentNs = timestampNs

        try {
            val planes = image.planes
            if (planes.size < 3) return

            // The size comes from the image itself, not from the constructor's width and height.
            val width = image.width
            val height = image.height

            val yPlane = planes[0]
            val uPlane = planes[1]
            val vPlane = planes[2]

            // Crée le buffer I420 de WebRTC
            val i420Buffer = JavaI420Buffer.allocate(width, height)

            // Copie les données Y
            val yBuffer = yPlane.buffer
            val yBufferI420 = i420Buffer.dataY
            val yRowStride = yPlane.rowStride
            val yPixelStride = yPlane.pixelStride

            // Fast path for tightly packed rows: a single bulk copy. It changes the plane buffer's
            // position and limit.
            if (yPixelStride == 1 && yRowStride == width) {
                yBuffer.position(0)
                yBuffer.limit(width * height)
                yBufferI420.put(yBuffer)
            } else {
                // Copie pixel par pixel si nécessaire
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        // For example, with a row stride of 1088 and a width of 1080, pixel (x=5,
                        // y=2) is read at 2·1088+5 = 2181 and written at 2·1080+5 = 2165.
                        val yIndex = y * yRowStride + x * yPixelStride
                        val outputIndex = y * width + x
                        yBufferI420.put(outputIndex, yBuffer.get(yIndex))
                    }
                }
            }

            // Copie les données U et V
            val halfWidth = width / 2
            // Integer halving: 640×480 gives 320×240 chroma samples.
            val halfHeight = height / 2

            val uBuffer = uPlane.buffer
            val vBuffer = vPlane.buffer
            val uBufferI420 = i420Buffer.dataU
            val vBufferI420 = i420Buffer.dataV

            val uRowStride = uPlane.rowStride
            val vRowStride = vPlane.rowStride
            val uPixelStride = uPlane.pixelStride
            val vPixelStride = vPlane.pixelStride

            // The bulk copy is used only when both chroma planes are planar and tightly packed.
            // With a pixelStride of 2, as with interleaved chroma, the loop below reads every
            // second byte instead.
            if (uPixelStride == 1 && vPixelStride == 1 && uRowStride == halfWidth && vRowStride == halfWidth) {
                uBuffer.position(0)
                uBuffer.limit(halfWidth * halfHeight)
                uBufferI420.put(uBuffer)

                vBuffer.position(0)
                vBuffer.limit(halfWidth * halfHeight)
                vBufferI420.put(vBuffer)
            } else {
                // Copie pixel par pixel si nécessaire
                for (y in 0 until halfHeight) {
                    for (x in 0 until halfWidth) {
                        // For example, with a pixel stride of 2 and a row stride of 640, sample
                        // (x=3, y=1) is read at 640+6 = 646.
                        val uIndex = y * uRowStride + x * uPixelStride
                        val vIndex = y * vRowStride + x * vPixelStride
                        val outputIndex = y * halfWidth + x

                        uBufferI420.put(outputIndex, uBuffer.get(uIndex))
                        vBufferI420.put(outputIndex, vBuffer.get(vIndex))
                    }
                }
            }

            // Crée le VideoFrame et l'envoie
            val videoFrame = VideoFrame(i420Buffer, 0, timestampNs)
            
            capturerObserver?.onFrameCaptured(videoFrame)
            // Drops this method's reference once the observer has been handed the frame; a
            // consumer that keeps the frame must retain it itself.
            videoFrame.release()

            sentFrameCount++
        } catch (e: Exception) {
            Log.e(TAG, "Error converting image to I420: ${e.message}", e)
        }
    }
}
