/*
 * Gson model of one day's earnings, holding the date both raw and preformatted.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class DailyEarning(
    @SerializedName("date") val date: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("formatted_date") val formattedDate: String
)
