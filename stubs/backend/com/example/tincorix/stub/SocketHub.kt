// Stands in for the chat server's WebSocket endpoint /websocket_chat/?user_id= (the socket of the app's
// WebSocketService and of its chat screens): it keeps each user's open sockets, answers the frames a
// client sends and pushes frames to a user's sockets when something is recorded for that user.
package com.example.tincorix.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

/** Answers one frame that a user sent over the socket through reply; false for a frame type that is not its own. */
typealias FrameHandler = (st: State, userId: Int, frame: JsonObject, reply: (Map<String, Any?>) -> Unit) -> Boolean

/** The frame types the socket answers, one handler per area; the first that takes a frame answers it. */
private val frameHandlers: List<FrameHandler> = listOf(
    ::pingFrame,
    ::chatFrame,
)

private val gson = GsonBuilder().serializeNulls().create()

/** Upgrades a request for /websocket_chat/?user_id= to a socket of that user. */
fun socketUpgrade(req: Req): MockResponse {
    val userId = req.qInt("user_id") ?: return fail(400, "user_id wajib diisi")
    val st = req.state
    return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(st) { st.sockets.getOrPut(userId) { mutableListOf() } += webSocket }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            synchronized(st) {
                frameHandlers.firstOrNull { it(st, userId, frame) { answer -> webSocket.send(gson.toJson(answer)) } }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = drop(webSocket)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = drop(webSocket)

        private fun drop(webSocket: WebSocket) {
            synchronized(st) { st.sockets[userId]?.remove(webSocket) }
        }
    })
}

/** Sends a frame to every open socket of the user. */
fun chatPush(st: State, userId: Int, frame: Map<String, Any?>) {
    st.sockets[userId]?.forEach { it.send(gson.toJson(frame)) }
}

private fun pingFrame(st: State, userId: Int, frame: JsonObject, reply: (Map<String, Any?>) -> Unit): Boolean {
    if (frame.get("type")?.takeUnless { it.isJsonNull }?.asString != "ping") return false
    reply(mapOf("type" to "pong", "user_id" to userId))
    return true
}
