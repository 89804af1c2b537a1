package com.example.tincorix.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Category data with presets
 */
@Parcelize
data class CategoryWithPresets(
    @SerializedName("category") val category: String,
    @SerializedName("presets") val presets: List<Preset>
) : Parcelable
