package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// Response models
data class AddPresetResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: PresetData? = null,
    @SerializedName("error")
    val error: String? = null
)
