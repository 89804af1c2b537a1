/*
 * Turns Firebase Cloud Messaging callbacks into device notifications, in-app broadcasts and a
 * backend token registration. A new token is saved, marked as unsent and broadcast inside the app,
 * then sent to the server ten seconds later if login data is stored. Each incoming message is
 * handled on an IO coroutine. A data message shows a plain notification at once, bumps a stored
 * unread count, broadcasts the payload, and then reposts under the same id with a downloaded
 * picture. A message with only a notification payload gets a minimal notification. The preferences
 * manager and the notification channel are set up in onCreate, which Android runs before the token
 * and message callbacks that depend on them.
 */
package com.example.tincorix.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.tincorix.MainActivity
import com.example.tincorix.R
import com.example.tincorix.model.FCMTokenRequest
import com.example.tincorix.model.FCMTokenResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.store.StoreDetailActivity
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.firebase.messaging.RemoteMessage
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The superclass has the same simple name as this class, so it is referenced by its fully
 * qualified name.
 */
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    /**
     * Log tag used by every log line in this service.
     */
    private val TAG = "FCMService"
    /**
     * Assigned in onCreate. Any use before that throws UninitializedPropertyAccessException, which
     * the callers' catch blocks would swallow.
     */
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * The channel constants are shared by ensureNotificationChannel and every notification builder
     * below. The keys name fields of the FCM data payload.
     */
    companion object {
        // Notification Channel IDs
        const val NOTIFICATION_CHANNEL_ID = "tincorix_notifications"
        /**
         * User-visible channel name shown in the system notification settings.
         */
        const val NOTIFICATION_CHANNEL_NAME = "Tincorix Notifications"

        // Data Keys
        const val KEY_TYPE = "type"
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
        const val KEY_IMAGE = "image"
        const val KEY_TIMESTAMP = "timestamp"
        /**
         * First choice for generateNotificationId; timestamp is the second choice.
         */
        const val KEY_NOTIFICATION_ID = "notification_id"
        const val KEY_PRODUCT_IMAGE = "product_image"
        const val KEY_FOLLOWER_ID = "follower_id"
        const val KEY_STORE_ID = "store_id"
        const val KEY_FOLLOWER_NAME = "follower_name"
        const val KEY_STORE_DETAIL_ID = "store_detail_id"
        /**
         * Compared against the literal "StoreDetailActivity" in createNavigationIntent.
         */
        const val KEY_TARGET_ACTIVITY = "target_activity"
        const val KEY_TARGET_FRAGMENT = "target_fragment"
        const val KEY_IS_FOLLOWER_PROFILE = "is_follower_profile"
    }

    /**
     * The channel is created here so it exists before the first notify call. On Android 8+ a
     * notification posted to a missing channel is not shown.
     */
    override fun onCreate() {
        super.onCreate()
        sharedPreferencesManager = SharedPreferencesManager(this)
        ensureNotificationChannel()
        Log.d(TAG, "\uD83D\uDD25 FCM Service Created")
    }

    /**
     * Any exception, for example from saving, skips the remaining steps, so neither the broadcast
     * nor the server send happens.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // Only the first ten characters of the token are logged.
        Log.d(TAG, "\uD83C\uDD95 New FCM Token: ${token.take(10)}...")

        try {
            // Save token to SharedPreferences
            sharedPreferencesManager.saveFCMToken(token)
            // Marks the new token as not yet delivered until the server confirms the send below.
            sharedPreferencesManager.setFCMTokenSentToServer(false)

            // Broadcast token update to app
            broadcastTokenUpdate(token)

            // Try to send token to server if user is authenticated
            scheduleTokenSendToServer(token)

        } catch (e: Exception) {
            Log.e(TAG, "\u274C Error handling new token: ${e.message}")
        }
    }

    /**
     * Makes one delayed attempt in a new scope that is never cancelled, so it can outlive the
     * service. If sendTokenToServer finds no login data it just returns, and nothing here
     * schedules another try.
     */
    private fun scheduleTokenSendToServer(token: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                delay(10000) // Wait 10 seconds
                sendTokenToServer(token)
            } catch (e: Exception) {
                Log.e(TAG, "\u274C Error scheduling token send: ${e.message}")
            }
        }
    }

    /**
     * Returns immediately. All parsing, network and notify work runs on a Dispatchers.IO
     * coroutine.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "\uD83D\uDCE8 Message from: ${remoteMessage.from}")

        // Handle in background
        CoroutineScope(Dispatchers.IO).launch {
            try {
                handleMessageInBackground(remoteMessage)
            } catch (e: Exception) {
                Log.e(TAG, "\u274C Critical error in message handling: ${e.message}")
            }
        }
    }

    /**
     * A data payload takes precedence, so a message carrying both payloads goes down the data
     * path. A message with neither matches no branch and is dropped silently.
     */
    private suspend fun handleMessageInBackground(remoteMessage: RemoteMessage) {
        try {
            when {
                // Data message
                remoteMessage.data.isNotEmpty() -> {
                    Log.d(TAG, "\uD83D\uDCE6 Data message received - Keys: ${remoteMessage.data.keys}")
                    handleDataMessage(remoteMessage.data)
                }

                // Notification-only message
                remoteMessage.notification != null -> {
                    Log.w(TAG, "\u26A0\uFE0F Notification-only message (APP KILLED STATE)")
                    // The branch condition has already checked the notification for null, so the
                    // non-null assertion holds here.
                    handleNotificationMessage(remoteMessage.notification!!, remoteMessage.data)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "\u274C Error handling message: ${e.message}")
        }
    }

    /**
     * Missing payload fields get defaults: type "general", the app name as title, and a fixed
     * Indonesian text as message. The plain notification is posted before the image is fetched, so
     * it appears without waiting on the network.
     */
    private fun handleDataMessage(data: Map<String, String>) {
        try {
            val type = data[KEY_TYPE] ?: "general"
            val title = data[KEY_TITLE] ?: getString(R.string.app_name)
            val message = data[KEY_MESSAGE] ?: "Notifikasi baru"
            val notificationId = generateNotificationId(data)
            // image wins over product_image. An empty string means there is no image, and the
            // enhancement step is skipped.
            val imageUrl = data[KEY_IMAGE] ?: data[KEY_PRODUCT_IMAGE] ?: ""

            Log.d(TAG, "\uD83C\uDFAF Processing $type notification")
            Log.d(TAG, "\uD83D\uDCDD Title: $title, Message: $message")
            Log.d(TAG, "\uD83D\uDDBC\uFE0F Image URL: ${if (imageUrl.isNotEmpty()) "Available" else "Not available"}")

            // 1. INSTANT NOTIFICATION (without image first)
            sendInstantNotification(title, message, data, notificationId)

            // 2. Update badges and store in shared preferences
            updateBadgeCount(type)

            // 3. Broadcast for app internal handling
            broadcastNotificationReceived(type, data)

            // 4. Enhance with image if available
            if (imageUrl.isNotEmpty()) {
                // Runs in its own coroutine, so this method returns before the download finishes.
                enhanceNotificationWithImage(title, message, data, imageUrl, notificationId)
            }

        } catch (e: Exception) {
            // Reached only if something escapes the steps above, since each helper catches its own
            // errors.
            Log.e(TAG, "\u274C Error handling data message: ${e.message}")
            // Fallback: show basic notification if title and message are present
            try {
                // These literals match KEY_TITLE and KEY_MESSAGE. Unlike the main path there are
                // no defaults, so a payload missing either field returns from handleDataMessage
                // with no notification at all.
                val title = data["title"] ?: return
                val message = data["message"] ?: return
                // If the payload has notification_id or timestamp, the id matches the one used
                // above. Otherwise it is rebuilt from the current time and may differ.
                sendFallbackNotification(title, message, generateNotificationId(data))
            } catch (fallbackError: Exception) {
                Log.e(TAG, "\u274C Even fallback failed: ${fallbackError.message}")
            }
        }
    }

    /**
     * Builds and posts the image-less notification, using the same id and PendingIntent request
     * code that the image repost will reuse.
     */
    private fun sendInstantNotification(
        title: String,
        message: String,
        data: Map<String, String>,
        notificationId: Int
    ) {
        try {
            // The request code is the notification id, so each id gets its own PendingIntent.
            // FLAG_UPDATE_CURRENT overwrites the extras when an id repeats. FLAG_IMMUTABLE is
            // required for PendingIntents on Android 12+.
            val intent = createNavigationIntent(data, notificationId)
            val pendingIntent = PendingIntent.getActivity(
                this,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Build basic notification without image
            val notification = try {
                // Color.parseColor throws IllegalArgumentException on a malformed string. The
                // catch then rebuilds the notification without timestamp or accent color.
                NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.logotincorix2)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setColor(Color.parseColor("#FF6B35"))
            } catch (e: Exception) {
                Log.e(TAG, "\u274C Error creating notification builder: ${e.message}")
                // Fallback to basic builder
                NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.logotincorix2)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
            }

            // Add sound and vibration
            try {
                // On Android 8+ the channel's sound and vibration settings apply, and these
                // builder values only take effect on older versions.
                setNotificationSoundAndVibration(notification)
            } catch (e: Exception) {
                Log.w(TAG, "\u26A0\uFE0F Could not set sound/vibration: ${e.message}")
            }

            // Display instant notification
            try {
                val notificationManager = NotificationManagerCompat.from(this)
                // The SecurityException branch only separates that case in the log. Either failure
                // leaves no notification posted.
                notificationManager.notify(notificationId, notification.build())
                Log.d(TAG, "\uD83D\uDCF2 Instant notification sent - ID: $notificationId")
            } catch (e: SecurityException) {
                Log.e(TAG, "\u274C Security exception displaying notification: ${e.message}")
            } catch (e: Exception) {
                Log.e(TAG, "\u274C Failed to display notification: ${e.message}")
            }

        } catch (e: Exception) {
            Log.e(TAG, "\u274C Failed to send instant notification: ${e.message}")
        }
    }

    /**
     * Picks the screen a tap opens. Example: target_activity "StoreDetailActivity" with
     * follower_id "42" gives StoreDetailActivity with extra_store_id 42. follower_id "abc" parses
     * to -1 and falls through to MainActivity.
     */
    private fun createNavigationIntent(data: Map<String, String>, notificationId: Int): Intent {
        val type = data[KEY_TYPE] ?: "general"
        val targetActivity = data[KEY_TARGET_ACTIVITY]
        val storeDetailId = data[KEY_STORE_DETAIL_ID] ?: data[KEY_FOLLOWER_ID]
        val followerId = data[KEY_FOLLOWER_ID]?.toIntOrNull() ?: -1

        Log.d(TAG, "\uD83C\uDFAF Creating navigation intent for: $type")
        Log.d(TAG, "\uD83C\uDFAF Target Activity: $targetActivity")
        Log.d(TAG, "\uD83C\uDFAF Store Detail ID: $storeDetailId")
        Log.d(TAG, "\uD83C\uDFAF Follower ID: $followerId")

        return when {
            // Direct navigation to StoreDetailActivity
            targetActivity == "StoreDetailActivity" && followerId != -1 -> {
                Intent(this, StoreDetailActivity::class.java).apply {
                    // The store screen receives the follower id as its store id.
                    putExtra("extra_store_id", followerId)
                    putExtra("from_notification", true)
                    putExtra("notification_id", notificationId)
                    putExtra("is_follower_profile", true)
                    putExtra("follower_id", followerId)
                    putExtra("follower_name", data[KEY_FOLLOWER_NAME] ?: "Pengikut")
                    // Add all other data
                    data.forEach { (key, value) ->
                        if (key != KEY_IMAGE && key != KEY_PRODUCT_IMAGE) {
                            putExtra(key, value)
                        }
                    }
                    // NEW_TASK is required to start an activity from a service context. CLEAR_TOP
                    // brings an existing instance of the target forward instead of stacking a new
                    // one.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }

            // Fallback to MainActivity for other types
            else -> {
                Intent(this, MainActivity::class.java).apply {
                    putExtra("from_notification", true)
                    putExtra("notification_id", notificationId)
                    putExtra("notification_type", type)

                    // Add specific data based on type
                    when (type) {
                        "follow" -> {
                            putExtra("target_fragment", "profile")
                            putExtra("follower_id", followerId)
                            // A store_id that is missing or not numeric becomes -1, matching the
                            // follower_id convention.
                            putExtra("store_id", data[KEY_STORE_ID]?.toIntOrNull() ?: -1)
                            putExtra("follower_name", data[KEY_FOLLOWER_NAME] ?: "Pengikut")
                        }
                        "order" -> putExtra("target_fragment", "orders")
                        "message" -> putExtra("target_fragment", "messages")
                        else -> putExtra("target_fragment", "home")
                    }

                    // Add all other data
                    data.filter { it.key != KEY_IMAGE && it.key != KEY_PRODUCT_IMAGE }.forEach { (key, value) ->
                        putExtra(key, value)
                    }

                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }
        }
    }

    /**
     * If the download fails, the plain notification already shown is left as it is.
     */
    private fun enhanceNotificationWithImage(
        title: String,
        message: String,
        data: Map<String, String>,
        imageUrl: String,
        notificationId: Int
    ) {
        // A separate coroutine, so a slow image never delays the badge update or the broadcast
        // that follow the instant notification.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "\uD83D\uDDBC\uFE0F Loading image from: $imageUrl")

                val bitmap = loadBitmapFromUrl(imageUrl)
                if (bitmap != null) {
                    // Update notification with image
                    updateNotificationWithImage(title, message, data, bitmap, notificationId)
                    Log.d(TAG, "\uD83C\uDF89 Notification enhanced with image")
                } else {
                    Log.w(TAG, "\u274C Failed to load image from: $imageUrl")
                }

            } catch (e: Exception) {
                Log.e(TAG, "\u274C Error enhancing notification with image: ${e.message}")
            }
        }
    }

    /**
     * Posting under the same id replaces the instant notification instead of adding a second one.
     * If the user already dismissed it, this post makes it reappear.
     */
    private fun updateNotificationWithImage(
        title: String,
        message: String,
        data: Map<String, String>,
        bitmap: Bitmap,
        notificationId: Int
    ) {
        try {
            val intent = createNavigationIntent(data, notificationId)
            // Rebuilding with the same request code and FLAG_UPDATE_CURRENT updates the existing
            // PendingIntent in place.
            val pendingIntent = PendingIntent.getActivity(
                this,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.logotincorix2)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .setBigContentTitle(title)
                    .setSummaryText(message))
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setColor(Color.parseColor("#FF6B35"))

            // Add sound and vibration
            try {
                setNotificationSoundAndVibration(notification)
            } catch (e: Exception) {
                Log.w(TAG, "\u26A0\uFE0F Could not set sound/vibration for enhanced notification: ${e.message}")
            }

            val notificationManager = NotificationManagerCompat.from(this)
            notificationManager.notify(notificationId, notification.build())
            Log.d(TAG, "\uD83D\uDDBC\uFE0F Notification updated with image - ID: $notificationId")

        } catch (e: Exception) {
            Log.e(TAG, "\u274C Failed to update notification with image: ${e.message}")
        }
    }

    /**
     * Minimal notification used when the richer paths fail or only a notification payload exists.
     * The tap opens MainActivity with just from_notification, and there is no color, image or
     * sound setup.
     */
    private fun sendFallbackNotification(title: String, message: String, notificationId: Int) {
        try {
            val intent = Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("from_notification", true)
            }
            val pendingIntent = PendingIntent.getActivity(
                this,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.logotincorix2)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            val notificationManager = NotificationManagerCompat.from(this)
            notificationManager.notify(notificationId, notification.build())
            Log.d(TAG, "\uD83C\uDD98 Fallback notification sent")

        } catch (e: Exception) {
            Log.e(TAG, "\u274C CRITICAL: Failed to send fallback notification: ${e.message}")
        }
    }

    /**
     * Hashes a stable payload value so repeated messages with the same notification_id replace
     * each other. Example: a hash of -5 becomes 5. abs(Int.MIN_VALUE) stays negative, and the mask
     * clears the sign bit, giving 0. With neither key present, the current time string makes the
     * id effectively unique per message.
     */
    private fun generateNotificationId(data: Map<String, String>): Int {
        return try {
            // Use notification_id or timestamp if available, otherwise current time
            val uniqueId = data[KEY_NOTIFICATION_ID]
                ?: data[KEY_TIMESTAMP]
                ?: System.currentTimeMillis().toString()
            // The mask keeps the result non-negative for the one input that abs cannot make
            // positive.
            abs(uniqueId.hashCode()) and 0x7FFFFFFF // Ensure non-negative
        } catch (e: Exception) {
            (System.currentTimeMillis() and 0x7FFFFFFFL).toInt()
        }
    }

    /**
     * Only the title and body of the notification payload are used. The id comes from the data
     * map, and an empty map yields a time-based id.
     */
    private fun handleNotificationMessage(notification: RemoteMessage.Notification, data: Map<String, String>) {
        Log.w(TAG, "\uD83D\uDD14 Processing LIMITED notification (APP KILLED)")

        val title = notification.title ?: getString(R.string.app_name)
        val message = notification.body ?: "Notifikasi baru"
        // Same id rules as the data path, so a notification_id in the data map still collapses
        // duplicates.
        val notificationId = generateNotificationId(data)

        // Show fallback notification with basic info
        sendFallbackNotification(title, message, notificationId)

        Log.w(TAG, "\u26A0\uFE0F Limited data - Title: $title, Body: $message")
    }

    /**
     * Declared suspend but never suspends. The blocking HTTP call relies on running inside the
     * Dispatchers.IO coroutine from enhanceNotificationWithImage. Returns null on a non-200
     * status, on any exception, or when BitmapFactory cannot decode the bytes.
     */
    private suspend fun loadBitmapFromUrl(urlString: String): Bitmap? {
        return try {
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection

            // Configure connection
            connection.connectTimeout = 8000 // 8 seconds
            // Connect and read each have their own 8-second limit, so a stalled download can take
            // up to about 16 seconds before failing.
            connection.readTimeout = 8000
            connection.doInput = true
            // HttpURLConnection does not follow redirects that switch protocol, such as http to
            // https. Those end up as a non-200 response and a null result.
            connection.instanceFollowRedirects = true

            try {
                connection.connect()

                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } else {
                    Log.e(TAG, "\u274C HTTP error loading image: ${connection.responseCode} - $urlString")
                    null
                }
            } finally {
                // Runs after the stream is closed by use, on both the success and the error paths.
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e(TAG, "\u274C Error loading image from $urlString: ${e.message}")
            null
        }
    }

    private fun setNotificationSoundAndVibration(notification: NotificationCompat.Builder) {
        try {
            val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            notification.setSound(soundUri)
            // Pattern in milliseconds: wait 0, vibrate 250, pause 250, vibrate 250.
            notification.setVibrate(longArrayOf(0, 250, 250, 250)) // Vibration pattern
        } catch (e: Exception) {
            Log.e(TAG, "\u274C Error setting sound/vibration: ${e.message}")
        }
    }

    /**
     * "general" notifications are not counted. Example: a stored count of 3 is saved as 4, the
     * block returns 3, and 4 is broadcast.
     */
    private fun updateBadgeCount(type: String) {
        try {
            if (type != "general") {
                // The lock on the class object makes the read-increment-save one step, so
                // concurrent message coroutines in this process cannot lose an increment.
                val currentCount = synchronized(FirebaseMessagingService::class.java) {
                    val count = sharedPreferencesManager.getUnreadNotificationCount()
                    sharedPreferencesManager.saveUnreadNotificationCount(count + 1)
                    count
                }

                // Broadcast badge update for app UI
                val intent = Intent("UPDATE_BADGE_COUNT")
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(packageName)
                intent.putExtra("count", currentCount + 1)
                sendBroadcast(intent)
            }
        } catch (e: Exception) {
            Log.e(TAG, "\u274C Error updating badge count: ${e.message}")
        }
    }

    /**
     * The whole payload, image URLs included, is sent as one JSON string, so receivers must parse
     * the "data" extra themselves.
     */
    private fun broadcastNotificationReceived(type: String, data: Map<String, String>) {
        try {
            val intent = Intent("NOTIFICATION_RECEIVED")
            intent.setPackage(packageName)
            intent.putExtra(KEY_TYPE, type)
            // JSONObject built from a String map gives a flat object with every value as a JSON
            // string.
            intent.putExtra("data", JSONObject(data).toString())
            sendBroadcast(intent)
        } catch (e: Exception) {
            Log.e(TAG, "\u274C Error broadcasting notification: ${e.message}")
        }
    }

    private fun broadcastTokenUpdate(token: String) {
        try {
            // Delivered only within this app's package, the same way as the other broadcasts.
            val intent = Intent("FCM_TOKEN_UPDATED")
            intent.setPackage(packageName)
            intent.putExtra("token", token)
            sendBroadcast(intent)
        } catch (e: Exception) {
            Log.e(TAG, "\u274C Error broadcasting token update: ${e.message}")
        }
    }

    /**
     * Needs a stored auth token, device id and user. If any is missing it returns early and the
     * sent flag stays false. The Retrofit call is asynchronous, so this method returns before the
     * server answers.
     */
    private fun sendTokenToServer(token: String) {
        try {
            val authToken = sharedPreferencesManager.getAuthToken()
            val deviceId = sharedPreferencesManager.getDeviceId()
            val user = sharedPreferencesManager.getUser()
            if (authToken.isNullOrEmpty() || deviceId.isNullOrEmpty() || user == null) {
                Log.w(TAG, "\u23F3 Auth token not available, will retry later")
                return
            }

            Log.d(TAG, "\uD83D\uDCE1 Sending FCM token to server...")

            val fcmRequest = FCMTokenRequest(
                fcm_token = token,
                device_type = "android",
                device_name = sharedPreferencesManager.getDeviceName(),
                app_version = try { packageManager.getPackageInfo(packageName, 0).versionName } catch (e: Exception) { null } ?: "1.0.0",
                device_id = deviceId
            )

            // The auth token goes in a Bearer authorization header, and the device id is passed
            // separately alongside the request body.
            ApiClient.apiService.updateFCMToken("Bearer $authToken", deviceId, fcmRequest).enqueue(object : Callback<FCMTokenResponse> {
                override fun onResponse(call: Call<FCMTokenResponse>, response: Response<FCMTokenResponse>) {
                    // Success needs both a 2xx status and success == true in the body. Anything
                    // else, including an empty body, only logs.
                    if (response.isSuccessful && response.body()?.success == true) {
                        sharedPreferencesManager.setFCMTokenSentToServer(true)
                        // The user captured before the call is the one recorded, even if the
                        // stored user changes while the request is in flight.
                        sharedPreferencesManager.saveLastUserEmail(user.email)
                        Log.d(TAG, "\u2705 FCM token successfully sent to server")
                    } else {
                        Log.e(TAG, "\u274C Failed to send FCM token: ${response.body()?.error ?: "Unknown error"}")
                    }
                }

                // A network failure leaves the flag false, and no retry is made here.
                override fun onFailure(call: Call<FCMTokenResponse>, t: Throwable) {
                    Log.e(TAG, "\u274C Network error sending FCM token: ${t.message}")
                }
            })

        } catch (e: Exception) {
            Log.e(TAG, "\u274C Error sending token to server: ${e.message}")
        }
    }

    /**
     * Android keeps an existing channel's importance, sound and vibration, and an app cannot
     * change them later. Edits to these settings reach only installs where the channel does not
     * exist yet.
     */
    private fun ensureNotificationChannel() {
        try {
            // Channels exist only on Android 8 (API 26) and later. Older versions use the
            // per-notification builder settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Check if channel already exists
                val existingChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID)
                if (existingChannel == null) {
                    val channel = NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        NOTIFICATION_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH
                    ).apply {
                        description = "Receive all notifications from Tincorix"
                        enableLights(true)
                        lightColor = Color.parseColor("#FF6B35")
                        enableVibration(true)
                        vibrationPattern = longArrayOf(0, 250, 250, 250)
                        setShowBadge(true)
                        // Shows the full notification content on the lock screen.
                        lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
                    }
                    notificationManager.createNotificationChannel(channel)
                    Log.d(TAG, "\u2705 Notification channel created")
                } else {
                    Log.d(TAG, "\u2705 Notification channel already exists")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "\u274C Error ensuring notification channel: ${e.message}")
        }
    }
}
