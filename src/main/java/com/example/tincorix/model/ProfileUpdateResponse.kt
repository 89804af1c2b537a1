/*
 * Reply to a profile update: a success flag, an optional message and, when sent, the updated user.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ProfileUpdateResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("user") val user: UpdatedUser? = null
)
