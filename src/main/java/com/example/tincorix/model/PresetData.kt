package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * The preset created by add_preset.php.
 */
data class PresetData(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String? = null
)
