// Stand-in: the bRemote control server, which commands robots and is not rebuilt here. It is a
// WebSocket endpoint /ws/robot on a port of this machine (okhttp's mockwebserver does the
// WebSocket part): it answers robot_hello with hello_ack, keeps and prints every message the robot
// sends (one line each: type and payload), and sends the robot what it is given.
// On its own: main([port]) listens on 127.0.0.1 (port 8080 by default) and sends the robot each
// line read from standard input, for example {"type":"cmd_movement","payload":{"action":"left"}}
package co.wellelio.server

import java.util.concurrent.LinkedBlockingQueue
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class ControlServer(private val port: Int = 0) {
    private val server = MockWebServer()
    @Volatile
    private var robot: WebSocket? = null

    /** Every message the robot sent, in arrival order. */
    val messages = LinkedBlockingQueue<JsonObject>()

    val url: String get() = "http://127.0.0.1:${server.port}"

    fun start(): ControlServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/ws/robot") MockResponse().withWebSocketUpgrade(RobotListener())
                else MockResponse().setResponseCode(404)
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), port)
        println("Control server stand-in: $url (WebSocket /ws/robot)")
        return this
    }

    fun stop() {
        server.shutdown()
    }

    /** Sends a message to the connected robot; false when none is connected. */
    fun send(message: String): Boolean = robot?.send(message) ?: false

    private inner class RobotListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            robot = webSocket
            println("robot connected")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = Json.parseToJsonElement(text).jsonObject
            val type = message["type"]?.jsonPrimitive?.content
            println("$type ${message["payload"]}")
            messages.add(message)
            if (type == "robot_hello") webSocket.send("""{"type":"hello_ack","payload":{}}""")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, reason)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            println("robot disconnected: $code $reason")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ControlServer(args.firstOrNull()?.toInt() ?: 8080).start()
            generateSequence(::readLine).filter { it.isNotBlank() }.forEach { line ->
                if (!server.send(line)) println("no robot connected")
            }
        }
    }
}
