package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * JSON body of update_profile.php; null store fields are left out of the JSON.
 */
data class ProfileUpdateRequest(
    @SerializedName("username") val username: String,
    @SerializedName("email") val email: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("store_website") val storeWebsite: String? = null,
    @SerializedName("store_social_media") val storeSocialMedia: String? = null
)
