/*
 * Holds a success flag and categories, each carrying its own preset list.
 */
package com.example.tincorix.model

data class CategoriesResponse(
    val success: Boolean,
    val categories: List<CategoryWithPresets>
)
