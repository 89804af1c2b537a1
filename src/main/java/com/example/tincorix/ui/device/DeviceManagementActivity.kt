/*
 * Shows the signed-in user's devices and lets the user view a device's details or log out another
 * active device. Data comes from the server in fetchDevices and is written into
 * SharedPreferencesManager storage. loadDevices rebuilds the list and the count line only from
 * that storage, never from the response itself. Tapping a row opens an options dialog that leads
 * to an info dialog or to a confirmed logout, and a successful logout starts a new fetch. onCreate
 * sets up the adapter before anything loads.
 */
package com.example.tincorix.ui.device

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.tincorix.databinding.ActivityDeviceManagementBinding
import com.example.tincorix.model.UserDevice
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.UserDevicesResponse
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceManagementActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any other method reads views; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityDeviceManagementBinding
    /**
     * Created in setupRecyclerView; loadDevices calls submitList on it, so loadDevices must run
     * after setup or the lateinit access throws.
     */
    private lateinit var deviceAdapter: DeviceAdapter
    /**
     * One store shared by the load, fetch, logout and debug paths, built in onCreate with this
     * activity as its context.
     */
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    companion object {
        private const val TAG = "DeviceManagementActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        // The order matters: the adapter must exist before loadDevices. Stored data is shown at
        // once, and fetchDevices replaces it later when its asynchronous response arrives.
        // onResume then calls loadDevices again, so a first start loads from storage twice.
        setupToolbar()
        setupRecyclerView()
        loadDevices()
        fetchDevices()

        Log.d(TAG, "🎯 DeviceManagementActivity created")
    }

    /**
     * Setup toolbar dengan back button
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Kelola Device"
        }

        // Back button
        binding.toolbar.setNavigationOnClickListener {
            // The toolbar's up arrow goes through onBackPressed, so it gets the same fade
            // transition as the system back button.
            onBackPressed()
        }
    }

    /**
     * Setup RecyclerView dengan adapter
     */
    private fun setupRecyclerView() {
        // A row tap hands the tapped UserDevice to the options dialog.
        deviceAdapter = DeviceAdapter { device ->
            showDeviceOptions(device)
        }

        binding.devicesRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@DeviceManagementActivity)
            adapter = deviceAdapter
        }

        // Show info about device limit
        updateDeviceInfo()
    }

    /**
     * Update device info text
     */
    private fun updateDeviceInfo() {
        val activeCount = sharedPreferencesManager.getActiveDevicesCountStable()
        val maxDevices = sharedPreferencesManager.getMaxDevices()
        // Both values are shown as stored, without clamping; for example, active 2 and max 3 gives
        // "Device aktif: 2/3".
        binding.deviceInfoText.text = "Device aktif: $activeCount/$maxDevices"

        Log.d(TAG, "📊 Device Info - Active: $activeCount, Max: $maxDevices")
    }

    /**
     * Load devices
     */
    private fun loadDevices() {
        // The storage read below is synchronous, so the spinner is shown and hidden within this
        // one call on the main thread.
        binding.progressBar.visibility = View.VISIBLE

        try {
            // Get devices from SharedPreferences
            val realDevices = sharedPreferencesManager.getUserDevices()

            binding.progressBar.visibility = View.GONE

            // A non-empty result replaces the adapter's list. An empty result submits an empty
            // list, so rows from earlier loads disappear and the empty state appears instead.
            if (realDevices.isNotEmpty()) {
                // Use stored device data
                deviceAdapter.submitList(realDevices)
                binding.emptyState.visibility = View.GONE
                Log.d(TAG, "✅ Loaded ${realDevices.size} devices from storage")
            } else {
                // No stored devices: the list is emptied and the empty state shown
                deviceAdapter.submitList(emptyList())
                binding.emptyState.visibility = View.VISIBLE
                Log.d(TAG, "📝 No devices stored")
            }

            // Update device info
            updateDeviceInfo()

        } catch (e: Exception) {
            // Any exception from the read hides the spinner and shows the empty state. The adapter
            // keeps whatever list it already had, and the count line is not refreshed.
            binding.progressBar.visibility = View.GONE
            Log.e(TAG, "❌ Error loading devices: ${e.message}")
            Toast.makeText(this, "Gagal memuat data device", Toast.LENGTH_SHORT).show()

            // Show empty state
            binding.emptyState.visibility = View.VISIBLE
        }
    }

    /**
     * Fetches the user's devices from the server, stores them and shows them
     */
    private fun fetchDevices() {
        // Without a stored token no request is made, and the screen keeps showing stored data.
        val token = sharedPreferencesManager.getAuthToken() ?: return
        // Retrofit on Android delivers these callbacks on the main thread, which lets onResponse
        // touch views through loadDevices.
        ApiClient.apiService.getUserDevices("Bearer $token").enqueue(object : Callback<UserDevicesResponse> {
            override fun onResponse(call: Call<UserDevicesResponse>, response: Response<UserDevicesResponse>) {
                // Retrofit gives a null body for non-2xx responses, so an error status returns
                // here without saving anything.
                val devices = response.body()?.devices ?: return
                // Each server entry is copied field by field into a UserDevice and saved; storage
                // is then the source loadDevices reads.
                sharedPreferencesManager.saveUserDevices(devices.map {
                    UserDevice(it.deviceId, it.deviceName, it.deviceType, it.isCurrent, it.isActive, it.lastLogin)
                })
                // The active count is recounted from the response; for example, three devices with
                // two active stores 2.
                sharedPreferencesManager.setActiveDevicesCount(devices.count { it.isActive })
                loadDevices()
            }

            override fun onFailure(call: Call<UserDevicesResponse>, t: Throwable) {
                // A network failure is only logged; the list and count stay as stored.
                Log.e(TAG, "❌ Error fetching devices: ${t.message}")
            }
        })
    }

    /**
     * Create sample devices untuk demo (jika belum ada data real)
     */
    private fun createSampleDevices(): List<UserDevice> {
        val currentDeviceId = sharedPreferencesManager.getDeviceId()
        val currentDeviceName = sharedPreferencesManager.getDeviceName()

        // Builds four fixed entries. The first is the current device, using a fixed id when
        // getDeviceId returns null and the stored name plus a suffix; one of the three others is
        // inactive.
        return listOf(
            // Current device (from SharedPreferences)
            UserDevice(
                deviceId = currentDeviceId ?: "current_device_1",
                deviceName = "$currentDeviceName (Device Ini)",
                deviceType = "android",
                isCurrent = true,
                isActive = true
            ),

            // Sample other devices (for demo purposes)
            UserDevice(
                deviceId = "sample_device_2",
                deviceName = "Samsung Galaxy S21",
                deviceType = "android",
                isCurrent = false,
                isActive = true
            ),

            UserDevice(
                deviceId = "sample_device_3",
                deviceName = "iPhone 13 Pro",
                deviceType = "ios",
                isCurrent = false,
                isActive = true
            ),

            UserDevice(
                deviceId = "sample_device_4",
                deviceName = "Xiaomi Redmi Note 10",
                deviceType = "android",
                isCurrent = false,
                isActive = false // Inactive device
            )
        ).also {
            Log.d(TAG, "🎯 Created ${it.size} sample devices")
        }
    }

    /**
     * Show device options dialog
     */
    private fun showDeviceOptions(device: UserDevice) {
        Log.d(TAG, "🔍 Showing options for device: ${device.deviceName} (Current: ${device.isCurrent}, Active: ${device.isActive})")

        // The index meaning depends on the device. The current device and an inactive remote
        // device get [info, cancel]; an active remote device gets [logout, info, cancel].
        val options = if (device.isCurrent) {
            arrayOf("Lihat Info Device", "Batal")
        } else {
            if (device.isActive) {
                arrayOf("Logout dari Device Ini", "Lihat Info", "Batal")
            } else {
                arrayOf("Lihat Info Device", "Batal")
            }
        }

        AlertDialog.Builder(this)
            .setTitle("${device.getDeviceIcon()} ${device.deviceName}")
            .setItems(options) { dialog, which ->
                when {
                    // Traced cases: for the current device, index 0 shows its info. For an active
                    // remote device, index 0 logs out and index 1 shows info. Every cancel row
                    // falls through to else.
                    device.isCurrent && which == 0 -> {
                        showCurrentDeviceInfo(device)
                    }
                    // This must stay above the next branch. For an inactive device index 0 means
                    // info, and the broader !isCurrent && which == 0 branch would log it out
                    // instead.
                    !device.isCurrent && !device.isActive && which == 0 -> {
                        // Inactive devices only offer the info option
                        showDeviceInfo(device)
                    }
                    !device.isCurrent && which == 0 -> {
                        logoutDevice(device)
                    }
                    !device.isCurrent && device.isActive && which == 1 -> {
                        showDeviceInfo(device)
                    }
                    else -> {
                        dialog.dismiss()
                    }
                }
            }
            .setNegativeButton("Batal") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Show current device info
     */
    private fun showCurrentDeviceInfo(device: UserDevice) {
        // The ID shows at most its first 15 characters, and "..." is appended even when the ID is
        // shorter. A missing app or OS version shows the fixed fallback text.
        AlertDialog.Builder(this)
            .setTitle("${device.getDeviceIcon()} Device Saat Ini")
            .setMessage("""
                📱 ${device.deviceName}
                
                🔧 Tipe: ${device.deviceType}
                ⏰ Terakhir Aktif: ${device.getFormattedLastActive()}
                🆔 ID: ${device.deviceId.take(15)}...
                📱 App Version: ${device.appVersion ?: "1.0.0"}
                ⚙️ OS: ${device.osVersion ?: "Android"}
                
                📍 Ini adalah device yang sedang Anda gunakan.
            """.trimIndent())
            .setPositiveButton("Tutup") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Show device info
     */
    private fun showDeviceInfo(device: UserDevice) {
        // Unlike the current-device dialog, this one shows active status and falls back to
        // "Unknown" for the OS.
        val status = if (device.isActive) "🟢 Aktif" else "🔴 Tidak Aktif"
        AlertDialog.Builder(this)
            .setTitle("${device.getDeviceIcon()} ${device.deviceName}")
            .setMessage("""
                📱 ${device.deviceName}
                
                🔧 Tipe: ${device.deviceType}
                ⏰ Terakhir Aktif: ${device.getFormattedLastActive()}
                📊 Status: $status
                🆔 ID: ${device.deviceId.take(15)}...
                📱 App Version: ${device.appVersion ?: "1.0.0"}
                ⚙️ OS: ${device.osVersion ?: "Unknown"}
            """.trimIndent())
            .setPositiveButton("Tutup") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Logout device dengan confirmation
     */
    private fun logoutDevice(device: UserDevice) {
        AlertDialog.Builder(this)
            .setTitle("Logout Device")
            .setMessage("Apakah Anda yakin ingin logout dari device \"${device.deviceName}\"?\n\nDevice akan dinonaktifkan dan tidak bisa digunakan lagi.")
            .setPositiveButton("Ya, Logout") { dialog, _ ->
                performLogoutDevice(device)
                dialog.dismiss()
            }
            .setNegativeButton("Batal") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Perform actual device logout
     */
    private fun performLogoutDevice(device: UserDevice) {
        // Only the first 10 characters of the device ID are logged.
        Log.d(TAG, "🚪 Logging out device: ${device.deviceName} (ID: ${device.deviceId.take(10)}...)")

        // Debug current auth state
        debugAuthInfo()

        // Use the logout method from SharedPreferencesManager
        sharedPreferencesManager.logoutSpecificDevice(device.deviceId) { success ->
            runOnUiThread {
                if (success) {
                    Log.d(TAG, "✅ Device logout successful")
                    Toast.makeText(this, "Device \"${device.deviceName}\" berhasil di logout", Toast.LENGTH_SHORT).show()

                    // Refresh device list to reflect changes
                    fetchDevices()

                    // Update device count in SharedPreferences after successful logout
                    val currentCount = sharedPreferencesManager.getActiveDevicesCountStable()
                    // The stored count is lowered by one only above 1; for example, 3 becomes 2,
                    // and 1 stays 1.
                    if (currentCount > 1) {
                        sharedPreferencesManager.setActiveDevicesCount(currentCount - 1)
                    }
                } else {
                    Log.e(TAG, "❌ Device logout failed")
                    Toast.makeText(this, "Gagal logout device \"${device.deviceName}\"", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Refresh devices
     */
    fun refreshDevices() {
        // Reloads from storage only; no network request is made.
        Log.d(TAG, "🔄 Manually refreshing devices list")
        loadDevices()
    }

    /**
     * Debug auth info
     */
    private fun debugAuthInfo() {
        Log.d(TAG, "🔍 === DEVICE MANAGEMENT DEBUG ===")

        // Check auth token (only its presence is logged)
        val authToken = sharedPreferencesManager.getAuthToken()
        // Only whether a token exists is logged, never its value.
        Log.d(TAG, "   - Auth Token: ${authToken?.let { "PRESENT" } ?: "❌ NULL/EMPTY"}")

        // Check device IDs
        val currentDeviceId = sharedPreferencesManager.getCurrentDeviceId()
        Log.d(TAG, "   - Current Device ID: ${currentDeviceId ?: "❌ NULL"}")

        val persistentDeviceId = sharedPreferencesManager.getDeviceId()
        Log.d(TAG, "   - Persistent Device ID: ${persistentDeviceId ?: "❌ NULL"}")

        // Check user
        val user = sharedPreferencesManager.getUser()
        Log.d(TAG, "   - User Email: ${user?.email ?: "❌ NULL"}")

        // Check login status
        val isLoggedIn = sharedPreferencesManager.isLoggedIn()
        Log.d(TAG, "   - Is Logged In: $isLoggedIn")

        // Check device count
        val deviceCount = sharedPreferencesManager.getActiveDevicesCountStable()
        Log.d(TAG, "   - Active Devices: $deviceCount")

        Log.d(TAG, "🔍 === END DEBUG ===")
    }

    /**
     * Resume activity dengan refresh data
     */
    override fun onResume() {
        super.onResume()
        // Refresh device list when returning to this activity
        Log.d(TAG, "🔄 Refreshing device list")
        // Each return to the screen redraws from storage without contacting the server.
        loadDevices()
    }

    /**
     * Handle back button press
     */
    override fun onBackPressed() {
        // The fade is applied after super has finished the activity, replacing the default exit
        // animation.
        super.onBackPressed()
        // Smooth transition back
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
