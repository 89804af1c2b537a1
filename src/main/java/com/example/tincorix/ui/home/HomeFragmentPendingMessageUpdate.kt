package com.example.tincorix.ui.home

import android.util.Log
import com.example.tincorix.utils.WebSocketManager

internal fun HomeFragment.handlePendingMessageUpdate(tempId: String, status: WebSocketManager.MessageStatus) {
    // Update UI untuk pending message
    Log.d("HomeFragment", "📝 REAL-TIME: Pending message update - TempId: $tempId, Status: $status")
    
    // Jika status failed, refresh unread count after delay
    if (status == WebSocketManager.MessageStatus.FAILED) {
        handler.postDelayed({
            loadUnreadCount()
        }, 1000)
    }
}
