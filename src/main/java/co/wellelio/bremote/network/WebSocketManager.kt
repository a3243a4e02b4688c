/*
 * Keeps a robot linked to a control server over one WebSocket. It builds an OkHttp client, adding
 * a bundled root certificate to the platform's trust for https servers, then opens /ws/robot,
 * announces the robot with a hello and streams sensor and system telemetry about every 200 ms
 * while connected. Incoming frames are parsed as JSON and routed by their type field to the
 * RobotController, to the speech callback, or to an optional WebRtcManager, which can send its own
 * frames back through sendSignaling. The listener callbacks, the telemetry coroutine and the
 * reconnect coroutine all share the webSocket, isConnected and reconnectAttempts fields. A failure
 * or close clears isConnected, which ends telemetry, and schedules a reconnect with a growing
 * delay; nothing happens until connect() is called.
 */
package co.wellelio.bremote.network

import android.content.Context
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.util.Log
import co.wellelio.bremote.R
import co.wellelio.bremote.robot.GyroscopeData
import co.wellelio.bremote.robot.RobotController
import co.wellelio.bremote.robot.RobotType
import co.wellelio.bremote.robot.ipal.IpalController
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.FileReader
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Owns the server connection for one robot; message handling, telemetry and reconnects all run as
 * coroutines in scope, so cancelling scope stops them.
 */
class WebSocketManager(
    private val serverUrl: String,
    private val robotId: String,
    private val apiKey: String,
    private val context: Context,
    private val controller: RobotController,
    private val onSpeakRequest: (String) -> Unit,
    private val scope: CoroutineScope
) {
    /**
     * Current socket, set by connect() and again in onOpen and cleared by disconnect(); outgoing
     * frames are dropped while it is null.
     */
    private var webSocket: WebSocket? = null
    private val client: OkHttpClient
    /**
     * True from onOpen until the next failure or close; the telemetry loop runs only while it
     * holds.
     */
    private var isConnected = false
    /**
     * Reconnects scheduled since the last successful open; it picks the backoff delay and goes
     * back to 0 in onOpen.
     */
    private var reconnectAttempts = 0
    /**
     * Decided once from the URL scheme: only https servers get the client with the extra root
     * certificate.
     */
    private val isHttps = serverUrl.startsWith("https://", ignoreCase = true)
    /**
     * Optional; WebRTC signaling frames are discarded until setWebRtcManager supplies one.
     */
    private var webRtcManager: WebRtcManager? = null

    /**
     * Used only to parse incoming frames into JSON trees; outgoing frames are serialized with Gson
     * in send().
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    fun setWebRtcManager(manager: WebRtcManager) {
        this.webRtcManager = manager
    }

    init {
        // Both branches ping every 30 s so OkHttp notices a dead link and reports onFailure, and
        // both set a read timeout of 0, which turns it off so an idle socket waiting for commands
        // is not dropped.
        if (isHttps) {
            val clientBuilder = OkHttpClient.Builder()
                .pingInterval(30, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)

            try {
                val cf = CertificateFactory.getInstance("X.509")
                // Bundled root certificate from res/raw; use closes the stream once the
                // certificate is parsed.
                val caInput: InputStream = context.resources.openRawResource(R.raw.isrgrootx1)
                val ca = caInput.use { cf.generateCertificate(it) }

                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                // Loading with nulls creates an empty in-memory store, and a KeyStore must be
                // loaded before entries can be added.
                keyStore.load(null, null)
                keyStore.setCertificateEntry("letsencrypt", ca)

                val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
                val tmfCustom = TrustManagerFactory.getInstance(tmfAlgorithm)
                tmfCustom.init(keyStore)

                val tmfDefault = TrustManagerFactory.getInstance(tmfAlgorithm)
                // A null KeyStore makes this factory use the platform's installed CAs, so servers
                // with ordinary public certificates are still accepted.
                tmfDefault.init(null as KeyStore?)

                val combinedTrustManagers = tmfCustom.trustManagers + tmfDefault.trustManagers
                // A server's chain is trusted when the bundled root or one of the platform's CAs
                // vouches for it; client checks go to the bundled root's manager, which comes first.
                val trustManagers = combinedTrustManagers.filterIsInstance<X509TrustManager>()
                val x509TrustManager = object : X509TrustManager {
                    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
                        trustManagers.first().checkClientTrusted(chain, authType)

                    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                        // Every manager is asked, even after one succeeds, and the chain passes if
                        // any accepts it; if all reject, the exception from the first manager, the
                        // bundled root's, is rethrown.
                        val checks = trustManagers.map { runCatching { it.checkServerTrusted(chain, authType) } }
                        if (checks.none { it.isSuccess }) throw checks.first().exceptionOrNull()!!
                    }

                    // Reports the bundled root together with the platform CAs.
                    override fun getAcceptedIssuers(): Array<X509Certificate> =
                        trustManagers.flatMap { it.acceptedIssuers.asList() }.toTypedArray()
                }

                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, arrayOf(x509TrustManager), null)
                clientBuilder.sslSocketFactory(sslContext.socketFactory, x509TrustManager)

            } catch (e: Exception) {
                // Failure here is not fatal: the socket factory is set only as the last step, so
                // the builder keeps OkHttp's default trust and only platform-trusted servers will
                // connect.
                Log.e(TAG, "Failed to setup custom SSL: ${e.message}", e)
            }

            client = clientBuilder.build()
        } else {
            client = OkHttpClient.Builder()
                .pingInterval(30, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build()
        }
    }

    companion object {
        private const val TAG = "WebSocketManager"
    }

    fun connect() {
        val scheme = serverUrl.replace("http://", "ws://").replace("https://", "wss://")
        val url = "$scheme/ws/robot"
        val request = Request.Builder().url(url).build()
        Log.i(TAG, "Connecting to WebSocket: $url")

        // OkHttp connects asynchronously and calls this listener on its own thread, so connect()
        // returns at once and progress shows only through these callbacks.
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.i(TAG, "WebSocket connected!")
                // This can run before connect() has stored newWebSocket's result, so the socket is
                // stored here too and the hello is not sent to no socket.
                this@WebSocketManager.webSocket = webSocket
                isConnected = true
                reconnectAttempts = 0
                // The hello is sent before the telemetry loop starts, so the server hears the
                // robot's identity before its first telemetry frame.
                sendHello()
                startTelemetryLoop()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // Obsługuj wiadomości w corutynie żeby nie blokować WebSocket thread
                scope.launch(Dispatchers.Default) {
                    // Each frame gets its own coroutine, so frames arriving close together may be
                    // handled at the same time and finish in a different order.
                    handleMessage(text)
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "WebSocket error: ${t.message}", t)
                isConnected = false
                // Failure and close both end here; clearing isConnected first lets the telemetry
                // loop exit at its next check.
                scheduleReconnect()
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.w(TAG, "WebSocket closed: $code - $reason")
                isConnected = false
                scheduleReconnect()
            }
        })
    }

    fun disconnect() {
        // 1000 is the WebSocket normal-closure status code.
        webSocket?.close(1000, "Disconnect requested")
        webSocket = null
        isConnected = false
    }

    private fun sendHello() {
        val helloMessage = mutableMapOf(
            "type" to "robot_hello",
            "timestamp" to getCurrentTimestamp(),
            "payload" to mutableMapOf(
                "robotId" to robotId,
                "robotType" to controller.robotType.id,
                "sdkVersion" to "BRemote 1.0",
                "capabilities" to controller.capabilities.toList()
            )
        )
        // A blank key is left out of the hello entirely instead of being sent empty.
        if (apiKey.isNotBlank()) {
            (helloMessage["payload"] as MutableMap<String, Any>)["apiKey"] = apiKey
        }
        send(helloMessage)
    }

    private fun startTelemetryLoop() {
        scope.launch(Dispatchers.Default) {
            // A new loop is started on every open and exits once isConnected turns false or scope
            // is cancelled.
            while (isActive && isConnected) {
                // The 200 ms delay counts from the end of each send, so the period is 200 ms plus
                // the time sendTelemetry takes.
                sendTelemetry()
                delay(200) // co 200ms
            }
        }
    }

    private fun sendTelemetry() {
        val sensors: Map<String, Any?> = when {
            // Both checks must hold; the is-check also smart-casts controller so the IPAL-only
            // readers can be called.
            controller.robotType == RobotType.IPAL && controller is IpalController -> {
                val gyroData = controller.gyroReading()
                mapOf(
                    "gyro" to mapOf(
                        "drift" to gyroData.driftAngle,
                        "elev" to gyroData.elevationAngle,
                        "roll" to gyroData.rollAngle
                    ),
                    "obstacle" to controller.obstacle.value,
                    "ultrasonic" to controller.ultrasonicReadings(),
                    "infrared" to controller.infraredReadings()
                )
            }
            // Robots with sensors that are not IPAL read state flows. Integer keys are turned into
            // strings so they can be used as JSON object keys.
            controller.capabilities.sensors -> {
                // Sends the same three gyro angles as the IPAL branch, read from the state flow.
                val gyroData = (controller.gyroscopeData.value as GyroscopeData)
                mapOf(
                    "gyro" to mapOf(
                        "drift" to gyroData.driftAngle,
                        "elev" to gyroData.elevationAngle,
                        "roll" to gyroData.rollAngle
                    ),
                    "obstacle" to controller.obstacle.value,
                    "touch" to controller.touchSensorState.value.mapKeys { it.key.toString() },
                    "pir" to controller.pirSensorState.value.mapKeys { it.key.toString() },
                    "infrared" to controller.infraredSensorState.value.mapKeys { it.key.toString() },
                    "faceDetected" to controller.faceDetected.value
                )
            }
            else -> emptyMap()
        }

        // Robots matching neither branch still send telemetry with an empty sensors object, so
        // system data keeps flowing.
        val telemetry = mapOf(
            "type" to "telemetry",
            "timestamp" to getCurrentTimestamp(),
            "payload" to mapOf(
                "robotId" to robotId,
                "sensors" to sensors,
                "system" to collectSystemData()
            )
        )
        send(telemetry)
    }

    /**
     * Each reader catches its own errors, so one failed source yields null, or 0 for CPU, without
     * losing the others.
     */
    private fun collectSystemData(): Map<String, Any?> {
        return mapOf(
            "cpuUsage" to getCpuUsage(),
            "memoryUsage" to getMemoryUsage(),
            "wifiSignal" to getWifiSignal(),
            "wifiSsid" to getWifiSsid(),
            "batteryLevel" to getBatteryLevel()
        )
    }

    private suspend fun handleMessage(text: String) {
        try {
            val message = json.parseToJsonElement(text).jsonObject
            // A frame without a type field is dropped quietly; malformed JSON or a non-object
            // throws and is logged by the catch below.
            val type = message["type"]?.jsonPrimitive?.content ?: return

            // Handlers run in this coroutine, so any exception they throw, including one from the
            // controller, reaches the catch below.
            when (type) {
                "cmd_movement" -> handleMovement(message)
                "cmd_head" -> handleHead(message)
                "cmd_speech" -> handleSpeech(message)
                "cmd_emotion" -> handleEmotion(message)
                "cmd_arm" -> handleArms(message)
                "cmd_arms" -> handleArms(message) // server może używać obu nazw
                "cmd_gesture" -> handleGesture(message)
                "cmd_led" -> handleLed(message)
                "cmd_light" -> handleLight(message)
                "hello_ack" -> Log.i(TAG, "Received hello_ack")
                "webrtc_offer" -> handleWebRtcOffer(message)
                "webrtc_answer" -> handleWebRtcAnswer(message)
                "webrtc_ice_candidate" -> handleWebRtcIce(message)
                else -> Log.w(TAG, "Unknown message type: $type")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error handling message: ${e.message}", e)
        }
    }

    private suspend fun handleMovement(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        val action = payload["action"]?.jsonPrimitive?.content ?: return

        // Each command moves a fixed step of 1 m or 45 degrees at speed 5; unknown actions do
        // nothing.
        when (action) {
            "forward" -> controller.moveForward(meters = 1.0, speedLevel = 5)
            "backward" -> controller.moveBackward(meters = 1.0, speedLevel = 5)
            "left" -> controller.rotateLeft(degrees = 45, speedLevel = 5)
            "right" -> controller.rotateRight(degrees = 45, speedLevel = 5)
            "stop" -> controller.stop()
        }
    }

    private suspend fun handleHead(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        val mode = payload["mode"]?.jsonPrimitive?.content

        // delta mode
        val deltaH = payload["deltaH"]?.jsonPrimitive?.content?.toIntOrNull()
        val deltaV = payload["deltaV"]?.jsonPrimitive?.content?.toIntOrNull()

        // Delta mode wins whenever either delta parses as an integer, and the absolute fields are
        // then ignored.
        if (deltaH != null || deltaV != null) {
            if (deltaH != null && deltaH != 0) {
                // Horizontal deltas turn the whole robot, clamped to 45 degrees per command:
                // deltaH = -70 gives rotateLeft(45), deltaH = 20 gives rotateRight(20).
                if (deltaH > 0) controller.rotateRight(degrees = deltaH.coerceAtMost(45), speedLevel = 5)
                else controller.rotateLeft(degrees = (-deltaH).coerceAtMost(45), speedLevel = 5)
            }
            if (deltaV != null && deltaV != 0) {
                controller.tiltHead(delta = deltaV)
            }
        } else {
            // absolute mode
            val horizontal = payload["horizontal"]?.jsonPrimitive?.content?.toIntOrNull() ?: 90
            val vertical = payload["vertical"]?.jsonPrimitive?.content?.toIntOrNull() ?: 45

            if (mode == "absolute" && controller.robotType == RobotType.AFOBOT) {
                // For AFOBOT in absolute mode the default pose 90/45 means stop, so a payload with
                // neither coordinate stops the robot; any other pose sets the base rotation and
                // then the head.
                if (horizontal == 90 && vertical == 45) {
                    controller.stop()
                    return
                } else {
                    controller.setBaseRotation(horizontal)
                }
            }
            controller.setHeadPosition(horizontal, vertical)
        }
    }

    private suspend fun handleArms(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        val part = payload["part"]?.jsonPrimitive?.content ?: "both"
        // Missing fields default to both arms, 90 degrees and speed 6.
        val angle = payload["angle"]?.jsonPrimitive?.content?.toIntOrNull() ?: 90
        val speed = payload["speed"]?.jsonPrimitive?.content?.toIntOrNull() ?: 6
        controller.setArmPosition(part, angle, speed)
    }

    private suspend fun handleLed(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        val colorObj = payload["color"]?.jsonObject
        val r = colorObj?.get("r")?.jsonPrimitive?.content?.toIntOrNull() ?: 0
        val g = colorObj?.get("g")?.jsonPrimitive?.content?.toIntOrNull() ?: 0
        val b = colorObj?.get("b")?.jsonPrimitive?.content?.toIntOrNull() ?: 255
        // Konwertuj RGB na nazwę koloru
        val colorName = when {
            // Only strong channels choose a colour: r=250, g=40, b=30 gives red, while 150/150/150
            // matches no rule and falls to blue, as does a missing colour object, read as 0, 0,
            // 255.
            r > 200 && g < 100 && b < 100 -> "red"
            r < 100 && g > 200 && b < 100 -> "green"
            r < 100 && g < 100 && b > 200 -> "blue"
            r > 200 && g > 200 && b > 200 -> "white"
            else -> "blue" // domyślnie
        }
        // Only the colour name carries the choice; the numeric color argument is always 0.
        controller.setLed(colorName, color = 0)
    }

    private suspend fun handleLight(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        // toBoolean is true only for the text true, in any letter case; any other value or a
        // missing field turns the light off.
        val on = payload["on"]?.jsonPrimitive?.content?.toBoolean() ?: false
        controller.setLight(on)
    }

    private suspend fun handleEmotion(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        val emotion = payload["emotion"]?.jsonPrimitive?.content ?: return
        controller.setEmotion(emotion)
    }

    private suspend fun handleGesture(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        val gesture = payload["gesture"]?.jsonPrimitive?.content ?: return
        // Gestures reach only an IpalController; other robots ignore them.
        if (controller is IpalController) {
            controller.doGesture(gesture)
        }
    }

    private suspend fun handleSpeech(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        val text = payload["text"]?.jsonPrimitive?.content ?: return

        // IPAL speaks through its controller; other robots hand the text to onSpeakRequest.
        if (controller.robotType == RobotType.IPAL) {
            controller.speak(text)
        } else {
            onSpeakRequest(text)
        }
    }

    private fun handleWebRtcOffer(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        val sourceClientId = payload["sourceClientId"]?.jsonPrimitive?.content ?: return
        val sdp = payload["sdp"]?.jsonPrimitive?.content ?: return
        // With no WebRtcManager set, the offer is discarded.
        webRtcManager?.handleOffer(sourceClientId, sdp)
    }

    private fun handleWebRtcAnswer(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        val sourceClientId = payload["sourceClientId"]?.jsonPrimitive?.content ?: return
        val sdp = payload["sdp"]?.jsonPrimitive?.content ?: return
        webRtcManager?.handleAnswer(sourceClientId, sdp)
    }

    private fun handleWebRtcIce(message: JsonObject) {
        val payload = message["payload"]?.jsonObject ?: return
        val sourceClientId = payload["sourceClientId"]?.jsonPrimitive?.content ?: return
        val candidate = payload["candidate"]?.jsonPrimitive?.content ?: return
        val sdpMid = payload["sdpMid"]?.jsonPrimitive?.content
        // sdpMid and sdpMLineIndex are optional and passed as null when missing, or for the index
        // when it is not an integer.
        val sdpMLineIndex = payload["sdpMLineIndex"]?.jsonPrimitive?.content?.toIntOrNull()
        webRtcManager?.handleIceCandidate(sourceClientId, candidate, sdpMid, sdpMLineIndex)
    }

    /**
     * Wraps the caller's payload in the same type, timestamp and payload envelope as every other
     * outgoing frame.
     */
    fun sendSignaling(type: String, payload: Map<String, Any>) {
        send(mapOf("type" to type, "timestamp" to getCurrentTimestamp(), "payload" to payload))
    }

    private fun send(data: Any) {
        try {
            // Gson turns the nested maps and lists into a JSON object; with no socket the frame is
            // dropped without an error.
            val jsonString = Gson().toJson(data)
            webSocket?.send(jsonString)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to send message: ${e.message}", e)
        }
    }

    private fun getCurrentTimestamp(): String {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
        // this runs on several coroutines and on OkHttp's thread.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // The 'Z' marks UTC, so the time is given in UTC whatever the device's zone.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date())
    }

    private fun scheduleReconnect() {
        // Exponent is capped so the multiplication cannot overflow; 2^5 s already exceeds the 30 s limit
        val delayMillis = minOf(2.0.pow(reconnectAttempts.coerceAtMost(5)).toLong() * 1000L, 30000L)
        reconnectAttempts++
        scope.launch(Dispatchers.Default) {
            delay(delayMillis)
            // A connection may have opened during the delay, so reconnecting is skipped if one is
            // already up, and so it is after disconnect(), which drops the socket.
            if (!isConnected && webSocket != null) connect()
        }
    }

    private fun getCpuUsage(): Float {
        return try {
            // The first line of /proc/stat holds tick counters summed over all CPUs since boot:
            // cpu, user, nice, system, idle and more.
            val reader = BufferedReader(FileReader("/proc/stat"))
            val firstLine = reader.readLine()
            reader.close()
            val toks = firstLine.split("\\s+".toRegex())
            // The size check keeps index 4 in range; read or parse errors give 0 instead of null.
            if (toks.size < 5) return 0f
            // Only user, system and idle are used: 400, 100 and 1500 give a total of 2000 and
            // (2000 - 1500) / 2000 * 100 = 25; the counters are cumulative, so this averages over
            // the whole time since boot.
            val user = toks[1].toLongOrNull() ?: 0L
            val system = toks[3].toLongOrNull() ?: 0L
            val idle = toks[4].toLongOrNull() ?: 0L
            val total = user + system + idle
            if (total == 0L) return 0f
            return ((total - idle).toFloat() / total.toFloat()) * 100f
        } catch (e: Exception) { 0f }
    }

    private fun getMemoryUsage(): Float? {
        return try {
            val runtime = Runtime.getRuntime()
            // Measures this process's Java heap, not device RAM: 48 MB used of a 256 MB limit
            // gives 18.75.
            val used = runtime.totalMemory() - runtime.freeMemory()
            val max = runtime.maxMemory()
            (used.toFloat() / max.toFloat()) * 100f
        } catch (e: Exception) { null }
    }

    private fun getWifiSignal(): Int? {
        return try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Signal strength of the current Wi-Fi connection in dBm.
            wifiManager.connectionInfo.rssi
        } catch (e: Exception) { null }
    }

    private fun getWifiSsid(): String? {
        return try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ssid = wifiManager.connectionInfo.ssid
            // The SSID comes wrapped in double quotes when it is valid text; removeSurrounding
            // strips them and leaves unquoted values unchanged.
            ssid.removeSurrounding("\"")
        } catch (e: Exception) { null }
    }

    private fun getBatteryLevel(): Int? {
        return try {
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            // Battery charge as a percentage.
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        } catch (e: Exception) { null }
    }

}
