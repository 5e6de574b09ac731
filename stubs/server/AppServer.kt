// Replacement for the app's server, which cannot be had: a small HTTP server on the JDK (com.sun.net.httpserver) on
// 127.0.0.1. Protobuf calls are told apart by the X-Message-Type header that app.http.RequestCall sends, the form/JSON
// calls by what they carry; each answer is computed by ServerState from what it received and holds (in memory).
// Start: `AppServer.main` (port from the first argument or -Dserver.port, else 8686), or `AppServer.start(0)` in-process.
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class AppServer private constructor(private val http: HttpServer, val state: ServerState) {

    val port: Int get() = http.address.port

    /** What the app's base-URL setting must hold to reach this server. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = http.stop(0)

    companion object {
        const val DEFAULT_PORT = 8686
        const val MESSAGE_TYPE_HEADER = "X-Message-Type"

        @JvmStatic
        fun start(port: Int, state: ServerState = ServerState()): AppServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            http.createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes()
                val type = exchange.requestHeaders.getFirst(MESSAGE_TYPE_HEADER)
                val answer = try {
                    if (type != null) state.answerMessage(type, body)
                    else state.answerForm(exchange.requestHeaders.getFirst("Content-Type"), body)
                } catch (e: ServerState.Refused) {
                    ServerState.Answer(e.status, "text/plain", e.message.orEmpty().toByteArray())
                } catch (e: Exception) {
                    ServerState.Answer(400, "text/plain", e.toString().toByteArray())
                }
                exchange.responseHeaders.set("Content-Type", answer.contentType)
                exchange.sendResponseHeaders(answer.status, if (answer.body.isEmpty()) -1 else answer.body.size.toLong())
                exchange.responseBody.use { it.write(answer.body) }
            }
            http.start()
            return AppServer(http, state)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: Integer.getInteger("server.port", DEFAULT_PORT)
            println("App server replacement on " + start(port).baseUrl)
        }
    }
}
