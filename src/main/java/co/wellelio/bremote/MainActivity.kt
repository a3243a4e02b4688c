package co.wellelio.bremote

import android.view.SurfaceHolder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import co.wellelio.bremote.network.WebRtcManager
import co.wellelio.bremote.robot.RobotType
import co.wellelio.bremote.ui.screens.RemoteScreen
import co.wellelio.bremote.ui.screens.SettingsScreen
import co.wellelio.bremote.ui.screens.WelcomeScreen
import co.wellelio.bremote.util.SettingsViewModel

/**
 * Root composable that switches between welcome, settings and remote screens, passing streaming
 * and preview callbacks through to the remote screen untouched.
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
    // Navigation state is a plain string; any value other than the three matched below renders
    // nothing, so new screens need a branch here. It is remembered only, so it resets to welcome
    // if the composable leaves the composition.
    var screen by remember { mutableStateOf("welcome") }

    when (screen) {
        "welcome" -> WelcomeScreen(
            robotType = robotType,
            onSettingsClick = { screen = "settings" },
            onConnect = { screen = "remote" }
        )
        "settings" -> SettingsScreen(
            settingsViewModel = settingsViewModel,
            robotType = robotType,
            onBack = { screen = "welcome" }
        )
        "remote" -> {
            // Collected only inside the remote branch, so the preview setting is observed just
            // while the remote screen is shown.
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
