/*
 * Carries one media item attached to a review and is Parcelable by hand, so it can be put into an
 * Intent or Bundle.
 */
package com.example.tincorix.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One row of review_media; the URL is in media_path or file_path.
 */
data class ReviewMedia(
    @SerializedName("id") val id: Int,
    @SerializedName("media_path") val mediaPath: String? = null,
    @SerializedName("file_path") val filePath: String? = null
) : Parcelable {

    /**
     * Writes the fields in the order id, mediaPath, filePath. createFromParcel reads them in that
     * same order, so any new field must go into both methods at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(mediaPath)
        parcel.writeString(filePath)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that the platform finds the Parcelable creator under the name it expects.
     */
    companion object CREATOR : Parcelable.Creator<ReviewMedia> {
        override fun createFromParcel(parcel: Parcel): ReviewMedia {
            return ReviewMedia(parcel.readInt(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ReviewMedia?> {
            return arrayOfNulls(size)
        }
    }
}
