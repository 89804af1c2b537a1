/*
 * Parcels its single flag by hand, with writeToParcel and the CREATOR companion as the two
 * matching halves.
 */
package com.example.tincorix.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The optional "metadata" block of preset_recommendations.php; nothing reads it.
 */
data class PresetMetadataInfo(
    @SerializedName("isPersonalized") val isPersonalized: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean travels as an int: true writes 1, false writes 0, and createFromParcel maps
        // any non-zero value back to true.
        parcel.writeInt(if (isPersonalized) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PresetMetadataInfo> {
        override fun createFromParcel(parcel: Parcel): PresetMetadataInfo {
            return PresetMetadataInfo(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PresetMetadataInfo?> {
            return arrayOfNulls(size)
        }
    }
}
