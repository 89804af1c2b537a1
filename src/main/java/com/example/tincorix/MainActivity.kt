/*
 * Hosts the bottom-navigation screen for a logged-in user, keeps the notification badge in step
 * with the server, registers this device's FCM token with the backend, and binds to
 * WebSocketService for live events. onCreate runs in a fixed order: it drops duplicate launches,
 * checks login, asks for notification permission, starts and binds the service, wires navigation,
 * registers the local broadcast receiver, then schedules a badge load and starts the FCM flow.
 * SharedPreferencesManager is the shared store for tokens, counts, device id and flags. The
 * isRefreshing and isTokenSendInProgress flags stop overlapping network calls, and the main-thread
 * handler carries every delayed retry or refresh until onDestroy clears it.
 */
package com.example.tincorix

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowInsets
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.example.tincorix.databinding.ActivityMainBinding
import com.example.tincorix.model.FCMTokenRequest
import com.example.tincorix.model.FCMTokenResponse
import com.example.tincorix.model.UnreadCountResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BaseResponse
import com.example.tincorix.network.RemoveFCMTokenRequest
import com.example.tincorix.service.WebSocketService
import com.example.tincorix.ui.auth.LoginActivity
import com.example.tincorix.ui.home.NotificationBadgeListener
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implementing NotificationBadgeListener lets hosted screens ask for a badge refresh or report
 * that notifications were read, and implementing WebSocketListener lets the bound service push
 * connection and count events here.
 */
class MainActivity : AppCompatActivity(), NotificationBadgeListener, WebSocketService.WebSocketListener {
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected, so every call on it uses
     * a safe call and is skipped while unbound.
     */
    private var webSocketService: WebSocketService? = null
    /**
     * Guards unbindService in performLogout and onDestroy, so unbinding only happens after a
     * successful connect.
     */
    private var isWebSocketBound = false
    /**
     * True while an unread-count request is in flight; both Retrofit callbacks reset it, and
     * loadUnreadNotificationsCount returns early while it is set.
     */
    private var isRefreshing = false
    /**
     * Assigned in onCreate before any FCM work, then sent both as a header and in the request body
     * when registering or removing the token.
     */
    private var currentDeviceId: String = ""

    /**
     * Action strings for LocalBroadcastManager intents; the receiver below dispatches on these
     * values, so renaming one means changing both the sender and the filter.
     */
    companion object {
        private const val TAG = "MainActivity"
        const val ACTION_REFRESH_BADGE = "com.example.tincorix.REFRESH_BADGE"
        const val ACTION_NOTIFICATION_READ = "com.example.tincorix.NOTIFICATION_READ"
        const val ACTION_TOGGLE_WEBSOCKET_LOGGING = "com.example.tincorix.TOGGLE_WEBSOCKET_LOGGING"
        const val ACTION_SEND_FCM_TOKEN = "com.example.tincorix.SEND_FCM_TOKEN"
        const val ACTION_FCM_TOKEN_RECEIVED = "com.example.tincorix.FCM_TOKEN_RECEIVED"
        const val ACTION_LOGOUT = "com.example.tincorix.LOGOUT"
    }

    /**
     * Bound to the main looper, so delayed work runs on the UI thread; onDestroy removes every
     * pending callback so none runs after the activity is gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set only after sendFCMTokenToServer passes its checks and cleared in both callbacks, so at
     * most one token upload is outstanding.
     */
    private var isTokenSendInProgress = false

    // Notification permission launcher
    private val requestNotificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            handleNotificationPermissionResult(isGranted)
        }

    /**
     * Bind callback: on connect it registers this activity as a listener and marks the service
     * bound; on disconnect it drops the reference but does not remove the listener.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val binder = service as WebSocketService.WebSocketBinder
            webSocketService = binder.getService()
            webSocketService?.addListener(this@MainActivity)
            isWebSocketBound = true

            // Initialize WebSocket logging setting
            val isLoggingEnabled = sharedPreferencesManager.isWebSocketLoggingEnabled()
            webSocketService?.setLoggingEnabled(isLoggingEnabled)

            Log.d(TAG, "✅ WebSocket Service Connected")
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            webSocketService = null
            isWebSocketBound = false
            Log.d(TAG, "🔴 WebSocket Service Disconnected")
        }
    }

    /**
     * Single receiver for every local event this activity reacts to; each action maps to one
     * method here, and actions with no branch are ignored.
     */
    private val badgeRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action?.let { action ->
                when (action) {
                    ACTION_REFRESH_BADGE -> {
                        Log.d(TAG, "📢 Refresh badge broadcast")
                        loadUnreadNotificationsCount()
                    }
                    ACTION_NOTIFICATION_READ -> {
                        Log.d(TAG, "📢 Notification read broadcast")
                        // A read event zeroes both the cached count and the visible badge without
                        // a server call.
                        sharedPreferencesManager.saveUnreadNotificationCount(0)
                        updateNotificationBadgeUI(0)
                    }
                    ACTION_TOGGLE_WEBSOCKET_LOGGING -> {
                        // The extra defaults to false, so a toggle broadcast without "enable"
                        // turns logging off rather than flipping it.
                        val enable = intent?.getBooleanExtra("enable", false) ?: false
                        toggleWebSocketLogging(enable)
                    }
                    ACTION_SEND_FCM_TOKEN -> {
                        Log.d(TAG, "📢 Send FCM token broadcast")
                        checkAndSendFCMToken()
                    }
                    ACTION_LOGOUT -> {
                        Log.d(TAG, "📢 Logout broadcast received")
                        performLogout()
                    }
                    ACTION_FCM_TOKEN_RECEIVED -> {
                        // The token extra only gates the call; checkAndSendFCMToken reads the
                        // stored token, so the stored token is what gets sent.
                        val token = intent?.getStringExtra("token")
                        Log.d(TAG, "📢 FCM token received broadcast: ${token?.take(10)}...")
                        if (token != null) {
                            checkAndSendFCMToken()
                        }
                    }
                    "WEBSOCKET_NEW_NOTIFICATION" -> {
                        // A missing count extra becomes 0, which removes the badge.
                        val count = intent?.getIntExtra("count", 0) ?: 0
                        updateNotificationBadgeUI(count)
                    }
                    "WEBSOCKET_NEW_MESSAGE" -> {
                        val count = intent?.getIntExtra("count", 0) ?: 0
                        updateMessageBadgeUI(count)
                    }
                    "WEBSOCKET_PURCHASE_UPDATE" -> {
                        val status = intent?.getStringExtra("status")
                        handlePurchaseUpdate(status)
                    }
                    "NOTIFICATION_PERMISSION_GRANTED" -> {
                        Log.d(TAG, "📢 Notification permission granted broadcast")
                        initializeFCM()
                    }
                }
            }
        }
    }

    /**
     * Order matters: window attributes go before setContentView, prefs and the broadcast manager
     * must exist before the login check, and the receiver is registered before initializeFCM so
     * its broadcasts can be handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // May call finish() for a duplicate launcher start; the isFinishing check below then stops
        // the rest of setup.
        handleIntent()

        // Enable immersive full screen
        setupFullScreenAttributes()

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupFullScreenBehavior()

        sharedPreferencesManager = SharedPreferencesManager(this)
        localBroadcastManager = LocalBroadcastManager.getInstance(this)

        // Returning here keeps a duplicate instance from starting the service, registering
        // receivers or touching the network.
        if (isFinishing) {
            return
        }

        // Initialize Device ID
        currentDeviceId = sharedPreferencesManager.getDeviceId() ?: generateDeviceId()
        if (sharedPreferencesManager.getDeviceId().isNullOrEmpty()) {
            sharedPreferencesManager.saveDeviceId(currentDeviceId)
            Log.d(TAG, "💾 Device ID saved to SharedPreferences: ${currentDeviceId.take(10)}...")
        }

        // Check if user is logged in, if not redirect to login
        if (!sharedPreferencesManager.isLoggedIn()) {
            // navigateToLogin runs the full logout path, which clears prefs and finishes this
            // activity, so nothing below may run.
            navigateToLogin()
            return
        }

        // Check and request notification permission first
        checkAndRequestNotificationPermission()

        // Initialize WebSocket Logging setting (default: DISABLED)
        initializeWebSocketLogging()

        // Start WebSocket service
        startWebSocketService()

        setupNavigation()
        setupSystemUI()
        setupBroadcastReceiver()

        // Auto refresh notification badge on start
        handler.postDelayed({ loadUnreadNotificationsCount() }, 1000)

        initializeFCM()

        Log.d(TAG, "🚀 MainActivity created - Device ID: ${currentDeviceId.take(10)}...")
        Log.d(TAG, "🔍 ${sharedPreferencesManager.debugDeviceInfo()}")
    }

    // Prevent multiple instances from being launched
    private fun handleIntent() {
        if (!isTaskRoot) {
            val intent = intent
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                intent.action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
    }

    // ==================== NOTIFICATION PERMISSION SYSTEM ====================

    private fun checkAndRequestNotificationPermission() {
        // From API 33 POST_NOTIFICATIONS is a runtime permission; below that it is treated as
        // granted and the grant path runs straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ memerlukan izin runtime untuk notifikasi
            val hasPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

            if (!hasPermission) {
                Log.d(TAG, "🔔 Notification permission not granted, requesting...")

                // When the system says a rationale is due (the user denied before), a dialog
                // explains first and only launches the request if the user agrees.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // Jelaskan kepada user mengapa izin diperlukan
                    showNotificationPermissionExplanation()
                } else {
                    // Langsung request permission
                    requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            } else {
                Log.d(TAG, "✅ Notification permission already granted")
                onNotificationPermissionGranted()
            }
        } else {
            // Android 12 ke bawah tidak memerlukan izin runtime
            Log.d(TAG, "✅ Android ${Build.VERSION.SDK_INT}, notification permission not required")
            onNotificationPermissionGranted()
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick a button: accept launches the system
     * request, the other button runs the denied path.
     */
    private fun showNotificationPermissionExplanation() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Izin Notifikasi")
            .setMessage("Aplikasi membutuhkan izin notifikasi untuk mengirim pembaruan pesanan, promosi, dan informasi penting lainnya. Anda dapat mengubah izin ini nanti di pengaturan.")
            .setPositiveButton("Setuju") { dialog, _ ->
                dialog.dismiss()
                requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            .setNegativeButton("Nanti") { dialog, _ ->
                dialog.dismiss()
                onNotificationPermissionDenied()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Callback of the permission launcher; both results update the stored flag through the granted
     * or denied handler.
     */
    private fun handleNotificationPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            Log.d(TAG, "🎉 Notification permission granted")
            onNotificationPermissionGranted()
        } else {
            Log.w(TAG, "⚠️ Notification permission denied")
            onNotificationPermissionDenied()
        }
    }

    /**
     * Stores the grant, then sends NOTIFICATION_PERMISSION_GRANTED, which the receiver turns into
     * initializeFCM; FCM setup is reached through this broadcast, not a direct call.
     */
    private fun onNotificationPermissionGranted() {
        sharedPreferencesManager.setNotificationPermissionGranted(true)

        // Lanjutkan dengan inisialisasi FCM setelah permission granted
        Log.d(TAG, "🔔 Notification permission granted, proceeding with FCM")

        // Broadcast event bahwa permission granted
        Intent("NOTIFICATION_PERMISSION_GRANTED").also { intent ->
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * Stores the denial, shows the one-time settings hint and announces
     * NOTIFICATION_PERMISSION_DENIED; the app carries on without a token request from this path.
     */
    private fun onNotificationPermissionDenied() {
        sharedPreferencesManager.setNotificationPermissionGranted(false)

        // Tampilkan informasi untuk user cara mengaktifkan manual
        showManualEnableInfo()

        // Lanjutkan tanpa FCM tapi beri tahu user
        Log.w(TAG, "🔔 Notification permission denied, FCM may not work properly")

        // Broadcast event bahwa permission denied
        Intent("NOTIFICATION_PERMISSION_DENIED").also { intent ->
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * Shown at most once: the flag is saved only when the user taps the button, so a dialog
     * dismissed some other way would show again later.
     */
    private fun showManualEnableInfo() {
        // Beri tahu user cara mengaktifkan manual dari settings
        if (!sharedPreferencesManager.hasShownNotificationPermissionInfo()) {
            MaterialAlertDialogBuilder(this)
                .setTitle("Notifikasi Dinonaktifkan")
                .setMessage("Anda dapat mengaktifkan notifikasi nanti melalui:\n\n• Pengaturan → Aplikasi → Tincorix → Notifikasi\n\nAktifkan notifikasi untuk mendapatkan pembaruan pesanan dan promo terbaru.")
                .setPositiveButton("Mengerti") { dialog, _ ->
                    dialog.dismiss()
                    sharedPreferencesManager.setHasShownNotificationPermissionInfo(true)
                }
                .setCancelable(false)
                .show()
        }
    }

    // ==================== NOTIFICATION PERMISSION HELPERS ====================

    fun isNotificationPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true // Android < 13 otomatis granted
        }
    }

    // ==================== FCM Management ====================

    private fun initializeFCM() {
        Log.d(TAG, "🔄 Initializing FCM System...")

        val currentUser = sharedPreferencesManager.getUser()
        val currentToken = sharedPreferencesManager.getFCMToken()

        Log.d(TAG, "🔍 FCM Init - User: ${currentUser?.email}, Device: ${currentDeviceId.take(10)}...")

        // Reset FCM jika user atau device berubah
        if (shouldResetFCMForNewUser()) {
            Log.d(TAG, "🔄 New user detected, resetting FCM...")
            resetFCMForNewUser()
        } else if (currentUser != null && !currentToken.isNullOrEmpty()) {
            // User sudah login dan ada token, kirim ke server
            Log.d(TAG, "✅ User and token exist, checking if token needs update...")
            checkAndSendFCMToken()
        } else {
            // Belum ada token, minta token baru
            Log.d(TAG, "📝 No user or FCM token found, requesting new token...")
            requestNewFCMToken()
        }
    }

    /**
     * Returns false with no stored user. Otherwise it resets when the stored last email differs
     * from the current user's or the device is reported changed; for example last email null and
     * current user set gives true.
     */
    private fun shouldResetFCMForNewUser(): Boolean {
        val currentUser = sharedPreferencesManager.getUser() ?: return false
        val lastUserEmail = sharedPreferencesManager.getLastUserEmail()
        val hasDeviceChanged = sharedPreferencesManager.hasDeviceChanged(currentDeviceId)

        Log.d(TAG, "🔍 FCM Reset Check - Current User: ${currentUser.email}, Last User: $lastUserEmail, Device Changed: $hasDeviceChanged")

        val shouldReset = lastUserEmail != currentUser.email || hasDeviceChanged
        if (shouldReset) {
            Log.d(TAG, "🔄 FCM reset required - User changed: ${lastUserEmail != currentUser.email}, Device changed: $hasDeviceChanged")
        }
        return shouldReset
    }

    /**
     * Clears the old token and records the current email and device id, so the next
     * shouldResetFCMForNewUser call returns false; the new token is requested 1500 ms later.
     */
    private fun resetFCMForNewUser() {
        Log.d(TAG, "🔄 Resetting FCM for new user/device...")

        // Hapus token FCM yang lama
        sharedPreferencesManager.clearFCMToken()

        // Simpan user saat ini sebagai user terakhir
        sharedPreferencesManager.getUser()?.email?.let { email ->
            sharedPreferencesManager.saveLastUserEmail(email)
        }

        // Simpan Device ID saat ini
        sharedPreferencesManager.setCurrentDeviceId(currentDeviceId)

        // Request token FCM baru
        handler.postDelayed({
            Log.d(TAG, "📲 Requesting new FCM token after user/device change...")
            requestNewFCMToken()
        }, 1500)
    }

    /**
     * Asks Firebase for the token. On success it stores it, marks it unsent, uploads it and
     * broadcasts it; on failure it schedules another attempt after 5000 ms, repeating until one
     * succeeds or the handler is cleared.
     */
    private fun requestNewFCMToken() {
        Log.d(TAG, "📲 Requesting new FCM token from Firebase...")

        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result
                    Log.d(TAG, "🎉 New FCM token received: ${token.take(10)}...")

                    // Simpan dan kirim ke server
                    sharedPreferencesManager.saveFCMToken(token)
                    // Marking it unsent before the upload means a failed upload leaves the flag
                    // false, so checkAndSendFCMToken on a later resume retries it.
                    sharedPreferencesManager.setFCMTokenSentToServer(false)

                    // Kirim ke server
                    sendFCMTokenToServer(token)

                    // Broadcast ke komponen lain
                    broadcastFCMTokenReceived(token)

                } else {
                    Log.e(TAG, "❌ Failed to get FCM token: ${task.exception?.message}")

                    // Coba lagi setelah delay
                    handler.postDelayed({
                        Log.d(TAG, "🔄 Retrying FCM token request...")
                        requestNewFCMToken()
                    }, 5000)
                }
            }
    }

    /**
     * Uploads only when there is a user, a stored FCM token, an auth token and the sent flag is
     * false; a missing FCM token triggers a Firebase request instead, while a missing auth token
     * only logs.
     */
    private fun checkAndSendFCMToken() {
        val fcmToken = sharedPreferencesManager.getFCMToken()
        val authToken = sharedPreferencesManager.getAuthToken()
        val isTokenSent = sharedPreferencesManager.isFCMTokenSentToServer()
        val currentUser = sharedPreferencesManager.getUser()

        Log.d(TAG, "🔍 FCM Token Status - User: ${currentUser?.email}, Token: ${fcmToken?.take(10)}..., Sent: $isTokenSent")

        if (currentUser == null) {
            Log.w(TAG, "⚠️ No user logged in, skipping FCM token check")
            return
        }

        if (!fcmToken.isNullOrEmpty()) {
            if (!authToken.isNullOrEmpty()) {
                if (!isTokenSent) {
                    Log.d(TAG, "🔄 FCM token not sent to server for user ${currentUser.email}, sending now...")
                    sendFCMTokenToServer(fcmToken)
                } else {
                    Log.d(TAG, "✅ FCM token already sent to server for user ${currentUser.email}")
                }
            } else {
                Log.w(TAG, "⚠️ No auth token available")
            }
        } else {
            Log.w(TAG, "⚠️ No FCM token available for user ${currentUser.email}")
            requestNewFCMToken()
        }
    }

    /**
     * Uses the passed token or falls back to the stored one, and needs a non-empty token, an auth
     * token and a stored user. Success sets the sent flag and stores the device count; any server,
     * HTTP or network failure clears the flag and broadcasts the error text.
     */
    private fun sendFCMTokenToServer(fcmToken: String? = null) {
        // Prevent multiple simultaneous requests
        if (isTokenSendInProgress) {
            Log.d(TAG, "⏳ FCM token send already in progress")
            return
        }

        val token = fcmToken ?: sharedPreferencesManager.getFCMToken()
        val authToken = sharedPreferencesManager.getAuthToken()
        val user = sharedPreferencesManager.getUser()

        if (token.isNullOrEmpty()) {
            Log.e(TAG, "❌ Cannot send FCM token - token is empty")
            return
        }

        if (authToken.isNullOrEmpty()) {
            Log.e(TAG, "❌ Cannot send FCM token - auth token is empty")
            return
        }

        if (user == null) {
            Log.e(TAG, "❌ Cannot send FCM token - no user logged in")
            return
        }

        // Set after all early returns, so a rejected call never leaves the flag stuck at true.
        isTokenSendInProgress = true
        Log.d(TAG, "📡 Sending FCM token to server for user: ${user.email}...")

        val deviceName = getDeviceName()
        val appVersion = getAppVersion()

        // Create request object with device_id
        val request = FCMTokenRequest(
            fcm_token = token,
            platform = "android",
            device_name = deviceName,
            app_version = appVersion,
            device_id = currentDeviceId // Kirim Device ID
        )

        // The device id goes both in the header argument and in the body, so the server gets it
        // either way.
        val call = ApiClient.getApiService().updateFCMToken("Bearer $authToken", currentDeviceId, request)

        call.enqueue(object : Callback<FCMTokenResponse> {
            override fun onResponse(call: Call<FCMTokenResponse>, response: Response<FCMTokenResponse>) {
                // Cleared first so a later send is allowed whatever the outcome below.
                isTokenSendInProgress = false

                if (response.isSuccessful) {
                    val fcmResponse = response.body()
                    if (fcmResponse?.success == true) {
                        // Mark as sent to server
                        sharedPreferencesManager.setFCMTokenSentToServer(true)

                        // Device count depends on which response format the server returned
                        var uniqueDevices = 1
                        // Device count precedence: top-level statistics, then data.statistics,
                        // then activeTokens, else 1. For example, statistics null and
                        // data.statistics.uniqueDevices 3 stores 3; only activeTokens 2 stores 2.
                        val statistics = fcmResponse.statistics
                        if (statistics != null) {
                            // Format baru dengan statistics lengkap
                            uniqueDevices = statistics.uniqueDevices
                            Log.d(TAG, "✅ FCM token saved (new format) - Devices: $uniqueDevices")
                        } else if (fcmResponse.data?.statistics != null) {
                            // Format data.statistics
                            uniqueDevices = fcmResponse.data.statistics.uniqueDevices
                            Log.d(TAG, "✅ FCM token saved (data format) - Devices: $uniqueDevices")
                        } else if (fcmResponse.activeTokens != null) {
                            // Format legacy dengan activeTokens
                            val activeTokens = fcmResponse.activeTokens
                            Log.d(TAG, "✅ FCM token saved (legacy format) - Active tokens: $activeTokens")
                            uniqueDevices = activeTokens
                        } else {
                            // Format minimal
                            Log.d(TAG, "✅ FCM token saved (minimal format)")
                        }

                        Log.d(TAG, "📊 Active devices: $uniqueDevices")
                        sharedPreferencesManager.setActiveDevicesCount(uniqueDevices)

                        // Broadcast success
                        broadcastFCMTokenSuccess()
                    } else {
                        // Error text prefers message, then error, then "Unknown error".
                        val errorMsg = fcmResponse?.message ?: fcmResponse?.error ?: "Unknown error"
                        Log.e(TAG, "❌ Server error: $errorMsg")
                        sharedPreferencesManager.setFCMTokenSentToServer(false)
                        broadcastFCMTokenError("Server error: $errorMsg")
                    }
                } else {
                    Log.e(TAG, "❌ HTTP error ${response.code()}: ${response.message()}")
                    sharedPreferencesManager.setFCMTokenSentToServer(false)
                    broadcastFCMTokenError("HTTP error ${response.code()}")
                }
            }

            override fun onFailure(call: Call<FCMTokenResponse>, t: Throwable) {
                isTokenSendInProgress = false
                Log.e(TAG, "❌ Network error: ${t.message}")
                sharedPreferencesManager.setFCMTokenSentToServer(false)
                broadcastFCMTokenError("Network error: ${t.message}")
            }
        })
    }

    /**
     * Uses ANDROID_ID prefixed "android_". A null value, the one listed literal value or any
     * exception falls back to "uuid_" plus a random UUID, which is only stable because onCreate
     * persists it.
     */
    private fun generateDeviceId(): String {
        return try {
            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            if (androidId != null && androidId != "9774d56d682e549c") {
                "android_$androidId"
            } else {
                "uuid_${UUID.randomUUID()}"
            }
        } catch (e: Exception) {
            "uuid_${UUID.randomUUID()}"
        }
    }

    /**
     * Drops the stored token and last user email, so the next login is seen as a new user and gets
     * a fresh token.
     */
    private fun clearFCMOnLogout() {
        Log.d(TAG, "🧹 Clearing FCM data on logout...")
        sharedPreferencesManager.clearFCMToken()
        sharedPreferencesManager.clearLastUserEmail()
    }

    /**
     * Needs the auth token, so performLogout calls it before clearAll; the request is asynchronous
     * and its result is only logged.
     */
    private fun removeFCMTokenFromServer() {
        val authToken = sharedPreferencesManager.getAuthToken()
        if (authToken.isNullOrEmpty()) {
            Log.d(TAG, "ℹ️ No auth token, skipping FCM token removal")
            return
        }

        Log.d(TAG, "🗑️ Removing FCM token from server for device: ${currentDeviceId.take(10)}...")

        val removeRequest = RemoveFCMTokenRequest(device_id = currentDeviceId)

        ApiClient.getApiService().removeFCMToken("Bearer $authToken", removeRequest).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.isSuccessful) {
                    val baseResponse = response.body()
                    if (baseResponse?.success == true) {
                        Log.d(TAG, "✅ FCM token removed from server")
                    } else {
                        Log.e(TAG, "❌ Failed to remove FCM token: ${baseResponse?.message}")
                    }
                } else {
                    Log.e(TAG, "❌ HTTP error removing token: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Log.e(TAG, "❌ Network error removing token: ${t.message}")
            }
        })
    }

    /**
     * Announces the new token; this activity's own receiver also hears it and runs
     * checkAndSendFCMToken.
     */
    private fun broadcastFCMTokenReceived(token: String) {
        val intent = Intent(ACTION_FCM_TOKEN_RECEIVED).apply {
            putExtra("token", token)
            putExtra("timestamp", System.currentTimeMillis())
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * The success and error broadcasts carry a millisecond timestamp; this activity does not
     * listen for either.
     */
    private fun broadcastFCMTokenSuccess() {
        val intent = Intent("FCM_TOKEN_SENT_SUCCESS").apply {
            putExtra("timestamp", System.currentTimeMillis())
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    private fun broadcastFCMTokenError(error: String) {
        val intent = Intent("FCM_TOKEN_SENT_ERROR").apply {
            putExtra("error", error)
            putExtra("timestamp", System.currentTimeMillis())
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    // ==================== WebSocket Logging Management ====================

    private fun initializeWebSocketLogging() {
        // Writes the disabled default only when no setting exists, so a value the user chose
        // earlier is kept.
        if (!sharedPreferencesManager.hasWebSocketLoggingSetting()) {
            sharedPreferencesManager.enableWebSocketLogging(false)
            Log.d(TAG, "🔧 WebSocket Logging initialized: DISABLED")
        }
    }

    /**
     * startService keeps the service running on its own, while bindService with BIND_AUTO_CREATE
     * gives this activity the binder delivered to serviceConnection.
     */
    private fun startWebSocketService() {
        val serviceIntent = Intent(this, WebSocketService::class.java)
        startService(serviceIntent)
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE)
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * receiver; it stays registered until onDestroy.
     */
    private fun setupBroadcastReceiver() {
        val filter = IntentFilter().apply {
            addAction(ACTION_REFRESH_BADGE)
            addAction(ACTION_NOTIFICATION_READ)
            addAction(ACTION_TOGGLE_WEBSOCKET_LOGGING)
            addAction(ACTION_SEND_FCM_TOKEN)
            addAction(ACTION_FCM_TOKEN_RECEIVED)
            addAction(ACTION_LOGOUT)
            addAction("FCM_TOKEN_RECEIVED")
            addAction("WEBSOCKET_NEW_NOTIFICATION")
            addAction("WEBSOCKET_NEW_MESSAGE")
            addAction("WEBSOCKET_PURCHASE_UPDATE")
            addAction("NOTIFICATION_PERMISSION_GRANTED")
            addAction("NOTIFICATION_PERMISSION_DENIED")
        }
        localBroadcastManager.registerReceiver(badgeRefreshReceiver, filter)
        Log.d(TAG, "📡 Broadcast receiver registered")
    }

    /**
     * Order matters: the server removal must run before clearAll because it reads the auth token,
     * then local FCM data is cleared, the service is unbound and the login screen starts while
     * this activity finishes.
     */
    private fun performLogout() {
        Log.d(TAG, "🚪 Performing logout...")

        // Hapus token FCM dari server
        removeFCMTokenFromServer()

        // Clear all preferences
        sharedPreferencesManager.clearAll()

        // Clear FCM data
        clearFCMOnLogout()

        // Unbind WebSocket service
        if (isWebSocketBound) {
            // The listener is removed before unbinding so the service stops calling into an
            // activity that is finishing.
            webSocketService?.removeListener(this)
            unbindService(serviceConnection)
            isWebSocketBound = false
        }

        // Navigate to login
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * The payload map is not read; the badge is refreshed from the cached counts, so it shows
     * whatever was last stored.
     */
    override fun onMessageReceived(type: String, data: Map<String, Any>) {
        Log.d(TAG, "🎯 WebSocket message: $type")
        when (type) {
            "notification" -> {
                updateNotificationBadgeUI(sharedPreferencesManager.getUnreadNotificationCount())
            }
            "message" -> {
                updateMessageBadgeUI(sharedPreferencesManager.getUnreadMessageCount())
            }
        }
    }

    /**
     * Only logs the status, posted to the UI thread.
     */
    override fun onConnectionStatusChanged(connected: Boolean) {
        val status = if (connected) "Connected" else "Disconnected"
        runOnUiThread {
            Log.d(TAG, "🌐 WebSocket: $status")
        }
    }

    /**
     * Count arrives from the service and is shown without being saved to prefs.
     */
    override fun onNewNotification(count: Int) {
        runOnUiThread {
            updateNotificationBadgeUI(count)
        }
    }

    override fun onNewMessage(count: Int) {
        runOnUiThread {
            Log.d(TAG, "New message count: $count")
        }
    }

    private fun updateMessageBadgeUI(count: Int) {
        Log.d(TAG, "Update message badge: $count")
    }

    /**
     * Only "completed", "disputed" and "pending" are forwarded as PURCHASE_STATUS_UPDATE; any
     * other value returns from the function and null is skipped by let.
     */
    private fun handlePurchaseUpdate(status: String?) {
        status?.let {
            when (it) {
                "completed" -> {
                }
                "disputed" -> {
                }
                "pending" -> {
                }
                else -> return
            }
            val intent = Intent("PURCHASE_STATUS_UPDATE").apply {
                putExtra("status", it)
            }
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * Public entry for other code holding this activity; subject to the same in-flight guard as
     * every badge load.
     */
    fun triggerBadgeRefresh() {
        Log.d(TAG, "🚀 Trigger badge refresh from MainActivity")
        loadUnreadNotificationsCount()
    }

    // ==================== Full Screen Attributes ====================

    private fun setupFullScreenAttributes() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    private fun setupFullScreenBehavior() {
        hideSystemBars()
    }

    /**
     * API 30+ hides both bar types and lets a swipe show them briefly; older versions use the
     * immersive sticky flags for the same effect.
     */
    private fun hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.let {
                it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                it.systemBarsBehavior =
                    android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    /**
     * Pads the root by the bar insets and the bottom nav by the bottom inset, keeping existing
     * left and right padding; the insets are returned unconsumed so child views still receive
     * them.
     */
    private fun setupSystemUI() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                view.paddingLeft,
                systemBars.top,
                view.paddingRight,
                systemBars.bottom
            )
            val navView = binding.navView
            navView.setPadding(
                navView.paddingLeft,
                navView.paddingTop,
                navView.paddingRight,
                systemBars.bottom
            )
            insets
        }
    }

    /**
     * The custom item listener replaces the one set by setupWithNavController, so every tab needs
     * its own branch. Reselecting the current tab does nothing, yet still returns true so the item
     * stays selected.
     */
    private fun setupNavigation() {
        val navView: BottomNavigationView = binding.navView
        navController = findNavController(R.id.nav_host_fragment_activity_main)
        navView.setupWithNavController(navController)

        navView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    if (navController.currentDestination?.id != R.id.navigation_home) {
                        navigateWithSubtleAnimation(R.id.navigation_home)
                        // Refresh after 500 ms so it runs once the navigation has started.
                        handler.postDelayed({ loadUnreadNotificationsCount() }, 500)
                    }
                    true
                }
                R.id.navigation_explore -> {
                    if (navController.currentDestination?.id != R.id.navigation_explore) {
                        navigateWithSubtleAnimation(R.id.navigation_explore)
                        handler.postDelayed({ loadUnreadNotificationsCount() }, 500)
                    }
                    true
                }
                R.id.navigation_notifications -> {
                    if (navController.currentDestination?.id != R.id.navigation_notifications) {
                        navigateWithSubtleAnimation(R.id.navigation_notifications)
                        // Opening the notifications tab treats all as read locally: the cached
                        // count and badge are zeroed with no server call.
                        sharedPreferencesManager.saveUnreadNotificationCount(0)
                        updateNotificationBadgeUI(0)
                    }
                    true
                }
                R.id.navigation_profile -> {
                    if (navController.currentDestination?.id != R.id.navigation_profile) {
                        navigateWithSubtleAnimation(R.id.navigation_profile)
                        handler.postDelayed({ loadUnreadNotificationsCount() }, 500)
                    }
                    true
                }
                else -> false
            }
        }
        setupInitialBadgeFromCache()
    }

    /**
     * Shows the last known count before the network result arrives; zero shows nothing.
     */
    private fun setupInitialBadgeFromCache() {
        val cachedCount = sharedPreferencesManager.getUnreadNotificationCount()
        if (cachedCount > 0) {
            updateNotificationBadgeUI(cachedCount)
            Log.d(TAG, "🎯 Initial badge from cache: $cachedCount")
        }
    }

    /**
     * Single-top stops a second copy of the same destination stacking up, and one subtle zoom pair
     * is used for both forward and back transitions.
     */
    private fun navigateWithSubtleAnimation(destinationId: Int) {
        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setEnterAnim(R.anim.zoom_in_subtle)
            .setExitAnim(R.anim.zoom_out_subtle)
            .setPopEnterAnim(R.anim.zoom_in_subtle)
            .setPopExitAnim(R.anim.zoom_out_subtle)
            .build()
        navController.navigate(destinationId, null, navOptions)
    }

    override fun refreshNotificationBadge() {
        loadUnreadNotificationsCount()
    }

    /**
     * Zeroes the count, then broadcasts ACTION_NOTIFICATION_READ, which this activity's receiver
     * also handles, zeroing it a second time.
     */
    override fun onNotificationRead() {
        sharedPreferencesManager.saveUnreadNotificationCount(0)
        updateNotificationBadgeUI(0)
        val intent = Intent(ACTION_NOTIFICATION_READ)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Skips while a load is in flight and removes the badge when there is no auth token. A
     * successful response saves and shows the server count; API, HTTP or network errors fall back
     * to the cached count.
     */
    fun loadUnreadNotificationsCount() {
        if (isRefreshing) {
            Log.d(TAG, "⏳ Refresh in progress, skipping...")
            return
        }

        val token = sharedPreferencesManager.getAuthToken()
        if (token.isNullOrEmpty()) {
            Log.e(TAG, "🔐 No auth token")
            hideBadge()
            return
        }

        isRefreshing = true
        Log.d(TAG, "🔄 Loading unread notifications count...")

        val authToken = "Bearer $token"
        val call = ApiClient.getApiService().getUnreadCount(authToken, true)
        call.enqueue(object : Callback<UnreadCountResponse> {
            override fun onResponse(
                call: Call<UnreadCountResponse>,
                response: Response<UnreadCountResponse>
            ) {
                isRefreshing = false
                // The check time is saved on every HTTP response, including error codes, but not
                // on network failure.
                sharedPreferencesManager.saveLastNotificationCheck(System.currentTimeMillis())
                if (response.isSuccessful) {
                    val countResponse = response.body()
                    if (countResponse?.success == true) {
                        val unreadCount = countResponse.unreadCount
                        Log.d(TAG, "✅ Unread count: $unreadCount")
                        updateNotificationBadge(unreadCount)
                    } else {
                        Log.e(TAG, "❌ API error: ${countResponse?.error}")
                        updateNotificationBadgeUI(sharedPreferencesManager.getUnreadNotificationCount())
                    }
                } else {
                    Log.e(TAG, "❌ HTTP error: ${response.code()}")
                    updateNotificationBadgeUI(sharedPreferencesManager.getUnreadNotificationCount())
                }
            }

            override fun onFailure(call: Call<UnreadCountResponse>, t: Throwable) {
                isRefreshing = false
                Log.e(TAG, "❌ Network error: ${t.message}")
                updateNotificationBadgeUI(sharedPreferencesManager.getUnreadNotificationCount())
            }
        })
    }

    private fun updateNotificationBadge(unreadCount: Int) {
        sharedPreferencesManager.saveUnreadNotificationCount(unreadCount)
        updateNotificationBadgeUI(unreadCount)
    }

    /**
     * Posts to the UI thread so callers on any thread are fine. Counts above 99 show as 99, so 150
     * shows 99; zero or a negative count removes the badge.
     */
    private fun updateNotificationBadgeUI(unreadCount: Int) {
        runOnUiThread {
            val navView = binding.navView
            if (unreadCount > 0) {
                val badge = navView.getOrCreateBadge(R.id.navigation_notifications)
                badge.isVisible = true
                badge.number = if (unreadCount <= 99) unreadCount else 99
                badge.backgroundColor = resources.getColor(R.color.notification_badge, null)
                badge.badgeTextColor = resources.getColor(android.R.color.white, null)
                badge.maxCharacterCount = 3
                Log.d(TAG, "✅ Badge updated: $unreadCount")
            } else {
                hideBadge()
            }
        }
    }

    private fun hideBadge() {
        runOnUiThread {
            binding.navView.removeBadge(R.id.navigation_notifications)
            Log.d(TAG, "🚫 Badge hidden")
        }
    }

    private fun navigateToLogin() {
        Log.d(TAG, "🚪 Navigating to login...")
        performLogout()
    }

    /**
     * Joins manufacturer and model with a space, for example a manufacturer "Acme" and model "X1"
     * gives "Acme X1".
     */
    private fun getDeviceName(): String {
        return try {
            Build.MANUFACTURER + " " + Build.MODEL
        } catch (e: Exception) {
            "Android Device"
        }
    }

    /**
     * Falls back to "1.0.0" when the package lookup fails or versionName is null.
     */
    private fun getAppVersion(): String {
        return try {
            packageManager.getPackageInfo(packageName, 0).versionName ?: "1.0.0"
        } catch (e: Exception) {
            "1.0.0"
        }
    }

    // ==================== WebSocket Logging Controls ====================

    fun enableWebSocketLogging() {
        // Saves the preference first so the service picks it up on its next bind even when it is
        // not bound now.
        sharedPreferencesManager.enableWebSocketLogging(true)
        webSocketService?.setLoggingEnabled(true)
        Log.d(TAG, "🔧 WebSocket Logging ENABLED")
    }

    fun disableWebSocketLogging() {
        sharedPreferencesManager.enableWebSocketLogging(false)
        webSocketService?.setLoggingEnabled(false)
        Log.d(TAG, "🔧 WebSocket Logging DISABLED")
    }

    /**
     * Null flips the stored state: stored true with no argument gives false and disables logging;
     * an explicit value is applied as given.
     */
    fun toggleWebSocketLogging(enable: Boolean? = null) {
        val newState = enable ?: !sharedPreferencesManager.isWebSocketLoggingEnabled()

        if (newState) {
            enableWebSocketLogging()
        } else {
            disableWebSocketLogging()
        }
    }

    // ==================== Activity Lifecycle ====================

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "=== MAIN ACTIVITY RESUMED ===")

        // Update permission status jika diperlukan
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val currentPermissionStatus = isNotificationPermissionGranted()
            if (currentPermissionStatus != sharedPreferencesManager.isNotificationPermissionGranted()) {
                sharedPreferencesManager.setNotificationPermissionGranted(currentPermissionStatus)

                if (currentPermissionStatus) {
                    Log.d(TAG, "🔔 Notification permission granted on resume")
                    onNotificationPermissionGranted()
                }
            }
        }

        handler.postDelayed({ loadUnreadNotificationsCount() }, 1000)

        // Check FCM token status saat resume
        checkAndSendFCMToken()

        hideSystemBars()
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "=== MAIN ACTIVITY PAUSED ===")
    }

    /**
     * Swiping shows the bars briefly, so they are hidden again each time the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemBars()
        }
    }

    /**
     * On the home destination back closes the activity; elsewhere the default handling pops the
     * navigation stack.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (navController.currentDestination?.id == R.id.navigation_home) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Unbinds only when bound, then unregisters the receiver and clears every pending handler
     * callback, including FCM retries and delayed badge loads.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isWebSocketBound) {
            webSocketService?.removeListener(this)
            unbindService(serviceConnection)
        }
        localBroadcastManager.unregisterReceiver(badgeRefreshReceiver)
        handler.removeCallbacksAndMessages(null)
        Log.d(TAG, "🧹 MainActivity destroyed")
    }
}
