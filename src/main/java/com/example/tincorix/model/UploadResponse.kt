/*
 * Upload result mapped by Gson: a success flag plus nullable message, url and full_url strings.
 */
package com.example.tincorix.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("url") val url: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("full_url") val fullUrl: String?
) : Parcelable
