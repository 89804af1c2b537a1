/*
 * Covers start-up and session handling: where launchMain routes with and without a stored login,
 * the login form's checks, the notification badge, logging out and the device list. Session state
 * is checked on both sides, SharedPreferencesManager on the device and backend.state sessions and
 * devices on the server. Some tests log in a second device directly through ApiClient, so the
 * server holds two sessions before any screen opens. Logout runs from settings to the logout
 * bottom sheet to an AlertDialog that confirm accepts, and ends when LoginActivity is started.
 */
package com.example.tincorix

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.model.FCMTokenRequest
import com.example.tincorix.model.UserDevice
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.LoginRequest
import com.example.tincorix.service.FirebaseMessagingService
import com.example.tincorix.ui.auth.LoginActivity
import com.example.tincorix.ui.device.DeviceManagementActivity
import com.example.tincorix.ui.settings.LogoutBottomSheetFragment
import com.example.tincorix.ui.settings.SettingsActivity
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Start, login, session, badge, logout and devices (the app's start-up jobs). */
class StartTest : AppRun() {
    @Test
    fun loggedOutStartOpensLogin() {
        // Without a stored login, launching main goes straight on to LoginActivity.
        val loginScreen = next(launchMain(), LoginActivity::class.java)
        assertTrue(texts(loginScreen).contains("Masuk"))
    }

    @Test
    fun emailLoginStoresTheSessionAndOpensMain() {
        val main = login()
        assertEquals(4, main.findViewById<BottomNavigationView>(R.id.nav_view).menu.size())
        val prefs = SharedPreferencesManager(main)
        assertTrue(prefs.isLoggedIn())
        // The stored auth token must be the only session the backend holds.
        assertEquals(backend.state.sessions.keys.single(), prefs.getAuthToken())
        assertEquals(prefs.getDeviceId(), prefs.getCurrentDeviceId())
    }

    @Test
    fun googleSignInCannotCompleteHere() {
        val loginScreen = next(launchMain(), LoginActivity::class.java)
        // The sign-in button is a ViewGroup, and the click goes to its first child.
        loginScreen.findViewById<android.view.ViewGroup>(R.id.sign_in_button).getChildAt(0).performClick()
        // Sign-in cannot finish in the test runtime; it stops with this toast and starts no
        // screen.
        assertEquals("Google Play Services not available", lastToast())
        assertNull(shadowOf(loginScreen).nextStartedActivity)
    }

    @Test
    fun loginShowsTheCodesAndTheServersMessages() {
        val loginScreen = next(launchMain(), LoginActivity::class.java)
        val email = loginScreen.findViewById<android.widget.EditText>(R.id.emailEditText)
        val password = loginScreen.findViewById<android.widget.EditText>(R.id.passwordEditText)
        val button = loginScreen.findViewById<View>(R.id.loginButton)
        button.performClick()
        // The checks run in order: empty fields are refused locally first, then a malformed email,
        // and only then is the server asked.
        assertEquals("Please fill all fields", lastToast())
        email.setText("buyer-at-example")
        password.setText("buyer123")
        button.performClick()
        assertEquals("Please enter a valid email address", lastToast())
        email.setText(BUYER)
        password.setText("wrong-password")
        button.performClick()
        // The server's wrong-password message arrives asynchronously and is shown as a toast; no
        // screen is started.
        waitFor("server answer") { lastToast() == "Email atau password salah" }
        assertNull(shadowOf(loginScreen).nextStartedActivity)
    }

    @Test
    fun secondStartSkipsLoginAndRevokedTokenReturnsToLogin() {
        login()
        val again = launchMain()
        settle()
        // With a stored session, a second launch stays on main and starts nothing.
        assertNull(shadowOf(again).nextStartedActivity)
        // Clearing the backend sessions makes the stored token unknown. The next authenticated
        // request is expected to fail with 401 and send the app back to login.
        backend.state.sessions.clear()
        val third = launchMain()
        waitFor("logout on 401") { shadowOf(third).peekNextStartedActivity() != null }
        next(third, LoginActivity::class.java)
        // That path also clears the stored login.
        assertFalse(SharedPreferencesManager(third).isLoggedIn())
    }

    @Test
    fun badgeShowsUnreadCountAndFollowsRefreshBroadcast() {
        val main = login()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        // The expected badge number is counted from the seeded unread notifications of user 1, the
        // logged-in buyer.
        val unread = backend.state.notifications.count { it.userId == 1 && !it.isRead }
        waitFor("badge") { nav.getBadge(R.id.navigation_notifications)?.number == unread }
        backend.state.notifications.filter { it.userId == 1 }.forEach { it.isRead = true }
        // The refresh broadcast makes main fetch the count again after every notification was
        // marked read.
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent(MainActivity.ACTION_REFRESH_BADGE))
        // != true accepts either a removed badge (null) or one that is hidden.
        waitFor("badge cleared") { nav.getBadge(R.id.navigation_notifications)?.isVisible != true }
    }

    @Test
    fun logoutThisDeviceReturnsToLoginAndRevokesTheToken() {
        val settings = openSettings(login())
        // The token is read before logout clears it, so its server-side removal can be checked
        // afterwards.
        val token = SharedPreferencesManager(settings).getAuthToken()!!
        val sheet = logoutSheet(settings)
        sheet.requireView().findViewById<View>(R.id.optionCurrentDevice).performClick()
        confirm()
        waitFor("login screen") { shadowOf(settings).peekNextStartedActivity() != null }
        next(settings, LoginActivity::class.java)
        assertFalse(token in backend.state.sessions)
    }

    @Test
    fun deviceManagementListsDevicesAndLogsOutAllOfThem() {
        // A second login as device "tablet-1" gives the buyer two sessions and two devices on the
        // server.
        val other = ApiClient.apiService.login(LoginRequest(BUYER, "buyer123", "tablet-1", "Tablet")).execute().body()!!
        val settings = openSettings(login())
        settings.findViewById<View>(R.id.deviceManagement).performClick()
        val devicesScreen = next(settings, DeviceManagementActivity::class.java)
        val list = devicesScreen.findViewById<RecyclerView>(R.id.devicesRecyclerView)
        waitFor("server's devices") {
            (0 until (list.adapter?.itemCount ?: 0)).map { (list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList[it] as UserDevice }
                .map { it.deviceName }.contains("Tablet")
        }
        // Two devices: the phone session from login() and the tablet.
        assertEquals(2, list.adapter!!.itemCount)

        val sheet = logoutSheet(settings)
        sheet.requireView().findViewById<View>(R.id.optionAllDevices).apply { assertTrue(isShown) }.performClick()
        confirm()
        waitFor("login screen") { shadowOf(settings).peekNextStartedActivity() != null }
        next(settings, LoginActivity::class.java)
        assertFalse(other.user!!.authToken!! in backend.state.sessions)
        // Logging out all devices revokes every session, the tablet's included.
        assertTrue(backend.state.sessions.isEmpty())
    }

    @Test
    fun deviceManagementWithoutDevicesShowsTheEmptyState() {
        val settings = openSettings(login())
        // Devices are deactivated after settings opens but before the device screen loads its
        // list.
        backend.state.devices.forEach { it.active = false }
        settings.findViewById<View>(R.id.deviceManagement).performClick()
        val devicesScreen = next(settings, DeviceManagementActivity::class.java)
        val list = devicesScreen.findViewById<RecyclerView>(R.id.devicesRecyclerView)
        waitFor("empty list") { list.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, devicesScreen.findViewById<View>(R.id.emptyState).visibility)
    }

    @Test
    fun tokenReplyDeviceCountOffersLogoutOfAllDevices() {
        val other = ApiClient.apiService.login(LoginRequest(BUYER, "buyer123", "tablet-1", "Tablet")).execute().body()!!
        // Registers the tablet's push token using its own bearer token and device id, so the
        // server knows it as a second active device.
        ApiClient.apiService.updateFCMToken("Bearer ${other.user!!.authToken}", "tablet-1",
            FCMTokenRequest(fcm_token = "tablet-token", device_name = "Tablet", app_version = "1.0", device_id = "tablet-1")).execute()
        login()
        // Builds the messaging service directly. onNewToken sends the phone's token, and the test
        // expects the reply's active-device count to end up in preferences.
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onNewToken("phone-token")
        val main = launchMain() as MainActivity
        waitFor("count from the token reply") { SharedPreferencesManager(main).getActiveDevicesCount() == 2 }
        // With two active devices, the logout sheet offers the all-devices option.
        assertTrue(logoutSheet(openSettings(main)).requireView().findViewById<View>(R.id.optionAllDevices).isShown)
    }

    private fun openSettings(main: MainActivity): SettingsActivity {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        settle()
        val profile: Fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            .childFragmentManager.fragments.first()
        profile.requireView().findViewById<View>(R.id.settingsButton).performClick()
        return next(main, SettingsActivity::class.java)
    }

    private fun logoutSheet(settings: SettingsActivity): LogoutBottomSheetFragment {
        settings.findViewById<View>(R.id.logoutSettings).performClick()
        settle()
        // The sheet is found by its tag; the cast throws if it was not added.
        return settings.supportFragmentManager.findFragmentByTag("LogoutBottomSheet") as LogoutBottomSheetFragment
    }

    /**
     * settle first, so the dialog opened by the sheet option is showing before its positive button
     * is pressed.
     */
    private fun confirm() {
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
}
