/*
 * Tests the notifications tab, its row actions, push messages and the live socket, driving
 * MainActivity and services under Robolectric against the backend state from AppRun. Each list is
 * found inside a ViewPager2 page, and rows are bound by laying the list out at a fixed size.
 * Started screens are read from the activity's shadow, which queues each intent it starts, so
 * tests drain that queue before a tap. The badge on the bottom navigation is checked against
 * unread backend rows as rows are read, marked, cleared or pushed.
 */
package com.example.tincorix

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.tincorix.service.FirebaseMessagingService
import com.example.tincorix.service.WebSocketService
import com.example.tincorix.stub.NotificationRow
import com.example.tincorix.stub.notify
import com.example.tincorix.stub.notifyFollow
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.ui.purchases.PurchaseActivity
import com.example.tincorix.ui.store.CompletedOrdersActivity
import com.example.tincorix.ui.store.StoreDetailActivity
import com.example.tincorix.ui.wallet.PaymentSuccessActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class NotificationsTest : AppRun() {

    /**
     * Null when the tab has no badge, which is how "nothing unread" is seen.
     */
    private fun MainActivity.badge(): Int? =
        findViewById<BottomNavigationView>(R.id.nav_view).getBadge(R.id.navigation_notifications)?.number

    /** Taps the notifications tab and returns the list of page [page] (0 "Notifikasi Saya", 1 "Notifikasi Toko") once loaded. */
    private fun MainActivity.openNotifications(page: Int): RecyclerView {
        findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
        // Tab change and page change each need pending work run before the next step finds its
        // fragment.
        settle()
        findViewById<ViewPager2>(R.id.viewPager).currentItem = page
        settle()
        val tabs = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            .childFragmentManager.fragments.first()
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default
        // equals the position, so "f0" and "f1" find the two pages.
        val pageView = tabs.childFragmentManager.findFragmentByTag("f$page")!!.requireView()
        val list = pageView.findViewById<RecyclerView>(R.id.notificationsRecyclerView)
        // Waits for at least one row, so a page with no notifications never returns from here.
        waitFor("notifications") { list.adapter!!.itemCount > 0 }
        return list
    }

    private fun RecyclerView.row(i: Int): View {
        // Binds rows within a 1080 by 4000 layout. Rows further down may stay unbound.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun RecyclerView.rowTitled(title: String): View {
        var found: View? = null
        // The whole scan is retried inside waitFor, because rows may still be loading. found
        // carries the match out of the lambda.
        waitFor("row $title") {
            found = (0 until adapter!!.itemCount).map { row(it) }.firstOrNull { texts(it).contains(title) }
            found != null
        }
        return found!!
    }

    /** The screens the activity started since the last call. */
    private fun started(from: Activity): List<String> =
        generateSequence { shadowOf(from).nextStartedActivity }.map { it.component!!.className }.toList()

    /**
     * Fails with a cast error if the latest dialog is not an AppCompat AlertDialog.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun notificationsTabListsTheBuyerTabAndFiltersByType() {
        val main = login()
        val list = main.openNotifications(0)
        val shown = texts(list)
        assertTrue(shown.containsAll(listOf("Top up berhasil", "Pembelian berhasil", "30 Mei 2024")))
        // Unread rows show the indicator, and read ones hide it.
        val deposit = list.rowTitled("Top up berhasil")
        assertEquals(View.VISIBLE, deposit.findViewById<View>(R.id.unread_indicator).visibility)
        assertEquals(View.GONE, list.rowTitled("Selamat datang di Tincorix").findViewById<View>(R.id.unread_indicator).visibility)

        (list.parent.parent as View).findViewById<View>(R.id.filterDeposits).performClick()
        settle()
        // The deposit filter leaves only the one deposit row.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(listOf("Top up berhasil"), texts(list.row(0)).take(1))
    }

    @Test
    fun tapMarksOneReadMarkAllAndClearAllFollowTheBadge() {
        val main = login()
        // Buyer 1 starts with 2 unread notifications.
        waitFor("badge") { main.badge() == 2 }
        val list = main.openNotifications(0)
        list.rowTitled("Pembelian berhasil").performClick()
        // The tap marks row 3 read on the backend, and the badge drops from 2 to 1.
        waitFor("marked read") { backend.state.notifications.first { it.id == 3 }.isRead && main.badge() == 1 }

        val button = (list.parent.parent as View).findViewById<android.widget.TextView>(R.id.clearAllButton)
        assertEquals("Tandai Semua", button.text)
        // The first press marks all read after the confirm dialog. The badge then disappears, and
        // the label switches to clearing.
        button.performClick()
        confirm()
        waitFor("all read") { backend.state.notifications.none { it.userId == 1 && !it.isRead } && main.badge() == null }
        assertEquals("Bersihkan Semua", button.text)

        // The second press deletes every row of user 1, leaving the empty text.
        button.performClick()
        confirm()
        waitFor("cleared") { backend.state.notifications.none { it.userId == 1 } }
        assertTrue(texts(main).contains("Belum ada notifikasi pembelian"))
    }

    @Test
    fun buyerRowsOpenTheirTargets() {
        // The reference of this added deposit appears only inside its message text.
        backend.state.notify(NotificationRow(userId = 1, type = "deposit", title = "Saldo masuk", message = "Top up Rp 50.000. Reference: TOPUP-777", amount = 50000.0))
        val main = login()
        val list = main.openNotifications(0)
        // Drains intents started during login, so the next check sees only what the tap starts.
        started(main)
        list.rowTitled("Pembelian berhasil").performClick()
        // Every screen the tap started must be the purchases screen.
        assertEquals(setOf(PurchaseActivity::class.java.name), started(main).toSet())
        list.rowTitled("Top up berhasil").performClick()
        // peek leaves the intent queued, so started(main) below drains it before the next tap.
        val intent = shadowOf(main).peekNextStartedActivity()
        assertEquals(PaymentSuccessActivity::class.java.name, intent.component!!.className)
        assertEquals("TOPUP-20240530120000", intent.getStringExtra("transaction_reference"))
        assertEquals(200000.0, intent.getDoubleExtra("amount", 0.0), 0.0)
        started(main)
        list.rowTitled("Saldo masuk").performClick()
        // The reference in the added row's message reaches the success screen.
        assertEquals("Kode Referensi: TOPUP-777", next(main, PaymentSuccessActivity::class.java).findViewById<TextView>(R.id.tvReference).text)
    }

    @Test
    fun rowsStillOpenAfterTheScreenIsRecreated() {
        // Makes the seeded system row unread.
        backend.state.notifications.first { it.type == "system" }.isRead = false
        backend.state.notify(NotificationRow(userId = 1, type = "comment", title = "Komentar baru", message = "Bagus sekali", presetId = 1))
        val first = login()
        first.openNotifications(1)
        // The new activity's rows must still open after the recreation, on both pages.
        val main = recreate(first) as MainActivity
        main.openNotifications(0).rowTitled("Selamat datang di Tincorix").performClick()
        assertTrue(ShadowToast.showedToast("Membuka detail sistem"))
        main.openNotifications(1).rowTitled("Komentar baru").performClick()
        assertTrue(ShadowToast.showedToast("Membuka detail komentar"))
    }

    @Test
    fun sellerRowsOpenTheirTargets() {
        val main = login(SELLER)
        val list = main.openNotifications(1)
        // Drains earlier intents before each tap in this test.
        started(main)
        list.rowTitled("Ulasan baru").performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(PresetDetailActivity::class.java.name, detail.component!!.className)
        // The review row opens the detail of preset 1.
        assertEquals(1, detail.getIntExtra("extra_preset_id", 0))
        started(main)
        list.rowTitled("Pengikut baru").performClick()
        val store = next(main, StoreDetailActivity::class.java)
        // The follow row opens the store screen with store id 1.
        assertEquals(1, store.intent.getIntExtra("extra_store_id", 0))
        started(main)
        list.rowTitled("Preset terjual").performClick()
        // The sold row starts the completed-orders screen and nothing else.
        assertEquals(listOf(CompletedOrdersActivity::class.java.name), started(main))
    }

    @Test
    fun pushShowsASystemNotificationThatOpensItsTarget() {
        login()
        val app = RuntimeEnvironment.getApplication()
        // Builds the messaging service directly and feeds it a message that has only a data
        // payload.
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("x").setData(mapOf(
            "type" to "follow", "title" to "Pengikut baru", "message" to "toko_kedua mulai mengikuti toko Anda",
            "target_activity" to "StoreDetailActivity", "follower_id" to "3", "notification_id" to "77",
        )).build())
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor("system notification") { manager.allNotifications.isNotEmpty() }
        // Exactly one system notification, on the app's channel, with the pushed title.
        val shown: Notification = manager.allNotifications.single()
        assertEquals("tincorix_notifications", shown.channelId)
        assertEquals("Pengikut baru", shown.extras.getString(Notification.EXTRA_TITLE))

        // Sending the content intent starts the store screen, with follower_id 3 turned into store
        // id 3.
        shown.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(StoreDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(3, opened.getIntExtra("extra_store_id", 0))
        // Building the store screen from that intent proves its extras alone load the follower's
        // store.
        val store = Robolectric.buildActivity(StoreDetailActivity::class.java, opened).setup().get()
        waitFor("store screen") { texts(store).contains("warna_kota") }
    }

    @Test
    fun newTokenWhileLoggedInIsPostedToTheServer() {
        login()
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // A new token while logged in is sent to the backend for user 1. The longer settle gives
        // the upload time before polling.
        service.onNewToken("token-baru-123")
        settle(10_000)
        waitFor("token on server") { backend.state.devices.any { it.userId == 1 && it.fcmToken == "token-baru-123" } }
    }

    @Test
    fun socketNotificationRaisesTheBadge() {
        val main = login()
        waitFor("badge") { main.badge() == 2 }
        var open = false
        // The listener only records that the socket connected at least once.
        socketService.addListener(object : WebSocketService.WebSocketListener {
            override fun onConnectionStatusChanged(connected: Boolean) { open = open || connected }
            override fun onMessageReceived(type: String, data: Map<String, Any>) {}
            override fun onNewMessage(count: Int) {}
            override fun onNewNotification(count: Int) {}
        })
        socketService.onStartCommand(Intent(main, WebSocketService::class.java), 0, 1)
        waitFor("socket open") { open }
        // Opening the app again starts the service again: it keeps its open socket and opens no second one.
        val sockets = { synchronized(backend.state) { backend.state.sockets.getValue(1).size } }
        // The count is read under the backend lock, as is each access to backend.state in this
        // test. A second start command must leave it unchanged.
        settle(500)
        val opened = sockets()
        socketService.onStartCommand(Intent(main, WebSocketService::class.java), 0, 2)
        settle(1000)
        assertEquals(opened, sockets())
        // A follow from user 3 to user 1 arrives over the socket and raises the badge from 2 to 3.
        synchronized(backend.state) { backend.state.notifyFollow(3, 1) }
        waitFor("live badge") { main.badge() == 3 }
        // Ends by sending MainActivity's logout action through LocalBroadcastManager and running
        // pending work.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(main)
            .sendBroadcast(Intent(MainActivity.ACTION_LOGOUT))
        settle()
    }
}
