/*
 * Exercises the main screen's home, explore, search and category pages under Robolectric, reading
 * and editing the backend state from AppRun to create each case. Lists are laid out at a fixed
 * size so their rows bind, and swipe refreshes are fired by calling the layout's listener
 * directly. Screens that delay work are waited on while the main looper's clock advances. Explore
 * and search tests each pass through a helper that opens the screen and waits for its first load,
 * so assertions run against loaded lists.
 */
package com.example.tincorix

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.tincorix.stub.PresetRow
import com.example.tincorix.ui.auth.LoginActivity
import com.example.tincorix.ui.chat.ChatContactsActivity
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.ui.home.CategoryDetailExploreActivity
import com.example.tincorix.ui.home.HomeFragment
import com.example.tincorix.ui.search.SearchActivity
import com.example.tincorix.ui.search.SearchResultsActivity
import com.example.tincorix.ui.store.StoreDetailActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

class HomeTest : AppRun() {

    /**
     * Throws if the navigation host has no fragment attached yet.
     */
    private fun MainActivity.shown(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.fragments.first()

    /** Lays the list out tall enough to hold every row and returns row [i]. */
    private fun RecyclerView.row(i: Int): View {
        // The 20000-pixel height lets deep positions such as row 9 of the explore feed bind. A
        // shorter layout leaves them unbound, and the double-bang then fails.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Pulls [swipe] down: runs the refresh listener the layout calls at the end of the gesture. */
    private fun pull(swipe: SwipeRefreshLayout) {
        // SwipeRefreshLayout keeps its listener in the private field mListener, read here by
        // reflection. If the library renames the field, this throws NoSuchFieldException.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Like waitFor, but lets the main looper's clock run, for screens that hold results back a while. */
    private fun waitTimed(what: String, done: () -> Boolean) =
        waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); done() }

    /**
     * Opens the Explore tab and waits for its first page of presets. The tab asks for page 1 once: its resume, while
     * that first load is still out, starts no second one whose older answer would overwrite what the user did since.
     */
    private fun openExplore(main: MainActivity): RecyclerView {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_explore
        // Counts the fragment's "First page loaded" log lines, which tell how many first-page
        // loads have completed.
        val firstPages = { ShadowLog.getLogsForTag("ExploreFragment").count { it.msg.startsWith("🎯 First page loaded") } }
        waitTimed("explore feed") { firstPages() == 1 }
        settle()
        // After the first load, pending work plus three more seconds of clock would let any second
        // load finish. The count must still be 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, firstPages())
        // Golden Hour Portrait is the first preset in the feed, at row 3.
        assertTrue(texts(main).contains("Golden Hour Portrait"))
        return main.findViewById(R.id.mainRecyclerView)
    }

    @Test
    fun homeShowsBalanceBannersCategoriesAndPopularPresets() {
        val main = login()
        val home = main.shown() as HomeFragment
        // Balance and popular list load separately, so the test waits for both.
        waitFor("home content") { texts(main).contains("Rp 160.000") && home.presetAdapter.itemCount > 0 }
        assertEquals(2, home.bannerAdapter.itemCount)
        assertEquals(4, home.categoryAdapter.itemCount)
        // 2 banners, 4 categories and 6 popular presets from the seeded data.
        assertEquals(6, home.presetAdapter.itemCount)
        assertTrue(texts(main).containsAll(listOf("Preset Populer", "Moody Forest", "Kuliner Cerah")))
        // Two chat messages from the seller are unread.
        waitFor("chat badge") { main.findViewById<TextView>(R.id.chatBadge).let { it.isShown && it.text == "2" } }
        // Rp 175.000 can appear only from a new request, so this proves the pull reloads the
        // wallet.
        backend.state.account(1)!!.balance = 175000.0
        pull(main.findViewById(R.id.swipeRefreshLayout))
        waitFor("refreshed balance") { texts(main).contains("Rp 175.000") }

        main.findViewById<View>(R.id.searchContainer).performClick()
        next(main, SearchActivity::class.java)
        main.findViewById<View>(R.id.chatButtonCard).performClick()
        next(main, ChatContactsActivity::class.java)
        // Row 1 of the popular list sends preset id 2. The default of 0 would show a missing
        // extra.
        main.findViewById<RecyclerView>(R.id.popularPresetsRecyclerView).row(1).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(PresetDetailActivity::class.java.name, detail.component?.className)
        assertEquals(2, detail.getIntExtra(PresetDetailActivity.EXTRA_PRESET_ID, 0))
    }

    @Test
    fun expiredSessionOnHomeLogsOut() {
        val main = login()
        waitFor("balance") { texts(main).contains("Rp 160.000") }
        // Clearing every session leaves the logged-in user with none. The refresh's requests then
        // end in a logout toast and the login screen.
        backend.state.sessions.clear()
        pull(main.findViewById(R.id.swipeRefreshLayout))
        waitFor("logout") { main.isFinishing }
        assertEquals("Sesi berakhir. Silakan login kembali.", lastToast())
        next(main, LoginActivity::class.java)
    }

    @Test
    fun exploreShowsStoresAndLoadsTheNextPageOnScroll() {
        val main = login()
        val list = openExplore(main)
        val shown = texts(main)
        assertTrue(shown.containsAll(listOf("Store Rekomendasi", "lensa_senja", "warna_kota", "Rekomendasi Untuk Kamu")))
        // 3 rows come before the presets, so the first preset sits at row 3, followed by a first
        // page of 5.
        assertEquals(3 + 5, list.adapter!!.itemCount)

        // Scrolling past the end loads the next page: 6 presets plus 1 end-of-list row gives 3 + 6
        // + 1 = 10. The last of these, row 9, carries the all-loaded message.
        list.scrollBy(0, 20000)
        waitTimed("second page") { list.adapter!!.itemCount == 3 + 6 + 1 }
        assertTrue(texts(list.row(9)).contains("✨ Semua preset telah dimuat"))

        // Row 1 holds a nested store list. Its first store opens the store screen by username.
        val stores = list.row(1).findViewById<RecyclerView>(R.id.storeRecyclerView)
        stores.row(0).performClick()
        val store = shadowOf(main).nextStartedActivity
        assertEquals(StoreDetailActivity::class.java.name, store.component?.className)
        assertEquals("lensa_senja", store.getStringExtra(StoreDetailActivity.EXTRA_USERNAME))
        // The image of the first preset, at row 3, opens its detail with id 1.
        list.row(3).findViewById<View>(R.id.presetImage).performClick()
        assertEquals(1, shadowOf(main).nextStartedActivity.getIntExtra(PresetDetailActivity.EXTRA_PRESET_ID, 0))
    }

    @Test
    fun likeAndUnlikeAPresetFromExplore() {
        val main = login()
        val list = openExplore(main)
        // Second in the feed: Moody Forest (id 2), not liked yet.
        list.row(4).findViewById<View>(R.id.likeButton).performClick()
        waitFor("liked") { lastToast() == "Berhasil like preset" }
        assertTrue(backend.state.isLiked(1, 2))
        // The count in the row updates in place, 0 to 1, and back to 0 on unlike.
        assertEquals("1", list.row(4).findViewById<TextView>(R.id.likeCountText).text.toString())

        list.row(4).findViewById<View>(R.id.likeButton).performClick()
        waitFor("unliked") { lastToast() == "Berhasil unlike preset" }
        assertFalse(backend.state.isLiked(1, 2))
        assertEquals("0", list.row(4).findViewById<TextView>(R.id.likeCountText).text.toString())
    }

    @Test
    fun wishlistToggleFromExplore() {
        val main = login()
        val list = openExplore(main)
        // Third in the feed: Soft Pastel Portrait (id 4), not in the wishlist; fourth: Urban Night (id 6), in it.
        list.row(5).findViewById<View>(R.id.saveButton).performClick()
        waitFor("added") { lastToast() == "Ditambahkan ke wishlist" }
        // The backend state is checked, not only the toast, so a toast shown without saving fails.
        assertTrue(backend.state.inWishlist(1, 4))

        list.row(6).findViewById<View>(R.id.saveButton).performClick()
        waitFor("removed") { lastToast() == "Dihapus dari wishlist" }
        assertFalse(backend.state.inWishlist(1, 6))
    }

    @Test
    fun shareAPresetOpensTheChooserWithItsLink() {
        val main = login()
        val list = openExplore(main)
        list.row(3).findViewById<View>(R.id.shareButton).performClick()
        // Sharing wraps the send intent in a chooser. The inner intent's text ends with the slug
        // path of the row 3 preset.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/preset/golden-hour-portrait"))
    }

    @Test
    fun sellerCannotOpenOwnStoreFromExplore() {
        val main = login(SELLER)
        val list = openExplore(main)
        // Golden Hour Portrait belongs to the seller's own store.
        list.row(3).findViewById<View>(R.id.storeUsername).performClick()
        assertEquals("Ini adalah store Anda sendiri", lastToast())
        // Only a toast; no store screen is started.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    /** Opens the search screen from the home tab's search field and waits for its categories. */
    private fun openSearch(main: MainActivity): SearchActivity {
        main.findViewById<View>(R.id.searchContainer).performClick()
        val search = next(main, SearchActivity::class.java)
        val categories = search.findViewById<RecyclerView>(R.id.categoriesRecyclerView)
        // Waits until both the 4 categories and a preset title are shown, so the screen's data has
        // arrived before it is used.
        waitFor("categories") { categories.adapter!!.itemCount == 4 && texts(search).contains("Golden Hour Portrait") }
        return search
    }

    /** Types [query] into the search screen and submits it, returning the results screen it opens. */
    private fun submit(search: SearchActivity, query: String): SearchResultsActivity {
        search.findViewById<EditText>(R.id.searchEditText).setText(query)
        search.findViewById<View>(R.id.searchActionButton).performClick()
        return next(search, SearchResultsActivity::class.java)
    }

    /** Adds [n] more presets of [category] by the second store to the stand-in, for paging. */
    private fun addPresets(n: Int, category: String) {
        // Ids run from 100 up, away from the seeded ids used here. Each preset is one second newer
        // and 1 dearer than the one before, so sort orders are fixed: i = 3 gives id 103, price
        // 5003.0 and seconds :03. userId 3 is the second store.
        repeat(n) { i ->
            backend.state.presets += PresetRow(id = 100 + i, userId = 3, title = "Extra $category $i", slug = "extra-$i",
                price = 5000.0 + i, category = category, cameraType = "Smartphone", createdAt = "2024-01-01 00:00:%02d".format(i))
        }
    }

    @Test
    fun searchShowsCategoriesSuggestionsAndOpensResults() {
        val search = openSearch(login())
        // An empty query sets an error on the field and opens nothing.
        search.findViewById<View>(R.id.searchActionButton).performClick()
        assertEquals("Masukkan kata kunci pencarian", search.findViewById<EditText>(R.id.searchEditText).error)

        search.findViewById<EditText>(R.id.searchEditText).setText("p")
        // The check is always true, so this only lets the clock run. Any delayed search for one
        // letter would have shown by now, yet categories must stay shown.
        waitTimed("one letter stays on categories") { true }
        assertTrue(search.findViewById<View>(R.id.categoriesRecyclerView).isShown)
        search.findViewById<EditText>(R.id.searchEditText).setText("portrait")
        waitTimed("suggestions") { texts(search).contains("Golden Hour Portrait") }
        assertTrue(texts(search).containsAll(listOf("Portrait", "Soft Pastel Portrait")))
        search.findViewById<EditText>(R.id.searchEditText).setText("zzz")
        // A query with no match shows the quoted no-result line instead of suggestions.
        waitTimed("no suggestion") { texts(search).contains("Tidak ada hasil untuk \"zzz\"") }

        val results = submit(search, "portrait")
        // The results screen receives the query as its extra.
        assertEquals("portrait", results.intent.getStringExtra(SearchResultsActivity.EXTRA_QUERY))
    }

    @Test
    fun searchResultsSortAndShowTheEmptyState() {
        val search = openSearch(login())
        val results = submit(search, "street")
        // Two street presets match in the seeded data.
        waitTimed("results") { texts(results).contains("Menampilkan 2 dari 2 hasil untuk \"street\"") }
        results.findViewById<View>(R.id.filterButton).performClick()
        results.findViewById<View>(R.id.chipPriceHigh).performClick()
        // Only the two matching titles are kept, so the list compares their order alone.
        waitTimed("price high first") { texts(results).filter { it.startsWith("Urban") || it.startsWith("Teal") } == listOf("Urban Night", "Teal Orange Street") }
        results.findViewById<View>(R.id.filterButton).performClick()
        results.findViewById<View>(R.id.chipPriceLow).performClick()
        waitTimed("price low first") { texts(results).filter { it.startsWith("Urban") || it.startsWith("Teal") } == listOf("Teal Orange Street", "Urban Night") }
        results.resultsRecyclerView.row(0).performClick()
        // After the price-low sort, the first row is preset 3.
        assertEquals(3, shadowOf(results).nextStartedActivity.getIntExtra(PresetDetailActivity.EXTRA_PRESET_ID, 0))

        // The search screen is still open, so a second query can be submitted from it.
        val none = submit(search, "tidakada")
        waitTimed("empty state") { texts(none).contains("Tidak ada hasil ditemukan") }
    }

    @Test
    fun searchResultsLoadTheNextPageOnScroll() {
        addPresets(12, "Street")
        val results = submit(openSearch(login()), "street")
        // 12 added plus 2 seeded gives 14 results; the first page shows 10.
        waitTimed("first page") { texts(results).contains("Menampilkan 10 dari 14 hasil untuk \"street\"") }
        // Scrolling to the end loads the remaining 4.
        results.resultsRecyclerView.scrollBy(0, 20000)
        waitTimed("second page") { texts(results).contains("Menampilkan 14 dari 14 hasil untuk \"street\"") }
        results.findViewById<View>(R.id.filterButton).performClick()
        results.findViewById<View>(R.id.chipPriceHigh).performClick()
        // A new sort starts again from the first page, so 10 of 14 are shown again.
        waitTimed("sorted first page") { texts(results).contains("Menampilkan 10 dari 14 hasil untuk \"street\"") }
    }

    @Test
    fun categoryMoreOpensTheCategoryPageWhichPages() {
        addPresets(12, "Portrait")
        val search = openSearch(login())
        // The More button of category row 0 opens that category's page. Row 0 is Portrait, the
        // category the 12 presets were added to.
        search.findViewById<RecyclerView>(R.id.categoriesRecyclerView).row(0).findViewById<View>(R.id.moreButton).performClick()
        val category = next(search, CategoryDetailExploreActivity::class.java)
        // The category screen must stay open after it is created.
        assertFalse(category.isFinishing)
        val grid = category.findViewById<RecyclerView>(R.id.presetsRecyclerView)
        // The first page here holds 12 presets, and the second brings the total to 14.
        waitFor("first page") { grid.adapter!!.itemCount == 12 }
        assertTrue(texts(category).contains("Portrait"))
        grid.scrollBy(0, 20000)
        waitFor("second page") { grid.adapter!!.itemCount == 14 }
        // Back at the top, so the refreshed first page does not reach the end and load page 2 again.
        grid.scrollToPosition(0)
        pull(category.findViewById(R.id.swipeRefreshLayout))
        // A refresh resets the grid to the first page of 12.
        waitFor("refreshed first page") { grid.adapter!!.itemCount == 12 }
    }
}
