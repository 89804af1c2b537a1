package com.example.tincorix.model

/**
 * color is a "#rrggbb" string.
 */
data class BadgeInfo(
    val text: String,
    val color: String
)
