package com.example.tincorix.utils

import android.content.Intent
import android.util.Log
import org.json.JSONObject

object NotificationDataHelper {
    private const val TAG = "NotificationDataHelper"

    // Method untuk membungkus data notifikasi ke dalam Intent
    fun packageNotificationData(intent: Intent, data: Map<String, String>): Intent {
        try {
            // Simpan raw JSON string
            val jsonData = JSONObject(data).toString()
            intent.putExtra("notification_data", jsonData)
            // isNotificationIntent needs this flag and a non-empty "notification_data".
            intent.putExtra("from_notification", true)
            // Time of packaging in epoch milliseconds, not the time the notification was received.
            intent.putExtra("notification_timestamp", System.currentTimeMillis())

            // Simpan type untuk quick access
            data["type"]?.let { intent.putExtra("notification_type", it) }

            // Simpan data spesifik untuk quick access jika diperlukan
            data["follower_id"]?.let { intent.putExtra("follower_id", it) }
            data["store_id"]?.let { intent.putExtra("store_id", it) }
            data["preset_id"]?.let { intent.putExtra("preset_id", it) }

            Log.d(TAG, "📦 Notification data packaged - Type: ${data["type"]}")
        } catch (e: Exception) {
            // On failure the intent is still returned, possibly with only some extras set.
            Log.e(TAG, "❌ Error packaging notification data: ${e.message}")
        }
        return intent
    }

    // Method untuk membuka/extract data dari Intent
    fun extractNotificationData(intent: Intent): Map<String, String>? {
        return try {
            val jsonString = intent.getStringExtra("notification_data")
            // Missing or empty data gives null, not an empty map.
            if (jsonString.isNullOrEmpty()) {
                Log.w(TAG, "⚠️ No notification data found in intent")
                return null
            }

            val jsonObject = JSONObject(jsonString)
            val dataMap = mutableMapOf<String, String>()
            jsonObject.keys().forEach { key ->
                dataMap[key] = jsonObject.optString(key, "")
            }

            Log.d(TAG, "📦 Notification data extracted - Keys: ${dataMap.keys}")
            dataMap
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error extracting notification data: ${e.message}")
            null
        }
    }

    // Method untuk check apakah intent dari notifikasi
    fun isNotificationIntent(intent: Intent): Boolean {
        return intent.getBooleanExtra("from_notification", false) &&
                !intent.getStringExtra("notification_data").isNullOrEmpty()
    }

    // Method untuk get notification type
    fun getNotificationType(intent: Intent): String? {
        // Reads the quick-access copy, which is null when the map had no "type" key.
        return intent.getStringExtra("notification_type")
    }

    // Method untuk get specific value dari notification data
    fun getNotificationValue(intent: Intent, key: String): String? {
        // Parses the full JSON on every call. When reading several keys, call
        // extractNotificationData once.
        val data = extractNotificationData(intent)
        return data?.get(key)
    }

    // Method untuk clear notification flags (opsional)
    fun clearNotificationFlags(intent: Intent) {
        // The type and id extras stay. After clearing, getNotificationType still answers but
        // isNotificationIntent returns false.
        intent.removeExtra("from_notification")
        intent.removeExtra("notification_data")
        intent.removeExtra("notification_timestamp")
    }
}
