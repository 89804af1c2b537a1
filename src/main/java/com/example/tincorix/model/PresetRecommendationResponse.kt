/*
 * Holds a page of preset recommendations with pagination and optional metadata, parsed from JSON
 * by Gson and passed between Android components as a Parcelable. writeToParcel writes a count,
 * each recommendation, the pagination, then a presence flag and the metadata. createFromParcel
 * must read them back in exactly that order, since a Parcel carries no field names.
 */
package com.example.tincorix.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PresetRecommendationResponse(
    @SerializedName("presets") val presets: List<PresetRecommendation>,
    @SerializedName("pagination") val pagination: PresetPaginationInfo,
    @SerializedName("metadata") val metadata: PresetMetadataInfo? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count tells the reader how many recommendations to rebuild; an empty list writes
        // only 0.
        parcel.writeInt(presets.size)
        for (recommendation in presets) {
            recommendation.writeToParcel(parcel, flags)
        }
        pagination.writeToParcel(parcel, flags)
        // Presence flag precedes the optional metadata
        if (metadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metadata.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PresetRecommendationResponse> {
        override fun createFromParcel(parcel: Parcel): PresetRecommendationResponse {
            val size = parcel.readInt()
            val list = ArrayList<PresetRecommendation>(size)
            var i = 0
            while (i != size) {
                list.add(PresetRecommendation.CREATOR.createFromParcel(parcel))
                i++
            }
            val pagination = PresetPaginationInfo.CREATOR.createFromParcel(parcel)
            // A flag of 0 yields null metadata; any other value reads the metadata written after
            // it.
            val metadata = if (parcel.readInt() == 0) null else PresetMetadataInfo.CREATOR.createFromParcel(parcel)
            return PresetRecommendationResponse(list, pagination, metadata)
        }

        override fun newArray(size: Int): Array<PresetRecommendationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
