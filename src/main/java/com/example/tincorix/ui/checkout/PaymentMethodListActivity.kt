/*
 * Shows a fixed list of payment options, fetches the signed-in user's wallet balance and hands the
 * chosen method and brand back to the calling screen. onCreate reads the preset price, builds the
 * list with a zero balance, then starts an asynchronous balance request. Every server reply or
 * network failure rebuilds the list with a new adapter, so the wallet row reflects the latest
 * userBalance and balanceLoadFailed. Choosing a method either returns RESULT_OK with extras,
 * retries the balance load, or opens the top-up screen, whose successful result triggers another
 * balance load.
 */
package com.example.tincorix.ui.checkout

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityPaymentMethodListBinding
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BalanceResponse
import com.example.tincorix.ui.wallet.TopUpActivity
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentMethodListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPaymentMethodListBinding
    private lateinit var adapter: PaymentMethodAdapter
    /**
     * Amount the wallet balance is compared against; it stays 0.0 when the caller passes no price.
     */
    private var presetPrice: Double = 0.0
    /**
     * Stays 0.0 until a balance reply arrives, and is reset to 0.0 on every unsuccessful outcome.
     */
    private var userBalance: Double = 0.0
    /**
     * Set to true only by an HTTP error or a network failure. While it is true, the wallet row is
     * not flagged as short of funds, and tapping the wallet retries the load instead of opening
     * top-up.
     */
    private var balanceLoadFailed: Boolean = false

    companion object {
        const val RESULT_PAYMENT_METHOD = 1003
        const val EXTRA_PRESET_PRICE = "extra_preset_price"
        /**
         * The caller reads the chosen method and brand under these keys; the brand is stored even
         * when null.
         */
        const val EXTRA_SELECTED_METHOD = "extra_selected_method"
        const val EXTRA_SELECTED_BRAND = "extra_selected_brand"
        /**
         * onActivityResult uses this code to recognise the reply from TopUpActivity.
         */
        private const val TOP_UP_REQUEST_CODE = 1004
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentMethodListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get preset price
        presetPrice = intent.getDoubleExtra(EXTRA_PRESET_PRICE, 0.0)

        // The first list is built while userBalance is still 0.0, so the wallet row reads "Rp 0".
        // With any positive price, that row is also flagged as short of funds until
        // loadUserBalance's callback rebuilds the list.
        setupViews()
        setupRecyclerView()
        loadUserBalance()
    }

    private fun setupViews() {
        // Setup toolbar
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.toolbarTitle.text = "Metode Pembayaran"
    }

    private fun setupRecyclerView() {
        val paymentMethods = createPaymentMethods()

        // The first lambda handles a tapped method; the second opens the top-up screen from the
        // adapter.
        adapter = PaymentMethodAdapter(
            paymentMethods,
            { method, brand -> onPaymentMethodSelected(method, brand) },
            { launchTopUpActivity() }
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@PaymentMethodListActivity)
            adapter = this@PaymentMethodListActivity.adapter
            setHasFixedSize(true)
        }
    }

    /**
     * Builds a new list from the current field values on every call. Header rows pass true as the
     * fifth argument, with an empty subtitle and icon 0. Only the wallet row carries the balance
     * and the price. Its seventh argument is the short-of-funds flag: a balance of 50000 against a
     * price of 75000 gives true, but a failed load gives false whatever the amounts.
     */
    private fun createPaymentMethods(): List<PaymentMethodItem> {
        return listOf(
            // Saldo Dompet - First option
            PaymentMethodItem(
                "wallet",
                "Saldo Dompet",
                "Saldo tersedia: ${formatPrice(userBalance)}",
                R.drawable.wallet,
                false,
                emptyList(),
                !balanceLoadFailed && userBalance < presetPrice,
                userBalance,
                presetPrice
            ),

            // Transfer Bank
            PaymentMethodItem(
                "bank_header",
                "Transfer Bank",
                "",
                0,
                true,
                emptyList(),
                false,
                0.0,
                0.0
            ),
            PaymentMethodItem(
                "bank_transfer",
                "Bank BCA",
                "Transfer melalui BCA",
                R.drawable.ic_bank_bca,
                false,
                emptyList(),
                false,
                0.0,
                0.0
            ),
            PaymentMethodItem(
                "bank_transfer",
                "Bank BNI",
                "Transfer melalui BNI",
                R.drawable.ic_bank_bni,
                false,
                emptyList(),
                false,
                0.0,
                0.0
            ),
            PaymentMethodItem(
                "bank_transfer",
                "Bank BRI",
                "Transfer melalui BRI",
                R.drawable.ic_bank_bri,
                false,
                emptyList(),
                false,
                0.0,
                0.0
            ),
            PaymentMethodItem(
                "bank_transfer",
                "Bank Mandiri",
                "Transfer melalui Mandiri",
                R.drawable.ic_bank_mandiri,
                false,
                emptyList(),
                false,
                0.0,
                0.0
            ),

            // E-Wallet
            PaymentMethodItem(
                "ewallet_header",
                "E-Wallet",
                "",
                0,
                true,
                emptyList(),
                false,
                0.0,
                0.0
            ),
            PaymentMethodItem(
                "qris",
                "QRIS",
                "Scan QR code untuk pembayaran",
                R.drawable.ic_qris,
                false,
                emptyList(),
                false,
                0.0,
                0.0
            ),
            PaymentMethodItem(
                "ewallet",
                "DANA",
                "Bayar dengan DANA",
                R.drawable.ic_dana,
                false,
                emptyList(),
                false,
                0.0,
                0.0
            ),
            PaymentMethodItem(
                "ewallet",
                "OVO",
                "Bayar dengan OVO",
                R.drawable.ic_ovo,
                false,
                emptyList(),
                false,
                0.0,
                0.0
            ),
            PaymentMethodItem(
                "ewallet",
                "Shopee Pay",
                "Bayar dengan Shopee Pay",
                R.drawable.ic_shopeepay,
                false,
                emptyList(),
                false,
                0.0,
                0.0
            ),

            // Alfamart/Indomaret
            PaymentMethodItem(
                "cstore_header",
                "Alfamart/Indomaret",
                "",
                0,
                true,
                emptyList(),
                false,
                0.0,
                0.0
            ),
            PaymentMethodItem(
                "cstore",
                "Alfamart",
                "Bayar di gerai Alfamart",
                R.drawable.ic_alfamart,
                false,
                emptyList(),
                false,
                0.0,
                0.0
            ),
            PaymentMethodItem(
                "cstore",
                "Indomaret",
                "Bayar di gerai Indomaret",
                R.drawable.ic_indomaret,
                false,
                emptyList(),
                false,
                0.0,
                0.0
            )
        )
    }

    /**
     * With no stored token, the method shows a toast and returns before the spinner appears or the
     * list is rebuilt. Otherwise it enqueues the request asynchronously, and one of the two
     * callbacks below finishes the work.
     */
    private fun loadUserBalance() {
        val sharedPrefs = SharedPreferencesManager(this)
        val token = sharedPrefs.getAuthToken()

        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }

        showLoading(true)

        // The token is sent in the Authorization header using the Bearer scheme.
        ApiClient.getApiService().getUserBalance("Bearer $token")
            .enqueue(object : Callback<BalanceResponse> {
                override fun onResponse(
                    call: Call<BalanceResponse>,
                    response: Response<BalanceResponse>
                ) {
                    showLoading(false)

                    // An HTTP success clears balanceLoadFailed even when the body is null or
                    // success is not true. In those cases the balance becomes 0.0, so a wallet tap
                    // leads to top-up rather than a retry.
                    if (response.isSuccessful) {
                        val balanceResponse = response.body()
                        balanceLoadFailed = false
                        if (balanceResponse?.success == true) {
                            // A missing balance in a successful reply is treated as 0.0.
                            userBalance = balanceResponse.balance ?: 0.0
                            updatePaymentMethodsWithBalance()
                        } else {
                            // Set balance to 0 if API returns error or no balance
                            userBalance = 0.0
                            updatePaymentMethodsWithBalance()
                        }
                    } else {
                        // Set balance to 0 if API call unsuccessful
                        userBalance = 0.0
                        // Marks the balance as unknown, so createPaymentMethods and
                        // onPaymentMethodSelected treat the wallet differently from an empty
                        // balance.
                        balanceLoadFailed = true
                        Toast.makeText(this@PaymentMethodListActivity, "Gagal memuat saldo", Toast.LENGTH_SHORT).show()
                        updatePaymentMethodsWithBalance()
                    }
                }

                override fun onFailure(call: Call<BalanceResponse>, t: Throwable) {
                    showLoading(false)
                    // Set balance to 0 if API call failed
                    userBalance = 0.0
                    balanceLoadFailed = true
                    Toast.makeText(this@PaymentMethodListActivity, "Gagal memuat saldo", Toast.LENGTH_SHORT).show()
                    updatePaymentMethodsWithBalance()
                }
            })
    }

    /**
     * A new adapter replaces the old one instead of updating it in place, so the list redraws from
     * scratch with the wallet subtitle and flag recomputed.
     */
    private fun updatePaymentMethodsWithBalance() {
        // Rebuild the list so the wallet option shows the current balance
        val updatedPaymentMethods = createPaymentMethods()

        adapter = PaymentMethodAdapter(
            updatedPaymentMethods,
            { method, brand -> onPaymentMethodSelected(method, brand) },
            { launchTopUpActivity() }
        )

        binding.recyclerView.adapter = adapter
    }

    /**
     * The failed-load check must come first: otherwise a user whose balance was simply unknown,
     * and therefore 0.0, would be sent to top-up. For example, balance 100000 with price 75000
     * passes both checks and returns the wallet. Every method other than the wallet returns at
     * once.
     */
    private fun onPaymentMethodSelected(method: String, brand: String?) {
        // Wallet payment with an unknown balance loads the balance again
        if (method == "wallet" && balanceLoadFailed) {
            loadUserBalance()
            return
        }

        // Wallet payment with insufficient balance leads to top up
        if (method == "wallet" && userBalance < presetPrice) {
            launchTopUpActivity()
            return
        }

        // Return result to previous activity
        val resultIntent = Intent().apply {
            putExtra(EXTRA_SELECTED_METHOD, method)
            putExtra(EXTRA_SELECTED_BRAND, brand)
        }
        // finish() after setResult hands the extras to the screen that started this one.
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun launchTopUpActivity() {
        val intent = Intent(this, TopUpActivity::class.java)
        startActivityForResult(intent, TOP_UP_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            TOP_UP_REQUEST_CODE -> {
                // Only RESULT_OK triggers a reload; a cancelled top-up leaves the current balance
                // in place. The toast appears right away, while the new balance is still loading.
                if (resultCode == RESULT_OK) {
                    // Reload balance after top up
                    loadUserBalance()
                    Toast.makeText(this, "Top up berhasil! Saldo telah diperbarui.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun formatPrice(price: Double): String {
        // Rounds to whole units and swaps comma grouping for dots. Under a locale that groups with
        // commas, 1250000.4 becomes "1,250,000" and then "Rp 1.250.000".
        return "Rp ${String.format("%,.0f", price).replace(",", ".")}"
    }

    private fun showLoading(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The toolbar's navigation button also comes here. Because setResult is never called on this
     * path, the caller receives a cancelled result. The fade transition applies to the finish that
     * super starts.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
