/*
 * Reply to a banner upload: a success flag, an optional message and UploadData payload, or error
 * text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class BannerUploadResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: UploadData? = null,
    @SerializedName("error")
    val error: String? = null
)
