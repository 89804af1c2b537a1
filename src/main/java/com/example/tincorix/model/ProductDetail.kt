/*
 * A product's id, title, price and optional after-image path, mapped by Gson from JSON keys.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class ProductDetail(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("price") val price: Double,
    @SerializedName("after_image_path") val afterImagePath: String?
)
