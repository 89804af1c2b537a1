/*
 * Writes messages to Android's Log at four levels under one fixed tag, dropping each call unless
 * the shared enabled flag is on.
 */
package com.example.tincorix.utils

import android.util.Log

object WebSocketLogger {
    private const val TAG = "WebSocketService"

    /**
     * Starts false, so every message is discarded until enableLogging(true) runs.
     */
    private var enabled = false

    fun enableLogging(enable: Boolean) {
        enabled = enable
    }

    fun isLoggingEnabled(): Boolean = enabled

    fun debug(message: String) {
        if (enabled) {
            Log.d(TAG, message)
        }
    }

    fun info(message: String) {
        if (enabled) {
            Log.i(TAG, message)
        }
    }

    fun error(message: String) {
        if (enabled) {
            Log.e(TAG, message)
        }
    }

    fun warn(message: String) {
        if (enabled) {
            Log.w(TAG, message)
        }
    }
}
