/*
 * Callback contract for refreshing the notification badge and reacting to a read notification.
 */
package com.example.tincorix.ui.home

interface NotificationBadgeListener {
    fun refreshNotificationBadge()
    fun onNotificationRead()
}
