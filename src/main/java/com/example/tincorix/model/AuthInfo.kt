/*
 * Holds the login state a server returns as JSON (Gson maps the snake_case keys) and lets it
 * travel in a Parcel. writeToParcel and CREATOR.createFromParcel must handle the same fields in
 * the same order, with each Boolean sent as the int 1 or 0.
 */
package com.example.tincorix.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AuthInfo(
    @SerializedName("is_authenticated")
    val isAuthenticated: Boolean,

    @SerializedName("user_id")
    val userId: Int,

    @SerializedName("user_email")
    val userEmail: String,

    @SerializedName("auth_token_provided")
    val authTokenProvided: Boolean,

    @SerializedName("device_id_provided")
    val deviceIdProvided: Boolean,

    @SerializedName("multi_device")
    val multiDevice: MultiDeviceInfo?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isAuthenticated) 1 else 0)
        dest.writeInt(userId)
        dest.writeString(userEmail)
        dest.writeInt(if (authTokenProvided) 1 else 0)
        dest.writeInt(if (deviceIdProvided) 1 else 0)
        // A 0/1 marker goes before the optional multiDevice so the reader knows whether
        // MultiDeviceInfo's own fields follow.
        if (multiDevice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            multiDevice.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<AuthInfo> {
        override fun createFromParcel(parcel: Parcel): AuthInfo {
            // Named arguments run in the order written, which matches the write order; userEmail's
            // !! holds because it was written from a non-null String.
            return AuthInfo(
                isAuthenticated = parcel.readInt() != 0,
                userId = parcel.readInt(),
                userEmail = parcel.readString()!!,
                authTokenProvided = parcel.readInt() != 0,
                deviceIdProvided = parcel.readInt() != 0,
                multiDevice = if (parcel.readInt() == 0) null else MultiDeviceInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AuthInfo?> {
            return arrayOfNulls(size)
        }
    }
}
