/*
 * Price figures parsed by Gson; every field is nullable, so absent keys stay null, and the base
 * price is kept as text.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class PriceCalculation(
    @SerializedName("original_price")      val originalPrice: Double? = null,
    @SerializedName("base_price")          val basePrice: String? = null,
    @SerializedName("final_display_price") val finalDisplayPrice: Double? = null,
    @SerializedName("source")             val source: String?             = null
)
