/*
 * Keeps one PeerConnection per viewer id in peers, all sharing a single local video track.
 * handleOffer builds the native stack on first use. It then sets the remote offer, creates and
 * sets an answer and sends it back through signaling. ICE candidates go both ways, keyed by the
 * same viewer id. handleOffer and dispose hold the instance lock, so the stack is never built and
 * torn down at the same time, while answers and candidates are routed without the lock. After
 * dispose the fields and the track flow are null again, and the next offer builds everything anew.
 */
package co.wellelio.bremote.network

import android.content.Context
import android.util.Log
import co.wellelio.bremote.robot.RobotType
import co.wellelio.bremote.robot.veldevel.VeldevelVideoCapturer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.webrtc.Camera2Enumerator
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * Streams the robot's video to the control server's viewers over WebRTC, one peer connection per
 * viewer, with signalling through the WebSocketManager. The native side (factory, capturer,
 * track) is created when the first offer arrives, not before. The source is the Veldevel HD camera
 * (VeldevelVideoCapturer, fed by onH264Frame) or the device camera on the other robots.
 */
class WebRtcManager(
    private val context: Context,
    private val robotType: RobotType,
    private val signaling: WebSocketManager
) {
    /**
     * WIDTH and HEIGHT size both the Veldevel capturer and the startCapture request, so frames are
     * asked for at 640 by 480.
     */
    companion object {
        private const val TAG = "WebRtcManager"
        private const val WIDTH = 640
        private const val HEIGHT = 480
    }

    /**
     * Keyed by the viewer's client id; handleAnswer and handleIceCandidate read it outside the
     * lock that handleOffer and dispose hold.
     */
    private val peers = ConcurrentHashMap<String, PeerConnection>()
    /**
     * These five stay null until createVideoTrack fills them on the first offer, and return to
     * null in dispose.
     */
    private var eglBase: EglBase? = null
    private var factory: PeerConnectionFactory? = null
    private var videoSource: VideoSource? = null
    private var capturer: VideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null

    /**
     * Null before the first offer and after dispose; RemoteScreen collects it to decide whether to
     * draw the local preview.
     */
    private val _localVideoTrack = MutableStateFlow<VideoTrack?>(null)
    /** The robot's video track, once the first offer has created it. */
    val localVideoTrack: StateFlow<VideoTrack?> = _localVideoTrack

    /**
     * Null whenever eglBase is, so a caller has a context only once the track exists.
     */
    val eglBaseContext: EglBase.Context? get() = eglBase?.eglBaseContext

    /** Gives the viewer a peer connection with the robot's video, and sends it the answer. */
    @Synchronized
    fun handleOffer(sourceClientId: String, sdp: String) {
        // Only the first offer, or the first after dispose, builds the stack; later viewers share
        // the same track.
        val track = _localVideoTrack.value ?: createVideoTrack()
        // No ICE servers are given, so no STUN or TURN candidates are gathered.
        val rtcConfig = PeerConnection.RTCConfiguration(emptyList())
        // factory is non-null here because it is set and cleared together with the track; a null
        // connection ends the call without an answer.
        val peer = factory!!.createPeerConnection(rtcConfig, peerObserver(sourceClientId)) ?: return
        // A repeat offer from the same viewer replaces its entry and disposes the old connection.
        peers.put(sourceClientId, peer)?.dispose()
        peer.addTrack(track, listOf("bremote"))
        // The steps are chained: the answer is created only after the remote offer is set, and
        // sent only once created. A failure at any step is logged by sdpObserver, and the chain
        // stops there.
        peer.setRemoteDescription(sdpObserver {
            peer.createAnswer(sdpObserver { answer ->
                peer.setLocalDescription(sdpObserver {}, answer)
                // answer is non-null here because sdpObserver passes the description on create
                // success and null only on set success.
                signaling.sendSignaling(
                    "webrtc_answer",
                    mapOf("targetClientId" to sourceClientId, "sdp" to answer!!.description, "type" to "answer")
                )
            }, MediaConstraints())
        }, SessionDescription(SessionDescription.Type.OFFER, sdp))
    }

    /**
     * An answer for an id not in peers is dropped.
     */
    fun handleAnswer(sourceClientId: String, sdp: String) {
        peers[sourceClientId]?.setRemoteDescription(sdpObserver {}, SessionDescription(SessionDescription.Type.ANSWER, sdp))
    }

    /**
     * Candidates for an unknown viewer, such as ones arriving before its offer, are dropped; a
     * missing line index becomes 0.
     */
    fun handleIceCandidate(sourceClientId: String, candidate: String, sdpMid: String?, sdpMLineIndex: Int?) {
        peers[sourceClientId]?.addIceCandidate(IceCandidate(sdpMid, sdpMLineIndex ?: 0, candidate))
    }

    /** An H.264 frame of the Veldevel HD camera, for the capturer once it exists. */
    fun onH264Frame(data: ByteArray) {
        (capturer as? VeldevelVideoCapturer)?.onH264Frame(data, System.nanoTime())
    }

    /**
     * Holds the same lock as handleOffer, so a half-built stack is never torn down.
     */
    @Synchronized
    fun dispose() {
        // Teardown runs from users to what they were built from: peers and capturer first, then
        // helper, track, source, factory, and finally the EGL context they all used.
        peers.values.forEach { it.dispose() }
        peers.clear()
        capturer?.stopCapture()
        capturer?.dispose()
        capturer = null
        surfaceTextureHelper?.dispose()
        surfaceTextureHelper = null
        // Clearing the flow removes the preview in RemoteScreen and makes the next handleOffer
        // rebuild the stack.
        _localVideoTrack.value?.dispose()
        _localVideoTrack.value = null
        videoSource?.dispose()
        videoSource = null
        factory?.dispose()
        factory = null
        eglBase?.release()
        eglBase = null
    }

    /**
     * Called only from handleOffer under its lock; it fills every native field and publishes the
     * track.
     */
    private fun createVideoTrack(): VideoTrack {
        // Initialization runs again each time the stack is rebuilt after dispose.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions())
        val egl = EglBase.create().also { eglBase = it }
        // The encoder factory gets the shared EGL context, with the Intel VP8 and H.264 High
        // profile flags both set to true.
        val peerFactory = PeerConnectionFactory.builder()
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(egl.eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(egl.eglBaseContext))
            .createPeerConnectionFactory()
        factory = peerFactory
        // false marks the source as camera video rather than a screencast.
        val source = peerFactory.createVideoSource(false).also { videoSource = it }
        // VeldevelVideoCapturer receives frames only through onH264Frame. Other robots use the
        // first Camera2 device, or none if the list is empty.
        val videoCapturer = if (robotType == RobotType.VELDEVEL) {
            VeldevelVideoCapturer(WIDTH, HEIGHT)
        } else {
            val enumerator = Camera2Enumerator(context)
            enumerator.deviceNames.firstOrNull()?.let { enumerator.createCapturer(it, null) }
        }
        // Without a capturer the track is still created and offered to viewers, but no frames
        // reach its source.
        if (videoCapturer != null) {
            // The helper's thread, named CaptureThread, shares the EGL context with the encoder.
            val helper = SurfaceTextureHelper.create("CaptureThread", egl.eglBaseContext).also { surfaceTextureHelper = it }
            videoCapturer.initialize(helper, context, source.capturerObserver)
            // Capture at WIDTH by HEIGHT and 30 frames per second.
            videoCapturer.startCapture(WIDTH, HEIGHT, 30)
            // capturer is assigned only after startCapture, so onH264Frame ignores frames until
            // capture has begun.
            capturer = videoCapturer
        } else {
            Log.w(TAG, "No camera found")
        }
        return peerFactory.createVideoTrack("bremote_video", source).also { _localVideoTrack.value = it }
    }

    /**
     * Each viewer gets its own observer bound to its id, so its candidates go back to that viewer
     * only.
     */
    private fun peerObserver(viewerId: String) = object : PeerConnection.Observer {
        override fun onIceCandidate(candidate: IceCandidate) {
            // Local candidates are sent one by one as they are gathered.
            signaling.sendSignaling(
                "webrtc_ice_candidate",
                mapOf(
                    "targetClientId" to viewerId,
                    "candidate" to candidate.sdp,
                    "sdpMid" to candidate.sdpMid,
                    "sdpMLineIndex" to candidate.sdpMLineIndex
                )
            )
        }

        // State changes are only logged; the entry stays in peers until a new offer from the same
        // viewer or dispose.
        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {
            Log.i(TAG, "Viewer $viewerId: $state")
        }

        override fun onSignalingChange(state: PeerConnection.SignalingState) {}
        override fun onIceConnectionReceivingChange(receiving: Boolean) {}
        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) {}
        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {}
        override fun onAddStream(stream: MediaStream) {}
        override fun onRemoveStream(stream: MediaStream) {}
        override fun onDataChannel(channel: DataChannel) {}
        // The other callbacks do nothing; in particular, a renegotiation request produces no new
        // offer.
        override fun onRenegotiationNeeded() {}
    }

    /**
     * Adapts SdpObserver to one callback: create success passes the description and set success
     * passes null, so callers that only set a description pass an empty block.
     */
    private fun sdpObserver(onSuccess: (SessionDescription?) -> Unit) = object : SdpObserver {
        override fun onCreateSuccess(description: SessionDescription) = onSuccess(description)
        override fun onSetSuccess() = onSuccess(null)

        // Failures are only logged and onSuccess is never called, so a dependent step, such as
        // creating or sending the answer, does not happen.
        override fun onCreateFailure(error: String) {
            Log.e(TAG, "SDP create failed: $error")
        }

        override fun onSetFailure(error: String) {
            Log.e(TAG, "SDP set failed: $error")
        }
    }
}
