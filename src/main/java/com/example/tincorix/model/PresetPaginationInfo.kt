/*
 * Page metadata with camelCase keys, parcelled by hand as six ints: four counters, then the two
 * flags as 1 or 0.
 */
package com.example.tincorix.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PresetPaginationInfo(
    @SerializedName("currentPage") val currentPage: Int,
    @SerializedName("itemsPerPage") val itemsPerPage: Int,
    @SerializedName("totalPresets") val totalPresets: Int,
    @SerializedName("totalPages") val totalPages: Int,
    @SerializedName("hasNextPage") val hasNextPage: Boolean,
    @SerializedName("hasPreviousPage") val hasPreviousPage: Boolean
) : Parcelable {

    /**
     * All six values are ints, so swapping two writes would not fail; the values would just come
     * back under the wrong names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentPage)
        parcel.writeInt(itemsPerPage)
        parcel.writeInt(totalPresets)
        parcel.writeInt(totalPages)
        parcel.writeInt(if (hasNextPage) 1 else 0)
        parcel.writeInt(if (hasPreviousPage) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR compiles to the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<PresetPaginationInfo> {
        override fun createFromParcel(parcel: Parcel): PresetPaginationInfo {
            // Named arguments are evaluated in the order written, so these reads run top to
            // bottom, in step with the writes.
            return PresetPaginationInfo(
                currentPage = parcel.readInt(),
                itemsPerPage = parcel.readInt(),
                totalPresets = parcel.readInt(),
                totalPages = parcel.readInt(),
                hasNextPage = parcel.readInt() != 0,
                hasPreviousPage = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PresetPaginationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
