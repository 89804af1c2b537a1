/*
 * Describes one downloadable preset as parsed by Gson, with camelCase JSON keys matching the
 * property names.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

/**
 * fileSize is a raw Long beside the display-ready fileSizeFormatted; both hashes, presetType and
 * filePath are nullable.
 */
data class DownloadPreset(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("fileName") val fileName: String,
    @SerializedName("fileSize") val fileSize: Long,
    @SerializedName("fileSizeFormatted") val fileSizeFormatted: String,
    @SerializedName("downloadUrl") val downloadUrl: String,
    @SerializedName("sellerName") val sellerName: String,
    @SerializedName("fileHash") val fileHash: String?,
    @SerializedName("presetHash") val presetHash: String?,
    @SerializedName("presetType") val presetType: String?,
    @SerializedName("fileExists") val fileExists: Boolean,
    @SerializedName("filePath") val filePath: String?
)
