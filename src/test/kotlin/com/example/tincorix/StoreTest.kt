/*
 * Runs UI tests of the store page and its followers list against the backend's in-memory state.
 * Each test reaches a store by tapping it on the explore tab through storeFromExplore, then clicks
 * views. It checks what the screen shows and also what changed in backend.state. Loads are
 * asynchronous, so every check that depends on a server answer first polls with waitFor.
 */
package com.example.tincorix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.ui.store.FollowersListActivity
import com.example.tincorix.ui.store.StoreDetailActivity
import com.example.tincorix.ui.store.StoreDetailActivityLambda6
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StoreTest : AppRun() {

    /**
     * The `!!` turns a missing id into a NullPointerException at the call, so a wrong id fails
     * where it is looked up rather than at a later use.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    /** The shown view whose text is [text]. */
    private fun find(view: View, text: String): View? = when {
        // isShown is false when the view or any ancestor is not visible, so returning here skips a
        // hidden view's whole subtree.
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        // The search is depth-first in child order, so when several shown views carry the same
        // text, the first one in the tree wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row (the nearest clickable parent) that shows [text]. */
    private fun tapRow(activity: Activity, text: String) {
        // On failure the message includes texts(activity), so the test output shows what the
        // screen held instead of the wanted text.
        var view: View = find(activity.window.decorView, text) ?: error("no \"$text\" in ${texts(activity)}")
        // The text view itself is rarely clickable, so the loop climbs to the first ancestor with
        // a click listener. If none has one, the climb goes past the decor view, whose parent is
        // not a View, and the cast throws.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** Logs in, opens the explore tab and taps the store [name] there. */
    private fun storeFromExplore(name: String, email: String = BUYER): StoreDetailActivity {
        val main = login(email)
        // Setting selectedItemId switches the tab as if it were tapped.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_explore
        waitFor("explore stores") { find(main.window.decorView, name) != null }
        tapRow(main, name)
        // The tap only requests the store screen, and the test works on the StoreDetailActivity
        // instance that next returns.
        val store = next(main, StoreDetailActivity::class.java)
        // The header username fills in only after the store loads, so later asserts would race the
        // request without this wait.
        waitFor("store $name") { store.findViewById<TextView>(R.id.storeUsername).text.toString() == name }
        return store
    }

    /**
     * The count is read as text, so callers compare with strings such as "2".
     */
    private fun count(store: Activity) = store.view<TextView>(R.id.totalFollowersCount).text.toString()

    @Test
    fun storePageShowsHeaderStatsLinksAndPresets() {
        val store = storeFromExplore("lensa_senja")
        val shown = texts(store)
        // "Mengikuti" appears because the buyer already follows lensa_senja. The follower count of
        // 2 is the buyer plus warna_kota, as followersListSearchesFollowsBackAndOpensAStore shows.
        listOf("Preset warna hangat untuk potret dan lanskap.", "https://lensasenja.example", "📷 Instagram", "🎵 TikTok",
            "Bergabung sejak 2 November 2023", "Mengikuti")
            .forEach { assertTrue("$it in $shown", shown.contains(it)) }
        assertEquals("3", store.view<TextView>(R.id.totalPresetsCount).text.toString())
        assertEquals("2", count(store))
        assertEquals(3, store.view<RecyclerView>(R.id.presetsRecyclerView).adapter!!.itemCount)
        // The edit description button is expected to be absent for the buyer on this store.
        assertFalse(store.view<View>(R.id.editDescriptionButton).isShown)
    }

    @Test
    fun followAndUnfollowChangeTheCountAndNotifyTheOwner() {
        val store = storeFromExplore("warna_kota")
        val follow = store.view<TextView>(R.id.followButton)
        // warna_kota starts unfollowed, with the button reading "Ikuti" and 0 followers.
        assertEquals("Ikuti", follow.text.toString())
        assertEquals("0", count(store))

        follow.performClick()
        // The click only sends a request, so the test waits until both the toast and the count
        // reflect the server answer.
        waitFor("followed") { lastToast() == "Berhasil mengikuti toko" && count(store) == "1" }
        assertEquals("Mengikuti", follow.text.toString())
        assertEquals("1", count(store))
        // The buyer is user 1 and warna_kota is store 3. The follow must exist as a row in the
        // backend state, not only on screen.
        assertTrue(backend.state.follows.any { it.followerId == 1 && it.storeId == 3 })
        // The owner, user 3, gets a notification naming the follower by username.
        assertEquals("dimas_pembeli mulai mengikuti toko Anda", backend.state.notifications.last { it.userId == 3 }.message)

        // A second click on the same button unfollows, taking the count back from "1" to "0" and
        // removing the row.
        follow.performClick()
        waitFor("unfollowed") { lastToast() == "Berhasil berhenti mengikuti" && count(store) == "0" }
        assertEquals("Ikuti", follow.text.toString())
        assertEquals("0", count(store))
        assertFalse(backend.state.follows.any { it.followerId == 1 && it.storeId == 3 })
    }

    @Test
    fun followersListSearchesFollowsBackAndOpensAStore() {
        val store = storeFromExplore("lensa_senja")
        // Tapping the follower count opens the followers list of this store.
        store.view<View>(R.id.totalFollowersCount).performClick()
        val list = next(store, FollowersListActivity::class.java)
        val rows = list.view<RecyclerView>(R.id.followersRecyclerView)
        // Both the item count and the shown name are awaited, since the adapter can report rows
        // before they are bound.
        waitFor("followers") { rows.adapter!!.itemCount == 2 && find(list.window.decorView, "warna_kota") != null }

        list.view<EditText>(R.id.searchEditText).setText("warna")
        // settle lets the filter triggered by setText run before the text is read. "warna" matches
        // one of the two followers, so dimas_pembeli drops out.
        settle()
        assertTrue(texts(list).contains("Ditemukan 1 hasil untuk \"warna\""))
        assertFalse(texts(list).contains("dimas_pembeli"))

        // After filtering, only warna_kota's row is shown. Its follow button reads "Ikuti" because
        // the buyer does not follow store 3, and tapping it follows back.
        tapRow(list, "Ikuti")
        waitFor("followed back") { lastToast() == "Berhasil mengikuti" }
        assertTrue(backend.state.follows.any { it.followerId == 1 && it.storeId == 3 })
        settle()
        // The list refreshes the button label only after settling.
        assertTrue(texts(list).contains("Mengikuti"))

        tapRow(list, "warna_kota")
        val other = next(list, StoreDetailActivity::class.java)
        waitFor("warna_kota store") { texts(other).contains("Preset jalanan, kuliner dan pastel.") }
        // The count is "1" because of the follow-back made from the list a few steps earlier.
        assertEquals("1", count(other))
    }

    @Test
    fun renamedStoreShowsNotFound() {
        val store = storeFromExplore("lensa_senja")
        store.view<View>(R.id.totalFollowersCount).performClick()
        val list = next(store, FollowersListActivity::class.java)
        waitFor("followers") { find(list.window.decorView, "warna_kota") != null }
        // The rename happens after the list has loaded, so the row still carries the old name. The
        // store screen opened from that row then shows the not-found message.
        backend.state.account(3)!!.username = "kota_warna"

        tapRow(list, "warna_kota")
        val other = next(list, StoreDetailActivity::class.java)
        waitFor("not found") { texts(other).contains("Toko tidak ditemukan. Silakan refresh manual.") }
    }

    @Test
    fun shareAndWhatsAppOrderBuildTheirIntents() {
        val store = storeFromExplore("lensa_senja")
        // performIdentifierAction runs the share menu item as if it were selected.
        store.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_share, 0)
        // Robolectric records started activities rather than launching them, and
        // nextStartedActivity returns the oldest unread one.
        val chooser = shadowOf(store).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("@lensa_senja"))

        // The order action is run directly with a phone number, store name, preset title and
        // price. The asserts below check the wa.me VIEW intent it starts.
        StoreDetailActivityLambda6(store, "6281234567890", "lensa_senja", "Golden Hour Portrait", "Rp 25.000").run()
        val order = shadowOf(store).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, order.action)
        assertEquals("wa.me", order.data!!.host)
        assertEquals("/6281234567890", order.data!!.path)
        // getQueryParameter decodes the text parameter, so the message is compared in plain form.
        assertEquals("Halo lensa_senja, saya ingin memesan preset \"Golden Hour Portrait\" (Rp 25.000)", order.data!!.getQueryParameter("text"))
    }
}
