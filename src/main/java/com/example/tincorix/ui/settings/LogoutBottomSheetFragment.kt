/*
 * Shows a bottom sheet with three choices: log out of this device, log out of all devices, or
 * cancel. The host registers a LogoutOptionListener through setLogoutOptionListener, and each
 * logout click calls that listener and then dismisses the sheet. Once the view exists,
 * onViewCreated builds the preferences manager, wires the clicks, and then reads device counts to
 * fill the two info labels. The all-devices row is hidden when at most one device is active.
 * onCreateDialog opens the sheet fully expanded.
 */
package com.example.tincorix.ui.settings

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.tincorix.R
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class LogoutBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Stays null until setLogoutOptionListener is called; while it is null, the logout rows only
     * dismiss the sheet.
     */
    private var listener: LogoutOptionListener? = null
    /**
     * Set in onViewCreated just before updateDeviceInfo reads it; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    interface LogoutOptionListener {
        fun onLogoutCurrentDevice()
        fun onLogoutAllDevices()
    }

    companion object {
        const val TAG = "LogoutBottomSheet"

        fun newInstance(): LogoutBottomSheetFragment {
            return LogoutBottomSheetFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the dialog is built in onCreateDialog, or the theme is not applied
        // to it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "🔄 onCreateView called")
        return inflater.inflate(R.layout.logout_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "🎯 onViewCreated called")

        // Built here because requireContext() only succeeds once the fragment is attached.
        sharedPreferencesManager = SharedPreferencesManager(requireContext())

        // Click wiring runs before updateDeviceInfo, so the buttons still work if reading device
        // info throws.
        setupViews(view)
        updateDeviceInfo(view)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Setup untuk full height
        dialog.setOnShowListener {
            // The sheet container exists only once the dialog is shown, which is why it is looked
            // up inside the show listener.
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With the collapsed state skipped, dragging down hides the sheet instead of
                // leaving it at peek height.
                behavior.skipCollapsed = true
            }
        }

        return dialog
    }

    private fun setupViews(view: View) {
        Log.d(TAG, "🔧 Setting up views...")

        // Option 1: Logout dari device saat ini
        view.findViewById<View>(R.id.optionCurrentDevice).setOnClickListener {
            Log.d(TAG, "📱 Logout Current Device clicked")
            // The listener is called before dismiss, while the fragment is still attached.
            listener?.onLogoutCurrentDevice()
            dismiss()
        }

        // Option 2: Logout dari semua device
        view.findViewById<View>(R.id.optionAllDevices).setOnClickListener {
            Log.d(TAG, "👥 Logout All Devices clicked")
            listener?.onLogoutAllDevices()
            dismiss()
        }

        // Option 3: Cancel
        view.findViewById<View>(R.id.btnCancel).setOnClickListener {
            Log.d(TAG, "❌ Cancel clicked")
            dismiss()
        }

        Log.d(TAG, "✅ All click listeners set up")
    }

    private fun updateDeviceInfo(view: View) {
        try {
            val activeDevices = sharedPreferencesManager.getActiveDevicesCount()
            val maxDevices = sharedPreferencesManager.getMaxDevices()
            // take(8) keeps the first eight characters, so "a1b2c3d4e5f6" shows as "a1b2c3d4"; a
            // null id shows "Unknown".
            val currentDeviceId = sharedPreferencesManager.getCurrentDeviceId()?.take(8) ?: "Unknown"

            Log.d(TAG, "📊 Device Info - Active: $activeDevices, Max: $maxDevices, Current: $currentDeviceId")

            val tvCurrentDeviceInfo = view.findViewById<TextView>(R.id.tvCurrentDeviceInfo)
            val tvAllDevicesInfo = view.findViewById<TextView>(R.id.tvAllDevicesInfo)

            // Update info device saat ini
            tvCurrentDeviceInfo.text = "Device ID: $currentDeviceId • Hanya logout dari device ini"

            // Update info semua device
            tvAllDevicesInfo.text = "Akan logout dari $activeDevices device aktif"

            // Sembunyikan option all devices jika hanya 1 device
            if (activeDevices <= 1) {
                // A count of 0 or 1 hides this row, and a count of 2 keeps it visible.
                view.findViewById<View>(R.id.optionAllDevices).visibility = View.GONE
                Log.d(TAG, "👤 Only one device, hiding 'Logout All Devices' option")
            }

        } catch (e: Exception) {
            // On any failure the labels keep their layout text and the all-devices row stays
            // visible.
            Log.e(TAG, "❌ Error updating device info: ${e.message}")
        }
    }

    /**
     * The listener lives only in this field, so a fragment recreated by the system starts with it
     * null until the host sets it again.
     */
    fun setLogoutOptionListener(listener: LogoutOptionListener) {
        this.listener = listener
        Log.d(TAG, "🎯 Listener set: $listener")
    }
}
