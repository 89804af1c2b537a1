package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * action is "like" or "unlike".
 */
data class LikeRequest(
    @SerializedName("preset_id") val presetId: Int,
    @SerializedName("action") val action: String
)
