/*
 * Totals of presets by verification state, plus total downloads and earnings, read by Gson from
 * snake_case keys.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class PresetStats(
    @SerializedName("total_presets")         val totalPresets: Int,
    @SerializedName("verified_presets")      val verifiedPresets: Int,
    @SerializedName("unverified_presets")    val unverifiedPresets: Int,
    @SerializedName("total_downloads")       val totalDownloads: Int,
    @SerializedName("total_earnings")        val totalEarnings: Double
)
