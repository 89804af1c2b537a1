/*
 * Gson request body that names the banner to delete by its integer id.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class DeleteBannerRequest(
    @SerializedName("id") val id: Int
)
