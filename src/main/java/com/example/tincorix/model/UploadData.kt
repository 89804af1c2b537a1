package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

// Data file upload
data class UploadData(
    @SerializedName("file_path") val filePath: String,
    @SerializedName("file_url") val fileUrl: String,
    @SerializedName("filename") val filename: String
)
