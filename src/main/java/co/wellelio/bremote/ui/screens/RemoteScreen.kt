/*
 * Ties streaming to the screen's time in composition: a DisposableEffect calls onStartStreaming on
 * entry and onStopStreaming on exit. The preview area takes one of two paths. On Veldevel a plain
 * SurfaceView is created, and its holder's lifecycle is reported to the caller. On other robots
 * the WebRTC local track is observed and drawn by a SurfaceViewRenderer, which appears only once
 * an offer has created the track.
 */
package co.wellelio.bremote.ui.screens

import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import co.wellelio.bremote.network.WebRtcManager
import co.wellelio.bremote.robot.RobotType
import co.wellelio.bremote.ui.theme.BurfColors
import org.webrtc.SurfaceViewRenderer

/**
 * Remote screen: streaming runs while it is shown. It shows the robot type, the camera preview
 * when that setting is on, and a Disconnect button that, like system back, leaves the screen.
 */
@Composable
fun RemoteScreen(
    robotType: RobotType,
    showCameraPreview: Boolean,
    onDisconnect: () -> Unit,
    onStartStreaming: () -> Unit,
    onStopStreaming: () -> Unit,
    getWebRtcManager: () -> WebRtcManager?,
    onVeldevelPreviewReady: (SurfaceHolder) -> Unit,
    onVeldevelPreviewDestroyed: () -> Unit
) {
    // Back does not pop the screen itself; it runs the same onDisconnect as the button.
    BackHandler { onDisconnect() }
    // Keyed on Unit, so recomposition never restarts streaming; only leaving composition stops it.
    DisposableEffect(Unit) {
        onStartStreaming()
        onDispose { onStopStreaming() }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BurfColors.background)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = robotType.displayName,
            color = BurfColors.textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 12.dp)
        )
        // weight gives the preview all the height left between the title and the button.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // The Veldevel preview does not use the WebRTC track at all.
            if (showCameraPreview && robotType == RobotType.VELDEVEL) {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { context ->
                        SurfaceView(context).apply {
                            // The callback is added once, when the view is created.
                            holder.addCallback(object : SurfaceHolder.Callback {
                                // surfaceCreated hands the holder to the caller, and
                                // surfaceDestroyed tells it the surface is gone.
                                override fun surfaceCreated(holder: SurfaceHolder) = onVeldevelPreviewReady(holder)
                                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
                                override fun surfaceDestroyed(holder: SurfaceHolder) = onVeldevelPreviewDestroyed()
                            })
                        }
                    }
                )
            } else if (showCameraPreview) {
                // The local video exists once a viewer's offer has started WebRTC.
                val manager = getWebRtcManager()
                // getWebRtcManager is called on each recomposition. When the track flow goes from
                // null to a track, the state change recomposes this block and the renderer
                // appears.
                val track = manager?.localVideoTrack?.collectAsState()?.value
                if (manager != null && track != null) {
                    // The renderer is set up with the manager's shared EGL context before it
                    // becomes a sink of the track. On release it is removed as a sink before being
                    // released, so the track stops sending it frames first.
                    AndroidView(
                        modifier = Modifier.fillMaxSize(),
                        factory = { context ->
                            SurfaceViewRenderer(context).apply {
                                init(manager.eglBaseContext, null)
                                track.addSink(this)
                            }
                        },
                        onRelease = {
                            track.removeSink(it)
                            it.release()
                        }
                    )
                }
            }
        }
        Button(
            onClick = onDisconnect,
            colors = ButtonDefaults.buttonColors(
                containerColor = BurfColors.primaryBlue,
                contentColor = BurfColors.textPrimary
            ),
            modifier = Modifier.padding(top = 12.dp).height(48.dp)
        ) {
            Text("Disconnect", fontSize = 14.sp)
        }
    }
}
