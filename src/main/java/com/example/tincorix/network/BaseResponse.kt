/*
 * Makes the model package's BaseResponse usable under the network package.
 */
package com.example.tincorix.network

typealias BaseResponse = com.example.tincorix.model.BaseResponse
