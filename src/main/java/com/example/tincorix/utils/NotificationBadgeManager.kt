/*
 * Sends in-process broadcasts that ask any registered receivers to refresh the notification badge,
 * handle a read event, or set a given count. Each call is fire-and-forget: errors are logged and
 * swallowed, and nothing reports whether a receiver got the intent. forceRefresh sends the same
 * broadcast as refreshBadge.
 */
package com.example.tincorix.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object NotificationBadgeManager {
    private const val TAG = "NotificationBadgeManager"

    /**
     * Trigger badge refresh from anywhere in the app
     */
    fun refreshBadge(context: Context) {
        Log.d(TAG, "🔄 Requesting badge refresh from anywhere in app")

        try {
            // Receivers must register for this exact action string, and LocalBroadcastManager
            // delivers only within this app's process.
            val intent = Intent("com.example.tincorix.REFRESH_BADGE")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            Log.d(TAG, "✅ Badge refresh triggered successfully")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error triggering badge refresh: ${e.message}")
        }
    }

    /**
     * Trigger badge refresh when notification is read
     */
    fun onNotificationRead(context: Context) {
        Log.d(TAG, "📖 Notification read event from anywhere in app")

        try {
            val intent = Intent("com.example.tincorix.NOTIFICATION_READ")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            Log.d(TAG, "✅ Notification read event triggered")
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error triggering notification read: ${e.message}")
        }
    }

    /**
     * Force refresh badge
     */
    fun forceRefresh(context: Context) {
        Log.d(TAG, "🚀 Force badge refresh from anywhere")
        refreshBadge(context)
    }


    /**
     * Update badge count directly (when you know the new count)
     */
    fun updateBadgeCount(context: Context, count: Int) {
        Log.d(TAG, "🔢 Updating badge count to: $count")

        try {
            // Unlike the other two actions, this one has no package prefix, so receivers must
            // match it exactly and read the number from the "count" int extra.
            val intent = Intent("UPDATE_BADGE_COUNT")
            intent.putExtra("count", count)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        } catch (e: Exception) {
            Log.e(TAG, "❌ Error updating badge count: ${e.message}")
        }
    }
}
