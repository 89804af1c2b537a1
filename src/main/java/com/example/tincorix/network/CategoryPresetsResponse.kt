/*
 * Lets network code use the model package's CategoriesResponse under this name.
 */
package com.example.tincorix.network

typealias CategoryPresetsResponse = com.example.tincorix.model.CategoriesResponse
