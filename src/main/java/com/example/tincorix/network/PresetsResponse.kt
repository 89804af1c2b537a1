/*
 * List of Preset items with a success flag. presets is nullable and error holds failure text.
 */
package com.example.tincorix.network

import com.example.tincorix.model.Preset
import com.google.gson.annotations.SerializedName

data class PresetsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("presets") val presets: List<Preset>? = null,
    @SerializedName("error") val error: String? = null
)
