/*
 * Describes a banner read from JSON (Gson maps the snake_case keys) and makes it Parcelable.
 * writeToParcel sends the fields as ints and strings in declaration order, and CREATOR reads them
 * back in that same order; isActive travels as 1 or 0.
 */
package com.example.tincorix.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("image_path")
    val imagePath: String?,
    @SerializedName("link_url")
    val linkUrl: String?,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("display_order")
    val displayOrder: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        // writeString accepts null and readString gives it back, so these two optional strings
        // need no presence marker.
        dest.writeString(imagePath)
        dest.writeString(linkUrl)
        dest.writeInt(if (isActive) 1 else 0)
        dest.writeInt(displayOrder)
    }

    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            return Banner(
                id = parcel.readInt(),
                title = parcel.readString()!!,
                imagePath = parcel.readString(),
                linkUrl = parcel.readString(),
                isActive = parcel.readInt() != 0,
                displayOrder = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
