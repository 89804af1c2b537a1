/*
 * Lets network code use the model package's RemoveFCMTokenRequest under this name.
 */
package com.example.tincorix.network

typealias RemoveFCMTokenRequest = com.example.tincorix.model.RemoveFCMTokenRequest
