package com.example.tincorix.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.tincorix.utils.SharedPreferencesManager
import com.example.tincorix.utils.WebSocketLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class WebSocketService : Service() {

    private val binder = WebSocketBinder()
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private val listeners = mutableSetOf<WebSocketListener>()
    private var isConnected = false
    private var connectedUserId: Int? = null

    interface WebSocketListener {
        fun onConnectionStatusChanged(connected: Boolean)
        fun onMessageReceived(type: String, data: Map<String, Any>)
        fun onNewMessage(count: Int)
        fun onNewNotification(count: Int)
    }

    inner class WebSocketBinder : Binder() {
        fun getService(): WebSocketService = this@WebSocketService
    }

    /** The socket address comes from the JVM system property tincorix.socket_url and ends with "/". */
    private val socketUrl: String get() = System.getProperty("tincorix.socket_url", "wss://chat.example/websocket_chat/")

    private var webSocket: WebSocket? = null
    /**
     * OkHttp sends protocol ping frames every 30 s; a missing pong fails the socket, which reaches
     * onFailure and the reconnect path.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    override fun onCreate() {
        super.onCreate()
        sharedPreferencesManager = SharedPreferencesManager(this)

        // Initialize logging based on saved preference
        val loggingEnabled = sharedPreferencesManager.isWebSocketLoggingEnabled()
        // The logger is set from the saved preference before the first log call, so that call
        // already honours it.
        WebSocketLogger.enableLogging(loggingEnabled)

        if (loggingEnabled) {
            WebSocketLogger.debug("🚀 WebSocket Service Created")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A connected socket is kept only while it belongs to the user logged in now.
        if (!isConnected || connectedUserId != sharedPreferencesManager.getUser()?.id) connectWebSocket()
        // START_STICKY has the system restart the service after it is killed, calling this with a
        // null intent, which reconnects.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = binder

    fun addListener(listener: WebSocketListener) {
        listeners.add(listener)
        // A new listener gets the current status at once instead of waiting for the next change.
        listener.onConnectionStatusChanged(isConnected)
    }

    fun removeListener(listener: WebSocketListener) {
        listeners.remove(listener)
    }

    private fun connectWebSocket() {
        if (!sharedPreferencesManager.isLoggedIn()) {
            if (WebSocketLogger.isLoggingEnabled()) {
                WebSocketLogger.debug("🔐 User not logged in, skipping WebSocket connection")
            }
            return
        }

        val userId = sharedPreferencesManager.getUser()?.id
        val authToken = sharedPreferencesManager.getAuthToken()

        // A missing id or token returns without scheduling a reconnect; only a later start command
        // tries again.
        if (userId == null || authToken.isNullOrEmpty()) {
            if (WebSocketLogger.isLoggingEnabled()) {
                WebSocketLogger.error("❌ Missing user ID or auth token")
            }
            return
        }

        try {
            val request = Request.Builder()
                .url("$socketUrl?user_id=$userId")
                .addHeader("Authorization", "Bearer $authToken")
                .build()

            connectedUserId = userId
            webSocket = okHttpClient.newWebSocket(request, object : okhttp3.WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    if (WebSocketLogger.isLoggingEnabled()) {
                        WebSocketLogger.debug("✅ WebSocket Connected")
                    }
                    isConnected = true
                    // OkHttp invokes these callbacks on its own threads, so listener calls are
                    // posted to the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        listeners.forEach { it.onConnectionStatusChanged(true) }
                    }
                    // This JSON ping is an application message, separate from the protocol pings
                    // configured on the client.
                    sendPing()
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    if (WebSocketLogger.isLoggingEnabled()) {
                        WebSocketLogger.debug("📩 WebSocket Message: $text")
                    }
                    handleMessage(text)
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    if (WebSocketLogger.isLoggingEnabled()) {
                        WebSocketLogger.debug("🔴 WebSocket Closing: $reason (code: $code)")
                    }
                    isConnected = false
                    // Echoing the close with code 1000 completes the closing handshake, so OkHttp
                    // then calls onClosed, which notifies listeners and schedules the reconnect.
                    webSocket.close(1000, null)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    if (WebSocketLogger.isLoggingEnabled()) {
                        WebSocketLogger.debug("🔴 WebSocket Closed: $reason")
                    }
                    isConnected = false
                    CoroutineScope(Dispatchers.Main).launch {
                        listeners.forEach { it.onConnectionStatusChanged(false) }
                    }
                    scheduleReconnect()
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    if (WebSocketLogger.isLoggingEnabled()) {
                        WebSocketLogger.error("❌ WebSocket Error: ${t.message}")
                    }
                    isConnected = false
                    CoroutineScope(Dispatchers.Main).launch {
                        listeners.forEach { it.onConnectionStatusChanged(false) }
                    }
                    scheduleReconnect()
                }
            })

        } catch (e: Exception) {
            if (WebSocketLogger.isLoggingEnabled()) {
                WebSocketLogger.error("❌ WebSocket Connection Error: ${e.message}")
            }
            scheduleReconnect()
        }
    }

    private fun scheduleReconnect() {
        CoroutineScope(Dispatchers.IO).launch {
            // The delay is a fixed 3 seconds with no growth, so a server that keeps refusing is
            // retried every 3 s for as long as the user stays logged in and the service lives.
            Thread.sleep(3000) // 3 seconds
            // Login and the client are checked again after the wait, so logging out or destroying
            // the service during the delay ends the retry loop.
            if (sharedPreferencesManager.isLoggedIn() && !okHttpClient.dispatcher.executorService.isShutdown) {
                connectWebSocket()
            }
        }
    }

    private fun handleMessage(message: String) {
        try {
            val json = JSONObject(message)
            // getString throws when "type" is absent; the catch below then drops the whole message
            // and no listener hears of it.
            val type = json.getString("type")

            // Convert JSONObject to Map
            val data = mutableMapOf<String, Any>()
            json.keys().forEach { key ->
                if (key != "type") {
                    // Values stay as org.json returns them, so nested objects remain JSONObject or
                    // JSONArray and a JSON null is JSONObject.NULL.
                    data[key] = json.get(key)
                }
            }

            if (WebSocketLogger.isLoggingEnabled()) {
                WebSocketLogger.debug("📨 Processing message type: $type, data: $data")
            }

            // Notify listeners
            CoroutineScope(Dispatchers.Main).launch {
                // Every message, including pings, reaches listeners before the type-specific
                // handling below; unknown types get only this.
                listeners.forEach { it.onMessageReceived(type, data) }
            }

            // Handle specific message types
            when (type) {
                "notification" -> handleNewNotification(data)
                "message" -> handleNewMessage(data)
                "purchase_update" -> handlePurchaseUpdate(data)
                "ping" -> handlePing(data)
            }

        } catch (e: Exception) {
            if (WebSocketLogger.isLoggingEnabled()) {
                WebSocketLogger.error("❌ Error parsing WebSocket message: ${e.message}")
            }
        }
    }

    private fun handleNewMessage(data: Map<String, Any>) {
        // receiver_id may be a JSON number or a string; both pass through toString and
        // toIntOrNull, and anything unparsable becomes null.
        val receiverId = data["receiver_id"]?.toString()?.toIntOrNull()
        val currentUserId = sharedPreferencesManager.getUser()?.id

        if (receiverId == currentUserId) {
            if (WebSocketLogger.isLoggingEnabled()) {
                WebSocketLogger.debug("💬 New message received for current user")
            }

            // Update unread count
            val currentCount = sharedPreferencesManager.getUnreadMessageCount()
            // For example, a stored count of 4 is saved and broadcast as 5.
            val newCount = currentCount + 1
            sharedPreferencesManager.saveUnreadMessageCount(newCount)

            // Notify listeners
            CoroutineScope(Dispatchers.Main).launch {
                listeners.forEach { it.onNewMessage(newCount) }
            }

            // Send broadcast
            val intent = Intent("WEBSOCKET_NEW_MESSAGE").apply {
                putExtra("count", newCount)
            }
            sendBroadcast(intent)
        }
    }

    private fun handleNewNotification(data: Map<String, Any>) {
        if (WebSocketLogger.isLoggingEnabled()) {
            WebSocketLogger.debug("🔔 New notification received")
        }

        // Update unread count
        val currentCount = sharedPreferencesManager.getUnreadNotificationCount()
        val newCount = currentCount + 1
        sharedPreferencesManager.saveUnreadNotificationCount(newCount)

        // Notify listeners
        CoroutineScope(Dispatchers.Main).launch {
            listeners.forEach { it.onNewNotification(newCount) }
        }

        // Send broadcast
        val intent = Intent("WEBSOCKET_NEW_NOTIFICATION").apply {
            putExtra("count", newCount)
        }
        sendBroadcast(intent)
    }

    private fun handlePurchaseUpdate(data: Map<String, Any>) {
        if (WebSocketLogger.isLoggingEnabled()) {
            WebSocketLogger.debug("🛒 Purchase update received: $data")
        }

        // Send broadcast for purchase update
        val intent = Intent("WEBSOCKET_PURCHASE_UPDATE").apply {
            // Both extras are strings, or null when the key is absent.
            putExtra("status", data["status"]?.toString())
            putExtra("purchase_id", data["purchase_id"]?.toString())
        }
        sendBroadcast(intent)
    }

    private fun handlePing(data: Map<String, Any>) {
        // Respond to ping with pong
        val userId = sharedPreferencesManager.getUser()?.id
        // The user id is inserted as written, so with no stored user this sends {"type": "pong",
        // "user_id": null}, which is still valid JSON.
        val pongMessage = """{"type": "pong", "user_id": $userId}"""
        webSocket?.send(pongMessage)
    }

    private fun sendPing() {
        val userId = sharedPreferencesManager.getUser()?.id
        val pingMessage = """{"type": "ping", "user_id": $userId}"""
        webSocket?.send(pingMessage)
    }

    fun sendMessage(type: String, data: Map<String, Any?>) {
        // While disconnected the message is dropped without queueing or any error.
        if (isConnected) {
            try {
                val json = JSONObject(data).apply {
                    // type is put after data is copied, so a "type" key inside data is
                    // overwritten.
                    put("type", type)
                }
                val message = json.toString()
                webSocket?.send(message)

                if (WebSocketLogger.isLoggingEnabled()) {
                    WebSocketLogger.debug("📤 Sent message: $type")
                }
            } catch (e: Exception) {
                if (WebSocketLogger.isLoggingEnabled()) {
                    WebSocketLogger.error("❌ Error sending WebSocket message: ${e.message}")
                }
            }
        }
    }

    /** The WEBSOCKET_* broadcasts go to this app's LocalBroadcastManager, where MainActivity listens. */
    override fun sendBroadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    fun setLoggingEnabled(enabled: Boolean) {
        // Saved so the next onCreate restores the same setting.
        sharedPreferencesManager.enableWebSocketLogging(enabled)
        WebSocketLogger.enableLogging(enabled)
    }

    fun isLoggingEnabled(): Boolean = WebSocketLogger.isLoggingEnabled()

    override fun onDestroy() {
        webSocket?.close(1000, "Service destroyed")
        // Stops OkHttp's dispatcher threads; this client cannot run calls afterwards.
        okHttpClient.dispatcher.executorService.shutdown()
        listeners.clear()

        if (WebSocketLogger.isLoggingEnabled()) {
            WebSocketLogger.debug("🧹 WebSocket Service Destroyed")
        }
        super.onDestroy()
    }
}
