/*
 * A page of UserPreset entries with optional PresetStats and PaginationData; presets is the only
 * field without a default.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ManagePresetsData(
    @SerializedName("presets") val presets: List<UserPreset>,
    @SerializedName("stats") val stats: PresetStats? = null,
    @SerializedName("pagination") val pagination: PaginationData? = null
)
