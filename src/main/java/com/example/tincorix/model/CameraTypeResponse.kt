/*
 * Gson maps a camera-type reply: a success flag, the type names and optional error text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class CameraTypeResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("camera_types")
    val cameraTypes: List<String>,
    @SerializedName("error")
    val error: String?
)
