/*
 * Tests the seller side while logged in as SELLER: the store dashboard, adding and editing presets
 * through picker screens, managing presets, and the completed-orders list with its detail screen.
 * Every test enters through openDashboard, and the other helpers chain from it, so each screen is
 * reached by clicks and next. Screens started for a result are built by hand with
 * Robolectric.buildActivity from the intent their caller queued. Their result is then fed back
 * with receiveResult, which is how pick, choose and the reload checks close the round trip.
 * Assertions read views and backend.state; one test also reaches the backend over HTTP and through
 * ApiClient.
 */
package com.example.tincorix

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.network.ApiClient
import com.example.tincorix.stub.PurchaseRow
import com.example.tincorix.ui.store.AddPresetActivity
import com.example.tincorix.ui.store.CameraTypeListActivity
import com.example.tincorix.ui.store.CategoryListActivity
import com.example.tincorix.ui.store.CompletedOrdersActivity
import com.example.tincorix.ui.store.EditPresetActivity
import com.example.tincorix.ui.store.ManagePresetsActivity
import com.example.tincorix.ui.store.OrderDetailActivity
import com.example.tincorix.ui.store.StoreDashboardActivity
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SellerTest : AppRun() {
    @Test
    fun dashboardShowsStoreFiguresChartAndBanner() {
        val dashboard = openDashboard()
        // Advances the main looper clock by two seconds, so work posted with a delay inside that
        // window runs before the figures are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("2", dashboard.text(R.id.totalOrdersText))
        assertEquals("2 verified", dashboard.text(R.id.verifiedProductsText))
        assertEquals("2", dashboard.text(R.id.totalFollowersText))
        assertEquals("4.5", dashboard.text(R.id.averageRatingText))
        assertEquals("3", dashboard.text(R.id.totalPresetsCount))
        // 55.000 is the sum of the two chart bars, 30000 + 25000. contains allows any currency
        // prefix or spacing around the number.
        assertTrue(dashboard.text(R.id.totalEarningsText).contains("55.000"))

        val chart = dashboard.findViewById<BarChart>(R.id.earningsChart)
        // The bar chart holds a single dataset, and each entry's y is an amount.
        val set = chart.data!!.dataSet
        assertEquals(listOf(30000f, 25000f), set.entries.map { it.y })
        // The value formatter shortens amounts to thousands, so 30000 is labelled with its
        // abbreviated form rather than the full number.
        assertEquals("Rp 30Rb", set.valueFormatter!!.getFormattedValue(30000f))
        // The x-axis formatter maps bar index 0 to that bar's day-and-month label.
        assertEquals("22 Mei", chart.xAxis.valueFormatter!!.getFormattedValue(0f))

        // The indicator shows "1/1" once a single banner page has loaded.
        waitFor("banner") { dashboard.text(R.id.bannerIndicator) == "1/1" }
        assertTrue(dashboard.findViewById<View>(R.id.bannerCard).isShown)
        // The regex accepts the price with or without whitespace after the currency prefix.
        assertTrue(texts(dashboard).any { it.matches(Regex("Golden Hour Portrait - dimas_pembeli - Rp\\s?25\\.000")) })
    }

    @Test
    fun addPresetWithPickersAppearsInStoreAndSearch() {
        val dashboard = openDashboard()
        dashboard.findViewById<View>(R.id.uploadProductButton).performClick()
        // The upload button starts AddPresetActivity for a result. The queued intent both builds
        // that screen here and is handed back to the dashboard at the end.
        val launch = shadowOf(dashboard).nextStartedActivityForResult.intent
        // setup() drives the activity through create, start and resume, so its views exist before
        // they are filled.
        val add = Robolectric.buildActivity(AddPresetActivity::class.java, launch).setup().get()

        add.findViewById<EditText>(R.id.etTitle).setText("Senja Pantai")
        add.findViewById<View>(R.id.cardCategoryContainer).performClick()
        pick(add, CategoryListActivity::class.java) { picker ->
            val list = picker.findViewById<RecyclerView>(R.id.rvCategories)
            // All four categories must load before filtering; "land" then leaves exactly one row.
            waitFor("categories") { list.adapter!!.itemCount == 4 }
            picker.findViewById<EditText>(R.id.etSearch).setText("land")
            waitFor("filtered") { list.adapter!!.itemCount == 1 }
            list.row(0)
        }
        assertEquals("Landscape", add.text(R.id.tvCategoryValue))
        add.findViewById<EditText>(R.id.etDescription).setText("Langit jingga untuk foto pantai.")
        add.findViewById<EditText>(R.id.etPrice).setText("4000")
        add.findViewById<View>(R.id.btnSubmit).performClick()
        // 4000 is below the minimum price, so submit puts an error on the price field instead of
        // sending anything.
        assertEquals("Harga minimal Rp 5.000", add.findViewById<EditText>(R.id.etPrice).error)
        add.findViewById<EditText>(R.id.etPrice).setText("45000")

        add.findViewById<View>(R.id.cardCameraTypeContainer).performClick()
        pick(add, CameraTypeListActivity::class.java) { picker ->
            val list = picker.findViewById<RecyclerView>(R.id.rvCameraTypes)
            waitFor("camera types") { list.adapter!!.itemCount == 4 }
            picker.findViewById<EditText>(R.id.etSearch).setText("mirror")
            // No wait for the filtered count here; the tvCameraTypeValue check below confirms that
            // row 0 was the match.
            list.row(0)
        }
        assertEquals("Mirrorless", add.text(R.id.tvCameraTypeValue))

        val xmp = "<x:xmpmeta crs:Name=\"Senja Pantai\"/>".toByteArray()
        add.findViewById<View>(R.id.btnSelectPresetFile).performClick()
        // Each select button starts a picker for a result. choose answers it with a file Uri whose
        // bytes were just written into the activity's files directory.
        choose(add, file(add, "senja.xmp", xmp))
        add.findViewById<View>(R.id.btnSelectBeforeImage).performClick()
        choose(add, file(add, "before.jpg", byteArrayOf(1, 2, 3)))
        val afterBytes = byteArrayOf(4, 5, 6, 7)
        add.findViewById<View>(R.id.btnSelectAfterImage).performClick()
        choose(add, file(add, "after.jpg", afterBytes))
        add.findViewById<View>(R.id.btnSubmit).performClick()
        // The add screen finishes only after the upload succeeds.
        waitFor("uploaded") { add.isFinishing }

        val preset = backend.state.presets.single { it.title == "Senja Pantai" }
        // The new preset belongs to user 2, the same id queried as storeId below, and its price is
        // stored as a Double.
        assertEquals(listOf(2, 45000.0, "Landscape", "Mirrorless"), listOf(preset.userId, preset.price, preset.category, preset.cameraType))
        // The preset file is stored with its bytes unchanged.
        assertEquals(String(xmp), String(backend.state.files.getValue(preset.file).bytes))
        // Fetches the after image from the URL the backend gives for its stored path, using a
        // fresh OkHttpClient, so the bytes checked are the ones actually served over HTTP.
        val served = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(backend.state.url(preset.afterImage)!!).build()).execute()
        assertTrue(served.body!!.bytes().contentEquals(afterBytes))
        // The lower-case query still finds the new title, so this assertion requires
        // case-insensitive search.
        assertTrue(ApiClient.apiService.searchPresets("senja pantai").execute().body()!!.results.any { it.id == preset.id })
        assertTrue(ApiClient.apiService.getStoreDetail(storeId = 2).execute().body()!!.data!!.presets.any { it.id == preset.id })

        // Hands the add screen's own result code and intent back to the dashboard, which reloads;
        // the product count goes from the seeded 3 to 4.
        shadowOf(dashboard).receiveResult(launch, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        waitFor("dashboard reloaded") { dashboard.text(R.id.totalProductsText) == "4" }
    }

    @Test
    fun managePresetsListsSearchesAndDeletesOwnPresets() {
        val manage = openManagePresets()
        val list = manage.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("245", manage.text(R.id.totalDownloadsCount))

        manage.findViewById<EditText>(R.id.etSearch).setText("forest")
        // Each poll also moves the clock forward 100 ms, so a search posted with a delay gets to
        // run.
        waitFor("search") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.adapter!!.itemCount == 1 }
        assertTrue(texts(list.row(0)).contains("Moody Forest"))

        list.row(0).findViewById<View>(R.id.deleteButton).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("deleted") { list.adapter!!.itemCount == 0 }
        // Preset 2 is the one matched by the "forest" search, and it is gone from the backend.
        assertNull(backend.state.preset(2))
        assertTrue(manage.findViewById<View>(R.id.emptyLayout).isShown)
    }

    @Test
    fun editPresetSavesAndManageListReloads() {
        val manage = openManagePresets()
        val list = manage.findViewById<RecyclerView>(R.id.recyclerView)
        // Row order is not assumed; the three rows are scanned for the one to edit.
        val row = (0 until 3).first { texts(list.row(it)).contains("Golden Hour Portrait") }
        list.row(row).findViewById<View>(R.id.editButton).performClick()
        val launch = shadowOf(manage).nextStartedActivityForResult.intent
        val edit = Robolectric.buildActivity(EditPresetActivity::class.java, launch).setup().get()
        // The edit form fills in asynchronously, so the test waits for the title before reading
        // other fields.
        waitFor("form") { edit.findViewById<EditText>(R.id.titleEditText).text.toString() == "Golden Hour Portrait" }
        assertEquals("Portrait", edit.text(R.id.tvCategoryValue))

        edit.findViewById<EditText>(R.id.titleEditText).setText("Golden Hour Portrait II")
        edit.findViewById<EditText>(R.id.priceEditText).setText("27500")
        edit.findViewById<View>(R.id.saveButton).performClick()
        waitFor("saved") { edit.isFinishing }
        // The edit screen reports success with its own RESULT_PRESET_UPDATED code rather than
        // RESULT_OK.
        assertEquals(EditPresetActivity.RESULT_PRESET_UPDATED, shadowOf(edit).resultCode)
        val preset = backend.state.preset(1)!!
        assertEquals("Golden Hour Portrait II" to 27500.0, preset.title to preset.price)

        // Feeding the result back is what makes the manage list reload and show the new title.
        shadowOf(manage).receiveResult(launch, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        waitFor("reloaded") { (0 until list.adapter!!.itemCount).any { texts(list.row(it)).contains("Golden Hour Portrait II") } }
    }

    @Test
    fun completedOrdersShowStatsSearchAndSort() {
        val orders = openCompletedOrders()
        val list = orders.findViewById<RecyclerView>(R.id.ordersRecyclerView)
        // Both completed orders are released, so the figures are 2 in total, 0 pending escrow and
        // 2 released.
        assertEquals(listOf("2", "0", "2"), listOf(R.id.totalOrdersText, R.id.pendingEscrowText, R.id.releasedEscrowText).map { orders.text(it) })
        assertTrue(texts(list.row(0)).contains("Golden Hour Portrait"))

        orders.findViewById<View>(R.id.sortButton).performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 2, 2) }
        waitFor("sorted") { list.adapter!!.itemCount == 2 && texts(list.row(0)).contains("Moody Forest") }

        val search = orders.findViewById<EditText>(R.id.searchEditText)
        search.setText("dimas")
        // The search runs on the IME search action, not on text changes, so setText alone does not
        // filter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("searched") { list.adapter!!.itemCount == 1 && texts(list.row(0)).contains("dimas_pembeli") }

        search.setText("tidak ada")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("empty") { orders.findViewById<View>(R.id.emptyText).isShown }
        // With no match, the empty text quotes the query back.
        assertEquals("Tidak ditemukan pesanan yang sesuai dengan pencarian 'tidak ada'", orders.text(R.id.emptyText))
    }

    @Test
    fun completedOrdersLoadTheNextPageOnScroll() {
        // Adds 11 completed, released purchases with ids 100–110 before logging in, so the first
        // load sees them. Together with the 2 seeded orders the total is 13. The day in each
        // timestamp is i+1, padded to two digits.
        repeat(11) { i ->
            backend.state.purchases += PurchaseRow(
                id = 100 + i, buyerId = 1, presetId = 3, reference = "INV-preset_3-$i", price = 20000.0, originalPrice = 20000.0,
                status = "completed", escrowStatus = "released", createdAt = "2024-07-%02d 10:00:00".format(i + 1),
                updatedAt = "2024-07-%02d 12:00:00".format(i + 1), completedAt = "2024-07-%02d 12:00:00".format(i + 1),
            )
        }
        val dashboard = openDashboard()
        dashboard.findViewById<View>(R.id.PesananSelesaiButton).performClick()
        val orders = next(dashboard, CompletedOrdersActivity::class.java)
        val list = orders.findViewById<RecyclerView>(R.id.ordersRecyclerView)
        // The first page stops at 10 rows.
        waitFor("first page") { list.adapter!!.itemCount == 10 }
        // The total covers all 13 orders, not just the loaded page.
        assertEquals("13", orders.text(R.id.totalOrdersText))

        // A 600-pixel height leaves the 10 rows taller than the list, so it can scroll toward its
        // end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 600)
        // Each poll scrolls 2000 pixels to reach the bottom, which loads the last page: 10 + 3 =
        // 13.
        waitFor("next page") { list.scrollBy(0, 2000); list.adapter!!.itemCount == 13 }
        // When no pages remain, the screen reports it with this toast.
        assertEquals("Semua pesanan telah dimuat", lastToast())
    }

    @Test
    fun orderDetailShowsStatusBuyerEscrowAndDiscount() {
        // Lowers purchase 1's paid price before the screens load. The asserted 20% equals (25000 −
        // 20000) / 25000, the 25000 being the price this purchase shows elsewhere.
        backend.state.purchases.first { it.id == 1 }.price = 20000.0
        val orders = openCompletedOrders()
        val list = orders.findViewById<RecyclerView>(R.id.ordersRecyclerView)
        list.row(0).performClick()
        val detail = next(orders, OrderDetailActivity::class.java)
        waitFor("detail") { texts(detail).contains("Golden Hour Portrait") }
        val shown = texts(detail)
        // The message argument prints every shown text if the check fails.
        assertTrue(shown.toString(), shown.containsAll(listOf("✅ Selesai", "dimas_pembeli", "buyer@tincorix.test", "lensa_senja", "Released", "Diskon 20%")))
        assertTrue(shown.any { it.startsWith("Dana sudah dilepas") })
    }

    private fun openDashboard(): StoreDashboardActivity {
        val main = login(SELLER)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        settle()
        // The profile screen sits in the nav host's childFragmentManager, not the activity's.
        // first() takes the destination currently shown.
        val profile: Fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            .childFragmentManager.fragments.first()
        profile.requireView().findViewById<View>(R.id.myStoreLayout).performClick()
        val dashboard = next(main, StoreDashboardActivity::class.java)
        // The dashboard counts as loaded once it shows the three seeded presets.
        waitFor("dashboard") { dashboard.text(R.id.totalProductsText) == "3" }
        return dashboard
    }

    private fun openManagePresets(): ManagePresetsActivity {
        val dashboard = openDashboard()
        dashboard.findViewById<View>(R.id.manageAllPresetsButton).performClick()
        val manage = next(dashboard, ManagePresetsActivity::class.java)
        waitFor("presets") { manage.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 }
        return manage
    }

    private fun openCompletedOrders(): CompletedOrdersActivity {
        val dashboard = openDashboard()
        dashboard.findViewById<View>(R.id.PesananSelesaiButton).performClick()
        val orders = next(dashboard, CompletedOrdersActivity::class.java)
        waitFor("orders") { orders.findViewById<RecyclerView>(R.id.ordersRecyclerView).adapter!!.itemCount == 2 }
        return orders
    }

    /** Opens the picker [from] launched, taps the row [choose] returns and hands its result back. */
    private fun <T : Activity> pick(from: Activity, type: Class<T>, choose: (T) -> View) {
        val launch = shadowOf(from).nextStartedActivityForResult.intent
        // Confirms the caller launched the expected picker class before building it from that
        // intent.
        assertEquals(type.name, launch.component?.className)
        val picker = Robolectric.buildActivity(type, launch).setup().get()
        choose(picker).performClick()
        // Tapping a row must finish the picker; its result is only handed back after that.
        assertTrue(picker.isFinishing)
        shadowOf(from).receiveResult(launch, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Answers the file or image picker [from] launched with [uri]. */
    private fun choose(from: Activity, uri: Uri) {
        val launch = shadowOf(from).nextStartedActivityForResult.intent
        // Always answers RESULT_OK with the Uri as data, consuming the caller's queued launch.
        shadowOf(from).receiveResult(launch, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Writes the bytes into a real file under filesDir and returns its file-scheme Uri, so the
     * screen reads true contents.
     */
    private fun file(activity: Activity, name: String, bytes: ByteArray): Uri =
        Uri.fromFile(File(activity.filesDir, name).apply { writeBytes(bytes) })

    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * Same as item in PurchaseTest: forces a 1080×1920 layout pass so the view holder exists, and
     * the !! throws if the position does not fit.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
