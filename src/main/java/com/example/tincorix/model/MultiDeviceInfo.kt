/*
 * Holds a Gson-mapped multi-device setting and implements Parcelable by hand so it can travel in
 * Android Intents or Bundles; writeToParcel and CREATOR.createFromParcel must handle the three
 * fields in the same order.
 */
package com.example.tincorix.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MultiDeviceInfo(
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("device_name") val deviceName: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is written as an int, 1 or 0, and reading treats any nonzero value as true.
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(deviceId)
        parcel.writeString(deviceName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MultiDeviceInfo> {
        override fun createFromParcel(parcel: Parcel): MultiDeviceInfo {
            // Reads fields in exactly the order writeToParcel wrote them; reordering either side
            // silently swaps deviceId and deviceName.
            return MultiDeviceInfo(
                enabled = parcel.readInt() != 0,
                deviceId = parcel.readString(),
                deviceName = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MultiDeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
