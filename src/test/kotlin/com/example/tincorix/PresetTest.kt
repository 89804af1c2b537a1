/*
 * Drives the preset screens end to end under Robolectric against the in-process backend that
 * AppRun exposes as backend.state: opening presets from the home list or by slug, reviews and
 * their media, the purchase-release-then-review flow, editing and deleting a review, the wishlist,
 * and downloads. Each test reaches a screen by clicking through the UI, takes the started activity
 * with next, then waits on backend state or visible texts, because loading and saving run
 * asynchronously. Several tests also change backend.state directly to set up or check data the
 * screens read, so assertions compare UI output against those rows.
 */
package com.example.tincorix

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.tincorix.stub.ReviewRow
import com.example.tincorix.ui.chat.ChatActivity
import com.example.tincorix.ui.checkout.CheckoutActivity
import com.example.tincorix.ui.detail.AllReviewsBottomSheetFragment
import com.example.tincorix.ui.detail.MediaViewerActivity
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.ui.download.DownloadActivity
import com.example.tincorix.ui.purchases.PurchaseActivity
import com.example.tincorix.ui.purchases.ReleaseConfirmationBottomSheet
import com.example.tincorix.ui.review.EditReviewActivity
import com.example.tincorix.ui.review.ReviewActivity
import com.example.tincorix.ui.review.ReviewDetailActivity
import com.example.tincorix.ui.wishlist.WishlistActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream

class PresetTest : AppRun() {

    /**
     * Forces a measure and layout pass over a 1080 by 4000 area so the RecyclerView binds view
     * holders; without the layout call findViewHolderForAdapterPosition finds nothing. A position
     * that does not fit in the 4000 pixel height is not bound, and the !! then throws instead of
     * returning a row.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Opens the preset in the given row of the home tab's popular list (by downloads: 0 Golden Hour Portrait, 1 Moody Forest). */
    private fun openFromHome(row: Int, main: MainActivity = login()): PresetDetailActivity {
        val popular = main.findViewById<RecyclerView>(R.id.popularPresetsRecyclerView)
        waitFor("popular presets") { (popular.adapter?.itemCount ?: 0) > 0 }
        popular.row(row).performClick()
        return next(main, PresetDetailActivity::class.java).also { loaded(it) }
    }

    /**
     * The title text starts empty and is filled only once the preset has loaded, so a non-empty
     * title marks the detail as ready for the other assertions.
     */
    private fun loaded(detail: PresetDetailActivity) =
        waitFor("preset detail") { detail.findViewById<TextView>(R.id.titleText).text.isNotEmpty() }

    /**
     * Buttons here are layouts with their label in a child TextView, so the label is read from the
     * child found inside the button view.
     */
    private fun PresetDetailActivity.label(button: Int, text: Int) =
        findViewById<View>(button).findViewById<TextView>(text).text.toString()

    /** Logs in, opens the purchases screen from the profile tab and waits for its list. */
    private fun openPurchases(row: Int): PurchaseActivity {
        val main = login()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        settle()
        main.findViewById<View>(row).performClick()
        return next(main, PurchaseActivity::class.java)
    }

    /**
     * The row 0 preset is already bought by the buyer, so its main button reads "Unduh" and leads
     * to DownloadActivity with id 1. The row 1 preset is not bought, so its button reads "Beli
     * Sekarang" and starts checkout instead.
     */
    @Test
    fun detailShowsBoughtAndUnboughtPresetWithTheirActions() {
        val main = login()
        val bought = openFromHome(0, main)
        waitFor("bought preset shown") { texts(bought).containsAll(listOf("Golden Hour Portrait", "Rp 25.000", "@lensa_senja", "5.0 (1)",
            "Warnanya hangat, cocok untuk foto sore.", "Soft Pastel Portrait")) }
        assertEquals("Unduh", bought.label(R.id.buyButton, R.id.buyButtonText))
        bought.findViewById<View>(R.id.buyButton).performClick()
        assertEquals(1, next(bought, DownloadActivity::class.java).intent.getIntExtra("extra_preset_id", 0))

        val other = openFromHome(1, main)
        waitFor("other preset shown") { texts(other).containsAll(listOf("Moody Forest", "Rp 30.000", "4.0 (1)",
            "Bagus untuk foto hutan berkabut, sedikit terlalu gelap di dalam ruangan.")) }
        assertEquals("Beli Sekarang", other.label(R.id.buyButton, R.id.buyButtonText))
        other.findViewById<View>(R.id.buyButton).performClick()
        val checkout = shadowOf(other).nextStartedActivity
        assertEquals(CheckoutActivity::class.java.name, checkout.component?.className)
        // Comparing a two-item list checks the id and the price in one assertion; here preset 2
        // costs 30000.0, the same amount shown as "Rp 30.000". The defaults 0 and 0.0 make a
        // missing extra fail the check.
        assertEquals(listOf(2, 30000.0), listOf(checkout.getIntExtra("extra_preset_id", 0), checkout.getDoubleExtra("extra_preset_price", 0.0)))
        other.findViewById<View>(R.id.chatButton).performClick()
        val chat = shadowOf(other).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
    }

    @Test
    fun ownPresetShowsOwnerBadgeInsteadOfBuying() {
        // The seller account owns the row 0 preset, so the detail shows the owner badge and hides
        // the buy, wishlist and chat buttons.
        val own = openFromHome(0, login(SELLER))
        assertEquals(View.VISIBLE, own.findViewById<View>(R.id.ownerBadge).visibility)
        listOf(R.id.buyButton, R.id.wishlistButton, R.id.chatButton).forEach {
            assertEquals(View.GONE, own.findViewById<View>(it).visibility)
        }
    }

    @Test
    fun detailOpenedBySlugHandsTheLoadedIdOn() {
        login()
        // Only the slug is passed, with no numeric id, so the id the buy button hands on must come
        // from the loaded preset; the slug resolves to preset 3.
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.example.tincorix", PresetDetailActivity::class.java.name)
            .putExtra(PresetDetailActivity.EXTRA_PRESET_SLUG, "teal-orange-street")
        val detail = Robolectric.buildActivity(PresetDetailActivity::class.java, intent).setup().get()
        loaded(detail)
        assertTrue(texts(detail).contains("Teal Orange Street"))

        detail.findViewById<View>(R.id.buyButton).performClick()
        assertEquals(3, shadowOf(detail).nextStartedActivity.getIntExtra("extra_preset_id", 0))
        detail.findViewById<View>(R.id.wishlistButton).performClick()
        // User 1 already has preset 3 in the wishlist, so this click removes it; the wait ends
        // once the backend no longer lists it, and the label then reads "Simpan".
        waitFor("wishlist toggle") { !backend.state.inWishlist(1, 3) }
        settle()
        assertEquals("Simpan", detail.label(R.id.wishlistButton, R.id.wishlistButtonText))
    }

    @Test
    fun allReviewsSheetListsEveryReview() {
        // Adds three reviews with ids 10, 11 and 12 and ratings 5.0, 4.0 and 3.0 (5.0 minus the
        // index), alongside the one review Moody Forest already has, giving four in total.
        listOf(1 to "Kabutnya pas.", 2 to "Hijau yang tenang.", 1 to "Cocok untuk hutan pinus.").forEachIndexed { i, (user, text) ->
            backend.state.reviews += ReviewRow(10 + i, user, 2, 3, 5.0 - i, text, createdAt = "2024-06-1$i 10:00:00")
        }
        val detail = openFromHome(1)
        // The detail list holds three of the four reviews, while the sheet opened below lists all
        // four and shows 4 in its title.
        assertEquals(3, detail.findViewById<RecyclerView>(R.id.reviewsRecyclerView).adapter!!.itemCount)
        detail.findViewById<View>(R.id.viewAllReviewsButton).performClick()
        settle()
        val sheet = detail.supportFragmentManager.fragments.filterIsInstance<AllReviewsBottomSheetFragment>().single().requireView()
        assertEquals("All Reviews for Moody Forest (4)", sheet.findViewById<TextView>(R.id.titleText).text)
        val list = sheet.findViewById<RecyclerView>(R.id.reviewsRecyclerView)
        assertEquals(4, list.adapter!!.itemCount)
        // Row 3 is the last of the four rows and holds the preset's original review.
        assertTrue(texts(list.row(3)).contains("Bagus untuk foto hutan berkabut, sedikit terlalu gelap di dalam ruangan."))
    }

    @Test
    fun reviewImageOpensViewerThatSwipesThroughIt() {
        val detail = openFromHome(0)
        // Each review row has its own nested media list; clicking its second item (row 1) opens
        // the viewer on image 2 of 2.
        val media = detail.findViewById<RecyclerView>(R.id.reviewsRecyclerView).row(0).findViewById<RecyclerView>(R.id.mediaRecyclerView)
        media.row(1).performClick()
        val viewer = next(detail, MediaViewerActivity::class.java)
        assertTrue(texts(viewer).containsAll(listOf("2/2", "Review #1")))
        val pager = viewer.findViewById<ViewPager2>(R.id.viewPager)
        // Paging back to item 0 must update the counter to "1/2", and index 0 of the URL list is
        // the review's first uploaded image.
        pager.currentItem = 0
        settle()
        assertEquals("1/2", viewer.findViewById<TextView>(R.id.counterText).text)
        assertEquals(backend.state.url("uploads/reviews/review_1_1.png"),
            viewer.intent.getStringArrayListExtra(MediaViewerActivity.EXTRA_MEDIA_URLS)!![pager.currentItem])
    }

    @Test
    fun buyerWritesReviewWithImageAfterReleasingPurchase() {
        // The pending list's first row is purchase 2; releasing it asks for confirmation in a
        // bottom sheet, and the status changes only after Confirm.
        val screen = openPurchases(R.id.pendingLayout)
        val list = screen.findViewById<RecyclerView>(R.id.rvPurchases)
        list.row(0).findViewById<View>(R.id.btnRelease).performClick()
        settle()
        screen.supportFragmentManager.fragments.filterIsInstance<ReleaseConfirmationBottomSheet>().single()
            .requireView().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("release") { backend.state.purchases.first { it.id == 2 }.status == "completed" }
        settle()
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Selesai" }.select()
        settle()
        list.row(0).findViewById<View>(R.id.btnReview).performClick()
        val review = next(screen, ReviewActivity::class.java)

        // Validation runs in order: with no rating the submit shows the rating toast, and once a
        // rating is set an empty comment shows the comment toast. Neither attempt sends anything.
        review.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Harap berikan rating", lastToast())
        review.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        review.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Harap tulis komentar", lastToast())

        val photo = Uri.parse("content://media/external/images/media/42")
        val image = byteArrayOf(7, 7, 7, 1)
        // Registering a stream for the content URI lets the review screen read these exact bytes
        // when it uploads the picked image.
        shadowOf(review.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(image) }
        review.findViewById<View>(R.id.btnAddMedia).performClick()
        // Answers the picker that the add-media click started with RESULT_OK and the photo URI;
        // the counter then shows 1 image out of 5.
        shadowOf(review).receiveResult(shadowOf(review).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals("1/5", review.findViewById<TextView>(R.id.tvMediaCounter).text)
        review.findViewById<EditText>(R.id.etComment).setText("Pastelnya lembut, pas untuk potret.")
        review.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor("review sent") { review.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(review).resultCode)
        // Purchase 2 was for preset 4, so the new review is the only row for that preset. It
        // stores user 1, transaction 2, rating 4.0 and the comment.
        val row = backend.state.reviews.single { it.presetId == 4 }
        assertEquals(listOf(1, 2, 4.0, "Pastelnya lembut, pas untuk potret."), listOf(row.userId, row.transactionId, row.rating, row.comment))
        // The review keeps a URL for its image, so the stored file is found by matching each key's
        // URL, and its bytes must equal what the resolver supplied.
        val stored = backend.state.files.entries.single { backend.state.url(it.key) == row.media.single() }
        assertTrue(stored.value.bytes.contentEquals(image))
    }

    @Test
    fun authorEditsThenDeletesReview() {
        val screen = openPurchases(R.id.completedLayout)
        screen.findViewById<RecyclerView>(R.id.rvPurchases).row(0).findViewById<View>(R.id.btnViewReview).performClick()
        val detail = next(screen, ReviewDetailActivity::class.java)
        waitFor("review detail") { texts(detail).contains("Warnanya hangat, cocok untuk foto sore.") }
        assertTrue(texts(detail).containsAll(listOf("dimas_pembeli", "Golden Hour Portrait")))

        detail.findViewById<View>(R.id.btnEditReview).performClick()
        // Peeking keeps the intent queued for next, and editIntent is kept so the edit result can
        // be delivered back to this detail screen later.
        val editIntent = shadowOf(detail).peekNextStartedActivityForResult().intent
        val edit = next(detail, EditReviewActivity::class.java)
        assertEquals("Warnanya hangat, cocok untuk foto sore.", edit.findViewById<EditText>(R.id.etComment).text.toString())
        edit.findViewById<RatingBar>(R.id.ratingBar).rating = 3f
        edit.findViewById<EditText>(R.id.etComment).setText("Hangat, tapi kulit jadi agak oranye.")
        // A long press on the first existing image asks for confirmation; the positive button
        // removes it from the review.
        edit.findViewById<RecyclerView>(R.id.rvExistingMedia).row(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val photo = Uri.parse("content://media/external/images/media/43")
        val image = byteArrayOf(5, 5, 5, 1)
        shadowOf(edit.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(image) }
        edit.findViewById<View>(R.id.cardAddImage).performClick()
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        edit.findViewById<View>(R.id.btnSave).performClick()
        waitFor("edit saved") { edit.isFinishing }
        val row = backend.state.reviews.single { it.id == 1 }
        // With the first image removed, the review's former second image (review_1_2.png) moves to
        // the front, and media[1] is the newly uploaded file.
        assertEquals(listOf(3.0, "Hangat, tapi kulit jadi agak oranye.", "uploads/reviews/review_1_2.png"), listOf(row.rating, row.comment, row.media.first()))
        assertTrue(backend.state.files.entries.single { backend.state.url(it.key) == row.media[1] }.value.bytes.contentEquals(image))

        // EditReviewActivity is a separate instance, so its result reaches the detail screen only
        // by delivering RESULT_OK here, which makes the detail reload the edited review.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, null)
        waitFor("reloaded review") { texts(detail).contains("Hangat, tapi kulit jadi agak oranye.") }

        detail.findViewById<View>(R.id.btnDeleteReview).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("review deleted") { detail.isFinishing }
        // After delete is confirmed the detail closes, review 1 is gone from the backend and the
        // success toast shows.
        assertFalse(backend.state.reviews.any { it.id == 1 })
        assertEquals("Review berhasil dihapus", lastToast())
    }

    @Test
    fun wishlistAddedFromDetailIsListedRemovedAndOpened() {
        val main = login()
        val detail = openFromHome(1, main)
        detail.findViewById<View>(R.id.wishlistButton).performClick()
        // Preset 2 was not in user 1's wishlist, so this click adds it and the label turns to
        // "Tersimpan".
        waitFor("wishlist add") { backend.state.inWishlist(1, 2) }
        settle()
        assertEquals("Tersimpan", detail.label(R.id.wishlistButton, R.id.wishlistButtonText))

        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        settle()
        main.findViewById<View>(R.id.wishlistLayout).performClick()
        val wishlist = next(main, WishlistActivity::class.java)
        waitFor("wishlist") { texts(wishlist).contains("3 items") }
        val list = wishlist.findViewById<RecyclerView>(R.id.recyclerView)
        // The wishlist holds presets 2, 6 and 3, shown in this order.
        assertEquals(listOf("Moody Forest", "Urban Night", "Teal Orange Street"),
            (0 until 3).map { list.row(it).findViewById<TextView>(R.id.titleTextView).text.toString() })

        // Removing row 1 drops preset 6 and leaves two items, so row 1 becomes Teal Orange Street,
        // which opens with id 3.
        list.row(1).findViewById<View>(R.id.wishlistButton).performClick()
        waitFor("wishlist remove") { texts(wishlist).contains("2 items") }
        assertFalse(backend.state.inWishlist(1, 6))
        list.row(1).performClick()
        assertEquals(3, shadowOf(wishlist).nextStartedActivity.getIntExtra("extra_preset_id", 0))
    }

    @Test
    fun boughtPresetDownloadsTheStandInFile() {
        val detail = openFromHome(0)
        detail.findViewById<View>(R.id.buyButton).performClick()
        val download = next(detail, DownloadActivity::class.java)
        waitFor("download info") { texts(download).contains("golden-hour-portrait.xmp") }
        download.findViewById<View>(R.id.downloadButton).performClick()
        waitFor("download queued") { texts(download).contains("Sedang mengunduh…") }

        // DownloadActivity keeps the queued id in a private field, read through reflection so the
        // matching request can be looked up in the shadow DownloadManager.
        val id = DownloadActivity::class.java.getDeclaredField("downloadId").apply { isAccessible = true }.getLong(download)
        val manager = download.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = shadowOf(shadowOf(manager).getRequest(id)).uri.toString()
        assertEquals(backend.state.url("uploads/presets/files/golden-hour-portrait.xmp"), uri)
        // Robolectric's DownloadManager does not fetch anything, so the URL is requested with
        // OkHttp to check that the backend serves the same bytes it holds for that key. use closes
        // the response once its body is read.
        val served = OkHttpClient().newCall(Request.Builder().url(uri).build()).execute().use { it.body!!.bytes() }
        assertTrue(served.contentEquals(backend.state.files.getValue("uploads/presets/files/golden-hour-portrait.xmp").bytes))
    }

    @Test
    fun downloadOfPresetNoLongerBoughtIsRefused() {
        val detail = openFromHome(0)
        // The purchase is cancelled after the detail has loaded, so the detail still offers the
        // download button. The refusal comes only when DownloadActivity checks with the backend,
        // and its content then stays hidden.
        backend.state.purchases.first { it.id == 1 }.status = "cancelled"
        detail.findViewById<View>(R.id.buyButton).performClick()
        val download = next(detail, DownloadActivity::class.java)
        waitFor("refusal") { lastToast() == "You don't have permission to download this preset" }
        assertEquals(View.GONE, download.findViewById<View>(R.id.content).visibility)
    }
}
