/*
 * Lists a user's devices, one row each, showing icon and name, OS or type with last-active time,
 * app version, active state and a current-device badge. Row taps are passed to the caller. Rows
 * are diffed by deviceId, so a resubmitted list updates, moves or removes rows rather than
 * redrawing them all.
 */
package com.example.tincorix.ui.device

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.R
import com.example.tincorix.databinding.ItemDeviceBinding
import com.example.tincorix.model.UserDevice

class DeviceAdapter(
    private val onClick: (UserDevice) -> Unit
) : ListAdapter<UserDevice, DeviceAdapter.DeviceViewHolder>(DeviceDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val binding = ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class DeviceViewHolder(
        private val binding: ItemDeviceBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(device: UserDevice) {
            binding.deviceName.text = "${device.getDeviceIcon()} ${device.deviceName}"
            // Uses osVersion when present and falls back to deviceType, e.g. "Android 14 • <last
            // active>".
            binding.deviceInfo.text = "${device.osVersion ?: device.deviceType} • ${device.getFormattedLastActive()}"
            // A missing app version is shown as 1.0.0.
            binding.appVersion.text = "Versi aplikasi ${device.appVersion ?: "1.0.0"}"
            binding.deviceStatus.text = if (device.isActive) "Aktif" else "Tidak Aktif"
            // Both the label and the dot drawable come from isActive, so they cannot disagree.
            binding.statusIndicator.setBackgroundResource(
                if (device.isActive) R.drawable.dot_active else R.drawable.dot_inactive
            )
            // Only the device flagged isCurrent shows the badge, and recycled rows are hidden
            // again when the flag is false.
            binding.currentBadge.visibility = if (device.isCurrent) View.VISIBLE else View.GONE

            binding.root.setOnClickListener { onClick(device) }
        }
    }

    private class DeviceDiffCallback : DiffUtil.ItemCallback<UserDevice>() {
        override fun areItemsTheSame(oldItem: UserDevice, newItem: UserDevice): Boolean {
            // A device keeps its row while its deviceId stays the same, and is rebound when any
            // other field makes the two items unequal.
            return oldItem.deviceId == newItem.deviceId
        }

        override fun areContentsTheSame(oldItem: UserDevice, newItem: UserDevice): Boolean {
            return oldItem == newItem
        }
    }
}
