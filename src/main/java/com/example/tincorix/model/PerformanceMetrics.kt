package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Rates are percentages (0-100).
 */
data class PerformanceMetrics(
    @SerializedName("conversion_rate") val conversionRate: Double,
    @SerializedName("completion_rate") val completionRate: Double,
    @SerializedName("avg_download_per_preset") val avgDownloadPerPreset: Double
)
