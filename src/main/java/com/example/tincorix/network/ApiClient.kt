package com.example.tincorix.network

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base URL comes from the JVM system property tincorix.api.base_url and must end with "/".
 * Setting baseUrl drops the built service, so the next use builds one for the new URL.
 * Callers add their own Authorization headers.
 */
object ApiClient {

    var baseUrl: String = System.getProperty("tincorix.api.base_url", "http://127.0.0.1:8080/")
        set(value) {
            field = value
            service = null
        }

    private var service: ApiService? = null

    @get:JvmName("apiServiceInstance")
    val apiService: ApiService
        get() = service ?: createService().also { service = it }

    fun getApiService(): ApiService = apiService

    fun createAuthService(): ApiService = apiService

    private fun createService(): ApiService {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            // Android delivers Retrofit callbacks on the main thread
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiService::class.java)
    }
}
