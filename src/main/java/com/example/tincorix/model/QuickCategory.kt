package com.example.tincorix.model

// Model for quick category items
data class QuickCategory(
    val id: Int,
    val name: String,
    val iconRes: Int,
    val category: String
)
