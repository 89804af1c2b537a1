package com.example.tincorix.network

import com.example.tincorix.model.User

/**
 * Login API Response Model
 */
data class LoginResponse(
    val success: Boolean,
    val user: User?,
    val error: String?,
    val message: String?
)
