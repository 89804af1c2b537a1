package com.example.tincorix.model

/**
 * Search preset response data class
 */
data class SearchResponse(
    val success: Boolean,
    val results: List<Preset>,
    val totalResults: Int,
    val currentPage: Int,
    val totalPages: Int,
    val searchAnalysis: Map<String, Any>? = null
)
