/*
 * Keeps one OkHttp WebSocket chat connection open for a single user and turns its JSON frames into
 * listener callbacks. connect opens the socket, sends an auth frame once it opens, and on failure
 * or on any close code other than 1000 schedules a new connect after 3 seconds, unless disconnect
 * has set isExplicitlyClosed. Incoming frames are parsed with Gson into WebSocketMessage and
 * dispatched by their type. Chat messages are filtered for echoes and duplicates, and their media
 * path is resolved by probing candidate URLs on BASE_URL's server with HEAD requests. Outgoing
 * chat messages wait in pendingMessages under a temp id until a message_sent frame or a 15-second
 * timeout settles them.
 */
package com.example.tincorix.utils

import android.util.Log
import com.example.tincorix.model.ChatMessage
import com.example.tincorix.model.WebSocketMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket

/**
 * Listener callbacks run on OkHttp's socket threads, or on the scheduler thread for send timeouts,
 * never on a thread chosen by the caller.
 */
class WebSocketManager(
    private val userId: Int,
    private val listener: WebSocketListener
) {

    /**
     * BASE_URL is a getter, so the system property is read on every use; changing it later affects
     * new connections, candidate URLs and the host check in isOnMediaServer.
     */
    companion object {
        // The chat server; the JVM system property tincorix.chat.server_url points it elsewhere
        private val BASE_URL: String get() = System.getProperty("tincorix.chat.server_url", "https://chat-server.example")
        /**
         * Appended directly after BASE_URL, so BASE_URL is expected to end without a slash for
         * these joins to yield single slashes.
         */
        private const val MEDIA_UPLOADS_PATH = "/uploads/chat_media/"
        /**
         * Matches only a whole name of the form media_<digits>_<digits>_<digits>_<letters or
         * digits>.<ext>, case-insensitively, with a fixed list of image, video and audio
         * extensions.
         */
        private val MEDIA_FILE_PATTERN = Regex(
            """^media_\d+_\d+_\d+_[a-zA-Z0-9]+\.(jpg|jpeg|png|gif|webp|mp4|mov|avi|mkv|m4a|aac|mp3)$""",
            RegexOption.IGNORE_CASE
        )
    }



    // WebSocket connection configuration
    private val client = OkHttpClient.Builder()
        .pingInterval(20, TimeUnit.SECONDS)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Written from OkHttp callback threads and from caller threads; null means no socket is held,
     * which is what isConnected and send test.
     */
    @Volatile
    private var webSocket: WebSocket? = null
    private val gson = Gson()
    /**
     * A single thread runs reconnects and send timeouts one at a time, in the order they come due.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Makes temp ids created in the same millisecond still differ.
     */
    private val messageCounter = AtomicInteger(0)
    /**
     * Seeded from the clock cut to 32 bits, so the start value may be negative;
     * generateTemporaryId masks the sign bit away.
     */
    private val temporaryIdCounter = AtomicInteger(System.currentTimeMillis().toInt())
    /**
     * Set only by disconnect and cleared by connect; reconnect paths check it so a deliberate
     * close is not undone.
     */
    private var isExplicitlyClosed = false

    // State tracking
    private val pendingMessages = ConcurrentHashMap<String, WebSocketMessage>()
    /**
     * Holds temp ids confirmed by the server and keys of chat messages already passed to the
     * listener; handleChatMessage drops any message whose key is here, and only disconnect empties
     * it.
     */
    private val confirmedMessages: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // ==================== CONNECTION MANAGEMENT ====================

    fun connect() {
        // Exceptions thrown while building the request, such as an invalid URL from
        // Request.Builder, are reported through onError instead of escaping to the caller.
        try {
            // Reset here so that a reconnect scheduled after this call is not skipped.
            isExplicitlyClosed = false
            // The user id goes in the query string; the server sees it again in the auth frame.
            val wsUrl = "$BASE_URL/websocket_chat/?user_id=$userId"
            Log.d("WebSocket", "🔗 Connecting to: $wsUrl")

            val request = Request.Builder()
                .url(wsUrl)
                .addHeader("Origin", BASE_URL)
                .addHeader("User-Agent", "Android-Chat-App")
                .addHeader("Sec-WebSocket-Protocol", "chat-protocol")
                .build()

            // newWebSocket returns at once and the handshake runs in the background, so the field
            // is set, and isConnected reports true, before onOpen fires.
            webSocket = client.newWebSocket(request, object : okhttp3.WebSocketListener() {

                override fun onOpen(webSocket: WebSocket, response: Response) {
                    Log.d("WebSocket", "✅ WebSocket opened successfully")
                    listener.onConnectionStatusChanged(true)
                    // The auth frame is the first thing sent on each new socket, including after
                    // every reconnect.
                    sendAuthMessage()
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    Log.d("WebSocket", "📨 Received raw: ${text.take(150)}...")
                    handleIncomingMessage(text)
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    Log.d("WebSocket", "🔌 WebSocket closing: $code - $reason")
                    // Answering with code 1000 completes the close handshake, after which OkHttp
                    // calls onClosed.
                    webSocket.close(1000, null)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    Log.d("WebSocket", "🔌 WebSocket closed: $code - $reason")
                    // The identity check keeps a late close of an older socket from clearing a
                    // newer socket that a reconnect has already stored.
                    if (this@WebSocketManager.webSocket === webSocket) this@WebSocketManager.webSocket = null
                    listener.onConnectionStatusChanged(false)

                    // Code 1000 is a normal close and ends the session; any other code, such as
                    // 1001 or 1011, leads to a reconnect unless disconnect was called.
                    if (!isExplicitlyClosed && code != 1000) {
                        scheduleReconnect()
                    }
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    Log.e("WebSocket", "❌ WebSocket failure: ${t.message}", t)
                    if (this@WebSocketManager.webSocket === webSocket) this@WebSocketManager.webSocket = null
                    listener.onConnectionStatusChanged(false)
                    listener.onError("Connection failed: ${t.message}")

                    // A failure always reconnects unless disconnect was called, so while the
                    // server stays unreachable a new attempt starts every 3 seconds, with no
                    // back-off.
                    if (!isExplicitlyClosed) {
                        scheduleReconnect()
                    }
                }
            })

        } catch (e: Exception) {
            Log.e("WebSocket", "❌ Connection error: ${e.message}", e)
            listener.onError("Connection error: ${e.message}")
        }
    }

    /**
     * The auth frame carries only the sender id and a timestamp; if the socket field is still
     * null, send returns false and only a log line records it.
     */
    private fun sendAuthMessage() {
        val authMessage = WebSocketMessage(
            type = "auth",
            senderId = userId,
            timestamp = System.currentTimeMillis().toString()
        )
        if (send(authMessage)) {
            Log.d("WebSocket", "🔐 Authentication message sent")
        } else {
            Log.e("WebSocket", "❌ Failed to send authentication")
        }
    }

    /**
     * The delay is fixed at 3 seconds per attempt.
     */
    private fun scheduleReconnect() {
        Log.d("WebSocket", "🔄 Scheduling reconnect in 3 seconds...")
        scheduler.schedule({
            // Checked again when the task runs, because disconnect may have been called during the
            // delay.
            if (!isExplicitlyClosed) {
                connect()
            }
        }, 3, TimeUnit.SECONDS)
    }

    // ==================== MESSAGE HANDLING ====================

    private fun handleIncomingMessage(text: String) {
        // Text that is not valid JSON lands in the JsonSyntaxException branch; any other throw,
        // including one from a listener callback, is caught by the generic branch, so one bad
        // frame does not end the callback.
        try {
            val wsMessage = gson.fromJson(text, WebSocketMessage::class.java)
            // A frame without a type becomes "unknown" and falls through to the warning branch.
            val messageType = wsMessage.type ?: "unknown"

            Log.d("WebSocket", "📊 Parsed message type: $messageType")

            // Debug media_path if present
            if (wsMessage.mediaPath != null) {
                Log.d("WebSocket", "📁 Media path received: ${wsMessage.mediaPath}")
                Log.d("WebSocket", "📁 Message type for media: ${wsMessage.messageType}")
            }

            when (messageType) {
                "message" -> handleChatMessage(wsMessage)
                "message_sent" -> handleMessageSentConfirmation(wsMessage)
                "typing" -> handleTypingIndicator(wsMessage)
                "read_receipt" -> handleReadReceipt(wsMessage)
                "sync_response" -> handleSyncResponse()
                "error" -> handleErrorMessage(wsMessage)
                "ping" -> handlePing()
                "pong" -> handlePong()
                "connection" -> handleConnectionMessage(wsMessage)
                else -> Log.w("WebSocket", "⚠️ Unknown message type: $messageType, content: ${text.take(100)}")
            }
        } catch (e: JsonSyntaxException) {
            Log.e("WebSocket", "❌ JSON parsing error: ${e.message}")
            Log.e("WebSocket", "❌ Problematic JSON: $text")
        } catch (e: Exception) {
            Log.e("WebSocket", "❌ Message handling error: ${e.message}", e)
        }
    }

    /**
     * A "connected" status triggers onConnectionEstablished and then a sync request;
     * "disconnected" reports the loss without touching the socket or scheduling a reconnect.
     */
    private fun handleConnectionMessage(wsMessage: WebSocketMessage) {
        val status = wsMessage.status ?: "unknown"
        // This local userId shadows the class field and holds the server's string id, only for
        // logging.
        val userId = wsMessage.wsUserId ?: "unknown"

        Log.d("WebSocket", "🔗 Connection status: $status for user: $userId")

        // Lower-casing first means "Connected" and "CONNECTED" are treated like "connected".
        when (status.lowercase()) {
            "connected" -> {
                listener.onConnectionEstablished()
                requestMessageSync()
            }
            "disconnected" -> {
                listener.onConnectionStatusChanged(false)
            }
            else -> {
                Log.w("WebSocket", "⚠️ Unknown connection status: $status")
            }
        }
    }

    private fun handleChatMessage(wsMessage: WebSocketMessage) {
        // Both ids are required; the defaults of 0 in createChatMessageFromWebSocket are therefore
        // never used for messages that reach it from here.
        if (wsMessage.senderId == null || wsMessage.receiverId == null) {
            Log.e("WebSocket", "❌ Invalid chat message: missing sender_id or receiver_id")
            return
        }

        // Ignore echoes of own messages
        if (wsMessage.senderId == userId && wsMessage.tempId != null) {
            Log.d("WebSocket", "🔄 Ignoring own message echo: ${wsMessage.tempId}")
            return
        }

        // The temp id is preferred over the server id as the key; when both are missing no
        // duplicate check is made and nothing is recorded.
        val messageKey = wsMessage.tempId ?: wsMessage.id?.toString()
        if (messageKey != null && confirmedMessages.contains(messageKey)) {
            Log.d("WebSocket", "🔄 Ignoring duplicate message: $messageKey")
            return
        }

        // Building the message resolves the media path with blocking HEAD probes on this OkHttp
        // thread, so later frames wait until every probe has answered or timed out.
        val chatMessage = createChatMessageFromWebSocket(wsMessage)

        // Debug the created message
        if (chatMessage.isMediaMessage()) {
            Log.d("WebSocket", "🖼️ Media message details:")
            Log.d("WebSocket", "   Original media_path: ${wsMessage.mediaPath}")
            Log.d("WebSocket", "   Processed mediaPath: ${chatMessage.mediaPath}")
            Log.d("WebSocket", "   Full URL: ${chatMessage.mediaFullUrl}")
            Log.d("WebSocket", "   Message type: ${chatMessage.messageType}")

            // Verify URL is accessible
            verifyMediaUrl(chatMessage.mediaFullUrl)
        }

        // The key is recorded only after the listener returns, so if the listener throws, a repeat
        // of the same message is passed on again.
        listener.onNewMessage(chatMessage)
        if (messageKey != null) confirmedMessages.add(messageKey)
    }

    /**
     * Process media path to get correct full URL.
     *
     * Candidate URLs are probed in order; the first one answering HTTP 200 is used,
     * otherwise the first candidate (or a built fallback) is returned.
     */
    private fun processMediaPath(rawPath: String?): String? {
        // Both null and "" yield null, so messages without media get a null mediaPath.
        if (rawPath.isNullOrEmpty()) {
            return null
        }

        Log.d("WebSocket", "🔧 Processing media path: '$rawPath'")

        // Generate URLs in priority order
        val possibleUrls = generatePossibleUrls(rawPath)

        Log.d("WebSocket", "   🔍 Generated ${possibleUrls.size} possible URLs:")
        possibleUrls.forEachIndexed { index, url ->
            Log.d("WebSocket", "      ${index + 1}. $url")
        }

        // Find first valid URL
        for (url in possibleUrls) {
            // Probes run one after another on the calling thread, each allowed 2 seconds to
            // connect and 2 to read, so a path with six candidates can take well over ten seconds
            // when none answers.
            if (isValidUrl(url)) {
                Log.d("WebSocket", "   ✅ Found valid URL: $url")
                return url
            }
        }

        // If none work, fall back to the first candidate
        val fallbackUrl = possibleUrls.firstOrNull()
            ?: buildFallbackUrl(rawPath).takeIf { isOnMediaServer(it) }
        // When the filtered list is empty, the built fallback is used only if it also points at
        // the media server; otherwise null is returned.
        Log.d("WebSocket", "   ⚠️ No valid URL found, using fallback: $fallbackUrl")
        return fallbackUrl
    }

    /**
     * Generate possible URLs in priority order
     */
    private fun generatePossibleUrls(rawPath: String): List<String> {
        // Candidates are added in priority order; processMediaPath picks the first one that
        // answers 200.
        val urls = mutableListOf<String>()

        // Match the standard media file name: media_{sender}_{receiver}_{timestamp}_{random}.{ext}
        val pattern = Regex(
            """^media_(\d+)_(\d+)_(\d+)_([a-zA-Z0-9]+)\.(jpg|jpeg|png|gif|webp|mp4|mov|avi|mkv|m4a|aac|mp3)$""",
            RegexOption.IGNORE_CASE
        )

        // The pattern is anchored at both ends, so a path with a directory prefix or a full URL
        // does not match and goes to generateAlternativeUrls instead.
        val matchResult = pattern.find(rawPath)
        if (matchResult != null) {
            // The five groups are, in order, the three digit runs, the alphanumeric suffix and the
            // extension.
            val (sender, receiver, timestamp, random, ext) = matchResult.destructured
            Log.d("WebSocket", "   ✓ Matched pattern: sender=$sender, receiver=$receiver, " +
                    "timestamp=$timestamp (${timestamp.length} digits), random=$random, ext=$ext")

            // Add the raw path first
            urls.add("$BASE_URL$MEDIA_UPLOADS_PATH$rawPath")

            // Try with 10-digit timestamp
            if (timestamp.length == 13) {
                // For a 13-digit timestamp such as 1234567890123, the 10-digit form 1234567890 is
                // tried right after the raw name.
                val timestamp10 = timestamp.substring(0, 10)
                val convertedPath = "media_${sender}_${receiver}_${timestamp10}_${random}.${ext}"
                urls.add("$BASE_URL$MEDIA_UPLOADS_PATH$convertedPath")

                // Try with 9, 8 digit variations
                urls.add("$BASE_URL$MEDIA_UPLOADS_PATH" +
                        "media_${sender}_${receiver}_${timestamp.substring(0, 9)}_${random}.${ext}")
                // The same example then tries 123456789 and 12345678, so a 13-digit name yields
                // six candidates in all, against three for any other length.
                urls.add("$BASE_URL$MEDIA_UPLOADS_PATH" +
                        "media_${sender}_${receiver}_${timestamp.substring(0, 8)}_${random}.${ext}")
            }

            // Try different formats that might exist
            if (rawPath.startsWith("media_")) {
                // Try with double slash
                urls.add("$BASE_URL$MEDIA_UPLOADS_PATH/$rawPath")
                // Try with base path only
                urls.add("$BASE_URL/$rawPath")
            }
        } else {
            Log.d("WebSocket", "   ⚠️ Does not match standard pattern")

            // If not a standard pattern, try alternative approaches
            urls.addAll(generateAlternativeUrls(rawPath))
        }

        // distinct keeps the first occurrence, so priority order is preserved, and the filter
        // drops every candidate whose scheme, host or port differs from BASE_URL's.
        return urls.distinct().filter { isOnMediaServer(it) }
    }

    private fun isOnMediaServer(url: String): Boolean {
        return try {
            val candidate = URL(url)
            val base = URL(BASE_URL)
            val candidatePort = if (candidate.port != -1) candidate.port else candidate.defaultPort
            val basePort = if (base.port != -1) base.port else base.defaultPort
            candidate.protocol.equals(base.protocol, ignoreCase = true) &&
                    candidate.host.equals(base.host, ignoreCase = true) &&
                    candidatePort == basePort
        } catch (e: Exception) {
            // Text that does not parse as a URL, such as a bare relative path, counts as
            // off-server and is dropped.
            false
        }
    }

    /**
     * Empty strings stand in for prefixes that do not apply and are filtered out. For
     * "uploads/chat_media/x.jpg", "$BASE_URL/uploads/chat_media/x.jpg" comes first, and the last
     * entry, glued without a slash, fails the later host check because the path runs into the host
     * name.
     */
    private fun generateAlternativeUrls(rawPath: String): List<String> {
        return listOf(
            if (rawPath.startsWith("http")) rawPath else "",
            if (rawPath.startsWith("/uploads/chat_media/")) BASE_URL + rawPath else "",
            if (rawPath.startsWith("uploads/chat_media/")) "$BASE_URL/$rawPath" else "",
            "$BASE_URL$MEDIA_UPLOADS_PATH$rawPath",
            "$BASE_URL/$MEDIA_UPLOADS_PATH$rawPath",
            "$BASE_URL/$rawPath",
            "$BASE_URL$rawPath"
        ).filter { it.isNotEmpty() }
    }

    /**
     * An absolute http or https path is returned as it is; otherwise one slash is ensured between
     * BASE_URL and the path.
     */
    private fun buildFallbackUrl(rawPath: String): String {
        return when {
            rawPath.startsWith("http://") || rawPath.startsWith("https://") -> rawPath
            rawPath.startsWith("/") -> "$BASE_URL$rawPath"
            else -> "$BASE_URL/$rawPath"
        }
    }

    /**
     * Only an exact 200 counts as valid, so 204, 3xx results that are not followed, or 404 all
     * fail. A non-HTTP URL fails the cast, and that exception is caught like any network error and
     * returns false.
     */
    private fun isValidUrl(url: String): Boolean {
        return try {
            val connection = URL(url).openConnection() as java.net.HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = 2000
            connection.readTimeout = 2000
            // HttpURLConnection follows redirects only within the same protocol, so a redirect
            // from http to https ends with the 3xx code and fails the check.
            connection.instanceFollowRedirects = true

            val responseCode = connection.responseCode
            val isValid = responseCode == 200

            if (isValid) {
                Log.d("WebSocket", "   🌐 URL Valid: $url -> HTTP $responseCode")
            } else {
                Log.d("WebSocket", "   🌐 URL Invalid: $url -> HTTP $responseCode")
            }

            connection.disconnect()
            isValid
        } catch (e: Exception) {
            Log.e("WebSocket", "   🌐 URL Check Error: ${e.message}")
            false
        }
    }

    /**
     * The verification does not block the caller; its HTTP code only reaches the log.
     */
    private fun verifyMediaUrl(url: String) {
        Thread {
            try {
                val connection = URL(url).openConnection() as java.net.HttpURLConnection
                connection.requestMethod = "HEAD"
                connection.connectTimeout = 3000
                connection.readTimeout = 3000

                val responseCode = connection.responseCode
                Log.d("WebSocket", "🔍 Media URL Verification: $url -> HTTP $responseCode")

                connection.disconnect()
            } catch (e: Exception) {
                Log.e("WebSocket", "❌ Media URL Verification Failed: ${e.message}")
            }
        }.start()
    }

    /**
     * Absent fields get defaults: type "text", the current time as sentAt and false for isRead.
     * mediaExists is true when a raw media path came in and null otherwise, never false.
     */
    private fun createChatMessageFromWebSocket(wsMessage: WebSocketMessage): ChatMessage {
        val processedMediaPath = processMediaPath(wsMessage.mediaPath)

        Log.d("WebSocket", "🛠️ Creating ChatMessage:")
        Log.d("WebSocket", "   Raw mediaPath: ${wsMessage.mediaPath}")
        Log.d("WebSocket", "   Processed: $processedMediaPath")

        return ChatMessage(
            id = generateMessageId(wsMessage),
            senderId = wsMessage.senderId ?: 0,
            receiverId = wsMessage.receiverId ?: 0,
            message = wsMessage.message ?: "",
            messageType = wsMessage.messageType ?: "text",
            mediaPath = processedMediaPath,
            productId = wsMessage.productId,
            sentAt = wsMessage.sentAt ?: System.currentTimeMillis().toString(),
            isRead = wsMessage.isRead ?: false,
            tempId = wsMessage.tempId,
            senderUsername = wsMessage.senderUsername,
            senderProfilePic = wsMessage.senderProfilePic,
            productTitle = wsMessage.productTitle,
            mediaExists = wsMessage.mediaPath?.let { true }
        )
    }

    /**
     * A positive id within Int range is used as it is, for example 42 gives 42. A larger id, or a
     * temp id whose hash is zero or negative, gets a negative temporary id. A positive hash is
     * used directly, so two temp ids with the same hash share an id.
     */
    private fun generateMessageId(wsMessage: WebSocketMessage): Int {
        return when {
            wsMessage.id != null && wsMessage.id!! > 0 -> {
                if (wsMessage.id!! > Int.MAX_VALUE) {
                    Log.w("WebSocket", "⚠️ ID too large, using temporary ID")
                    generateTemporaryId()
                } else {
                    wsMessage.id!!.toInt()
                }
            }
            wsMessage.tempId != null -> {
                val hash = wsMessage.tempId!!.hashCode()
                if (hash > 0) hash else generateTemporaryId()
            }
            else -> generateTemporaryId()
        }
    }

    /**
     * Removing the entry turns the pending 15-second timeout into a no-op, and recording the temp
     * id makes handleChatMessage drop a later chat frame that carries it.
     */
    private fun handleMessageSentConfirmation(wsMessage: WebSocketMessage) {
        val tempId = wsMessage.tempId
        if (tempId != null) {
            Log.d("WebSocket", "✅ Message delivery confirmed: $tempId")

            pendingMessages.remove(tempId)
            confirmedMessages.add(tempId)

            listener.onMessageDeliveryConfirmed(tempId)
            // The listener receives the delivery callback first and then the SENT status.
            listener.onPendingMessageUpdate(tempId, MessageStatus.SENT)
        } else {
            Log.w("WebSocket", "⚠️ message_sent confirmation without temp_id")
        }
    }

    private fun handleTypingIndicator(wsMessage: WebSocketMessage) {
        // The sender id is preferred; a wsUserId that is not numeric gives null and the indicator
        // is dropped.
        val typingUserId = wsMessage.senderId ?: wsMessage.wsUserId?.toIntOrNull()

        if (typingUserId == null) {
            Log.e("WebSocket", "❌ Typing indicator missing sender_id")
            return
        }

        // A missing flag means the user has stopped typing.
        val isTyping = wsMessage.isTyping ?: false
        Log.d("WebSocket", "⌨️ Typing: User $typingUserId -> $isTyping")
        listener.onTypingIndicator(typingUserId, isTyping)
    }

    private fun handleReadReceipt(wsMessage: WebSocketMessage) {
        val messageId = wsMessage.messageId
        if (messageId == null) {
            Log.e("WebSocket", "❌ Read receipt missing message_id")
            return
        }

        Log.d("WebSocket", "📖 Read receipt for message: $messageId")
        listener.onMessageRead(messageId)
    }

    /**
     * Nothing in the frame is read; the listener is only told to resync.
     */
    private fun handleSyncResponse() {
        Log.d("WebSocket", "🔄 Sync response received")
        listener.onMessageSyncRequired()
    }

    private fun handleErrorMessage(wsMessage: WebSocketMessage) {
        val errorMessage = wsMessage.message ?: "Unknown error"
        Log.e("WebSocket", "❌ Server error: $errorMessage")
        listener.onError(errorMessage)
    }

    /**
     * This application-level pong is separate from the WebSocket pings OkHttp sends every 20
     * seconds by itself.
     */
    private fun handlePing() {
        Log.d("WebSocket", "🏓 Ping received")
        send(WebSocketMessage(type = "pong"))
    }

    private fun handlePong() {
        Log.d("WebSocket", "🏓 Pong received")
    }

    // ==================== MESSAGE SENDING ====================

    fun sendMessage(receiverId: Int, message: String, messageType: String = "text", productId: Int? = null, tempId: String? = null): String {
        // A caller can pass an earlier temp id to resend under the same key. The temp id is
        // returned even when sending fails, and the outcome arrives through
        // onPendingMessageUpdate.
        val finalTempId = tempId ?: generateTempIdString()

        val wsMessage = WebSocketMessage(
            type = "message",
            senderId = userId,
            receiverId = receiverId,
            message = message,
            messageType = messageType,
            productId = productId,
            tempId = finalTempId,
            timestamp = System.currentTimeMillis().toString()
        )

        return sendMessageInternal(wsMessage, finalTempId)
    }

    private fun sendMessageInternal(wsMessage: WebSocketMessage, tempId: String): String {
        // The entry is stored and SENDING reported before the frame goes out, so a fast
        // message_sent reply always finds its entry.
        pendingMessages[tempId] = wsMessage
        listener.onPendingMessageUpdate(tempId, MessageStatus.SENDING)

        if (send(wsMessage)) {
            Log.d("WebSocket", "📤 Message sent with temp_id: $tempId")

            // If no confirmation arrives within 15 seconds, the message is reported FAILED; a
            // confirmation arriving after that still reports SENT, so the listener can see FAILED
            // followed by SENT.
            scheduler.schedule({
                if (pendingMessages.containsKey(tempId)) {
                    Log.w("WebSocket", "⏰ Timeout for message: $tempId")
                    pendingMessages.remove(tempId)
                    listener.onPendingMessageUpdate(tempId, MessageStatus.FAILED)
                }
            }, 15, TimeUnit.SECONDS)
        } else {
            Log.e("WebSocket", "❌ Failed to send message: $tempId")
            // When the frame cannot be queued, the message fails at once and no timeout is
            // scheduled.
            pendingMessages.remove(tempId)
            listener.onPendingMessageUpdate(tempId, MessageStatus.FAILED)
        }

        return tempId
    }

    fun sendTypingIndicator(receiverId: Int, isTyping: Boolean): Boolean {
        val wsMessage = WebSocketMessage(
            type = "typing",
            senderId = userId,
            receiverId = receiverId,
            isTyping = isTyping,
            timestamp = System.currentTimeMillis().toString()
        )
        // The result says only whether OkHttp queued the frame, not whether the receiver got it.
        return send(wsMessage)
    }

    /**
     * Unlike the other outgoing frames, the read receipt carries no sender id, only the message id
     * and a timestamp.
     */
    fun sendReadReceipt(messageId: Int): Boolean {
        val wsMessage = WebSocketMessage(
            type = "read_receipt",
            messageId = messageId,
            timestamp = System.currentTimeMillis().toString()
        )
        return send(wsMessage)
    }

    /**
     * Called after a "connected" status; the result of send is ignored and the log line is written
     * either way.
     */
    fun requestMessageSync() {
        val wsMessage = WebSocketMessage(
            type = "sync_response",
            senderId = userId,
            timestamp = System.currentTimeMillis().toString()
        )
        send(wsMessage)
        Log.d("WebSocket", "🔄 Requesting message synchronization")
    }

    /**
     * Sends the pairing of a temp id with its server id; whether the send works only shows in the
     * log.
     */
    fun confirmMessageDelivery(tempId: String, realMessageId: Int) {
        val wsMessage = WebSocketMessage(
            type = "delivery_confirmation",
            tempId = tempId,
            messageId = realMessageId,
            timestamp = System.currentTimeMillis().toString()
        )
        send(wsMessage)
        Log.d("WebSocket", "✅ Confirmed delivery: tempId=$tempId, realId=$realMessageId")
    }

    // ==================== UTILITIES ====================

    private fun send(message: WebSocketMessage): Boolean {
        // Any exception during serialisation or sending becomes false instead of reaching the
        // caller.
        return try {
            if (webSocket == null) {
                Log.e("WebSocket", "❌ WebSocket is null")
                return false
            }

            val json = gson.toJson(message)
            Log.d("WebSocket", "📤 Sending JSON: ${json.take(150)}...")

            // The field is read again with a safe call, so if another thread clears it after the
            // null check, the result is false rather than a crash. OkHttp's send also returns
            // false when the socket is closing or its outgoing buffer is full.
            val sent = webSocket?.send(json) ?: false
            if (sent) {
                Log.d("WebSocket", "✅ Sent successfully: ${message.type}")
            } else {
                Log.e("WebSocket", "❌ Failed to send: ${message.type}")
            }
            sent
        } catch (e: Exception) {
            Log.e("WebSocket", "❌ Send error: ${e.message}", e)
            false
        }
    }

    /**
     * For user 7 at time 1000 with counter value 3, this gives "android_7_1000_3".
     */
    private fun generateTempIdString(): String {
        return "android_${userId}_${System.currentTimeMillis()}_${messageCounter.incrementAndGet()}"
    }

    private fun generateTemporaryId(): Int {
        // Masking the sign bit and then negating and subtracting one keeps every result negative,
        // so these ids never clash with positive server ids. A counter of 5 gives -6, and a
        // counter of -3 gives -2147483646; Int.MAX_VALUE gives Int.MIN_VALUE without overflow.
        return -(temporaryIdCounter.getAndIncrement() and Int.MAX_VALUE) - 1
    }

    /**
     * True from the moment connect stores the socket, even before the handshake ends, until a
     * close, a failure or disconnect clears it.
     */
    fun isConnected(): Boolean = webSocket != null

    fun disconnect() {
        Log.d("WebSocket", "🛑 Disconnecting WebSocket...")
        // Set before closing, so the onClosed and onFailure callbacks this close causes do not
        // schedule a reconnect.
        isExplicitlyClosed = true

        webSocket?.close(1000, "User disconnected")
        webSocket = null

        // Delayed tasks already queued still run, which is why both of them check state first; any
        // new schedule call after this is rejected.
        scheduler.shutdown()
        // Stops OkHttp's executor for asynchronous calls, which this client's WebSocket relies on,
        // so this client cannot open a new socket afterwards.
        client.dispatcher.executorService.shutdown()

        // Clearing pending entries makes any timeout still queued find nothing, so no FAILED
        // status follows a disconnect.
        pendingMessages.clear()
        confirmedMessages.clear()

        Log.d("WebSocket", "🛑 WebSocket disconnected")
    }

    // ==================== DEBUG UTILITIES ====================

    fun testMediaPathProcessing() {
        // The cases cover a 13-digit and a 10-digit timestamp, a longer suffix, paths with and
        // without a leading uploads prefix, an absolute URL, a name outside the pattern and an
        // empty string.
        val testCases = listOf(
            "media_6_23_1765102458547_emsv3r.jpg",
            "media_6_23_1765102458_emsv3r.jpg",
            "media_6_23_1765102504_693553a89efaa.jpg",
            "/uploads/chat_media/media_6_23_1765102458547_emsv3r.jpg",
            "uploads/chat_media/media_6_23_1765102458_emsv3r.jpg",
            "https://chat-server.example/uploads/chat_media/media_6_23_1765102504_693553a89efaa.jpg",
            "test_image.png",
            ""
        )

        Log.d("WebSocket", "🧪 Testing media path processing:")
        testCases.forEachIndexed { index, testPath ->
            Log.d("WebSocket", "\n   Test #${index + 1}: '$testPath'")
            // The probes run on the calling thread; on Android's main thread the network calls
            // throw, isValidUrl catches that, and every candidate counts as invalid.
            val result = processMediaPath(testPath)
            Log.d("WebSocket", "   → Output: '$result'")

            // The empty case is skipped, and each result is checked again on its own thread, so
            // the validity lines can show up in the log after later tests.
            if (result != null && result.isNotEmpty() && testPath.isNotEmpty()) {
                Thread {
                    val isValid = isValidUrl(result)
                    Log.d("WebSocket", "   → Valid: $isValid")
                }.start()
            }
        }
    }

    /**
     * The URL is probed as given, without the host check processMediaPath applies.
     */
    fun debugSpecificUrl(url: String) {
        Log.d("WebSocket", "🔍 Debugging URL: $url")
        Thread {
            val isValid = isValidUrl(url)
            Log.d("WebSocket", "   → URL valid: $isValid")
        }.start()
    }

    // ==================== INTERFACES ====================

    interface WebSocketListener {
        /**
         * Gets each chat message that passes the echo and duplicate checks, with its media path
         * already resolved.
         */
        fun onNewMessage(message: ChatMessage)
        fun onMessageDeliveryConfirmed(tempId: String)
        /**
         * This class reports SENDING when a message is queued, SENT on confirmation and FAILED on
         * a send failure or timeout.
         */
        fun onPendingMessageUpdate(tempId: String, status: MessageStatus)
        fun onTypingIndicator(userId: Int, isTyping: Boolean)
        fun onMessageRead(messageId: Int)
        /**
         * Called with true when the socket opens and with false on close, failure or a
         * "disconnected" status frame.
         */
        fun onConnectionStatusChanged(connected: Boolean)
        /**
         * Called when the server sends a connection frame with status "connected", right before
         * the sync request.
         */
        fun onConnectionEstablished()
        /**
         * Called for each sync_response frame; the frame's contents are not passed on.
         */
        fun onMessageSyncRequired()
        fun onError(error: String)
    }

    /**
     * The statuses passed to onPendingMessageUpdate for outgoing messages, keyed by temp id.
     */
    enum class MessageStatus {
        SENDING, SENT, FAILED, DELIVERED
    }
}
