/*
 * Autocomplete reply; its fields map to JSON keys by their own names.
 */
package com.example.tincorix.model

data class AutocompleteResponse(
    val success: Boolean = true,
    val terms: List<AutocompleteTerm> = emptyList(),
    val error: String? = null
)
