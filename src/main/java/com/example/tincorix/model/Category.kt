package com.example.tincorix.model

/**
 * Category model for preset categories
 */
data class Category(
    val id: String,
    val name: String,
    val description: String? = null,
    val presetCount: Int? = null
)
