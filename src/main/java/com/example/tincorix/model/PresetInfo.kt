/*
 * Holds just a preset title, read from the preset_title key.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class PresetInfo(
    @SerializedName("preset_title") val presetTitle: String
)
