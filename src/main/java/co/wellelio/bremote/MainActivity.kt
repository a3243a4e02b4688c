/*
 * Hosts the app's three screens and connects the Remote screen's callbacks to the activity's
 * streaming, preview and speech code. The application object delivers each H.264 frame through its
 * onH264Frame hook, which the activity passes on to the local preview decoder and to the current
 * WebRTC manager. Starting a stream builds a WebSocketManager and a WebRtcManager that hold each
 * other and then connects. Stopping tears both down and clears the Compose state that the Remote
 * screen reads. The preview decoder is shared between the surface callbacks and the frame hook, so
 * all three methods that touch it lock on the activity.
 */
package co.wellelio.bremote

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.util.Base64
import android.util.Log
import android.view.SurfaceHolder
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import co.wellelio.bremote.network.WebRtcManager
import co.wellelio.bremote.network.WebSocketManager
import co.wellelio.bremote.robot.RobotType
import co.wellelio.bremote.robot.veldevel.SelvalixDepthManager
import co.wellelio.bremote.ui.screens.RemoteScreen
import co.wellelio.bremote.ui.screens.SettingsScreen
import co.wellelio.bremote.ui.screens.WelcomeScreen
import co.wellelio.bremote.util.SettingsViewModel

/**
 * Switches between the welcome, settings and remote screens using a string held in remembered
 * state; each screen's navigation lambdas only reassign that string, and both the back and
 * disconnect paths return to welcome.
 */
@Composable
fun BRemoteApp(
    robotType: RobotType,
    settingsViewModel: SettingsViewModel,
    onStartStreaming: () -> Unit,
    onStopStreaming: () -> Unit,
    getWebRtcManager: () -> WebRtcManager?,
    onVeldevelPreviewReady: (SurfaceHolder) -> Unit,
    onVeldevelPreviewDestroyed: () -> Unit
) {
    // Starts on welcome at first composition; remember keeps the value across recompositions but
    // not across activity recreation, which shows welcome again.
    var screen by remember { mutableStateOf("welcome") }

    when (screen) {
        "welcome" -> WelcomeScreen(
            robotType = robotType,
            onNavigateToSettings = { screen = "settings" },
            onNavigateToRemote = { screen = "remote" }
        )
        "settings" -> SettingsScreen(
            viewModel = settingsViewModel,
            robotType = robotType,
            onNavigateBack = { screen = "welcome" }
        )
        "remote" -> {
            // The preview setting is collected only while the remote branch is composed, so the
            // screen gets the setting's current value each time this branch renders.
            val showPreview by settingsViewModel.showCameraPreview.collectAsState()
            RemoteScreen(
                robotType = robotType,
                showCameraPreview = showPreview,
                onDisconnect = { screen = "welcome" },
                onStartStreaming = onStartStreaming,
                onStopStreaming = onStopStreaming,
                getWebRtcManager = getWebRtcManager,
                onVeldevelPreviewReady = onVeldevelPreviewReady,
                onVeldevelPreviewDestroyed = onVeldevelPreviewDestroyed
            )
        }
    }
}

/**
 * The launcher activity. It shows BRemoteApp and does the streaming work of the Remote screen:
 * the control server connection with its WebRTC video, the Veldevel depth frames, the Veldevel
 * camera preview, and speech for the robots that cannot speak themselves.
 */
class MainActivity : ComponentActivity() {

    companion object {
        private const val TAG = "MainActivity"
    }

    private var webSocketManager: WebSocketManager? = null
    // Compose state, so the Remote screen sees the manager as soon as streaming has created it.
    private var webRtcManager by mutableStateOf<WebRtcManager?>(null)
    private var previewDecoder: MediaCodec? = null
    private var textToSpeech: TextToSpeech? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as BRemoteApplication
        val settingsViewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
        // Initialisation finishes asynchronously; the listener only logs the status, and speak()
        // does not check it.
        textToSpeech = TextToSpeech(this) { status -> Log.i(TAG, "TextToSpeech ready: $status") }
        // Each frame goes to the local preview first and then to WebRTC; if either is absent, the
        // frame is skipped for that one. The third argument is unused.
        app.onH264Frame = { data, length, _ ->
            decodePreviewFrame(data, length)
            webRtcManager?.onH264Frame(data)
        }
        setContent {
            BRemoteApp(
                robotType = app.robotType,
                settingsViewModel = settingsViewModel,
                onStartStreaming = { startStreaming(settingsViewModel) },
                onStopStreaming = { stopStreaming() },
                getWebRtcManager = { webRtcManager },
                onVeldevelPreviewReady = { startPreview(it) },
                onVeldevelPreviewDestroyed = { stopPreview() }
            )
        }
    }

    /**
     * Detaches the frame hook so the application stops calling into this activity, then releases
     * the speech engine.
     */
    override fun onDestroy() {
        (application as BRemoteApplication).onH264Frame = null
        textToSpeech?.shutdown()
        super.onDestroy()
    }

    private fun startStreaming(settings: SettingsViewModel) {
        val serverUrl = settings.serverUrl.value
        // A blank URL leaves both managers null, so the frame hook keeps feeding only the preview.
        if (serverUrl.isBlank()) {
            Log.w(TAG, "No server URL set, nothing to connect to")
            return
        }
        val app = application as BRemoteApplication
        // The device's ANDROID_ID serves as the robot id handed to the socket manager.
        val robotId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val manager = WebSocketManager(serverUrl, robotId, settings.apiKey.value, this, app.controller, ::speak, lifecycleScope)
        // The two managers are linked in both directions before connect() is called; assigning the
        // state field also recomposes the Remote screen with the new manager.
        webRtcManager = WebRtcManager(this, app.robotType, manager).also { manager.setWebRtcManager(it) }
        webSocketManager = manager
        manager.connect()
        if (app.robotType == RobotType.VELDEVEL) {
            val depth = SelvalixDepthManager.getInstance()
            // Each depth frame becomes a depth_frame signaling message; NO_WRAP keeps the Base64
            // JPEG free of line breaks inside the string value.
            depth.onDepthFrame = { jpeg, width, height ->
                manager.sendSignaling(
                    "depth_frame",
                    mapOf("width" to width, "height" to height, "jpeg" to Base64.encodeToString(jpeg, Base64.NO_WRAP))
                )
            }
            depth.attach(this, lifecycleScope)
        }
    }

    private fun stopStreaming() {
        // Detach runs for every robot type, not only Veldevel, and it runs before the socket is
        // closed.
        SelvalixDepthManager.getInstance().detach()
        webSocketManager?.disconnect()
        webSocketManager = null
        webRtcManager?.dispose()
        // Nulling the state field makes the frame hook stop forwarding and lets the Remote screen
        // see that streaming has ended.
        webRtcManager = null
    }

    private fun speak(text: String) {
        // QUEUE_ADD appends to what is already being spoken instead of cutting it off; every
        // utterance uses the same id.
        textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null, "bremote")
    }

    /** Decodes the Veldevel H.264 frames into the preview's surface. */
    @Synchronized
    private fun startPreview(holder: SurfaceHolder) {
        try {
            previewDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC).apply {
                // The format is fixed at 640x480 whatever the stream carries, and the decoder
                // renders straight into the preview surface.
                configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480), holder.surface, null, 0)
                start()
            }
        } catch (e: Exception) {
            // On failure previewDecoder is not assigned, so decodePreviewFrame returns at once for
            // every frame until startPreview succeeds.
            Log.e(TAG, "No H.264 decoder for the preview: ${e.message}")
        }
    }

    @Synchronized
    private fun stopPreview() {
        previewDecoder?.release()
        // Nulling it makes later frames return early instead of using a released codec.
        previewDecoder = null
    }

    @Synchronized
    private fun decodePreviewFrame(data: ByteArray, length: Int) {
        val decoder = previewDecoder ?: return
        try {
            // A timeout of 0 never blocks the caller; if no input buffer is free, the frame is
            // dropped.
            val inputIndex = decoder.dequeueInputBuffer(0)
            if (inputIndex >= 0) {
                decoder.getInputBuffer(inputIndex)?.put(data, 0, length)
                // The timestamp is in microseconds: for example, a System.nanoTime() of
                // 5_000_000_000 gives 5_000_000.
                decoder.queueInputBuffer(inputIndex, 0, length, System.nanoTime() / 1000, 0)
            }
            // At most one decoded buffer is taken per incoming frame and rendered to the surface;
            // negative indices, such as try-again or format-change, are ignored.
            val outputIndex = decoder.dequeueOutputBuffer(MediaCodec.BufferInfo(), 0)
            if (outputIndex >= 0) decoder.releaseOutputBuffer(outputIndex, true)
        } catch (e: Exception) {
            Log.e(TAG, "Preview decode failed: ${e.message}")
        }
    }
}
