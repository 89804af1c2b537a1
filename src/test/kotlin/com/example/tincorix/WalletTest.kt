/*
 * Runs UI tests of the wallet screens against the backend's in-memory state. They cover the
 * balance and recent transactions, paging through all transactions, a top-up that goes to a
 * payment gateway, opening a deposit from a notification, and withdrawals confirmed by PIN. Most
 * tests begin with openWallet, which builds WalletActivity from the intent the profile tab starts.
 * The seeded buyer balance is Rp 160.000, and every expected balance below is derived from it.
 */
package com.example.tincorix

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.tincorix.stub.WalletRow
import com.example.tincorix.ui.wallet.AllTransactionsActivity
import com.example.tincorix.ui.wallet.PaymentActivity
import com.example.tincorix.ui.wallet.PaymentSuccessActivity
import com.example.tincorix.ui.wallet.PinVerificationActivity
import com.example.tincorix.ui.wallet.TopUpActivity
import com.example.tincorix.ui.wallet.WalletActivity
import com.example.tincorix.ui.wallet.WithdrawalActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

class WalletTest : AppRun() {

    /**
     * RecyclerView creates and binds children only during layout, so the list is measured and laid
     * out at 1080 by height first. Only rows that fit in that height are returned: the default
     * 4000 holds the short lists, while 800 returns just the first rows of a long one.
     */
    private fun RecyclerView.rows(height: Int = 4000): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, height)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * The cast fails if the latest dialog is not an androidx AlertDialog. settle lets whatever the
     * positive button starts run before the caller continues.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** Logs the buyer in and opens the wallet from the profile tab, letting both its loads (create, resume) land; the controller resumes it again later. */
    private fun openWallet(): ActivityController<WalletActivity> {
        val main = login()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        settle()
        main.findViewById<View>(R.id.walletLayout).performClick()
        // Robolectric does not launch started activities itself, so the started intent is read
        // here and the activity is built from it below.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WalletActivity::class.java.name, intent.component!!.className)
        // setup drives the activity through create, start and resume, and the returned controller
        // lets a test pause and resume it later.
        val wallet = Robolectric.buildActivity(WalletActivity::class.java, intent).setup().also { settle(0) }
        // The wallet shows the balance with a dot as thousands separator, unlike the withdrawal
        // screen's "Rp 160,000".
        waitFor("wallet") { wallet.get().text(R.id.tvBalance) == "Rp 160.000" && wallet.get().findViewById<RecyclerView>(R.id.transactionRecyclerView).adapter!!.itemCount > 0 }
        return wallet
    }

    private fun enterPin(screen: PinVerificationActivity, pin: String) {
        val keys = listOf(R.id.btnKey0, R.id.btnKey1, R.id.btnKey2, R.id.btnKey3, R.id.btnKey4,
            R.id.btnKey5, R.id.btnKey6, R.id.btnKey7, R.id.btnKey8, R.id.btnKey9)
        // Each digit character minus '0' gives its index, so '7' presses btnKey7. A non-digit
        // character falls outside the list and throws.
        pin.forEach { screen.findViewById<View>(keys[it - '0']).performClick() }
        screen.findViewById<View>(R.id.btnVerify).performClick()
    }

    /** Fills the withdrawal form, confirms it and returns the PIN screen it opens. */
    private fun withdraw(screen: WithdrawalActivity, amount: String): PinVerificationActivity {
        screen.findViewById<EditText>(R.id.etAmount).setText(amount)
        // Position 1 picks a bank other than the spinner's default first entry.
        screen.findViewById<Spinner>(R.id.spinnerBank).setSelection(1)
        screen.findViewById<EditText>(R.id.etAccountName).setText("Dimas Pratama")
        screen.findViewById<EditText>(R.id.etAccountNumber).setText("1234567890")
        screen.findViewById<View>(R.id.btnWithdraw).performClick()
        // The withdraw button first asks for confirmation, and only after confirming does the PIN
        // screen open.
        confirm()
        return next(screen, PinVerificationActivity::class.java)
    }

    private fun openWithdrawal(wallet: WalletActivity): WithdrawalActivity {
        wallet.findViewById<View>(R.id.btnWithdraw).performClick()
        val screen = next(wallet, WithdrawalActivity::class.java)
        // The withdrawal screen formats the same balance with a comma, so it is compared as "Rp
        // 160,000".
        waitFor("balance") { screen.text(R.id.tvBalance) == "Rp 160,000" }
        return screen
    }

    @Test
    fun walletShowsBalanceAndRecentTransactions() {
        val wallet = openWallet().get()
        val rows = wallet.findViewById<RecyclerView>(R.id.transactionRecyclerView).rows().map { texts(it) }
        // The first row is the newest transaction, and the third is the seeded top-up of Rp
        // 200.000 from 30 May.
        assertEquals(listOf("Pembelian Soft Pastel Portrait", "10 Jun 2024, 19:30", "- Rp 15.000", "Berhasil"), rows[0])
        assertEquals(listOf("Top up saldo", "30 May 2024, 12:00", "+ Rp 200.000", "Berhasil"), rows[2])
        assertEquals(3, rows.size)
        assertEquals(View.GONE, wallet.findViewById<View>(R.id.emptyTransactionState).visibility)
    }

    @Test
    fun allTransactionsLoadsMorePagesOnScroll() {
        // 22 top-ups with ids 100 to 121 are dated 2024-07-01 to 2024-07-22; %02d pads i + 1, so i
        // = 0 gives "07-01". With the 3 seeded rows the history holds 25 entries.
        repeat(22) { i ->
            backend.state.wallet += WalletRow(id = 100 + i, userId = 1, type = "topup", amount = 10000.0 + i,
                description = "Top up saldo $i", status = "success", createdAt = "2024-07-%02d 10:00:00".format(i + 1))
        }
        val wallet = openWallet().get()
        wallet.findViewById<View>(R.id.btnViewAllTransactions).performClick()
        val all = next(wallet, AllTransactionsActivity::class.java)
        val list = all.findViewById<RecyclerView>(R.id.transactionRecyclerView)
        // The first page holds 20 rows.
        waitFor("first page") { list.adapter!!.itemCount == 20 }
        // "Top up saldo 21" has the latest date, so it sits on top.
        assertEquals("Top up saldo 21", texts(list.rows(800)[0])[0])

        // Scrolling far past the end triggers loading the next page, which adds the remaining 5
        // rows for 25 in total.
        list.scrollBy(0, 10000)
        waitFor("second page") { list.adapter!!.itemCount == 25 }
        // A further scroll must not add rows, because no page is left after the 25th entry.
        list.scrollBy(0, 10000)
        settle()
        assertEquals(25, list.adapter!!.itemCount)
    }

    @Test
    fun topUpOpensGatewayPaymentThatStaysPending() {
        val wallet = openWallet().get()
        wallet.findViewById<View>(R.id.btnTopUp).performClick()
        val topUp = next(wallet, TopUpActivity::class.java)
        val amount = topUp.findViewById<EditText>(R.id.etAmount)
        amount.setText("5000")
        topUp.findViewById<View>(R.id.btnTopUp).performClick()
        // 5000 is under the Rp 10.000 minimum, so the field shows an error and no request is made.
        assertEquals("Minimum top-up adalah Rp 10.000", amount.error)

        amount.setText("50000")
        // Position 2 selects the method stored as BNIVA, as the backend row checked below shows.
        topUp.findViewById<Spinner>(R.id.spinnerBank).setSelection(2)
        settle()
        topUp.findViewById<View>(R.id.btnTopUp).performClick()
        // The top-up screen finishes once it has opened the payment screen.
        waitFor("top-up") { topUp.isFinishing }
        val payment = next(topUp, PaymentActivity::class.java)
        settle()
        val row = backend.state.wallet.last()
        assertEquals(listOf("topup", 50000.0, "pending", "BNIVA"), listOf(row.type, row.amount, row.status, row.paymentMethod))
        // The payment code is shown in groups of four, so "12345678" would read "1234 5678".
        assertTrue(texts(payment).containsAll(listOf("Referensi: ${row.reference}", "Jumlah: 50.000",
            "Metode: BNI Virtual Account", row.paymentCode!!.chunked(4).joinToString(" "))))

        payment.findViewById<View>(R.id.btnCheckStatus).performClick()
        settle()
        assertFalse(payment.isFinishing)
        // The payment is still pending, so checking its status keeps the screen open and leaves
        // the balance at 160000.
        assertEquals(160000.0, backend.state.account(1)!!.balance, 0.0)
    }

    @Test
    fun depositNotificationOpensPaymentSuccess() {
        val main = login()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
        settle()
        // ViewPager2 page 0 holds the list checked below.
        main.findViewById<ViewPager2>(R.id.viewPager).currentItem = 0
        settle()
        val tabs = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.fragments.first()
        // FragmentStateAdapter tags page fragments "f" plus the item id, and with default ids the
        // first page is "f0".
        val list = tabs.childFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<RecyclerView>(R.id.notificationsRecyclerView)
        waitFor("notifications") { list.adapter!!.itemCount > 0 }
        // The row is picked by its text rather than its position.
        list.rows().first { texts(it).contains("Top up berhasil") }.performClick()
        val success = next(main, PaymentSuccessActivity::class.java)
        assertEquals("Top up berhasil", success.text(R.id.tvSuccessTitle))
        assertEquals("Rp 200.000", success.text(R.id.tvAmount))
        assertEquals("Kode Referensi: TOPUP-20240530120000", success.text(R.id.tvReference))
    }

    @Test
    fun withdrawalWithPinDebitsBalanceAndFee() {
        val walletController = openWallet()
        val wallet = walletController.get()
        val screen = openWithdrawal(wallet)
        // 100000 plus the Rp 2.500 fee is 102500, within the balance of 160000.
        val pin = withdraw(screen, "100000")
        enterPin(pin, "123456")
        // A result dialog appears after the PIN is accepted, and confirm closes it.
        waitFor("withdrawal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirm()
        // Robolectric does not deliver activity results by itself, so the PIN screen's result code
        // and intent are handed to the withdrawal screen here.
        shadowOf(screen).receiveResult(pin.intent, shadowOf(pin).resultCode, shadowOf(pin).resultIntent)
        assertEquals("Penarikan berhasil", lastToast())
        assertTrue(screen.isFinishing)
        // 160000 - 102500 = 57500.
        assertEquals(57500.0, backend.state.account(1)!!.balance, 0.0)

        // Pausing and resuming makes the wallet load again, so it picks up the new balance.
        walletController.pause().resume()
        waitFor("new balance") { wallet.text(R.id.tvBalance) == "Rp 57.500" }
        val row = backend.state.wallet.last()
        // The wallet row records the amount and the fee together as a negative pending amount.
        assertEquals(listOf("withdrawal", -102500.0, "pending"), listOf(row.type, row.amount, row.status))
        // single fails when there is no withdrawal notification for user 1 or more than one.
        assertEquals(row.reference, backend.state.notifications.single { it.userId == 1 && it.type == "withdrawal" }.reference)
    }

    @Test
    fun withdrawalRefusesTooLargeAmountsAndWrongPin() {
        val screen = openWithdrawal(openWallet().get())
        screen.findViewById<EditText>(R.id.etAmount).setText("200000")
        // 200000 is over 160000, and the error appears while typing, before any click.
        assertEquals("Saldo tidak mencukupi", screen.findViewById<TextInputLayout>(R.id.tilAmount).error)
        // The whole balance leaves nothing for the Rp 2.500 fee.
        screen.findViewById<EditText>(R.id.etAmount).setText("160000")
        // 160000 + 2500 = 162500, which is more than 160000.
        assertEquals("Saldo tidak mencukupi", screen.findViewById<TextInputLayout>(R.id.tilAmount).error)

        // 150000 + 2500 = 152500, which fits within 160000, so the form passes its own check.
        val pin = withdraw(screen, "150000")
        enterPin(pin, "111111")
        // A wrong PIN keeps the PIN screen open and shows the error there.
        waitFor("wrong PIN") { pin.findViewById<View>(R.id.tvError).visibility == View.VISIBLE }
        assertEquals("PIN salah", pin.text(R.id.tvError))

        // The balance drops elsewhere before the right PIN is entered, so the server refuses.
        backend.state.account(1)!!.balance = 100000.0
        enterPin(pin, "123456")
        // The wait ends as soon as the error text changes from the wrong-PIN message.
        waitFor("server refusal") { pin.text(R.id.tvError) != "PIN salah" }
        // The new balance of 100000 is below 152500, so the server refuses and the balance stays
        // unchanged.
        assertEquals("Saldo tidak mencukupi. Dibutuhkan Rp 152.500 termasuk biaya penarikan Rp 2.500", pin.text(R.id.tvError))
        assertEquals(100000.0, backend.state.account(1)!!.balance, 0.0)
    }
}
