package com.example.tincorix

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.tincorix.network.ApiClient
import com.example.tincorix.service.WebSocketService
import com.example.tincorix.stub.BackendStandIn
import com.example.tincorix.ui.auth.LoginActivity
import com.google.firebase.FirebaseApp
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import java.lang.reflect.Proxy
import java.time.Duration

/** Runs the app from its start against the backend stand-in, the way a user reaches each screen. */
@RunWith(RobolectricTestRunner::class)
abstract class AppRun {
    lateinit var backend: BackendStandIn
    lateinit var socketService: WebSocketService

    @Before
    fun startBackend() {
        // Android starts FirebaseInitProvider before the app; Robolectric starts no providers.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        // Android creates WebSocketService for MainActivity's bindService; Robolectric hands out the binder it is given.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        socketService = Robolectric.buildService(WebSocketService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WebSocketService::class.java), socketService.onBind(null))
        backend = BackendStandIn()
        ApiClient.baseUrl = backend.start()
        System.setProperty("tincorix.socket_url", ApiClient.baseUrl.replaceFirst("http", "ws") + "websocket_chat/")
        System.setProperty("tincorix.chat.server_url", ApiClient.baseUrl.removeSuffix("/"))
        System.setProperty("tincorix.chat.media_url", ApiClient.baseUrl)
    }

    /** The activities this test built; destroyed after it, so their sockets and timers stop with it. */
    private val built = mutableListOf<ActivityController<*>>()

    @After
    fun stopBackend() {
        built.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        backend.shutdown()
    }

    /** Runs the main looper, its clock moving on, until [done] holds, letting the stand-in answer in between. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Runs the looper for [millis], then on until every call the app made to the stand-in is answered and its callback run. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        var answered = false
        waitFor("pending calls") {
            // Retrofit posts each answer to the looper before its call ends: none running at the last check means all have run since.
            val done = answered && System.currentTimeMillis() >= end
            answered = callsInFlight() == 0
            done && answered
        }
    }

    private fun callsInFlight(): Int {
        val handler = Proxy.getInvocationHandler(ApiClient.apiService)
        val retrofit = handler.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(handler) as Retrofit
        return (retrofit.callFactory() as OkHttpClient).dispatcher.let { it.runningCallsCount() + it.queuedCallsCount() }
    }

    fun launchMain(): Activity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return Robolectric.buildActivity(MainActivity::class.java, launcher).also { built += it }.setup().get()
    }

    /** Builds and shows the activity that [from] started last, and lets the loads it starts itself land. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        check(intent.component?.className == type.name) { "started ${intent.component?.className}, not ${type.name}" }
        return Robolectric.buildActivity(type, intent).also { built += it }.setup().get().also { settle(0) }
    }

    /** Rebuilds [activity] from its saved state, as Android does after a rotation, and returns the new instance. */
    fun recreate(activity: Activity): Activity = built.first { it.get() === activity }.recreate().get().also { settle() }

    /** Starts the app logged out, logs in through the login screen and returns the main screen it opens. */
    fun login(email: String = BUYER, password: String = PASSWORDS.getValue(email)): MainActivity {
        val loginScreen = next(launchMain(), LoginActivity::class.java)
        val fields = loginScreen.binding()
        fields.emailEditText.setText(email)
        fields.passwordEditText.setText(password)
        fields.loginButton.performClick()
        waitFor("login") { shadowOf(loginScreen).peekNextStartedActivity() != null }
        return next(loginScreen, MainActivity::class.java).also { settle() }
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    private fun LoginActivity.binding() = LoginActivity::class.java.getDeclaredField("binding")
        .apply { isAccessible = true }.get(this) as com.example.tincorix.databinding.ActivityLoginBinding

    companion object {
        const val BUYER = "buyer@tincorix.test"
        const val SELLER = "seller@tincorix.test"
        val PASSWORDS = mapOf(BUYER to "buyer123", SELLER to "seller123", "store2@tincorix.test" to "store123")
    }
}
