/*
 * Runs the buyer's purchase screens end to end under Robolectric. Each test logs in and reaches
 * PurchaseActivity, either from a profile-tab row or from a notification, and then acts on rows of
 * its tabbed list. Each action is checked twice: on screen through texts, toasts and started
 * intents, and in backend.state, whose purchases, accounts, disputes, files and notifications
 * change as the screens make their requests. Rows are read only through item, which lays the list
 * out first. Asynchronous loads are awaited with waitFor before any assertion.
 */
package com.example.tincorix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.tincorix.model.Preset
import com.example.tincorix.ui.download.DownloadActivity
import com.example.tincorix.ui.purchases.DisputeActivity
import com.example.tincorix.ui.purchases.PurchaseActivity
import com.example.tincorix.ui.purchases.ReleaseConfirmationBottomSheet
import com.example.tincorix.ui.review.ReviewActivity
import com.example.tincorix.ui.review.ReviewDetailActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream

class PurchaseTest : AppRun() {

    /** Logs the buyer in, opens the profile tab and taps one of its purchase rows. */
    private fun openPurchases(row: Int): PurchaseActivity {
        val main = login()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        settle()
        main.findViewById<View>(row).performClick()
        // next is expected to hand back the PurchaseActivity started from main. The wait ends when
        // its pull-to-refresh spinner stops, meaning the first load has finished, and settle then
        // runs whatever that load posted.
        return next(main, PurchaseActivity::class.java).also { screen ->
            waitFor("purchases") { !screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing }
            settle()
        }
    }

    /**
     * Returns the row view at an adapter position. The list is measured and laid out at a fixed
     * 1080×1920 first, because view holders only exist after a layout pass. A position that does
     * not fit in that height still has no holder, and the !! throws.
     */
    private fun item(screen: Activity, position: Int, listId: Int = R.id.rvPurchases): View {
        val list = screen.findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun selectTab(screen: Activity, text: String) {
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == text }.select()
        settle()
    }

    @Test
    fun historyTabsShowEachStatusWithItsButtons() {
        val screen = openPurchases(R.id.pendingLayout)
        val pending = item(screen, 0)
        // The pending row's timestamp is filtered out before comparing, so only title, user name,
        // price, status and the two button labels are pinned. The completed row below is compared
        // with its timestamp included.
        assertEquals(listOf("Soft Pastel Portrait", "warna_kota", "Rp 15.000", "Pending", "Selesaikan", "Komplain"),
            texts(pending).filter { it != "2024-06-10 19:30:00" })
        // The pending tab must not list the completed purchase.
        assertFalse(texts(screen).contains("Golden Hour Portrait"))

        selectTab(screen, "Selesai")
        assertEquals(listOf("Golden Hour Portrait", "lensa_senja", "2024-06-01 10:15:00", "Rp 25.000", "Selesai", "Unduh", "Lihat ulasan"),
            texts(item(screen, 0)))

        selectTab(screen, "Dibatalkan")
        // A tab with no rows shows its empty-state text instead.
        assertTrue(texts(screen).contains("Tidak ada pembelian yang dibatalkan"))
    }

    @Test
    fun purchaseNotificationOpensPendingTab() {
        val main = login()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
        settle()
        waitFor("notifications") { texts(main).contains("Pembelian berhasil") }
        val list = main.findViewById<RecyclerView>(R.id.notificationsRecyclerView)
        // Builds every notification row through item and keeps the first one that shows the
        // purchase notification. This only works while all rows fit in the 1920-pixel layout;
        // otherwise item throws on a null holder.
        val row = (0 until list.adapter!!.itemCount).map { item(main, it, R.id.notificationsRecyclerView) }
            .first { texts(it).contains("Pembelian berhasil") }
        row.performClick()
        settle()
        val screen = next(main, PurchaseActivity::class.java)
        waitFor("purchases") { texts(screen).contains("Soft Pastel Portrait") }
        // The notification must open the screen on the Pending tab, read from the selected tab's
        // label.
        assertEquals("Pending", screen.findViewById<TabLayout>(R.id.tabLayout).let { it.getTabAt(it.selectedTabPosition)!!.text })
        assertFalse(texts(screen).contains("Golden Hour Portrait"))
    }

    @Test
    fun releasingPendingPurchaseCompletesItAndPaysSeller() {
        val screen = openPurchases(R.id.pendingLayout)
        item(screen, 0).findViewById<View>(R.id.btnRelease).performClick()
        settle()
        // The release button opens a confirmation bottom sheet instead of releasing at once.
        // single() fails if no sheet, or more than one, is attached.
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<ReleaseConfirmationBottomSheet>().single()
        assertTrue(sheet.requireView().findViewById<TextView>(R.id.message).text.contains("\"Soft Pastel Portrait\""))
        sheet.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        // Purchase 2 is the pending one. The wait ends once the backend records it as completed.
        waitFor("release") { backend.state.purchases.first { it.id == 2 }.status == "completed" }
        settle()

        assertEquals("released", backend.state.purchases.first { it.id == 2 }.escrowStatus)
        // Releasing credits the escrowed price to account 3: its starting 90000 plus the 15000
        // purchase price gives 105000.
        assertEquals(90000.0 + 15000.0, backend.state.account(3)!!.balance, 0.0)
        assertEquals("Dana berhasil dilepaskan", lastToast())
        // With its only pending purchase released, the pending tab shows its empty text.
        assertTrue(texts(screen).contains("Tidak ada pembelian pending"))

        // The released purchase now offers a review, which opens the review screen for it.
        selectTab(screen, "Selesai")
        val released = item(screen, 0)
        assertEquals("Soft Pastel Portrait", released.findViewById<TextView>(R.id.tvPurchaseTitle).text)
        released.findViewById<View>(R.id.btnReview).performClick()
        // peekNextStartedActivity reads the review intent without removing it, so next() below can
        // still take the same launch.
        val intent = shadowOf(screen).peekNextStartedActivity()
        // The review intent carries preset 4 as a Parcelable and the purchase id 2 as
        // transaction_id.
        assertEquals(4, intent.getParcelableExtra<Preset>("extra_preset")!!.id)
        assertEquals(2, intent.getIntExtra("transaction_id", 0))
        val review = next(screen, ReviewActivity::class.java)
        assertTrue(texts(review).containsAll(listOf("Soft Pastel Portrait", "warna_kota")))
    }

    @Test
    fun disputeWithProofMarksPurchaseDisputed() {
        val screen = openPurchases(R.id.pendingLayout)
        item(screen, 0).findViewById<View>(R.id.btnDispute).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val dispute = next(screen, DisputeActivity::class.java)
        assertFalse(dispute.isFinishing)
        assertTrue(texts(dispute).containsAll(listOf("Soft Pastel Portrait", "ID Transaksi: #2")))

        // Reason index 3: the stored reason asserted below is the spinner entry at that index.
        dispute.findViewById<Spinner>(R.id.spinnerReason).setSelection(3)
        dispute.findViewById<TextView>(R.id.etDetails).text = "rusak"
        dispute.findViewById<View>(R.id.btnSubmitDispute).performClick()
        // "rusak" has 5 characters, below the minimum the validation enforces, so submit is
        // refused with a toast and nothing is sent.
        assertEquals("Detail komplain minimal 10 karakter", lastToast())

        val proof = Uri.parse("content://media/external/images/media/7")
        val image = byteArrayOf(1, 2, 3, 4, 5)
        // Serves the five bytes for the content Uri so the screen can read the proof from the
        // resolver; they are compared with the stored upload at the end.
        shadowOf(dispute.contentResolver).registerInputStreamSupplier(proof) { ByteArrayInputStream(image) }
        dispute.findViewById<View>(R.id.btnSelectProof).performClick()
        // Answers the picker the proof button started with RESULT_OK and the content Uri, as if an
        // image had been chosen.
        shadowOf(dispute).receiveResult(shadowOf(dispute).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(proof))
        dispute.findViewById<TextView>(R.id.etDetails).text = "File tidak bisa dibuka di Lightroom"
        dispute.findViewById<View>(R.id.btnSubmitDispute).performClick()
        // The screen finishes only after a successful submit, so this waits for the server round
        // trip.
        waitFor("dispute") { dispute.isFinishing }

        val row = backend.state.disputes.single()
        assertEquals(listOf("File corrupt/tidak bisa dibuka", "File tidak bisa dibuka di Lightroom"), listOf(row.reason, row.details))
        // The uploaded proof is kept under the dispute row's proofPath with byte-identical
        // content.
        assertTrue(backend.state.files.getValue(row.proofPath!!).bytes.contentEquals(image))
        assertEquals("disputed", backend.state.purchases.first { it.id == 2 }.status)
        assertEquals(Activity.RESULT_OK, shadowOf(dispute).resultCode)
        // Both sides are notified about purchase 2, in this order: user 1 gets dispute_buyer and
        // user 3 gets dispute_seller.
        assertEquals(listOf(1 to "dispute_buyer", 3 to "dispute_seller"),
            backend.state.notifications.filter { it.relatedId == 2 && it.type.startsWith("dispute") }.map { it.userId to it.type })
    }

    @Test
    fun completedPurchaseOpensDownloadAndItsReview() {
        // Entering through the completed row lands on a list whose row 0 is the completed
        // purchase.
        val screen = openPurchases(R.id.completedLayout)
        item(screen, 0).findViewById<View>(R.id.btnViewReview).performClick()
        val detail = next(screen, ReviewDetailActivity::class.java)
        waitFor("review detail") { texts(detail).contains("Warnanya hangat, cocok untuk foto sore.") }

        // Uses the same purchase screen again; item re-lays its list before the row is read.
        item(screen, 0).findViewById<View>(R.id.btnDownload).performClick()
        val download = next(screen, DownloadActivity::class.java)
        // The download screen gets the preset's file name as an intent extra and then loads the
        // preset's details itself.
        assertEquals("golden-hour-portrait.xmp", download.intent.getStringExtra("extra_preset_file_name"))
        waitFor("download info") { texts(download).contains("Golden Hour Portrait") }
    }
}
