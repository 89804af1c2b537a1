/*
 * Gson-mapped optional social links for a store; any absent key leaves that field null.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreSocialMedia(
    @SerializedName("instagram") val instagram: String? = null,
    @SerializedName("twitter") val twitter: String? = null,
    @SerializedName("youtube") val youtube: String? = null,
    @SerializedName("website") val website: String? = null
)
