/*
 * Runs the settings screen, sending each row to another activity, an external intent, a toast or
 * the logout flow. The binding and the preferences manager are both set in onCreate, and every
 * other method relies on them. Logout starts with a bottom sheet, or an AlertDialog if showing the
 * sheet throws. Each choice then passes through a confirmation dialog before a perform method
 * runs. That method disables the logout row, calls the manager's async logout, restores the row on
 * the main thread and then opens the login screen. The device-count subtitle is refreshed on both
 * create and resume.
 */
package com.example.tincorix.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivitySettingsBinding
import com.example.tincorix.ui.auth.LoginActivity
import com.example.tincorix.ui.device.DeviceManagementActivity
import com.example.tincorix.utils.SharedPreferencesManager

/**
 * Implements the bottom sheet's listener so that the sheet's choices call back into this
 * activity's confirmation dialogs.
 */
class SettingsActivity : AppCompatActivity(), LogoutBottomSheetFragment.LogoutOptionListener {

    /**
     * Lateinit fields are assigned at the start of onCreate, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivitySettingsBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    companion object {
        private const val TAG = "SettingsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated and set as the content view before any listener or toolbar setup
        // reads binding views.
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Created before the setup calls because updateDeviceInfo reads from it straight away.
        sharedPreferencesManager = SharedPreferencesManager(this)

        setupToolbar()
        setupClickListeners()
        updateDeviceInfo()

        Log.d(TAG, "🎯 SettingsActivity created")
        Log.d(TAG, "🔍 ${sharedPreferencesManager.debugDeviceInfo()}")
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Pengaturan"

        // Routing the toolbar arrow through onBackPressed makes it use the same fade transition as
        // the system back button.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupClickListeners() {
        Log.d(TAG, "🔧 Setting up click listeners...")

        // Account Settings
        binding.accountSettings.setOnClickListener {
            Log.d(TAG, "👤 Account Settings clicked")
            val intent = Intent(this, AccountSettingsActivity::class.java)
            startActivity(intent)
            // The fade animation is applied right after startActivity, and the same pairing is
            // used for the other screen changes in this class.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        // Device Management
        binding.deviceManagement.setOnClickListener {
            Log.d(TAG, "📱 Device Management clicked")
            openDeviceManagement()
        }

        // Notification Settings
        binding.notificationSettings.setOnClickListener {
            Log.d(TAG, "🔔 Notification Settings clicked")
            // The notification, privacy and language rows only show a toast with their label.
            Toast.makeText(this, "Pengaturan Notifikasi", Toast.LENGTH_SHORT).show()
        }

        // Privacy Settings
        binding.privacySettings.setOnClickListener {
            Log.d(TAG, "🛡️ Privacy Settings clicked")
            Toast.makeText(this, "Privasi & Keamanan", Toast.LENGTH_SHORT).show()
        }

        // Language Settings
        binding.languageSettings.setOnClickListener {
            Log.d(TAG, "🌐 Language Settings clicked")
            Toast.makeText(this, "Pengaturan Bahasa", Toast.LENGTH_SHORT).show()
        }

        // Help & Support
        binding.helpSupport.setOnClickListener {
            Log.d(TAG, "❓ Help & Support clicked")
            openHelpSupport()
        }

        // About App
        binding.aboutApp.setOnClickListener {
            Log.d(TAG, "ℹ️ About App clicked")
            openAboutApp()
        }

        // Rate App
        binding.rateApp.setOnClickListener {
            Log.d(TAG, "⭐ Rate App clicked")
            openPlayStore()
        }

        // Share App
        binding.shareApp.setOnClickListener {
            Log.d(TAG, "📤 Share App clicked")
            shareApp()
        }

        // Logout - Show Bottom Sheet
        binding.logoutSettings.setOnClickListener {
            Log.d(TAG, "🚪 Logout clicked - Opening bottom sheet")
            showLogoutBottomSheet()
        }

        Log.d(TAG, "✅ All click listeners set up")
    }

    /**
     * Reads the active and maximum device counts for the subtitle and logs the IDs cut to their
     * first 10 characters, using "Unknown" when one is null. For example, 2 active out of 3
     * allowed shows "2/3 aktif". Any exception is logged, and the screen keeps its previous text.
     */
    private fun updateDeviceInfo() {
        try {
            val activeDevices = sharedPreferencesManager.getActiveDevicesCount()
            val maxDevices = sharedPreferencesManager.getMaxDevices()
            val currentDeviceId = sharedPreferencesManager.getCurrentDeviceId()?.take(10) ?: "Unknown"
            val deviceId = sharedPreferencesManager.getDeviceId()?.take(10) ?: "Unknown"

            Log.d(TAG, "📊 Device Info - Active: $activeDevices, Max: $maxDevices, Current: $currentDeviceId, DeviceID: $deviceId")

            // Update UI if devices subtitle exists
            try {
                // If the id is not in the current layout, findViewById returns null and the ?.
                // skips the assignment.
                findViewById<TextView>(R.id.deviceManagementSubtitle)?.text = "$activeDevices/$maxDevices aktif"
            } catch (e: Exception) {
                Log.d(TAG, "Device subtitle not available in layout")
            }

        } catch (e: Exception) {
            Log.e(TAG, "❌ Error updating device info: ${e.message}")
        }
    }

    private fun showLogoutBottomSheet() {
        Log.d(TAG, "📱 Showing logout bottom sheet...")

        try {
            // The listener is attached before show so that the sheet's button taps reach
            // onLogoutCurrentDevice or onLogoutAllDevices.
            val bottomSheet = LogoutBottomSheetFragment.newInstance()
            bottomSheet.setLogoutOptionListener(this)
            bottomSheet.show(supportFragmentManager, "LogoutBottomSheet")

            Log.d(TAG, "✅ Bottom sheet shown successfully")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error showing bottom sheet: ${e.message}")
            Toast.makeText(this, "Error menampilkan pilihan logout", Toast.LENGTH_SHORT).show()

            // Fallback to old dialog
            showLegacyLogoutDialog()
        }
    }

    // Fallback dialog method if bottom sheet fails
    private fun showLegacyLogoutDialog() {
        // The option list depends on the count. With 3 active devices, index 0 logs out this
        // device, index 1 logs out all devices, and index 2 dismisses. With 1 or 0 active devices,
        // only index 0 logs out and index 1 dismisses.
        val activeDevices = sharedPreferencesManager.getActiveDevicesCount()
        val options = if (activeDevices > 1) {
            arrayOf("Logout Device Ini", "Logout Semua Device", "Batal")
        } else {
            arrayOf("Logout", "Batal")
        }

        AlertDialog.Builder(this)
            .setTitle("Pilihan Logout")
            .setItems(options) { dialog, which ->
                when {
                    // Each when branch checks both the count and the index, so the same index
                    // means different actions in the two list shapes.
                    activeDevices > 1 && which == 0 -> logoutCurrentDevice()
                    activeDevices > 1 && which == 1 -> logoutAllDevices()
                    activeDevices <= 1 && which == 0 -> logoutCurrentDevice()
                    else -> dialog.dismiss()
                }
            }
            .setNegativeButton("Batal") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    // Implementation of LogoutOptionListener interface
    override fun onLogoutCurrentDevice() {
        // The bottom sheet callbacks lead into the same confirmation dialogs as the fallback list,
        // so every path asks once more before logging out.
        Log.d(TAG, "🎯 onLogoutCurrentDevice callback received")
        logoutCurrentDevice()
    }

    override fun onLogoutAllDevices() {
        Log.d(TAG, "🎯 onLogoutAllDevices callback received")
        logoutAllDevices()
    }

    private fun logoutCurrentDevice() {
        Log.d(TAG, "🔄 Showing logout current device confirmation")

        // The logout itself runs only from the positive button, and cancelling just closes the
        // dialog.
        AlertDialog.Builder(this)
            .setTitle("Logout Device")
            .setMessage("Apakah Anda yakin ingin logout dari device ini?")
            .setPositiveButton("Ya, Logout") { dialog, _ ->
                Log.d(TAG, "✅ User confirmed logout current device")
                performLogoutCurrentDevice()
                dialog.dismiss()
            }
            .setNegativeButton("Batal") { dialog, _ ->
                Log.d(TAG, "❌ User cancelled logout current device")
                dialog.dismiss()
            }
            .show()
    }

    private fun logoutAllDevices() {
        // The count is read again when the dialog opens, so the message shows the value stored at
        // that moment.
        val activeDevices = sharedPreferencesManager.getActiveDevicesCount()
        Log.d(TAG, "🔄 Showing logout all devices confirmation for $activeDevices devices")

        AlertDialog.Builder(this)
            .setTitle("Logout Semua Device")
            .setMessage("Anda akan logout dari $activeDevices device aktif. Lanjutkan?")
            .setPositiveButton("Ya, Logout Semua") { dialog, _ ->
                Log.d(TAG, "✅ User confirmed logout all devices")
                performLogoutAllDevices()
                dialog.dismiss()
            }
            .setNegativeButton("Batal") { dialog, _ ->
                Log.d(TAG, "❌ User cancelled logout all devices")
                dialog.dismiss()
            }
            .show()
    }

    private fun performLogoutCurrentDevice() {
        Log.d(TAG, "🚪 Starting logout for current device...")

        // Without a device ID, the method shows a toast and returns before the loading state is
        // set, so the user stays on this screen.
        val deviceId = sharedPreferencesManager.getDeviceId()
        if (deviceId.isNullOrEmpty()) {
            Log.e(TAG, "❌ Cannot logout - Device ID not available")
            Toast.makeText(this, "Error: Device ID tidak tersedia", Toast.LENGTH_LONG).show()
            return
        }

        Log.d(TAG, "🔍 Device ID validated: ${deviceId.take(10)}...")
        // The logout row is disabled before the async call so it cannot be tapped again while a
        // request is pending.
        setLogoutLoadingState(true)

        // runOnUiThread is used because views and toasts must be changed on the main thread, and
        // it runs at once if the callback is already on that thread.
        sharedPreferencesManager.logoutCurrentDevice { success ->
            runOnUiThread {
                setLogoutLoadingState(false)

                // Success and failure both end with navigateToLogin; the only difference is the
                // toast text, and the false case is reported as a local-only logout.
                if (success) {
                    Log.d(TAG, "✅ Current device logout completed successfully")
                    Toast.makeText(this, "Berhasil logout dari device ini", Toast.LENGTH_SHORT).show()
                } else {
                    Log.w(TAG, "⚠️ Server logout failed, but local data cleared")
                    Toast.makeText(this, "Logout lokal berhasil", Toast.LENGTH_LONG).show()
                }

                navigateToLogin()
            }
        }
    }

    /**
     * Unlike the single-device path, this method makes no device ID check before calling the
     * manager.
     */
    private fun performLogoutAllDevices() {
        Log.d(TAG, "🚪🚪🚪 Starting logout for ALL devices...")
        setLogoutLoadingState(true)

        sharedPreferencesManager.logoutAllDevices { success ->
            runOnUiThread {
                setLogoutLoadingState(false)

                if (success) {
                    Log.d(TAG, "✅ All devices logged out successfully")
                    Toast.makeText(this, "Berhasil logout dari semua device", Toast.LENGTH_SHORT).show()
                } else {
                    Log.w(TAG, "⚠️ Server logout failed, but local data cleared")
                    Toast.makeText(this, "Logout lokal berhasil", Toast.LENGTH_LONG).show()
                }

                navigateToLogin()
            }
        }
    }

    /**
     * Loading sets the row to disabled, unclickable, 60% opacity and the label "Logging out...".
     * Clearing it puts back the enabled state, full opacity and "Logout". Exceptions are logged
     * and not thrown.
     */
    private fun setLogoutLoadingState(isLoading: Boolean) {
        try {
            val logoutTextView = findLogoutTextView()

            if (isLoading) {
                // Disable click
                binding.logoutSettings.isEnabled = false
                binding.logoutSettings.isClickable = false
                binding.logoutSettings.alpha = 0.6f

                // Update logout text
                logoutTextView?.text = "Logging out..."

                Log.d(TAG, "⏳ Logout loading state: ON")
            } else {
                // Re-enable click
                binding.logoutSettings.isEnabled = true
                binding.logoutSettings.isClickable = true
                binding.logoutSettings.alpha = 1.0f

                // Reset logout text
                logoutTextView?.text = "Logout"

                Log.d(TAG, "✅ Logout loading state: OFF")
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error setting logout loading state: ${e.message}")
        }
    }

    /**
     * Returns the first direct TextView child when the logout row is a LinearLayout. Nested
     * children are not searched, and the method returns null when there is no match or the row is
     * another view type.
     */
    private fun findLogoutTextView(): TextView? {
        return try {
            // Search the first TextView among the logoutSettings children
            if (binding.logoutSettings is LinearLayout) {
                val linearLayout = binding.logoutSettings as LinearLayout
                for (i in 0 until linearLayout.childCount) {
                    val child = linearLayout.getChildAt(i)
                    if (child is TextView) {
                        Log.d(TAG, "🔍 Found logout TextView at index $i")
                        return child
                    }
                }
            }

            Log.w(TAG, "⚠️ Could not find logout TextView")
            null
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error finding logout text view: ${e.message}")
            null
        }
    }

    private fun navigateToLogin() {
        Log.d(TAG, "🔀 Navigating to login screen...")

        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so pressing back on
        // the login screen does not return to settings.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        // finish closes this activity as well, and the transition is applied after it so it
        // affects the switch to the login screen.
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun openDeviceManagement() {
        val intent = Intent(this, DeviceManagementActivity::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun openHelpSupport() {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the subject is
        // filled in ahead of time.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:support@app.example")
            putExtra(Intent.EXTRA_SUBJECT, "Bantuan & Dukungan - Tincorix")
        }

        try {
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Tidak ada aplikasi email yang terinstall", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openAboutApp() {
        val dialog = AlertDialog.Builder(this)
            .setTitle("Tentang Aplikasi")
            .setMessage(
                "Tincorix v1.0.0\n\n" +
                "Aplikasi marketplace untuk preset digital terbaik.\n\n" +
                "Fitur Multi-Device: Support login di multiple device dengan keamanan terjamin."
            )
            .setPositiveButton("Tutup") { dialog, _ ->
                dialog.dismiss()
            }
            .create()

        dialog.show()
    }

    /**
     * Tries the market scheme first. If no app handles it, the method falls back to the web store
     * URL, and both are built from this app's packageName.
     */
    private fun openPlayStore() {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=$packageName")
            }
            startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            }
            startActivity(intent)
        }
    }

    private fun shareApp() {
        // Shares the store link as plain text through a system chooser with a custom title.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "Tincorix - Marketplace Preset Digital")
            putExtra(Intent.EXTRA_TEXT, "Download Tincorix sekarang! https://play.google.com/store/apps/details?id=$packageName")
        }
        startActivity(Intent.createChooser(shareIntent, "Bagikan Aplikasi"))
    }

    override fun onResume() {
        super.onResume()
        // Runs the device-count refresh again so the subtitle reflects changes made in other
        // screens, such as device management.
        updateDeviceInfo()
        Log.d(TAG, "🔄 SettingsActivity resumed")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applies the fade transition to the back navigation that super.onBackPressed starts.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
