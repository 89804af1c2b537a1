/*
 * Titled list of payment steps, Parcelable so it can be put in a Bundle; both fields may be null.
 */
package com.example.tincorix.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentInstruction(
    @SerializedName("title") val title: String? = null,
    @SerializedName("steps") val steps: List<String>? = null
) : Parcelable
