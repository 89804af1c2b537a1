/*
 * Lets network code use the model package's UploadResponse under this name.
 */
package com.example.tincorix.network

typealias UploadResponse = com.example.tincorix.model.UploadResponse
