package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of download.php; its keys are camelCase like those of DownloadPreset.
 */
data class DownloadResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("error") val error: String? = null,
    @SerializedName("preset") val preset: DownloadPreset,
    @SerializedName("downloadCount") val downloadCount: Int = 0,
    @SerializedName("downloadDate") val downloadDate: String = ""
)
