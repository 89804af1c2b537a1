/*
 * Covers the profile tab and the screens reached from it: account details and counts, navigation
 * rows, an expired session, profile and store editing, account settings and password change.
 * profileTab logs in, switches to the profile tab and waits for the wallet amount, so later
 * assertions see loaded data. Tests act through the UI, wait on finishing screens or toasts for
 * asynchronous saves, then check backend.state. Results of activities opened for a result are
 * delivered by hand with receiveResult.
 */
package com.example.tincorix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import com.example.tincorix.ui.auth.LoginActivity
import com.example.tincorix.ui.profile.EditProfileActivity
import com.example.tincorix.ui.profile.UnifiedDraggableCards
import com.example.tincorix.ui.settings.AccountSettingsActivity
import com.example.tincorix.ui.settings.ChangePasswordActivity
import com.example.tincorix.ui.settings.SettingsActivity
import com.example.tincorix.ui.store.StoreDashboardActivity
import com.example.tincorix.ui.store.StoreDetailActivity
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class ProfileTest : AppRun() {

    /**
     * The wallet shows "Rp 0" until the profile has loaded, so the wait ends only when some text
     * under it starts with "Rp " and is not "Rp 0".
     */
    private fun profileTab(email: String = BUYER): MainActivity {
        val main = login(email)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        waitFor("profile") { main.findViewById<View>(R.id.walletBalanceTextView)?.let { texts(it).any { t -> t.startsWith("Rp ") && t != "Rp 0" } } == true }
        settle()
        return main
    }

    /**
     * The !! makes a missing view fail right away at the lookup rather than at a later call on
     * null.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    @Test
    fun profileTabShowsAccountCountsAndOpensRows() {
        val main = profileTab()
        val shown = texts(main)
        // Each failing assertion prints every text on the screen, so a missing value can be
        // compared with what was actually shown.
        listOf("dimas_pembeli", "buyer@tincorix.test", "Bergabung sejak 15 Januari 2024", "Rp 160.000", "3 Voucher", "2 item")
            .forEach { assertTrue("$it in $shown", shown.contains(it)) }
        assertEquals("1", main.view<android.widget.TextView>(R.id.pendingCountTextView).text.toString())
        assertEquals("1", main.view<android.widget.TextView>(R.id.completedCountTextView).text.toString())

        val rows = mapOf(
            R.id.settingsButton to "ui.settings.SettingsActivity",
            R.id.pendingLayout to "ui.purchases.PurchaseActivity",
            R.id.myStoreLayout to "ui.store.StoreDashboardActivity",
            R.id.walletLayout to "ui.wallet.WalletActivity",
            R.id.vouchersLayout to "ui.voucher.VoucherActivity",
            R.id.wishlistLayout to "ui.wishlist.WishlistActivity",
        )
        // Each click's started activity is taken from the queue right after that click, so each
        // assertion checks only the screen its own row opened.
        rows.forEach { (id, screen) ->
            main.view<View>(id).performClick()
            assertEquals("com.example.tincorix.$screen", shadowOf(main).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun expiredSessionShowsLoginPromptThatOpensLogin() {
        val main = login()
        // Clearing the backend sessions makes the token still held by the app invalid, so loading
        // the profile tab shows the login prompt and the expiry toast.
        backend.state.sessions.clear()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        waitFor("login prompt") { main.findViewById<View>(R.id.loginPrompt)?.isShown == true }
        assertEquals("Session expired. Please login again.", lastToast())
        main.view<View>(R.id.loginButton).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    private fun openEditor(main: MainActivity): EditProfileActivity {
        main.view<View>(R.id.editProfileButton).performClick()
        // The editor is started only after the click has been handled, so the wait holds until an
        // intent is queued; peeking leaves it in the queue for next.
        waitFor("editor") { shadowOf(main).peekNextStartedActivity() != null }
        return next(main, EditProfileActivity::class.java)
    }

    @Test
    fun editProfileChecksUsernameAndSavesWithoutPicture() {
        val main = profileTab()
        val editor = openEditor(main)
        // The buyer has purchases, so the stand-in says the email is not editable.
        assertFalse(editor.view<EditText>(R.id.emailEditText).isEnabled)

        val username = editor.view<EditText>(R.id.usernameEditText)
        // A leading underscore is rejected locally, with the error shown on the input layout and
        // no request sent.
        username.setText("_dimas")
        editor.view<View>(R.id.saveButton).performClick()
        assertEquals("Username tidak boleh diawali dengan _ atau -",
            editor.view<TextInputLayout>(R.id.usernameTextInputLayout).error.toString())

        // This username belongs to the seller account, so the backend refuses it; the wait covers
        // the round trip before the toast shows.
        username.setText("lensa_senja")
        editor.view<View>(R.id.saveButton).performClick()
        waitFor("taken") { lastToast() == "Username sudah digunakan" }

        username.setText("dimas baru")
        // The field changes the typed space into an underscore as the text is set.
        assertEquals("dimas_baru", username.text.toString())
        editor.view<View>(R.id.saveButton).performClick()
        waitFor("saved") { editor.isFinishing }
        assertEquals("dimas_baru", backend.state.account(1)!!.username)

        // Invoking the refresh listener directly reloads the profile, and the tab must then show
        // the new username saved on account 1.
        main.view<UnifiedDraggableCards>(R.id.unifiedDraggableCards).onRefreshListener!!.invoke()
        waitFor("refreshed") { lastToast() == "Data diperbarui" }
        assertTrue(texts(main).contains("dimas_baru"))
    }

    @Test
    fun editProfileSendsPictureFromGallery() {
        val main = profileTab()
        val editor = openEditor(main)
        val picture = File(editor.cacheDir, "foto.png")
        // Writes a real 8 by 8 PNG so the editor can read and upload an actual image file from the
        // cache directory.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The device's MIME table, which Robolectric leaves empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")

        editor.view<View>(R.id.profileImageLayout).performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Returns the file URI as the gallery pick result; after saving, account 1's stored
        // picture path ends in .png.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        editor.view<View>(R.id.saveButton).performClick()
        waitFor("saved") { editor.isFinishing }

        val stored = backend.state.account(1)!!.profilePic!!
        assertTrue(stored, stored.endsWith(".png"))
        assertTrue(backend.state.files.containsKey(stored))
        // The backend keeps a relative path, while the user saved locally holds its full URL.
        assertEquals(backend.state.url(stored), SharedPreferencesManager(main).getUser()!!.profilePic)
    }

    @Test
    fun editStoreProfileFromOwnStorePage() {
        val main = profileTab(SELLER)
        main.view<View>(R.id.myStoreLayout).performClick()
        val dashboard = next(main, StoreDashboardActivity::class.java)
        dashboard.view<View>(R.id.storeDetailButton).performClick()
        val store = next(dashboard, StoreDetailActivity::class.java)
        waitFor("store") { texts(store).contains("lensa_senja") }

        store.view<View>(R.id.editDescriptionButton).performClick()
        val launch = shadowOf(store).nextStartedActivityForResult.intent
        // The store screen starts the editor for a result, so the test builds the editor from that
        // same intent; the store section is shown only in this mode.
        val editor = org.robolectric.Robolectric.buildActivity(EditProfileActivity::class.java, launch).setup().get()
        assertTrue(editor.view<View>(R.id.storeSection).isShown)
        editor.view<EditText>(R.id.descriptionEditText).setText("Preset senja terbaru")
        // The Instagram helper fills in a prefix, and the appended handle completes it into the
        // full link stored under the "instagram" key.
        editor.view<View>(R.id.instagramHelper).performClick()
        val social = editor.view<EditText>(R.id.storeSocialMediaEditText)
        social.append("senja_baru")
        editor.view<View>(R.id.saveButton).performClick()
        waitFor("saved") { editor.isFinishing }

        val seller = backend.state.account(2)!!
        assertEquals("Preset senja terbaru", seller.description)
        assertEquals("https://instagram.com/senja_baru", seller.storeSocialMedia!!["instagram"])

        // Passes the editor's own result code and intent back to the store page, which then
        // reloads and shows the new description and the Instagram link label.
        shadowOf(store).receiveResult(launch, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        waitFor("store shows it") { texts(store).contains("Preset senja terbaru") }
        assertTrue(texts(store).contains("📷 Instagram"))
    }

    @Test
    fun accountSettingsShowsEmailAndJoinDate() {
        val main = profileTab()
        main.view<View>(R.id.settingsButton).performClick()
        val settings = next(main, SettingsActivity::class.java)
        settings.view<View>(R.id.accountSettings).performClick()
        val account = next(settings, AccountSettingsActivity::class.java)
        waitFor("account") { texts(account).contains("buyer@tincorix.test") }
        assertTrue(texts(account).contains("15 Januari 2024"))
    }

    @Test
    fun changePasswordChecksFieldsAndNewPasswordLogsIn() {
        val main = profileTab()
        main.view<View>(R.id.settingsButton).performClick()
        val settings = next(main, SettingsActivity::class.java)
        settings.view<View>(R.id.accountSettings).performClick()
        val account = next(settings, AccountSettingsActivity::class.java)
        account.view<View>(R.id.changePassword).performClick()
        val screen = next(account, ChangePasswordActivity::class.java)
        val current = screen.view<EditText>(R.id.etCurrentPassword)
        val confirm = screen.view<EditText>(R.id.etConfirmPassword)
        val button = screen.view<View>(R.id.btnChangePassword)

        // A confirmation that differs from the new password fails locally on the confirm field.
        // The wrong current password is only caught by the backend, so that error is waited for.
        current.setText("salah123")
        screen.view<EditText>(R.id.etNewPassword).setText("rahasia99")
        confirm.setText("rahasia98")
        button.performClick()
        assertEquals("Konfirmasi password tidak cocok", confirm.error.toString())

        confirm.setText("rahasia99")
        button.performClick()
        waitFor("wrong current") { current.error?.toString() == "Password saat ini salah" }

        current.setText("buyer123")
        button.performClick()
        waitFor("changed") { screen.isFinishing }
        assertEquals("Password berhasil diubah", lastToast())

        // Clearing saved preferences drops the session, so login must succeed with the new
        // password for the check to pass.
        SharedPreferencesManager(main).clearAll()
        assertTrue(texts(login(BUYER, "rahasia99")).isNotEmpty())
    }
}
