/*
 * Drives the buyer's checkout under Robolectric: home tab, then a preset's detail, then checkout,
 * the voucher and payment-method pickers, PIN entry and the gateway payment screen, all against
 * the backend state from AppRun. Each test seeds or edits backend.state, moves between screens by
 * clicking views, and hands activity results back by hand. It then checks both the shown text and
 * the rows the backend recorded. Screens chain in a fixed order: a child screen must finish before
 * returnResult passes its result to the parent, and each load from the backend is waited on before
 * the test asserts.
 */
package com.example.tincorix

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.ui.checkout.CheckoutActivity
import com.example.tincorix.ui.checkout.PaymentMethodListActivity
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.ui.download.DownloadActivity
import com.example.tincorix.ui.home.HomeFragment
import com.example.tincorix.ui.payment.PaymentSuccessActivityPreset
import com.example.tincorix.ui.payment.PaymentWebViewActivity
import com.example.tincorix.ui.voucher.VoucherActivity
import com.example.tincorix.ui.wallet.PinVerificationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CheckoutTest : AppRun() {

    /**
     * The fragment the navigation host shows now. The double-bang fails if the host is missing,
     * and first() throws if no fragment is attached yet.
     */
    private fun MainActivity.shown(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.fragments.first()

    /**
     * Lays the list out at a fixed 1080 by 4000 size so RecyclerView binds rows before the holder
     * is looked up. Without this pass the holder is null and the double-bang fails. Positions
     * below 4000 pixels may stay unbound.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Binds each position in turn and returns the first row whose texts include [text]. It throws
     * NoSuchElementException when none matches, so the text must match a whole string exactly.
     */
    private fun RecyclerView.rowWith(text: String): View =
        (0 until adapter!!.itemCount).map { row(it) }.first { texts(it).contains(text) }

    /**
     * Fails with a null error if the screen has no view with [id].
     */
    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Hands the result of the finished [child] back to [parent], as Android does. */
    private fun returnResult(parent: Activity, child: Activity) {
        // Android delivers a child's result only after the child finishes, so a child still open
        // fails here rather than passing a result it has not committed.
        assertTrue(child.isFinishing)
        // Robolectric does not route results between activities. receiveResult calls the parent's
        // onActivityResult, matching the request code through the intent that started the child.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        // Lets the work the result starts run before the caller asserts on it.
        settle()
    }

    /** Logs the buyer in and opens "Moody Forest" (Rp 30.000, not yet bought) from the home tab's popular list. */
    private fun openDetail(): PresetDetailActivity {
        val main = login()
        val home = main.shown() as HomeFragment
        waitFor("popular presets") { home.presetAdapter.itemCount > 0 }
        // Row 1 is the second popular preset. The wait below confirms it is Moody Forest at Rp
        // 30.000.
        main.findViewById<RecyclerView>(R.id.popularPresetsRecyclerView).row(1).performClick()
        val detail = next(main, PresetDetailActivity::class.java)
        // Title and price are both required, since the detail screen fills them in only when its
        // load returns.
        waitFor("preset detail") { texts(detail).contains("Moody Forest") && texts(detail).contains("Rp 30.000") }
        return detail
    }

    /**
     * Takes an already open detail so a test can later hand checkout's result back to that same
     * screen. It waits for the seeded Rp 160.000 balance and 3 vouchers, which the totals asserted
     * later rely on.
     */
    private fun openCheckout(detail: PresetDetailActivity = openDetail()): CheckoutActivity {
        detail.findViewById<View>(R.id.buyButton).performClick()
        val checkout = next(detail, CheckoutActivity::class.java)
        waitFor("balance and vouchers") { texts(checkout).contains("Saldo tersedia: Rp 160.000") && texts(checkout).contains("3 voucher tersedia") }
        return checkout
    }

    private fun enterPin(screen: PinVerificationActivity, pin: String) {
        val keys = listOf(R.id.btnKey0, R.id.btnKey1, R.id.btnKey2, R.id.btnKey3, R.id.btnKey4,
            R.id.btnKey5, R.id.btnKey6, R.id.btnKey7, R.id.btnKey8, R.id.btnKey9)
        // it - '0' turns each PIN character into an index 0..9 into keys. A non-digit character
        // gives an index out of range and throws.
        pin.forEach { screen.findViewById<View>(keys[it - '0']).performClick() }
        screen.findViewById<View>(R.id.btnVerify).performClick()
    }

    @Test
    fun checkoutShowsPresetBalanceBestVoucherAndFinalPrice() {
        val checkout = openCheckout()
        assertTrue(texts(checkout).containsAll(listOf("Moody Forest", "Saldo Dompet", "Diskon 20% bisa dipakai berkali-kali",
            "Diskon 20% (Maks. Rp 15.000)")))
        // Before any voucher is applied, the final price is the full preset price. The best
        // voucher is only suggested.
        assertEquals("Rp 30.000", checkout.text(R.id.tvFinalPrice))

        // Applying the suggested 20% voucher takes 20% of 30.000 = 6.000, under the 15.000 cap.
        // This gives -Rp 6.000 and a total of 30.000 − 6.000 = 24.000.
        checkout.findViewById<View>(R.id.voucherApply).performClick()
        assertEquals("-Rp 6.000", checkout.text(R.id.tvDiscountAmount))
        assertEquals("Rp 24.000", checkout.text(R.id.tvFinalPrice))
    }

    @Test
    fun uncappedPercentVoucherIsRankedByItsWholeDiscount() {
        // A max_discount of 0 means no cap: 20% of Rp 30.000 beats the fixed Rp 5.000.
        backend.state.vouchers.single { it.code == "MULTI20" }.maxDiscount = 0.0
        val checkout = openCheckout()
        // The suggested label is expected as plain "Diskon 20%", without the cap text the capped
        // case shows.
        assertTrue(texts(checkout).containsAll(listOf("Diskon 20% bisa dipakai berkali-kali", "Diskon 20%")))
    }

    @Test
    fun shortBalanceShowsWarningAndRefusesWalletPayment() {
        // Lowers account 1 to Rp 20.000, under the Rp 30.000 price, before login so checkout loads
        // the short balance.
        backend.state.account(1)!!.balance = 20000.0
        val detail = openDetail()
        detail.findViewById<View>(R.id.buyButton).performClick()
        val checkout = next(detail, CheckoutActivity::class.java)
        waitFor("balance") { texts(checkout).contains("Saldo tersedia: Rp 20.000") }
        // The warning compares balance with price, so it is checked only after the balance is
        // shown and pending work has run.
        settle()
        assertTrue(texts(checkout).contains("Saldo tidak cukup, silakan pilih metode pembayaran lain"))
        // The wallet button must refuse with a toast and start nothing: no PIN screen opens on a
        // short balance.
        checkout.findViewById<View>(R.id.btnCheckout).performClick()
        assertEquals("Saldo tidak cukup untuk melakukan pembayaran", lastToast())
        assertEquals(null, shadowOf(checkout).nextStartedActivity)
    }

    @Test
    fun chosenPaymentMethodReturnsToCheckout() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.paymentMethodSection).performClick()
        val methods = next(checkout, PaymentMethodListActivity::class.java)
        val list = methods.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is the wallet. Waiting on its balance means the list has finished loading before
        // other rows are searched.
        waitFor("wallet balance") { texts(list.row(0)).contains("Saldo tersedia: Rp 160.000") }
        assertTrue(texts(list).containsAll(listOf("Bank BCA", "QRIS", "DANA", "Alfamart", "Indomaret")))

        list.rowWith("Bank BCA").performClick()
        returnResult(checkout, methods)
        // The chosen bank method comes back as a result. Checkout shows its name and makes the
        // admin note visible.
        assertEquals("Bank BCA", checkout.text(R.id.tvSelectedPaymentName))
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.tvAdminNote).visibility)
    }

    @Test
    fun voucherPickedOnVoucherScreenIsAppliedAndPaidWithWallet() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.btnViewAllVouchers).performClick()
        val vouchers = next(checkout, VoucherActivity::class.java)
        val list = vouchers.findViewById<RecyclerView>(R.id.recyclerViewVouchers)
        // Three vouchers for this buyer, the same count checkout reported.
        waitFor("vouchers") { list.adapter!!.itemCount == 3 }
        val personal = list.rowWith("BARU5000")
        // Copy places the bare code on the system clipboard, read back from the clip's first item.
        personal.findViewById<View>(R.id.btnCopy).performClick()
        val clipboard = vouchers.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("BARU5000", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Use finishes the voucher screen, which returnResult checks, and the voucher comes back
        // as its result.
        personal.findViewById<View>(R.id.btnUse).performClick()

        returnResult(checkout, vouchers)
        assertEquals("Potongan Rp 5.000 untuk pembeli baru", checkout.text(R.id.tvVoucherCode))
        assertEquals("-Rp 5.000", checkout.text(R.id.tvDiscountAmount))
        // The fixed Rp 5.000 voucher gives 30.000 − 5.000 = 25.000.
        assertEquals("Rp 25.000", checkout.text(R.id.tvFinalPrice))

        checkout.findViewById<View>(R.id.btnCheckout).performClick()
        // Wallet payment goes through the PIN screen. It finishes once the PIN is accepted, its
        // result is passed back, and checkout finishes after the purchase is placed.
        val pin = next(checkout, PinVerificationActivity::class.java)
        enterPin(pin, "123456")
        waitFor("PIN check") { pin.isFinishing }
        returnResult(checkout, pin)
        waitFor("checkout") { checkout.isFinishing }
        val purchase = backend.state.purchases.last()
        // The purchase holds preset 2 at the discounted 25.000 with the voucher code, and both
        // statuses are pending.
        assertEquals(listOf(2, 25000.0, "BARU5000", "pending", "pending"),
            listOf(purchase.presetId, purchase.price, purchase.voucherCode, purchase.status, purchase.escrowStatus))
        // 160.000 − 25.000 = 135.000 left in the wallet.
        assertEquals(135000.0, backend.state.account(1)!!.balance, 0.0)
        // usedBy is keyed by the buyer id as a string.
        assertTrue(backend.state.vouchers.first { it.code == "BARU5000" }.usedBy.containsKey("1"))
    }

    @Test
    fun walletPaymentWithPinBuysThePresetIntoEscrow() {
        val detail = openDetail()
        // The detail is kept so checkout's result can be handed back to it.
        val checkout = openCheckout(detail)
        checkout.findViewById<View>(R.id.btnCheckout).performClick()
        val pin = next(checkout, PinVerificationActivity::class.java)
        enterPin(pin, "123456")
        waitFor("PIN check") { pin.isFinishing }
        returnResult(checkout, pin)
        waitFor("checkout") { checkout.isFinishing }
        assertEquals("Pembelian berhasil!", lastToast())

        // Once it has checkout's result, the detail switches its button to "Unduh", and the next
        // screen it started is the download screen.
        returnResult(detail, checkout)
        waitFor("purchased") { texts(detail).contains("Unduh") }
        assertEquals(DownloadActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        val purchase = backend.state.purchases.last()
        // The full price is taken, so paid is true while status and escrow stay pending.
        assertEquals(listOf(1, 2, 30000.0, "pending", "pending", true),
            listOf(purchase.buyerId, purchase.presetId, purchase.price, purchase.status, purchase.escrowStatus, purchase.paid))
        // 160.000 − 30.000 = 130.000.
        assertEquals(130000.0, backend.state.account(1)!!.balance, 0.0)
    }

    @Test
    fun wrongPinShowsItsErrorAndBuysNothing() {
        val checkout = openCheckout()
        checkout.findViewById<View>(R.id.btnCheckout).performClick()
        val pin = next(checkout, PinVerificationActivity::class.java)
        enterPin(pin, "111111")
        // A wrong PIN keeps the PIN screen open with its error shown.
        waitFor("PIN error") { pin.findViewById<View>(R.id.tvError).visibility == View.VISIBLE }
        assertEquals("PIN salah", pin.text(R.id.tvError))
        assertFalse(pin.isFinishing)
        // The count stays at the 3 purchases already seeded, so nothing was bought.
        assertEquals(3, backend.state.purchases.size)
    }

    @Test
    fun gatewayPaymentShowsVirtualAccountUntilPaid() {
        val detail = openDetail()
        val checkout = openCheckout(detail)
        checkout.findViewById<View>(R.id.paymentMethodSection).performClick()
        val methods = next(checkout, PaymentMethodListActivity::class.java)
        val list = methods.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("wallet balance") { texts(list.row(0)).contains("Saldo tersedia: Rp 160.000") }
        list.rowWith("Bank BCA").performClick()
        returnResult(checkout, methods)

        checkout.findViewById<View>(R.id.btnCheckout).performClick()
        // A non-wallet method skips the PIN. The test waits until checkout starts a screen, which
        // must be the payment web view.
        waitFor("checkout") { shadowOf(checkout).peekNextStartedActivity() != null }
        val payment = next(checkout, PaymentWebViewActivity::class.java)
        val purchase = backend.state.purchases.last()
        // The purchase exists before payment, unpaid, with the gateway code for the chosen bank
        // method.
        assertFalse(purchase.paid)
        assertEquals("BCAVA", purchase.paymentMethod)
        val shown = texts(payment)
        println("PAYMENT: $shown")
        // The payment code shows split into groups of 4 characters joined by spaces, so a code
        // 12345678 appears as "1234 5678". The amount shows without the currency prefix.
        assertTrue(shown.containsAll(listOf("Referensi: ${purchase.reference}", "Jumlah: 30.000", "Metode: BCA Virtual Account",
            purchase.paymentCode!!.chunked(4).joinToString(" "), "ATM BCA")))

        payment.findViewById<View>(R.id.btnCheckStatus).performClick()
        waitFor("status") { lastToast() == "Pembayaran belum diterima" }
        // While unpaid, the status check keeps the screen open and the wallet balance stays at
        // 160.000.
        assertFalse(payment.isFinishing)
        assertEquals(160000.0, backend.state.account(1)!!.balance, 0.0)

        // The gateway stand-in never pays; here the test pays for the customer.
        purchase.paid = true
        // Once the purchase is marked paid, the check finishes the screen and opens the success
        // screen with the purchase reference as its order id.
        payment.findViewById<View>(R.id.btnCheckStatus).performClick()
        waitFor("paid") { payment.isFinishing }
        assertEquals(purchase.reference, next(payment, PaymentSuccessActivityPreset::class.java).text(R.id.tvOrderId))
    }

    @Test
    fun vouchersFromProfileListByTabWithEmptyState() {
        // The seller account. Settling after the tab switch lets the profile fragment attach
        // before its vouchers row is clicked.
        val main = login(SELLER)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        settle()
        main.findViewById<View>(R.id.vouchersLayout).performClick()
        val vouchers = next(main, VoucherActivity::class.java)
        val list = vouchers.findViewById<RecyclerView>(R.id.recyclerViewVouchers)
        waitFor("vouchers") { list.adapter!!.itemCount == 2 }
        // The seller sees 2 vouchers, each listed with its scope and status labels.
        assertTrue(texts(list).containsAll(listOf("HEMAT10", "Global", "MULTI20", "Multi Use", "Tersedia")))

        vouchers.findViewById<View>(R.id.tabPersonal).performClick()
        // The personal tab has none for this seller, so the empty state shows instead of the list.
        waitFor("personal tab") { vouchers.findViewById<View>(R.id.emptyState).visibility == View.VISIBLE }
        assertEquals("Tidak ada voucher personal", vouchers.text(R.id.emptyTitle))
    }
}
