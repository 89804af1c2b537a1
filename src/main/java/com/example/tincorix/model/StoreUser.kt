/*
 * The user together with the store profile fields (description, website, social media), made
 * Parcelable by @Parcelize so the profile editor can receive it through an Intent. Parcel code is
 * generated from the constructor properties only.
 */
package com.example.tincorix.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The logged-in user with the store fields, handed to the profile editor.
 */
@Parcelize
data class StoreUser(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String?,
    @SerializedName("email") val email: String,
    @SerializedName("profile_pic") val profilePic: String? = null,
    @SerializedName("auth_token") val authToken: String? = null,
    @SerializedName("description") val storeDescription: String? = null,
    @SerializedName("store_website") val storeWebsite: String? = null,
    @SerializedName("store_social_media") val storeSocialMedia: String? = null,
    @SerializedName("balance") val balance: Double? = 0.0
) : Parcelable {
    /**
     * Read-only alias for storeDescription. It has no backing field, so it is neither parcelled
     * nor written by Gson.
     */
    val description: String?
        get() = storeDescription
}
