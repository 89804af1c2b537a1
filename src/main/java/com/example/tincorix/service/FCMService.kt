/*
 * Keeps the backend's record of this device's Firebase push token in step with the user's login
 * state, and logs incoming push messages. Tokens are stored through SharedPreferencesManager with
 * a sent-to-server flag. sendTokenToServer posts the given or stored token with the bearer auth
 * token and device ID, and removeTokenFromServer deletes it for the device. The login, logout and
 * account-switch methods create the preferences manager from the caller's context if onCreate has
 * not run, then chain these asynchronous calls. Incoming data messages are dispatched by their
 * type field.
 */
package com.example.tincorix.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.example.tincorix.model.FCMTokenRequest
import com.example.tincorix.model.FCMTokenResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BaseResponse
import com.example.tincorix.network.RemoveFCMTokenRequest
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The system calls onCreate before onNewToken or onMessageReceived, and both of those read
 * sharedPreferencesManager without checking it. The public account methods create it themselves
 * when it is missing.
 */
class FCMService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "FCMService"
    }

    /**
     * Set in onCreate or by the first public account method called on this instance. Reading it
     * before either throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    override fun onCreate() {
        super.onCreate()
        sharedPreferencesManager = SharedPreferencesManager(this)
        // Creating the channel here means it exists before any message arrives. Creating a channel
        // whose ID already exists does not add a second channel.
        createNotificationChannel()
        Log.d(TAG, "🔄 FCM Service created")
    }

    /**
     * Called when a new FCM token is generated
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Only the first ten characters of the token go to the log.
        Log.d(TAG, "🎯 New FCM Token received: ${token.take(10)}...")

        // Save token locally
        sharedPreferencesManager.saveFCMToken(token)
        // The flag is cleared before any send is attempted. A new token therefore counts as
        // unsynced until sendTokenToServer's success branch sets the flag again.
        sharedPreferencesManager.setFCMTokenSentToServer(false)

        // Send to server if user is logged in
        if (shouldSendTokenToServer()) {
            sendTokenToServer(token)
        } else {
            Log.d(TAG, "⏳ Token saved but waiting for user login to send to server")
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "📨 Message received from: ${remoteMessage.from}")

        // Handle data payload
        Log.d(TAG, "📦 Message data: ${remoteMessage.data}")
        // Runs for every message, even with an empty map. In that case data["type"] is null and
        // only the else branch's log runs.
        handleDataMessage(remoteMessage.data)

        // Handle notification payload
        remoteMessage.notification?.let {
            Log.d(TAG, "🔔 Message Notification: ${it.title} - ${it.body}")
            showNotification(it.title, it.body, remoteMessage.data)
        }
    }

    // MARK: - Token Management

    /**
     * Check if we should send token to server
     */
    private fun shouldSendTokenToServer(): Boolean {
        // All three must hold: the logged-in flag, a non-empty device ID and a stored user. The
        // auth token is not checked here, but sendTokenToServer checks it and returns early if it
        // is missing.
        val isLoggedIn = sharedPreferencesManager.isLoggedIn
        val deviceId = sharedPreferencesManager.getDeviceId()
        val user = sharedPreferencesManager.getUser()

        val shouldSend = isLoggedIn && !deviceId.isNullOrEmpty() && user != null
        Log.d(TAG, "🔍 Token send check - LoggedIn: $isLoggedIn, DeviceID: ${deviceId?.take(10)}..., User: ${user?.email}, ShouldSend: $shouldSend")

        return shouldSend
    }

    /**
     * Send FCM token to server
     */
    fun sendTokenToServer(token: String? = null) {
        // A null argument falls back to the stored token. onAccountSwitch relies on this when it
        // resends after clearing state.
        val fcmToken = token ?: sharedPreferencesManager.getFCMToken()
        val authToken = sharedPreferencesManager.getAuthToken()
        val deviceId = sharedPreferencesManager.getDeviceId()
        val user = sharedPreferencesManager.getUser()

        // Validate required data
        if (fcmToken.isNullOrEmpty() || authToken.isNullOrEmpty() || deviceId.isNullOrEmpty() || user == null) {
            Log.w(TAG, "⚠️ Cannot send token - Missing data: FCM: ${!fcmToken.isNullOrEmpty()}, Auth: ${!authToken.isNullOrEmpty()}, Device: ${!deviceId.isNullOrEmpty()}, User: ${user != null}")
            return
        }

        Log.d(TAG, "🚀 Sending FCM token to server for user: ${user.email}")

        val fcmRequest = FCMTokenRequest(
            fcm_token = fcmToken,
            device_type = "android",
            device_name = sharedPreferencesManager.getDeviceName() ?: "${Build.MANUFACTURER} ${Build.MODEL}",
            app_version = getAppVersion(),
            device_id = deviceId
        )

        // The call is enqueued, so this method returns before the server answers. The sent flag
        // and the last user email are updated later, inside the callback.
        ApiClient.apiService.updateFCMToken("Bearer $authToken", deviceId, fcmRequest).enqueue(object : Callback<FCMTokenResponse> {
            override fun onResponse(call: Call<FCMTokenResponse>, response: Response<FCMTokenResponse>) {
                // Success needs both a 2xx status and success == true in the body. A 200 with
                // success false, or with a null body, takes the failure branch.
                if (response.isSuccessful && response.body()?.success == true) {
                    sharedPreferencesManager.setFCMTokenSentToServer(true)
                    Log.d(TAG, "✅ FCM token successfully sent to server")
                    // Saving the email only after a confirmed send lets hasUserChanged compare
                    // against the account the server last registered.
                    sharedPreferencesManager.saveLastUserEmail(user.email)
                } else {
                    // For a non-2xx status Retrofit's body() is null, so the message falls back to
                    // "Unknown error" and the error body is not read.
                    val errorMsg = response.body()?.error ?: "Unknown error"
                    Log.e(TAG, "❌ Failed to send FCM token: $errorMsg")
                    sharedPreferencesManager.setFCMTokenSentToServer(false)
                }
            }

            override fun onFailure(call: Call<FCMTokenResponse>, t: Throwable) {
                Log.e(TAG, "❌ Network error sending FCM token: ${t.message}")
                sharedPreferencesManager.setFCMTokenSentToServer(false)
            }
        })
    }

    /**
     * Remove FCM token from server (for logout)
     */
    fun removeTokenFromServer(completion: (Boolean) -> Unit = {}) {
        val authToken = sharedPreferencesManager.getAuthToken()
        val deviceId = sharedPreferencesManager.getDeviceId()

        if (authToken.isNullOrEmpty() || deviceId.isNullOrEmpty()) {
            Log.w(TAG, "⚠️ Cannot remove token - Missing auth token or device ID")
            completion(false)
            return
        }

        Log.d(TAG, "🗑️ Removing FCM token from server for device: ${deviceId.take(10)}...")

        val removeRequest = RemoveFCMTokenRequest(device_id = deviceId)

        ApiClient.apiService.removeFCMToken("Bearer $authToken", removeRequest).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d(TAG, "✅ FCM token removed from server successfully")
                    // Only a confirmed removal clears the sent flag. On failure the flag keeps its
                    // earlier value.
                    sharedPreferencesManager.setFCMTokenSentToServer(false)
                    completion(true)
                } else {
                    val errorMsg = response.body()?.error ?: "Unknown error"
                    Log.e(TAG, "❌ Failed to remove FCM token: $errorMsg")
                    completion(false)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Log.e(TAG, "❌ Network error removing FCM token: ${t.message}")
                completion(false)
            }
        })
    }

    // MARK: - User Account Events

    /**
     * Call this when user successfully logs in
     */
    fun onUserLogin(context: Context) {
        Log.d(TAG, "🔐 User logged in, setting up FCM...")

        // The isInitialized check lets this method run on an instance whose onCreate has not run,
        // using the caller's context instead.
        if (!::sharedPreferencesManager.isInitialized) {
            sharedPreferencesManager = SharedPreferencesManager(context)
        }

        // Ensure we have device info
        ensureDeviceInfo()

        // Get current FCM token and send to server
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val token = task.result
                        Log.d(TAG, "🎯 FCM token retrieved for new user: ${token.take(10)}...")
                        sharedPreferencesManager.saveFCMToken(token)
                        // sendTokenToServer still validates the stored login data. If the token is
                        // fetched before the user and auth token are saved, it is stored but not
                        // sent.
                        sendTokenToServer(token)
                    } else {
                        Log.e(TAG, "❌ Failed to get FCM token for new user: ${task.exception?.message}")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "❌ Error getting FCM token: ${e.message}")
            }
        }
    }

    /**
     * Call this when user logs out
     */
    fun onUserLogout(context: Context, completion: (Boolean) -> Unit = {}) {
        Log.d(TAG, "🚪 User logging out, cleaning up FCM...")

        if (!::sharedPreferencesManager.isInitialized) {
            sharedPreferencesManager = SharedPreferencesManager(context)
        }

        // 1. Remove token from server
        removeTokenFromServer { success ->
            // 2. Clear local FCM data
            sharedPreferencesManager.clearFCMToken()
            sharedPreferencesManager.clearLastUserEmail()

            Log.d(TAG, "🧹 FCM data cleaned up for logout")
            completion(success)
        }
    }

    /**
     * Call this when user switches accounts
     */
    fun onAccountSwitch(context: Context, newUserEmail: String) {
        if (!::sharedPreferencesManager.isInitialized) {
            sharedPreferencesManager = SharedPreferencesManager(context)
        }

        Log.d(TAG, "🔄 Account switching from ${sharedPreferencesManager.getLastUserEmail()} to $newUserEmail")

        // 1. Remove old token from server
        removeTokenFromServer { _ ->
            // 2. Reset server sync flag
            sharedPreferencesManager.setFCMTokenSentToServer(false)

            // 3. Clear old user email
            sharedPreferencesManager.clearLastUserEmail()

            // 4. Re-setup for new user
            sharedPreferencesManager.saveLastUserEmail(newUserEmail)
            // With no argument, the stored FCM token is sent together with whatever auth token,
            // device ID and user are stored at that moment. Those values must already belong to
            // the new account.
            sendTokenToServer()

            Log.d(TAG, "✅ FCM setup completed for account switch")
        }
    }

    /**
     * Check if current user is different from last logged in user
     */
    fun hasUserChanged(context: Context, newUserEmail: String): Boolean {
        if (!::sharedPreferencesManager.isInitialized) {
            sharedPreferencesManager = SharedPreferencesManager(context)
        }

        val lastUserEmail = sharedPreferencesManager.getLastUserEmail()
        // A null last email counts as unchanged. For example, last A and new B gives true, while
        // last null and new B gives false.
        val changed = lastUserEmail != null && lastUserEmail != newUserEmail

        Log.d(TAG, "🔍 User change check - Last: $lastUserEmail, New: $newUserEmail, Changed: $changed")
        return changed
    }

    // MARK: - Device Info Management

    /**
     * Ensure device info is available
     */
    private fun ensureDeviceInfo() {
        var deviceId = sharedPreferencesManager.getDeviceId()

        // An ID is generated only when none is saved. After that the saved ID is reused across
        // logins.
        if (deviceId.isNullOrEmpty()) {
            deviceId = generateDeviceId()
            val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"

            sharedPreferencesManager.saveDeviceId(deviceId)
            sharedPreferencesManager.saveDeviceName(deviceName)

            Log.d(TAG, "📱 Device info generated - ID: ${deviceId.take(10)}..., Name: $deviceName")
        }
    }

    /**
     * Generate device ID
     */
    private fun generateDeviceId(): String {
        return try {
            // Try to use Android ID as primary identifier
            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            // When the Android ID is null or equals the excluded value, a random UUID is used.
            // That UUID differs on every call, so saving it in ensureDeviceInfo is what keeps the
            // ID stable.
            if (androidId != null && androidId != "9774d56d682e549c") { // Avoid default device ID
                "android_$androidId"
            } else {
                // Fallback to UUID
                "uuid_${UUID.randomUUID()}"
            }
        } catch (e: Exception) {
            // Ultimate fallback
            "uuid_${UUID.randomUUID()}"
        }
    }

    /**
     * Get app version
     */
    private fun getAppVersion(): String {
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // versionName can be null. Both a null versionName and a failed lookup report "1.0.0".
            packageInfo.versionName ?: "1.0.0"
        } catch (e: Exception) {
            "1.0.0"
        }
    }

    // MARK: - Notification Handling

    /**
     * Create notification channel for Android 8.0+
     */
    private fun createNotificationChannel() {
        // Notification channels exist only from API 26 (O), so on older versions nothing is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "tincorix_channel"
            val channelName = "Tincorix Notifications"
            val channelDescription = "Receive notifications from Tincorix"
            // IMPORTANCE_HIGH allows notifications on this channel to make sound and show as
            // heads-up.
            val importance = NotificationManager.IMPORTANCE_HIGH

            val channel = NotificationChannel(channelId, channelName, importance).apply {
                description = channelDescription
            }

            val notificationManager = getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Handle data payload messages
     */
    private fun handleDataMessage(data: Map<String, String>) {
        val messageType = data["type"]

        // Types are matched exactly, including case. Each handler only logs the fields it reads,
        // and a missing field logs as null.
        when (messageType) {
            "new_order" -> handleNewOrder(data)
            "order_update" -> handleOrderUpdate(data)
            "balance_update" -> handleBalanceUpdate(data)
            "promotion" -> handlePromotion(data)
            else -> Log.d(TAG, "📨 Unknown message type: ${data["type"]}")
        }
    }

    /**
     * Handle new order notification
     */
    private fun handleNewOrder(data: Map<String, String>) {
        val orderId = data["order_id"]
        Log.d(TAG, "🛍️ New order received: $orderId")
    }

    /**
     * Handle order update notification
     */
    private fun handleOrderUpdate(data: Map<String, String>) {
        val orderId = data["order_id"]
        val status = data["status"]

        Log.d(TAG, "📦 Order update: $orderId - $status")
    }

    /**
     * Handle balance update notification
     */
    private fun handleBalanceUpdate(data: Map<String, String>) {
        val newBalance = data["amount"]
        Log.d(TAG, "💰 Balance update: $newBalance")
    }

    /**
     * Handle promotion notification
     */
    private fun handlePromotion(data: Map<String, String>) {
        val title = data["title"]
        Log.d(TAG, "🎉 Promotion: $title")
    }

    /**
     * Log the notification payload
     */
    private fun showNotification(title: String?, body: String?, data: Map<String, String>) {
        // Only logs the title and body. Nothing is posted to NotificationManager here.
        Log.d(TAG, "🔔 Showing notification: $title - $body")
    }
}
