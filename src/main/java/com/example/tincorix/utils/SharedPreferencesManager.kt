/*
 * Persists the app's session, device, push-token, notification-permission and badge-count state in
 * one private SharedPreferences file, and runs the logout flows against the server. Most members
 * are thin getter/setter pairs over a single key. They write with apply(), so a value is visible
 * to later reads at once while the disk write happens in the background. isLoggedIn() combines
 * three stored facts: the logout-in-progress flag, the logout status, and the presence of both
 * token and login flag. The logout methods snapshot the token and device ID, mark logout in
 * progress, call the server on an IO coroutine and clear local auth data, then clear the flag and
 * invoke the callback on the main dispatcher.
 */
package com.example.tincorix.utils

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.util.Log
import com.example.tincorix.model.User
import com.example.tincorix.model.UserDevice
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.LogoutAllRequest
import com.example.tincorix.network.LogoutDeviceRequest
import com.example.tincorix.network.RemoveFCMTokenRequest
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Several instances can coexist, because each one opens the same named preferences file, so state
 * written through one instance is read by the others.
 */
class SharedPreferencesManager(context: Context) {

    /**
     * Every key below lives in the single file "TincorixPrefs", and clearAllData() wipes this
     * whole file, not only the listed keys.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("TincorixPrefs", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Used for the package-manager lookup and for reading ANDROID_ID; the constructor's Context
     * itself is not kept as a property.
     */
    private val appContext = context.applicationContext

    companion object {
        private const val TAG = "SharedPreferencesManager"

        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_USER_DATA = "user_data"
        private const val KEY_IS_LOGGED_IN = "is_logged_in"
        private const val KEY_FCM_TOKEN = "fcm_token"
        private const val KEY_FCM_TOKEN_SENT = "fcm_token_sent_to_server"
        private const val KEY_LAST_USER_EMAIL = "last_user_email"
        /**
         * Integer logout status: any nonzero value makes isLoggedIn() return false, and a missing
         * key reads as 0.
         */
        private const val KEY_LOGOUT_STATUS = "logout_status"
        private const val KEY_LAST_LOGOUT_TIME = "last_logout_time"

        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_DEVICE_NAME = "device_name"
        private const val KEY_CURRENT_DEVICE_ID = "current_device_id"
        private const val KEY_ACTIVE_DEVICES_COUNT = "active_devices_count"
        private const val KEY_MAX_DEVICES = "max_devices"

        /**
         * Set while a logout coroutine runs; isLoggedIn() checks it first, so the session reads as
         * logged out before the server call finishes.
         */
        private const val KEY_LOGOUT_IN_PROGRESS = "logout_in_progress"

        private const val KEY_UNREAD_NOTIFICATION_COUNT = "unread_notification_count"
        private const val KEY_UNREAD_MESSAGE_COUNT = "unread_message_count"
        private const val KEY_LAST_NOTIFICATION_CHECK = "last_notification_check"

        private const val KEY_WEBSOCKET_LOGGING = "websocket_logging"

        /**
         * Holds the Gson JSON array written by saveUserDevices().
         */
        private const val KEY_USER_DEVICES = "user_devices"

        private const val KEY_FCM_TOKEN_LAST_UPDATE = "fcm_token_last_update"

        private const val KEY_NOTIFICATION_PERMISSION_GRANTED = "notification_permission_granted"
        private const val KEY_NOTIFICATION_PERMISSION_INFO_SHOWN = "notification_permission_info_shown"
        private const val KEY_NOTIFICATION_PERMISSION_LAST_REQUEST = "notification_permission_last_request"

        private const val KEY_REFRESH_TOKEN = "refresh_token"
    }

    /**
     * Returns the installed versionName, falling back to "1.0.0" both when it is null and when the
     * package lookup throws.
     */
    private fun getAppVersion(): String {
        return try {
            val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            packageInfo.versionName ?: "1.0.0"
        } catch (e: Exception) {
            "1.0.0"
        }
    }

    fun setNotificationPermissionGranted(granted: Boolean) {
        sharedPreferences.edit()
            .putBoolean(KEY_NOTIFICATION_PERMISSION_GRANTED, granted)
            .apply()
        Log.d(TAG, "🔔 Notification permission status set to: $granted")
    }

    fun isNotificationPermissionGranted(): Boolean {
        return sharedPreferences.getBoolean(KEY_NOTIFICATION_PERMISSION_GRANTED, false)
    }

    fun setHasShownNotificationPermissionInfo(shown: Boolean) {
        sharedPreferences.edit()
            .putBoolean(KEY_NOTIFICATION_PERMISSION_INFO_SHOWN, shown)
            .apply()
        Log.d(TAG, "🔔 Notification permission info shown status: $shown")
    }

    fun hasShownNotificationPermissionInfo(): Boolean {
        return sharedPreferences.getBoolean(KEY_NOTIFICATION_PERMISSION_INFO_SHOWN, false)
    }

    fun saveNotificationPermissionLastRequest(timestamp: Long) {
        sharedPreferences.edit()
            .putLong(KEY_NOTIFICATION_PERMISSION_LAST_REQUEST, timestamp)
            .apply()
        Log.d(TAG, "⏰ Notification permission last request time: $timestamp")
    }

    fun getNotificationPermissionLastRequest(): Long {
        return sharedPreferences.getLong(KEY_NOTIFICATION_PERMISSION_LAST_REQUEST, 0L)
    }

    fun shouldRequestNotificationPermission(): Boolean {
        val lastRequest = getNotificationPermissionLastRequest()
        val currentTime = System.currentTimeMillis()
        // Despite the name this is a millisecond difference; when nothing was ever stored,
        // lastRequest is 0, so the difference is the whole epoch time and the check below passes.
        val daysSinceLastRequest = currentTime - lastRequest

        // Seven days is 604,800,000 ms, which fits in an Int; a request stored 3 days ago gives
        // 259,200,000 ms and false, while 8 days gives 691,200,000 ms and true.
        val shouldRequest = daysSinceLastRequest > (7 * 24 * 60 * 60 * 1000)

        // Days come from integer division, so 6.9 days logs as 6.
        Log.d(TAG, "🔔 Should request notification permission: $shouldRequest (Last request: ${if (lastRequest > 0) "${daysSinceLastRequest / (24 * 60 * 60 * 1000)} days ago" else "never"})")
        return shouldRequest
    }

    /**
     * Only the three permission keys are removed; unread counts and the last-check time stay.
     */
    fun clearNotificationPermissionData() {
        sharedPreferences.edit()
            .remove(KEY_NOTIFICATION_PERMISSION_GRANTED)
            .remove(KEY_NOTIFICATION_PERMISSION_INFO_SHOWN)
            .remove(KEY_NOTIFICATION_PERMISSION_LAST_REQUEST)
            .apply()
        Log.d(TAG, "🧹 Notification permission data cleared")
    }

    /**
     * Besides storing the token, this marks the session logged in and clears any logout status and
     * in-progress flag, so isLoggedIn() becomes true as long as the token is non-empty.
     */
    fun saveAuthToken(token: String) {
        sharedPreferences.edit().putString(KEY_AUTH_TOKEN, token).apply()
        setLoggedIn(true)
        resetLogoutStatus()
        Log.d(TAG, "🔐 Auth token saved")
    }

    fun getAuthToken(): String? {
        return sharedPreferences.getString(KEY_AUTH_TOKEN, null)
    }

    /**
     * Storing a refresh token does not change the login flag; clearAuthDataOnly() removes it along
     * with the auth token.
     */
    fun saveRefreshToken(refreshToken: String) {
        sharedPreferences.edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply()
    }

    fun getRefreshToken(): String? {
        return sharedPreferences.getString(KEY_REFRESH_TOKEN, null)
    }

    fun saveUser(user: User) {
        val userJson = gson.toJson(user)
        sharedPreferences.edit().putString(KEY_USER_DATA, userJson).apply()
        Log.d(TAG, "👤 User data saved: ${user.email}")
    }

    /**
     * Deserialises the JSON written by saveUser() and returns null when nothing is stored;
     * malformed stored JSON makes Gson throw instead.
     */
    fun getUser(): User? {
        val userJson = sharedPreferences.getString(KEY_USER_DATA, null)
        return if (userJson != null) gson.fromJson(userJson, User::class.java) else null
    }

    fun getUserData(): User? {
        return getUser()
    }

    /**
     * Passing true also removes the logout status and clears the in-progress flag, the two
     * conditions that would otherwise override this flag in isLoggedIn(); passing false writes
     * only the flag.
     */
    fun setLoggedIn(isLoggedIn: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply()
        if (isLoggedIn) {
            resetLogoutStatus()
            setLogoutInProgress(false)
        }
        Log.d(TAG, "🔑 Login status set to: $isLoggedIn")
    }

    /**
     * Checks run in order: in-progress flag, then nonzero logout status, then token and flag
     * together. For example, with a token present, the flag true and status 2, the result is false
     * at the second check.
     */
    fun isLoggedIn(): Boolean {
        if (isLogoutInProgress()) {
            Log.d(TAG, "🔍 Login check - Logout in progress, returning false")
            return false
        }

        val logoutStatus = getLogoutStatus()
        if (logoutStatus != 0) {
            Log.d(TAG, "🔍 Login check - Logout status is $logoutStatus, returning false")
            return false
        }

        val hasToken = !getAuthToken().isNullOrEmpty()
        val flag = sharedPreferences.getBoolean(KEY_IS_LOGGED_IN, false)
        val result = hasToken && flag

        Log.d(TAG, "🔍 Login check - HasToken: $hasToken, Flag: $flag, Result: $result")

        return result
    }

    /**
     * Removes the token and then sets the flag false through setLoggedIn(), leaving logout status
     * and user data untouched.
     */
    fun clearAuthToken() {
        sharedPreferences.edit().remove(KEY_AUTH_TOKEN).apply()
        setLoggedIn(false)
        Log.d(TAG, "🔐 Auth token cleared")
    }

    fun clearUserData() {
        sharedPreferences.edit().remove(KEY_USER_DATA).apply()
        Log.d(TAG, "👤 User data cleared")
    }

    /**
     * A null email goes straight to putString, which SharedPreferences treats as removing the key.
     */
    fun saveLastUserEmail(email: String?) {
        sharedPreferences.edit().putString(KEY_LAST_USER_EMAIL, email).apply()
        Log.d(TAG, "📧 Last user email saved: $email")
    }

    fun getLastUserEmail(): String? {
        return sharedPreferences.getString(KEY_LAST_USER_EMAIL, null)
    }

    fun clearLastUserEmail() {
        sharedPreferences.edit().remove(KEY_LAST_USER_EMAIL).apply()
        Log.d(TAG, "🧹 Last user email cleared")
    }

    /**
     * sendLogoutToServer() stores 0 here on success, which isLoggedIn() treats the same as no
     * stored status.
     */
    fun saveLogoutStatus(status: Int) {
        sharedPreferences.edit().putInt(KEY_LOGOUT_STATUS, status).apply()
        Log.d(TAG, "📝 Logout status saved: $status")
    }

    fun getLogoutStatus(): Int {
        return sharedPreferences.getInt(KEY_LOGOUT_STATUS, 0)
    }

    fun saveLastLogoutTime(timestamp: Long) {
        sharedPreferences.edit().putLong(KEY_LAST_LOGOUT_TIME, timestamp).apply()
        Log.d(TAG, "⏰ Last logout time saved: $timestamp")
    }

    fun getLastLogoutTime(): Long {
        return sharedPreferences.getLong(KEY_LAST_LOGOUT_TIME, 0)
    }

    /**
     * Removing the key rather than storing 0 still leaves getLogoutStatus() returning its default
     * of 0.
     */
    fun resetLogoutStatus() {
        sharedPreferences.edit()
            .remove(KEY_LOGOUT_STATUS)
            .apply()
        Log.d(TAG, "🔄 Logout status reset")
    }

    /**
     * Also stamps the current time as the token's last update, in a second, separate edit.
     */
    fun saveFCMToken(token: String) {
        sharedPreferences.edit().putString(KEY_FCM_TOKEN, token).apply()
        setFCMTokenLastUpdate(System.currentTimeMillis())
        Log.d(TAG, "💾 FCM token saved to SharedPreferences")
    }

    fun getFCMToken(): String? {
        return sharedPreferences.getString(KEY_FCM_TOKEN, null)
    }

    fun isFCMTokenSentToServer(): Boolean {
        return sharedPreferences.getBoolean(KEY_FCM_TOKEN_SENT, false)
    }

    /**
     * The sent flag is independent of the token: saveFCMToken() does not reset it, so a new token
     * keeps the previous sent value until this is called.
     */
    fun setFCMTokenSentToServer(sent: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_FCM_TOKEN_SENT, sent).apply()
        Log.d(TAG, "📤 FCM token sent status: $sent")
    }

    /**
     * Removes token, sent flag and update time in one edit; clearAuthDataOnly() does not touch
     * these keys.
     */
    fun clearFCMToken() {
        sharedPreferences.edit()
            .remove(KEY_FCM_TOKEN)
            .remove(KEY_FCM_TOKEN_SENT)
            .remove(KEY_FCM_TOKEN_LAST_UPDATE)
            .apply()
        Log.d(TAG, "🧹 FCM token and status cleared")
    }

    private fun setFCMTokenLastUpdate(timestamp: Long) {
        sharedPreferences.edit().putLong(KEY_FCM_TOKEN_LAST_UPDATE, timestamp).apply()
    }

    fun getFCMTokenLastUpdate(): Long {
        return sharedPreferences.getLong(KEY_FCM_TOKEN_LAST_UPDATE, 0)
    }

    fun saveDeviceId(deviceId: String) {
        sharedPreferences.edit().putString(KEY_DEVICE_ID, deviceId).apply()
        Log.d(TAG, "📱 Device ID saved: ${deviceId.take(10)}...")
    }

    /**
     * Creates the ID lazily: a missing or empty stored value is replaced by a generated one and
     * persisted, so the result is never null or empty even though the return type allows null.
     */
    fun getDeviceId(): String? {
        var id = sharedPreferences.getString(KEY_DEVICE_ID, null)
        if (id.isNullOrEmpty()) {
            id = generateDeviceId()
            saveDeviceId(id)
            Log.d(TAG, "🆕 Generated new Device ID: ${id.take(10)}...")
        }
        return id
    }

    /**
     * Prefers ANDROID_ID with an "android_" prefix; otherwise, or when reading settings throws, it
     * uses a random UUID with a "uuid_" prefix. That UUID differs on every call and stays stable
     * only because getDeviceId() stores it.
     */
    private fun generateDeviceId(): String {
        return try {
            val androidId = Settings.Secure.getString(
                appContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // Fall back to a random UUID when ANDROID_ID is missing or equals the excluded value
            if (androidId != null && androidId != "9774d56d682e549c") {
                "android_$androidId"
            } else {
                "uuid_${UUID.randomUUID()}"
            }
        } catch (e: Exception) {
            "uuid_${UUID.randomUUID()}"
        }
    }

    fun saveDeviceName(deviceName: String) {
        sharedPreferences.edit().putString(KEY_DEVICE_NAME, deviceName).apply()
        Log.d(TAG, "📱 Device Name saved: $deviceName")
    }

    /**
     * The default is applied twice: by getString for a missing key and by the elvis operator for a
     * stored null.
     */
    fun getDeviceName(): String {
        return sharedPreferences.getString(KEY_DEVICE_NAME, "Android Device") ?: "Android Device"
    }

    /**
     * This ID is kept apart from getDeviceId()'s value; hasDeviceChanged() and debugDeviceInfo()
     * compare the two.
     */
    fun setCurrentDeviceId(deviceId: String) {
        sharedPreferences.edit().putString(KEY_CURRENT_DEVICE_ID, deviceId).apply()
        Log.d(TAG, "📱 Current device ID set: ${deviceId.take(10)}...")
    }

    fun getCurrentDeviceId(): String? {
        return sharedPreferences.getString(KEY_CURRENT_DEVICE_ID, null)
    }

    fun setActiveDevicesCount(count: Int) {
        sharedPreferences.edit().putInt(KEY_ACTIVE_DEVICES_COUNT, count).apply()
        Log.d(TAG, "📊 Active devices count set: $count")
    }

    // Returns the count stored from the server's device list
    fun getActiveDevicesCount(): Int {
        return getActiveDevicesCountStable()
    }

    /**
     * This reads the stored count and defaults to 1.
     */
    fun getActiveDevicesCountStable(): Int {
        return sharedPreferences.getInt(KEY_ACTIVE_DEVICES_COUNT, 1)
    }

    fun setMaxDevices(max: Int) {
        sharedPreferences.edit().putInt(KEY_MAX_DEVICES, max).apply()
        Log.d(TAG, "📊 Max devices set: $max")
    }

    fun getMaxDevices(): Int {
        // Returns 3 until setMaxDevices() has stored a value.
        return sharedPreferences.getInt(KEY_MAX_DEVICES, 3)
    }

    /**
     * A missing current ID counts as changed, since null never equals the non-null argument.
     */
    fun hasDeviceChanged(newDeviceId: String): Boolean {
        val current = getCurrentDeviceId()
        val changed = current != newDeviceId
        Log.d(TAG, "🔍 Device change check - Current: ${current?.take(10)}..., New: ${newDeviceId.take(10)}..., Changed: $changed")
        return changed
    }

    fun saveUserDevices(devices: List<UserDevice>) {
        val devicesJson = gson.toJson(devices)
        sharedPreferences.edit().putString(KEY_USER_DEVICES, devicesJson).apply()
        Log.d(TAG, "💾 User devices saved: ${devices.size} devices")
    }

    fun getUserDevices(): List<UserDevice> {
        val devicesJson = sharedPreferences.getString(KEY_USER_DEVICES, null)
        return if (devicesJson != null) {
            // Reading through an array class gives Gson a concrete element type without a generic
            // List token; the array is then copied into a List.
            gson.fromJson(devicesJson, Array<UserDevice>::class.java).toList()
        } else {
            emptyList()
        }
    }

    /**
     * With a deviceId, sends a per-device request for that ID; with null, sends the all-devices
     * request. A missing token returns true, and an unsuccessful response or any exception returns
     * false. On success it stores logout status 0 and the logout time locally, even when the
     * target was another device.
     */
    private suspend fun sendLogoutToServer(deviceId: String? = null): Boolean {
        return try {
            val tempAuthToken = getAuthToken()
            // getDeviceId() never returns empty, so the device check below can fail only when an
            // empty ID is passed explicitly.
            val tempDeviceId = deviceId ?: getDeviceId()

            Log.d(TAG, "🔍 SendLogout Debug - Auth: ${!tempAuthToken.isNullOrEmpty()}, Device: ${!tempDeviceId.isNullOrEmpty()}")

            if (tempAuthToken.isNullOrEmpty() || tempDeviceId.isNullOrEmpty()) {
                Log.w(TAG, "⚠️ No auth token or device ID, skipping server logout")
                return true
            }

            val apiService = ApiClient.createAuthService()

            // The branch tests the raw argument, not tempDeviceId, so a null argument selects
            // logout-all even though a local ID was filled in above.
            val response = if (deviceId != null) {
                val request = LogoutDeviceRequest(
                    deviceId = tempDeviceId,
                    status = 0,
                    timestamp = System.currentTimeMillis()
                )
                Log.d(TAG, "📡 Sending logout status 0 for device: ${tempDeviceId.take(10)}...")
                apiService.logoutDevice("Bearer $tempAuthToken", request)
            } else {
                val request = LogoutAllRequest(
                    true,
                    0,
                    System.currentTimeMillis()
                )
                Log.d(TAG, "📡 Sending logout status 0 for ALL devices")
                apiService.logoutAllDevices("Bearer $tempAuthToken", request)
            }

            // execute() runs the call on the current thread; every caller here launches this on
            // Dispatchers.IO.
            val result = response.execute()

            val success = result.isSuccessful
            val code = result.code()

            Log.d(TAG, "📡 Server logout response - Success: $success, Code: $code")

            if (success) {
                Log.d(TAG, "✅ Logout status 0 sent to server successfully")
                saveLogoutStatus(0)
                saveLastLogoutTime(System.currentTimeMillis())
                true
            } else {
                val errorBody = result.errorBody()?.string()
                Log.e(TAG, "❌ Server logout failed: $errorBody")
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Server logout failed: ${e.message}")
            false
        }
    }

    /**
     * Like sendLogoutToServer(), a missing token or ID returns true and any failure returns false.
     * It must run before clearAuthDataOnly() because it reads the stored auth token.
     */
    private suspend fun removeFCMTokenFromServer(): Boolean {
        return try {
            val tempAuthToken = getAuthToken()
            val tempDeviceId = getDeviceId()

            if (tempAuthToken.isNullOrEmpty() || tempDeviceId.isNullOrEmpty()) {
                Log.w(TAG, "⚠️ Missing auth token or device ID for FCM removal")
                return true
            }

            Log.d(TAG, "📡 Removing FCM token for device: ${tempDeviceId.take(10)}...")

            val apiService = ApiClient.createAuthService()
            val request = RemoveFCMTokenRequest(tempDeviceId)
            val response = apiService.removeFCMToken("Bearer $tempAuthToken", request)

            val result = response.execute()
            val success = result.isSuccessful

            Log.d(TAG, "📡 FCM removal response - Success: $success")

            if (success) {
                Log.d(TAG, "✅ FCM token removed from server")
                true
            } else {
                Log.e(TAG, "❌ FCM removal failed")
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ FCM token removal failed: ${e.message}")
            false
        }
    }

    /**
     * Snapshots token and device ID before anything is cleared. If either is missing, it clears
     * local auth data and calls back false synchronously on the calling thread, without setting
     * the in-progress flag.
     */
    fun logoutCurrentDevice(callback: (Boolean) -> Unit = {}) {
        Log.d(TAG, "🚪 Starting logout for current device (status 0)...")
        Log.d(TAG, "🔍 ${debugDeviceInfo()}")

        val tempAuthToken = getAuthToken()
        val tempDeviceId = getDeviceId()
        val tempUser = getUser()

        Log.d(TAG, "📋 Temp data - Auth: ${!tempAuthToken.isNullOrEmpty()}, Device: ${!tempDeviceId.isNullOrEmpty()}, User: ${tempUser?.email}")

        if (tempAuthToken.isNullOrEmpty() || tempDeviceId.isNullOrEmpty()) {
            Log.w(TAG, "⚠️ Cannot logout - Missing auth token or device ID")
            clearAuthDataOnly()
            callback(false)
            return
        }

        // From here until the main-thread block runs, isLoggedIn() reports false even though the
        // token is still stored.
        setLogoutInProgress(true)

        // A fresh CoroutineScope is created, so the job is not tied to any lifecycle and keeps
        // running after the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "🔐 Step 1: Sending logout status 0 to server...")
                val serverLogoutSuccess = sendLogoutToServer(tempDeviceId)

                Log.d(TAG, "📱 Step 2: Removing FCM token from server...")
                // FCM removal must come before clearAuthDataOnly() because it rereads the stored
                // auth token.
                val fcmRemovalSuccess = removeFCMTokenFromServer()

                Log.d(TAG, "🧹 Step 3: Clearing local data...")
                // Local auth data is cleared whatever the server returned, so a failed server
                // logout still signs the app out locally.
                clearAuthDataOnly()

                // Only the server logout result counts; the FCM result is logged but never makes
                // the callback false.
                val overallSuccess = serverLogoutSuccess

                Log.d(TAG, "✅ Logout completed - Server: $serverLogoutSuccess, FCM: $fcmRemovalSuccess, Overall: $overallSuccess")

                // The flag is cleared and the callback runs on the main dispatcher, so the
                // callback can update UI directly.
                CoroutineScope(Dispatchers.Main).launch {
                    setLogoutInProgress(false)
                    callback(overallSuccess)
                }

            } catch (e: Exception) {
                Log.e(TAG, "❌ Logout process failed: ${e.message}")

                Log.w(TAG, "🔄 Fallback: Clearing local data only")
                // The fallback still clears auth data, so both paths end logged out locally.
                clearAuthDataOnly()

                CoroutineScope(Dispatchers.Main).launch {
                    setLogoutInProgress(false)
                    callback(false)
                }
            }
        }
    }

    /**
     * Needs only the token, since the all-devices request carries no device ID. Unlike
     * logoutCurrentDevice(), it never calls removeFCMTokenFromServer().
     */
    fun logoutAllDevices(callback: (Boolean) -> Unit = {}) {
        Log.d(TAG, "🚪🚪🚪 Starting logout for ALL devices (status 0)...")

        val tempAuthToken = getAuthToken()

        if (tempAuthToken.isNullOrEmpty()) {
            Log.w(TAG, "⚠️ Cannot logout all - Missing auth token")
            clearAuthDataOnly()
            callback(false)
            return
        }

        setLogoutInProgress(true)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d(TAG, "🔐 Step 1: Sending logout status 0 for ALL devices to server...")
                // The null argument selects the all-devices request inside sendLogoutToServer().
                val serverLogoutSuccess = sendLogoutToServer()

                Log.d(TAG, "🧹 Step 2: Clearing local data...")
                clearAuthDataOnly()

                Log.d(TAG, "✅ All devices logout completed - Server: $serverLogoutSuccess")

                CoroutineScope(Dispatchers.Main).launch {
                    setLogoutInProgress(false)
                    callback(serverLogoutSuccess)
                }

            } catch (e: Exception) {
                Log.e(TAG, "❌ Logout all process failed: ${e.message}")

                Log.w(TAG, "🔄 Fallback: Clearing local data only")
                clearAuthDataOnly()

                CoroutineScope(Dispatchers.Main).launch {
                    setLogoutInProgress(false)
                    callback(false)
                }
            }
        }
    }

    /**
     * Targets another device by ID using this device's token. It neither sets the in-progress flag
     * nor clears local data, so the current session stays logged in; a missing token calls back
     * false synchronously.
     */
    fun logoutSpecificDevice(targetDeviceId: String, callback: (Boolean) -> Unit = {}) {
        Log.d(TAG, "🚪 Logging out specific device: ${targetDeviceId.take(10)}...")

        val authToken = getAuthToken()

        if (authToken.isNullOrEmpty()) {
            Log.w(TAG, "⚠️ Cannot logout specific device - Missing auth token")
            callback(false)
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // On success this also writes logout status 0 and a logout time locally, which
                // leaves isLoggedIn() unaffected because 0 equals the default.
                val success = sendLogoutToServer(targetDeviceId)

                CoroutineScope(Dispatchers.Main).launch {
                    callback(success)
                }

            } catch (e: Exception) {
                Log.e(TAG, "❌ Specific device logout failed: ${e.message}")

                CoroutineScope(Dispatchers.Main).launch {
                    callback(false)
                }
            }
        }
    }

    /**
     * Persisted rather than held in memory, so a logout cut short before the main-thread reset can
     * leave it stored as true. Then only setLogoutInProgress(false), setLoggedIn(true) or
     * clearAllData() clears it.
     */
    private fun isLogoutInProgress(): Boolean {
        return sharedPreferences.getBoolean(KEY_LOGOUT_IN_PROGRESS, false)
    }

    private fun setLogoutInProgress(inProgress: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_LOGOUT_IN_PROGRESS, inProgress).apply()
        Log.d(TAG, "🔄 Logout in progress: $inProgress")
    }

    /**
     * Counts are stored as given, with no range check; both unread counts read 0 when unset.
     */
    fun saveUnreadNotificationCount(count: Int) {
        sharedPreferences.edit().putInt(KEY_UNREAD_NOTIFICATION_COUNT, count).apply()
        Log.d(TAG, "📱 Unread notification count saved: $count")
    }

    fun getUnreadNotificationCount(): Int {
        return sharedPreferences.getInt(KEY_UNREAD_NOTIFICATION_COUNT, 0)
    }

    fun saveUnreadMessageCount(count: Int) {
        sharedPreferences.edit().putInt(KEY_UNREAD_MESSAGE_COUNT, count).apply()
        Log.d(TAG, "📱 Unread message count saved: $count")
    }

    fun getUnreadMessageCount(): Int {
        return sharedPreferences.getInt(KEY_UNREAD_MESSAGE_COUNT, 0)
    }

    fun saveLastNotificationCheck(timestamp: Long) {
        sharedPreferences.edit().putLong(KEY_LAST_NOTIFICATION_CHECK, timestamp).apply()
        Log.d(TAG, "⏰ Last notification check saved: $timestamp")
    }

    fun getLastNotificationCheck(): Long {
        return sharedPreferences.getLong(KEY_LAST_NOTIFICATION_CHECK, 0)
    }

    fun enableWebSocketLogging(enable: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_WEBSOCKET_LOGGING, enable).apply()
        Log.d(TAG, "🔧 WebSocket Logging ${if (enable) "enabled" else "disabled"}")
    }

    fun isWebSocketLoggingEnabled(): Boolean {
        return sharedPreferences.getBoolean(KEY_WEBSOCKET_LOGGING, false)
    }

    /**
     * Distinguishes "never configured" from "explicitly disabled", which
     * isWebSocketLoggingEnabled() cannot, since both read false.
     */
    fun hasWebSocketLoggingSetting(): Boolean {
        return sharedPreferences.contains(KEY_WEBSOCKET_LOGGING)
    }

    /**
     * Removes token, user JSON, login flag, refresh token and last user email in one edit. FCM
     * keys, device keys, logout status, the in-progress flag, counts and permission data all stay.
     */
    fun clearAuthDataOnly() {
        Log.d(TAG, "🧹 Clearing authentication data only (preserving FCM)...")

        sharedPreferences.edit()
            .remove(KEY_AUTH_TOKEN)
            .remove(KEY_USER_DATA)
            .remove(KEY_IS_LOGGED_IN)
            .remove(KEY_REFRESH_TOKEN)
            .remove(KEY_LAST_USER_EMAIL)
            .apply()

        Log.d(TAG, "✅ Authentication data cleared (FCM and device data preserved)")
    }

    fun clearAuthData() {
        clearAuthDataOnly()
    }

    /**
     * Wipes every key in the file, including the device ID, so the next getDeviceId() generates a
     * new one; a UUID-based ID will then differ from the old one.
     */
    fun clearAllData() {
        Log.d(TAG, "🧹🧹🧹 CLEARING ALL DATA 🧹🧹🧹")

        sharedPreferences.edit().clear().apply()
        Log.d(TAG, "✅ All data cleared")
    }

    fun clearAll() {
        clearAllData()
    }

    /**
     * Calling this can create and store a device ID as a side effect through getDeviceId(), so the
     * let guard never actually sees null.
     */
    fun debugDeviceInfo(): String {
        val deviceId = getDeviceId()
        val currentDeviceId = getCurrentDeviceId()
        val deviceChanged = deviceId?.let { hasDeviceChanged(it) } ?: false
        val activeDevices = getActiveDevicesCountStable()

        return "Device Info - DeviceID: ${deviceId?.take(10)}..., CurrentDeviceID: ${currentDeviceId?.take(10)}..., ActiveDevices: $activeDevices, Changed: $deviceChanged, DeviceName: ${getDeviceName()}"
    }

    /**
     * Shows only the first 10 characters of the device ID and FCM token; the user email comes from
     * stored user data, falling back to "None".
     */
    fun debugFCMStatus(): String {
        val currentUser = getUser()?.email ?: "None"
        val lastUserEmail = getLastUserEmail() ?: "None"
        val deviceId = getDeviceId()?.take(10) ?: "None"

        return "FCM Status - Current User: $currentUser, Last User: $lastUserEmail, Device ID: $deviceId, Token: ${getFCMToken()?.take(10) ?: "None"}..., Sent: ${isFCMTokenSentToServer()}"
    }

    /**
     * Uses the same whole-day integer division as shouldRequestNotificationPermission(); a stored
     * 0 is reported as never requested.
     */
    fun debugNotificationPermissionStatus(): String {
        val granted = isNotificationPermissionGranted()
        val infoShown = hasShownNotificationPermissionInfo()
        val lastRequest = getNotificationPermissionLastRequest()
        val lastRequestStr = if (lastRequest > 0) {
            "${(System.currentTimeMillis() - lastRequest) / (24 * 60 * 60 * 1000)} days ago"
        } else {
            "never"
        }

        return "Notification Permission - Granted: $granted, Info Shown: $infoShown, Last Request: $lastRequestStr"
    }

    /**
     * Also runs isLoggedIn(), with its own logging, and may generate the device ID. Unlike the
     * other debug helpers, it logs the full current and persistent device IDs rather than a
     * 10-character prefix.
     */
    fun debugAuthInfo() {
        Log.d(TAG, "🔍 === AUTH DEBUG INFO ===")
        Log.d(TAG, "   - Logged In: ${isLoggedIn()}")
        Log.d(TAG, "   - Auth Token: ${if (getAuthToken().isNullOrEmpty()) "MISSING" else "PRESENT"}")
        Log.d(TAG, "   - Current Device ID: ${getCurrentDeviceId() ?: "MISSING"}")
        Log.d(TAG, "   - Persistent Device ID: ${getDeviceId() ?: "MISSING"}")
        Log.d(TAG, "   - Active Devices: ${getActiveDevicesCountStable()}")
        Log.d(TAG, "   - Max Devices: ${getMaxDevices()}")
        Log.d(TAG, "   - User Data: ${if (getUser() != null) "PRESENT" else "MISSING"}")
        Log.d(TAG, "   - FCM Token: ${if (getFCMToken().isNullOrEmpty()) "MISSING" else "PRESENT"}")
        Log.d(TAG, "   - FCM Sent: ${isFCMTokenSentToServer()}")
        Log.d(TAG, "   - Last User Email: ${getLastUserEmail() ?: "MISSING"}")
        Log.d(TAG, "   - Logout Status: ${getLogoutStatus()}")
        Log.d(TAG, "   - WebSocket Logging: ${isWebSocketLoggingEnabled()}")
        Log.d(TAG, "   - Notification Permission: ${isNotificationPermissionGranted()}")
        Log.d(TAG, "   - Notification Info Shown: ${hasShownNotificationPermissionInfo()}")
        Log.d(TAG, "🔍 === END DEBUG INFO ===")
    }

    // Property forms of getAuthToken() and isLoggedIn(); the getters get other JVM names.
    @get:JvmName("authTokenValue")
    val authToken: String? get() = getAuthToken()

    /**
     * Without these names, the Boolean property's getter would compile to the same JVM signature,
     * isLoggedIn(), as the function above, and the class would not compile.
     */
    @get:JvmName("isLoggedInValue")
    val isLoggedIn: Boolean get() = isLoggedIn()
}
