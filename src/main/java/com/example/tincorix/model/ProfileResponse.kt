/*
 * Success flag of a profile request, with the user or an error.
 */
package com.example.tincorix.model

data class ProfileResponse(
    val success: Boolean,
    val user: ProfileUser? = null,
    val error: String? = null
)
