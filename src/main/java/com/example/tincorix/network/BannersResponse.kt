/*
 * List of Banner items with a success flag. banners is nullable and error holds failure text.
 */
package com.example.tincorix.network

import com.example.tincorix.model.Banner
import com.google.gson.annotations.SerializedName

data class BannersResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("banners") val banners: List<Banner>? = null,
    @SerializedName("error") val error: String? = null
)
