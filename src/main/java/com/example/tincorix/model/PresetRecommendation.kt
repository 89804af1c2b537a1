/*
 * A recommended preset card that Gson fills and that travels between components as a Parcelable
 * with hand-written parcel code. writeToParcel lays out the fifteen properties as a fixed sequence
 * of ints, doubles and strings. createFromParcel in the CREATOR companion reads the same sequence
 * back to rebuild an equal instance.
 */
package com.example.tincorix.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON keys here are camelCase and match the property names, as in StoreRecommendation.
 */
data class PresetRecommendation(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("storeProfilePic") val storeProfilePic: String? = null,
    @SerializedName("afterImagePath") val afterImagePath: String? = null,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("averageRating") val averageRating: Double = 0.0,
    @SerializedName("downloadCount") val downloadCount: Int = 0,
    @SerializedName("cameraType") val cameraType: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("isVerified") val isVerified: Boolean = false,
    @SerializedName("isLiked") val isLiked: Boolean = false,
    @SerializedName("likeCount") val likeCount: Int = 0,
    @SerializedName("inWishlist") val inWishlist: Boolean = false
) : Parcelable {

    /**
     * Write order here must match createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Mixed types make the order matter: a readInt where a string was written throws every
        // later field out of step, not just that one.
        parcel.writeInt(id)
        parcel.writeString(title)
        // Nullable strings go through writeString, which records null distinctly, so readString
        // returns null rather than an empty string; for example, a null slug comes back null.
        parcel.writeString(slug)
        parcel.writeString(username)
        parcel.writeString(storeProfilePic)
        parcel.writeString(afterImagePath)
        parcel.writeDouble(price)
        parcel.writeDouble(averageRating)
        parcel.writeInt(downloadCount)
        parcel.writeString(cameraType)
        parcel.writeString(category)
        // The three booleans are encoded as 1 or 0 and decoded with != 0, so true and false
        // round-trip unchanged.
        parcel.writeInt(if (isVerified) 1 else 0)
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeInt(likeCount)
        parcel.writeInt(if (inWishlist) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR yields the static field that Android's unparcelling looks up.
     */
    companion object CREATOR : Parcelable.Creator<PresetRecommendation> {
        override fun createFromParcel(parcel: Parcel): PresetRecommendation {
            // readString is typed nullable in Kotlin, so the elvis on title supplies an empty
            // string to satisfy the non-null property.
            return PresetRecommendation(
                id = parcel.readInt(),
                title = parcel.readString() ?: "",
                slug = parcel.readString(),
                username = parcel.readString(),
                storeProfilePic = parcel.readString(),
                afterImagePath = parcel.readString(),
                price = parcel.readDouble(),
                averageRating = parcel.readDouble(),
                downloadCount = parcel.readInt(),
                cameraType = parcel.readString(),
                category = parcel.readString(),
                isVerified = parcel.readInt() != 0,
                isLiked = parcel.readInt() != 0,
                likeCount = parcel.readInt(),
                inWishlist = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PresetRecommendation?> {
            return arrayOfNulls(size)
        }
    }
}
