/*
 * Runs the sign-in screen: on creation it reads the stored session from SharedPreferencesManager
 * and either goes straight to MainActivity or builds the login form. Email/password and Google
 * sign-in both end in a Retrofit call through ApiClient. The success callback of that call hands
 * the user and auth token to handleLoginSuccess, which rewrites the stored session, starts an
 * asynchronous FCM token fetch and upload, and opens MainActivity with fresh-login extras. A
 * device id and name are generated and stored before every login request, so the values sent at
 * login are the ones later reused when the FCM token is registered. The isBottomSheetExpanded flag
 * is the only UI state, and the expand and collapse helpers keep it in step with the header and
 * form visibility.
 */
package com.example.tincorix.ui.auth

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.example.tincorix.MainActivity
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityLoginBinding
import com.example.tincorix.manager.AuthManager
import com.example.tincorix.model.FCMTokenRequest
import com.example.tincorix.model.FCMTokenResponse
import com.example.tincorix.model.User
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.GoogleLoginRequest
import com.example.tincorix.network.LoginRequest
import com.example.tincorix.network.LoginResponse
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.firebase.messaging.FirebaseMessaging

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private var authManager: AuthManager? = null
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Starts true to match the layout shown on creation. It is read by the drag handle, the field
     * focus listeners and onBackPressed, and written only by the setup, expand and collapse
     * methods.
     */
    private var isBottomSheetExpanded = true
    /**
     * Request code passed to startActivityForResult for the Google sign-in intent;
     * onActivityResult ignores results that carry any other code.
     */
    private val RC_GOOGLE_SIGN_IN = 1001

    private companion object {
        const val TAG = "LoginActivity"
        /**
         * Google sign-in and Play Services messages log under this separate tag instead of TAG.
         */
        const val GOOGLE_TAG = "GoogleSignIn"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called again in onResume, so the system bars are hidden each time the screen returns to
        // the foreground.
        setupImmersiveMode()
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Log.d(TAG, "🚀 LoginActivity created")
        Log.d(TAG, "📱 Bottom sheet default state: EXPANDED")

        // Must be set before the session check below, since every read of the stored session goes
        // through sharedPreferencesManager.
        sharedPreferencesManager = SharedPreferencesManager(this)
        authManager = AuthManager(this)

        Log.d(TAG, "🔍 Initial Check - isLoggedIn: ${sharedPreferencesManager.isLoggedIn()}")
        Log.d(TAG, "🔍 FCM Status: ${getFCMStatusDebug()}")

        // Skip the login UI when the stored session is complete
        if (isUserProperlyLoggedIn()) {
            Log.d(TAG, "✅ User already logged in with valid FCM, navigating to MainActivity")
            navigateToMain()
            return // No need to setup login UI
        }

        // Check if user is logged in but FCM has issues
        if (sharedPreferencesManager.isLoggedIn()) {
            // Reached when the logged-in flag is set but one of the other four values checked by
            // isUserProperlyLoggedIn is missing. The repair runs in the background and the login
            // UI below is still built, so the user stays on this screen.
            Log.w(TAG, "⚠️ User logged in but FCM issue, attempting repair...")
            attemptFCMRepair()
        }

        Log.d(TAG, "🔐 User not logged in, setting up login UI")
        // Play Services are checked here only to show an error dialog or toast; setup continues
        // either way, and the Google button checks availability again on each click.
        checkGooglePlayServices()
        setupGoogleSignIn()
        setupLoginButton()
        setupRegisterTextView()
        // The Google layout is added into formSection afterwards, so it is hidden and shown
        // together with the form when the sheet toggles.
        setupBottomSheetDefaultExpanded()
        setupGoogleLoginButton()

        Log.d(TAG, "✅ Login activity setup completed")
    }

    /**
     * Shows the bottom sheet expanded and wires the drag handle and field focus to toggle it
     */
    private fun setupBottomSheetDefaultExpanded() {
        Log.d(TAG, "🔄 Setting up bottom sheet as DEFAULT EXPANDED")

        // The down arrow marks the expanded state; collapseBottomSheet switches it to the up
        // arrow.
        binding.arrowIcon.setImageResource(R.drawable.ic_arrow_down)
        isBottomSheetExpanded = true

        // The handle toggles on the flag rather than on view visibility, so the flag must stay in
        // step with headerSection and formSection.
        binding.dragHandle.setOnClickListener {
            Log.d(TAG, "🎯 Drag handle clicked, isBottomSheetExpanded: $isBottomSheetExpanded")
            if (isBottomSheetExpanded) {
                collapseBottomSheet()
            } else {
                expandBottomSheet()
            }
        }

        // Focusing a field while the sheet is collapsed reopens it; losing focus does nothing.
        binding.emailEditText.setOnFocusChangeListener { _, hasFocus ->
            Log.d(TAG, "📧 Email field focus changed: $hasFocus")
            if (hasFocus && !isBottomSheetExpanded) {
                expandBottomSheet()
            }
        }

        binding.passwordEditText.setOnFocusChangeListener { _, hasFocus ->
            Log.d(TAG, "🔒 Password field focus changed: $hasFocus")
            if (hasFocus && !isBottomSheetExpanded) {
                expandBottomSheet()
            }
        }

        Log.d(TAG, "✅ Bottom sheet setup as expanded completed")
    }

    private fun expandBottomSheet() {
        Log.d(TAG, "📤 Expanding bottom sheet")

        binding.headerSection.visibility = View.VISIBLE
        binding.formSection.visibility = View.VISIBLE
        binding.arrowIcon.setImageResource(R.drawable.ic_arrow_down)
        isBottomSheetExpanded = true

        Log.d(TAG, "✅ Bottom sheet expanded: $isBottomSheetExpanded")
    }

    private fun collapseBottomSheet() {
        Log.d(TAG, "📥 Collapsing bottom sheet")

        // GONE rather than INVISIBLE, so the hidden sections take no layout space.
        binding.headerSection.visibility = View.GONE
        binding.formSection.visibility = View.GONE
        binding.arrowIcon.setImageResource(R.drawable.ic_arrow_up)
        isBottomSheetExpanded = false

        Log.d(TAG, "✅ Bottom sheet expanded: $isBottomSheetExpanded")

        // Focus is cleared so that tapping a hidden field later produces a new focus gain. The
        // listeners set in setupBottomSheetDefaultExpanded need that event to expand the sheet
        // again.
        binding.emailEditText.clearFocus()
        binding.passwordEditText.clearFocus()
    }

    /**
     * Proper check for user being logged in
     */
    private fun isUserProperlyLoggedIn(): Boolean {
        // All five stored values must be present. For example, a session with the logged-in flag,
        // token, user and device id but an empty FCM token returns false, which sends onCreate
        // into the repair path instead of MainActivity.
        val isLoggedIn = sharedPreferencesManager.isLoggedIn()
        val hasAuthToken = !sharedPreferencesManager.getAuthToken().isNullOrEmpty()
        val hasUser = sharedPreferencesManager.getUser() != null
        val hasDeviceId = !sharedPreferencesManager.getDeviceId().isNullOrEmpty()
        val hasFCMToken = !sharedPreferencesManager.getFCMToken().isNullOrEmpty()

        val isValid = isLoggedIn && hasAuthToken && hasUser && hasDeviceId && hasFCMToken

        Log.d(TAG, "🔍 Proper Login Check - LoggedIn: $isLoggedIn, AuthToken: $hasAuthToken, User: $hasUser, DeviceID: $hasDeviceId, FCM: $hasFCMToken, Valid: $isValid")

        return isValid
    }

    /**
     * Attempt to repair FCM issues without restarting
     */
    private fun attemptFCMRepair() {
        // Device info is filled in first because sendFCMTokenToServer, reached from the token
        // fetch, returns without sending when the stored device id is empty. The toast appears at
        // once and does not wait for the outcome.
        Log.d(TAG, "🛠️ Attempting FCM repair...")

        // Make sure device info exists
        ensureDeviceInfo()

        // Try to get FCM token
        getFCMTokenForUser()

        // Show user a message
        Toast.makeText(this, "Session recovery in progress...", Toast.LENGTH_SHORT).show()
    }

    /**
     * Ensure device info is set
     */
    private fun ensureDeviceInfo() {
        // Only fills in a missing id; an id and name already stored are left unchanged.
        val deviceId = sharedPreferencesManager.getDeviceId()

        if (deviceId.isNullOrEmpty()) {
            val newDeviceId = generateDeviceId()
            // The device name is manufacturer and model joined by a space, the same format both
            // login paths use.
            val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"

            sharedPreferencesManager.saveDeviceId(newDeviceId)
            sharedPreferencesManager.saveDeviceName(deviceName)

            Log.d(TAG, "📱 Device info generated - ID: ${newDeviceId.take(10)}..., Name: $deviceName")
        }
    }

    /**
     * Simple FCM token fetch
     */
    private fun getFCMTokenForUser() {
        Log.d(TAG, "🔥 Getting FCM token for user...")

        // The coroutine only registers a listener; the token arrives later through the Firebase
        // task callback, so this method returns before any token is saved. The try covers only the
        // registration, and failures of the fetch itself arrive through task.isSuccessful.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Each received token overwrites the stored one. The upload happens only
                        // while the logged-in flag is set, so a fetch made when the flag is false
                        // stores the token without sending it.
                        val token = task.result
                        Log.d(TAG, "🎯 FCM Token received: ${token.take(10)}...")

                        // Save token
                        sharedPreferencesManager.saveFCMToken(token)

                        // Send to server if user is logged in
                        if (sharedPreferencesManager.isLoggedIn()) {
                            sendFCMTokenToServer(token)
                        }
                    } else {
                        Log.e(TAG, "❌ Failed to get FCM token: ${task.exception?.message}")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "❌ Error getting FCM token: ${e.message}")
            }
        }
    }

    /**
     * Send FCM token to server
     */
    private fun sendFCMTokenToServer(token: String) {
        // All three values are read from storage at call time, so this relies on
        // handleLoginSuccess or ensureDeviceInfo having saved them first. If any is missing, it
        // logs and returns without a request and without changing the sent flag.
        val authToken = sharedPreferencesManager.getAuthToken()
        val deviceId = sharedPreferencesManager.getDeviceId()
        val user = sharedPreferencesManager.getUser()

        if (authToken.isNullOrEmpty() || deviceId.isNullOrEmpty() || user == null) {
            Log.w(TAG, "⚠️ Cannot send token - Missing data")
            return
        }

        Log.d(TAG, "🚀 Sending FCM token to server for user: ${user.email}")

        // The stored device name is preferred, falling back to the same manufacturer-and-model
        // string used elsewhere.
        val fcmTokenRequest = FCMTokenRequest(
            token = token,
            device_id = deviceId,
            device_type = "android",
            device_name = sharedPreferencesManager.getDeviceName() ?: "${Build.MANUFACTURER} ${Build.MODEL}",
            app_version = getAppVersion()
        )

        val apiService = ApiClient.getApiService()
        // The auth token goes in as a Bearer header, and the device id is passed separately from
        // the request body.
        apiService.updateFCMToken("Bearer $authToken", deviceId, fcmTokenRequest)
            .enqueue(object : Callback<FCMTokenResponse> {
                override fun onResponse(call: Call<FCMTokenResponse>, response: Response<FCMTokenResponse>) {
                    // Success needs both an HTTP 2xx and success == true in the body; any other
                    // outcome, including a network failure, sets the sent flag to false. On
                    // success the email is stored as the last user, which handleLoginSuccess later
                    // compares against to detect an account switch.
                    if (response.isSuccessful && response.body()?.success == true) {
                        sharedPreferencesManager.setFCMTokenSentToServer(true)
                        Log.d(TAG, "✅ FCM token successfully sent to server")

                        // Update last user email
                        sharedPreferencesManager.saveLastUserEmail(user.email)
                    } else {
                        val error = response.body()?.error ?: "Unknown error"
                        Log.e(TAG, "❌ Failed to send FCM token: $error")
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
     * Helper: Generate device ID
     */
    private fun generateDeviceId(): String {
        // Returns "android_" plus ANDROID_ID when that value is present and differs from the one
        // fixed value compared here. Otherwise, or on any exception, it returns "uuid_" plus a
        // random UUID, which differs on every call.
        return try {
            val androidId = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID)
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
     * Helper: Get app version
     */
    private fun getAppVersion(): String {
        return try {
            // Flags 0 requests no extra package data; a null versionName or any lookup failure
            // yields "1.0.0".
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            packageInfo.versionName ?: "1.0.0"
        } catch (e: Exception) {
            "1.0.0"
        }
    }

    /**
     * Debug FCM status
     */
    private fun getFCMStatusDebug(): String {
        // Builds a log line only. Ids and tokens are cut to their first 10 characters, and a
        // missing user or token prints as "None" or "Empty".
        val currentUser = sharedPreferencesManager.getUser()
        val userEmail = currentUser?.email ?: "None"
        val lastUserEmail = sharedPreferencesManager.getLastUserEmail()
        val deviceId = sharedPreferencesManager.getDeviceId()?.take(10) ?: "None"
        val fcmToken = if (sharedPreferencesManager.getFCMToken().isNullOrEmpty()) "Empty"
        else sharedPreferencesManager.getFCMToken()?.take(10) + "..."

        return "FCM Status - Current User: $userEmail, Last User: $lastUserEmail, Device ID: $deviceId, Token: $fcmToken, Sent: ${sharedPreferencesManager.isFCMTokenSentToServer()}"
    }

    private fun setupImmersiveMode() {
        // Lets content draw behind the system bars and then hides them; with the transient
        // behavior a swipe shows the bars briefly and they hide again on their own.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.let {
            it.hide(WindowInsetsCompat.Type.systemBars())
            it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    private fun checkGooglePlayServices() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // Any result other than SUCCESS gets the library's error dialog, using 9000 as its request
        // code. When no dialog can be made for that result, a long toast is shown instead.
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)

        if (resultCode != ConnectionResult.SUCCESS) {
            Log.e(GOOGLE_TAG, "❌ Google Play Services not available: $resultCode")
            val dialog = googleApiAvailability.getErrorDialog(this, resultCode, 9000)
            dialog?.show()

            if (dialog == null) {
                Log.e(GOOGLE_TAG, "Could not show Google Play Services error dialog")
                Toast.makeText(this, "Google Play Services not available", Toast.LENGTH_LONG).show()
            }
        } else {
            Log.d(GOOGLE_TAG, "✅ Google Play Services is available")
        }
    }

    /**
     * Same query as checkGooglePlayServices but without any UI; used on each Google button click.
     */
    private fun isGooglePlayServicesAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)
        return resultCode == ConnectionResult.SUCCESS
    }

    private fun setupGoogleSignIn() {
        try {
            Log.d(GOOGLE_TAG, "🔄 Setting up Google Sign-In")

            // The web client id is passed to requestIdToken, so the signed-in account carries an
            // ID token for loginWithGoogle to send to the backend. If building the client throws,
            // googleSignInClient stays uninitialized and the button's click handler ends in its
            // catch with an error toast.
            val webClientId = getString(R.string.default_web_client_id)
            Log.d(GOOGLE_TAG, "🔑 Using web client ID: ${webClientId.take(10)}...")

            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build()

            googleSignInClient = GoogleSignIn.getClient(this, gso)
            Log.d(GOOGLE_TAG, "✅ Google Sign-In client initialized successfully")
        } catch (e: Exception) {
            Log.e(GOOGLE_TAG, "❌ Error initializing Google Sign-In: ${e.message}", e)
            Toast.makeText(this, "Google Sign-In initialization failed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupGoogleLoginButton() {
        Log.d(TAG, "🔄 Setting up Google login button")

        try {
            val inflater: LayoutInflater = layoutInflater
            // Inflated with a null parent and then appended to formSection, so the Google button
            // sits at the end of the form and collapses with it.
            val googleLoginLayout = inflater.inflate(R.layout.login_with_google, null)

            val googleLoginButton = googleLoginLayout.findViewById<SignInButton>(R.id.sign_in_button)
            val googleProgressBar = googleLoginLayout.findViewById<ProgressBar>(R.id.google_progress_bar)

            googleLoginButton.setSize(SignInButton.SIZE_STANDARD)
            binding.formSection.addView(googleLoginLayout)

            googleLoginButton.setOnClickListener {
                Log.d(GOOGLE_TAG, "🎯 Google Sign-In button clicked")
                try {
                    // Availability is checked at every click, separately from the check made
                    // during onCreate.
                    if (!isGooglePlayServicesAvailable()) {
                        Toast.makeText(this, "Google Play Services not available", Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }

                    val signInIntent = googleSignInClient.signInIntent
                    Log.d(GOOGLE_TAG, "🔄 Starting Google Sign-In activity")
                    // The result comes back through onActivityResult under RC_GOOGLE_SIGN_IN.
                    startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN)
                } catch (e: Exception) {
                    Log.e(GOOGLE_TAG, "❌ Error starting Google Sign-In: ${e.message}", e)
                    Toast.makeText(this, "Error starting Google Sign-In", Toast.LENGTH_SHORT).show()
                }
            }

            Log.d(TAG, "✅ Google login button setup completed")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error setting up Google login button: ${e.message}", e)
            // On setup failure the layout is looked up by id in the activity view and hidden if
            // found; when it was never added, the lookup returns null and nothing changes.
            val googleLoginLayout = binding.root.findViewById<LinearLayout>(R.id.login_with_google_layout)
            googleLoginLayout?.visibility = View.GONE
        }
    }

    private fun setupLoginButton() {
        Log.d(TAG, "🔄 Setting up login button")

        binding.loginButton.setOnClickListener {
            val email = binding.emailEditText.text.toString().trim()
            val password = binding.passwordEditText.text.toString().trim()

            Log.d(TAG, "🎯 Login button clicked, email: $email, password length: ${password.length}")

            // The checks run in order: empty fields first, then email format via the platform
            // EMAIL_ADDRESS pattern. Either failure shows a toast and sends no request.
            if (email.isEmpty() || password.isEmpty()) {
                Log.w(TAG, "⚠️ Login attempt with empty fields")
                Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (!isValidEmail(email)) {
                Log.w(TAG, "⚠️ Invalid email format: $email")
                Toast.makeText(this, "Please enter a valid email address", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            loginUser(email, password)
        }
    }

    private fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun setupRegisterTextView() {
        Log.d(TAG, "🔄 Setting up register text view")

        binding.registerTextView.setOnClickListener {
            Log.d(TAG, "🎯 Register text view clicked")
            // There is no registration flow here; a tap only shows a toast.
            Toast.makeText(this, "Register feature coming soon", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Email login including device info
     */
    private fun loginUser(email: String, password: String) {
        Log.d(TAG, "🚀 Starting login process for email: $email")

        // The button is disabled while the request is in flight, so repeated taps cannot enqueue a
        // second login; both callbacks enable it again.
        binding.progressBar.visibility = View.VISIBLE
        binding.loginButton.isEnabled = false
        binding.loginButton.text = getString(R.string.logging_in)

        // Generate device info
        val deviceId = generateDeviceId()
        // A device id is generated and stored on every attempt, before the outcome is known, so a
        // failed login still replaces the stored device id and name.
        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"

        // Save device info BEFORE login attempt
        sharedPreferencesManager.saveDeviceId(deviceId)
        sharedPreferencesManager.saveDeviceName(deviceName)

        Log.d(TAG, "📱 Device info prepared - ID: ${deviceId.take(10)}..., Name: $deviceName")

        // Include device info in login request
        val loginRequest = LoginRequest(
            email = email,
            password = password,
            device_id = deviceId,
            device_name = deviceName
        )

        Log.d(TAG, "📡 Attempting login with device info - Email: $email, Device: $deviceName")

        val apiService = ApiClient.getApiService()
        // Retrofit delivers enqueue callbacks on the Android main thread, which is why both
        // callbacks below update views directly.
        val call = apiService.login(loginRequest)

        call.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // The loading state is undone first, so it is cleared on every response,
                // successful or not.
                binding.progressBar.visibility = View.GONE
                binding.loginButton.isEnabled = true
                binding.loginButton.text = getString(R.string.login)

                Log.d(TAG, "📨 Login response code: ${response.code()}")

                val loginResponse = response.body()
                Log.d(TAG, "📦 Login response body: $loginResponse")

                // There are three outcomes. A 2xx response with a body goes on to the success
                // check. A body reporting failure shows the server's error, or "Login failed". A
                // non-2xx or empty body shows a message built from the HTTP code and logs the
                // error body.
                if (response.isSuccessful && loginResponse != null) {
                    Log.d(TAG, "✅ Login response successful: ${loginResponse.success}")

                    if (loginResponse.success && loginResponse.user != null) {
                        val user = loginResponse.user
                        Log.d(TAG, "👤 User received: ${user.email}, authToken present: ${user.authToken != null}")

                        // Check if response indicates device registration
                        val deviceRegistered = loginResponse.message?.contains("device_registered") == true ||
                                loginResponse.toString().contains("device_registered")

                        Log.d(TAG, "📱 Device registration status: $deviceRegistered")

                        // The token is read from the user object, not the top level of the
                        // response. A successful response without it shows a toast and leaves
                        // storage untouched, apart from the device info saved earlier.
                        user.authToken?.let { token ->
                            Log.d(TAG, "💾 Processing successful login for: ${user.email}")
                            handleLoginSuccess(user, token, deviceId, deviceName)
                        } ?: run {
                            Log.e(TAG, "❌ authToken is null in user object")
                            Toast.makeText(this@LoginActivity, "Login failed: No token received", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        val errorMsg = loginResponse.error ?: "Login failed"
                        Log.e(TAG, "❌ Login failed: $errorMsg, success: ${loginResponse.success}")
                        Toast.makeText(this@LoginActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    val errorMsg = when {
                        !response.isSuccessful -> "Server error: ${response.code()}, message: ${response.message()}"
                        loginResponse == null -> "Empty response from server"
                        else -> "Unknown error"
                    }

                    Log.e(TAG, "❌ $errorMsg")

                    try {
                        // An OkHttp error body can be read only once and reading it can throw, so
                        // it is wrapped in its own try and used only for logging.
                        Log.e(TAG, "📄 Error body: ${response.errorBody()?.string()}")
                    } catch (e: Exception) {
                        Log.e(TAG, "❌ Failed to read error body: ${e.message}")
                    }

                    Toast.makeText(this@LoginActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                // A network failure restores the button the same way a response does, then reports
                // t.message.
                binding.progressBar.visibility = View.GONE
                binding.loginButton.isEnabled = true
                binding.loginButton.text = getString(R.string.login)

                val errorMessage = "Network error: ${t.message}"
                Log.e(TAG, "❌ $errorMessage", t)
                Toast.makeText(this@LoginActivity, errorMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Handle login success with FCM token management
     */
    private fun handleLoginSuccess(user: User, authToken: String, deviceId: String, deviceName: String) {
        Log.d(TAG, "🎯 Handling login success for: ${user.email}")

        // Order matters here. Old auth data is cleared before the new user, token and logged-in
        // flag are written, and the last-user email is read before it is overwritten below, so the
        // switch check compares against the previous session.
        try {
            // Clear any existing auth data first
            sharedPreferencesManager.clearAuthDataOnly()

            // Save device info
            if (sharedPreferencesManager.getDeviceId().isNullOrEmpty()) {
                // The login methods have already saved device info, so this writes only when the
                // stored id is empty after clearAuthDataOnly.
                sharedPreferencesManager.saveDeviceId(deviceId)
                sharedPreferencesManager.saveDeviceName(deviceName)
                Log.d(TAG, "📱 Device info saved during login success: $deviceName ($deviceId)")
            }

            // Save user data
            sharedPreferencesManager.saveUser(user)
            sharedPreferencesManager.saveAuthToken(authToken)
            // The flag must be set before the FCM setup below, because the token callback sends to
            // the server only while it is set.
            sharedPreferencesManager.setLoggedIn(true)

            // Is this a new login or account switch?
            val lastUserEmail = sharedPreferencesManager.getLastUserEmail()
            val currentUserEmail = user.email

            if (lastUserEmail != null && lastUserEmail != currentUserEmail) {
                Log.d(TAG, "🔄 Account switch detected: $lastUserEmail -> $currentUserEmail")
                handleAccountSwitch(currentUserEmail)
            } else {
                Log.d(TAG, "🔐 New login or same user")
                setupFCMForNewUser(currentUserEmail)
            }

            // Update last user email
            sharedPreferencesManager.saveLastUserEmail(currentUserEmail)

            // Navigation does not wait for the FCM fetch; the token listener can complete after
            // this activity has finished and still writes to storage.
            Log.d(TAG, "✅ Login processed successfully")
            Log.d(TAG, "🔍 Final FCM Status: ${getFCMStatusDebug()}")

            // Navigate to main activity with FCM reset flag
            navigateToMainWithFCMReset()

            Toast.makeText(this, "Login successful!", Toast.LENGTH_SHORT).show()

        } catch (e: Exception) {
            // Any exception while storing or navigating ends here; the user stays on the login
            // screen and sees the message in a long toast.
            Log.e(TAG, "❌ Error during login processing: ${e.message}", e)
            Toast.makeText(this@LoginActivity, "Login processing failed: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Handle account switch scenario
     */
    private fun handleAccountSwitch(newUserEmail: String) {
        // Adds only a log line before taking the same path as a new login.
        Log.d(TAG, "🔄 Handling account switch to: $newUserEmail")

        setupFCMForNewUser(newUserEmail)
    }

    /**
     * Setup FCM for new user
     */
    private fun setupFCMForNewUser(userEmail: String) {
        // Only triggers getFCMTokenForUser; userEmail is used just for logging.
        Log.d(TAG, "🔥 Setting up FCM for new user: $userEmail")

        // Get fresh FCM token for new user
        getFCMTokenForUser()
    }

    /**
     * Google login result handler
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes pass through untouched after the super call.
        super.onActivityResult(requestCode, resultCode, data)

        Log.d(GOOGLE_TAG, "📨 onActivityResult - requestCode: $requestCode, resultCode: $resultCode")

        if (requestCode == RC_GOOGLE_SIGN_IN) {
            Log.d(GOOGLE_TAG, "🔄 Processing Google Sign-In result")
            try {
                // getResult with ApiException::class.java throws that exception when sign-in
                // failed, sending it to the inner catch; any other exception goes to the outer
                // catch.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                Log.d(GOOGLE_TAG, "📊 Google Sign-In task completed: ${task.isComplete}, successful: ${task.isSuccessful}")

                try {
                    val account = task.getResult(ApiException::class.java)
                    Log.d(GOOGLE_TAG, "👤 Google account received: ${account?.email}, id: ${account?.id}")

                    // Only the ID token is sent to the backend; an account without one is reported
                    // as a failure and no request is made.
                    account?.idToken?.let { idToken ->
                        Log.d(GOOGLE_TAG, "🔑 Google ID token received, length: ${idToken.length}")
                        loginWithGoogle(idToken)
                    } ?: run {
                        Log.e(GOOGLE_TAG, "❌ Google ID token is null")
                        Toast.makeText(this, "Google sign in failed: No token received", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: ApiException) {
                    Log.e(GOOGLE_TAG, "❌ Google sign in failed with ApiException: ${e.statusCode}, ${e.statusMessage}", e)

                    // Known status codes map to fixed messages; any other code shows "Google
                    // Sign-In failed: " followed by the number.
                    val errorMessage = when (e.statusCode) {
                        12501, 12502 -> "Google Sign-In was canceled."
                        4, 7 -> "Google Sign-In network error. Please check your connection."
                        8 -> "Google Sign-In internal error."
                        10 -> "Google Sign-In configuration error. Please check your app configuration."
                        13 -> "Google Sign-In timeout."
                        else -> "Google Sign-In failed: ${e.statusCode}"
                    }

                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.e(GOOGLE_TAG, "❌ Error processing Google Sign-In result: ${e.message}", e)
                Toast.makeText(this, "Error processing Google Sign-In", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun loginWithGoogle(token: String) {
        Log.d(GOOGLE_TAG, "🚀 Starting login with Google token")

        try {
            // The progress bar is found through the layout added in setupGoogleLoginButton. If the
            // lookup fails, the exception lands in the outer catch with a generic toast.
            val googleLoginLayout = binding.root.findViewById<LinearLayout>(R.id.login_with_google_layout)
            val googleProgressBar = googleLoginLayout.findViewById<ProgressBar>(R.id.google_progress_bar)
            googleProgressBar.visibility = View.VISIBLE
            Log.d(GOOGLE_TAG, "⏳ Google progress bar shown")

            // Generate device info
            val deviceId = generateDeviceId()
            // As with email login, a new device id and name are stored before the request, and the
            // same values are passed on to handleLoginSuccess.
            val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"

            // Save device info BEFORE login
            sharedPreferencesManager.saveDeviceId(deviceId)
            sharedPreferencesManager.saveDeviceName(deviceName)

            val googleLoginRequest = GoogleLoginRequest(
                id_token = token,
                device_id = deviceId,
                device_name = deviceName
            )

            Log.d(GOOGLE_TAG, "📱 Google login with device - ID: ${deviceId.take(10)}..., Name: $deviceName")

            val apiService = ApiClient.getApiService()
            val call = apiService.loginWithGoogle(googleLoginRequest)

            call.enqueue(object : Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    googleProgressBar.visibility = View.GONE
                    Log.d(GOOGLE_TAG, "📨 Google login response received, code: ${response.code()}")

                    // Unlike the email path, a non-2xx or empty response shows only the HTTP code,
                    // and the error body is not logged.
                    if (response.isSuccessful && response.body() != null) {
                        val loginResponse = response.body()!!
                        Log.d(GOOGLE_TAG, "✅ Google login response success: ${loginResponse.success}")

                        if (loginResponse.success && loginResponse.user != null) {
                            val user = loginResponse.user
                            Log.d(GOOGLE_TAG, "👤 Google login successful, user: ${user.email}, token present: ${user.authToken != null}")
                            // A successful Google response goes through the same
                            // handleLoginSuccess as email login, so storage, FCM setup and
                            // navigation are shared.
                            user.authToken?.let { token ->
                                Log.d(GOOGLE_TAG, "💾 Processing Google login success for: ${user.email}")
                                handleLoginSuccess(user, token, deviceId, deviceName)
                            } ?: run {
                                Log.e(GOOGLE_TAG, "❌ Google login failed: No auth token in response")
                                Toast.makeText(this@LoginActivity, "Login failed: No token received", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            val errorMsg = loginResponse.error ?: "Google login failed"
                            Log.e(GOOGLE_TAG, "❌ Google login failed: $errorMsg, success: ${loginResponse.success}")
                            Toast.makeText(this@LoginActivity, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Log.e(GOOGLE_TAG, "❌ Google login failed with code: ${response.code()}")
                        Toast.makeText(this@LoginActivity, "Google login failed: ${response.code()}", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    googleProgressBar.visibility = View.GONE
                    Log.e(GOOGLE_TAG, "❌ Google login network error: ${t.message}", t)
                    Toast.makeText(this@LoginActivity, "Network error: ${t.message}", Toast.LENGTH_SHORT).show()
                }
            })

        } catch (e: Exception) {
            Log.e(GOOGLE_TAG, "❌ Error in loginWithGoogle: ${e.message}", e)
            Toast.makeText(this@LoginActivity, "Error processing Google login", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Navigate to main with FCM reset flag
     */
    private fun navigateToMainWithFCMReset() {
        Log.d(TAG, "🚀 Navigating to MainActivity with FCM reset")
        Log.d(TAG, "🔍 Final FCM Status: ${getFCMStatusDebug()}")

        val intent = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK removes this activity and everything beneath it in the
            // task, so pressing back in MainActivity does not return here.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("SHOULD_RESET_FCM", true) // Flag to reset FCM in MainActivity
            // Both extras are set only on this path; navigateToMain sends neither.
            putExtra("NEW_LOGIN", true)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Navigate to main without FCM reset (for existing logged in users)
     */
    private fun navigateToMain() {
        Log.d(TAG, "🚀 Navigating to MainActivity")
        Log.d(TAG, "🔍 Final FCM Status: ${getFCMStatusDebug()}")

        // Used only when onCreate finds a complete stored session.
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "🔄 onResume - isLoggedIn: ${sharedPreferencesManager.isLoggedIn()}")
        Log.d(TAG, "🔄 onResume - FCM Status: ${getFCMStatusDebug()}")
        // Reapplies immersive mode each time the screen comes back, since the bars may have been
        // shown while it was away.
        setupImmersiveMode()
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "⏸️ onPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "🧹 onDestroy")
    }

    // Back collapses the expanded bottom sheet before leaving the screen
    override fun onBackPressed() {
        // The sheet starts expanded, so the first back press after opening the screen only
        // collapses it; a second press takes the default back action.
        if (isBottomSheetExpanded) {
            collapseBottomSheet()
        } else {
            super.onBackPressed()
        }
    }
}
