/*
 * Wraps StoreDashboardData with a success flag. data is nullable and error holds the failure text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class StoreDashboardResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: StoreDashboardData? = null,
    @SerializedName("error") val error: String? = null
)
