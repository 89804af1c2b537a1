/*
 * Reloads the unread count 500 ms after a message delivery is confirmed, by posting the reload to
 * the fragment's handler.
 */
package com.example.tincorix.ui.home

import android.util.Log

internal fun HomeFragment.refreshUnreadAfterDelivery(tempId: String) {
    Log.d("HomeFragment", "✅ REAL-TIME: Message delivery confirmed - TempId: $tempId")
    handler.postDelayed({ loadUnreadCount() }, 500)
    Log.d("HomeFragment", "🔄 Refreshing unread count after delivery confirmation")
}
