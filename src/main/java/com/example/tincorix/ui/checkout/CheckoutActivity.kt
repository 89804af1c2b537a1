/*
 * Runs the checkout screen for one preset: it takes the preset's id, title, price and image from
 * the launching intent, loads the user's wallet balance and usable vouchers from the API, and lets
 * the user pick a voucher and a payment method before submitting a checkout request. The
 * selectedVoucher* and selectedPayment* fields are the shared state, and calculateFinalPrice
 * derives the payable amount from them each time a display or validation needs it. Wallet payments
 * first go to the PIN screen and are submitted by processWalletCheckout only after it returns
 * RESULT_OK. Other methods are submitted directly and, on success, open the payment web view,
 * whose OK result finishes this activity with RESULT_OK. Every child screen reports back through
 * onActivityResult, which routes by request code.
 */
package com.example.tincorix.ui.checkout

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityCheckoutBinding
import com.example.tincorix.model.CheckoutData
import com.example.tincorix.model.CheckoutRequest
import com.example.tincorix.model.CheckoutResponse
import com.example.tincorix.model.Voucher
import com.example.tincorix.model.VoucherResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BalanceResponse
import com.example.tincorix.ui.payment.PaymentWebViewActivity
import com.example.tincorix.ui.voucher.VoucherActivity
import com.example.tincorix.ui.wallet.PinVerificationActivity
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All checkout state lives in mutable fields. onCreate rebuilds it from the intent extras, and the
 * user's voucher and payment choices are not written to the saved-instance bundle here.
 */
class CheckoutActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCheckoutBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * Defaults to 0 when the extra is missing. It is sent as preset_id in every CheckoutRequest
     * and passed on to the payment web view.
     */
    private var presetId: Int = 0
    private var presetTitle: String = ""
    /**
     * Base amount for all discount math and for both minimum-purchase checks. Defaults to 0.0 when
     * the extra is absent.
     */
    private var presetPrice: Double = 0.0
    private var presetImage: String? = null

    /**
     * Holds only vouchers that pass isValidForUse and whose minPurchase is covered by presetPrice,
     * as filtered in loadAvailableVouchers. It is empty until that call returns and after it
     * fails.
     */
    private var availableVouchers: List<Voucher> = emptyList()

    /**
     * A non-null code is the flag that a voucher is applied: calculateFinalPrice,
     * updateVoucherDisplay, updatePriceDisplay and processCheckout all test it. The other
     * selectedVoucher* fields are filled together in handleVoucherSelection and cleared together
     * in removeSelectedVoucher.
     */
    private var selectedVoucherCode: String? = null
    /**
     * For "percent" vouchers this is a percentage (10.0 means 10%). For "fixed" vouchers it is an
     * amount in the same units as presetPrice.
     */
    private var selectedVoucherDiscount: Double = 0.0
    private var selectedVoucherDiscountType: String? = null

    private var selectedVoucherMinPurchase: Double = 0.0
    /**
     * Null means no cap. handleVoucherSelection stores null for any cap of 0 or less, so a zero
     * never acts as a cap of zero.
     */
    private var selectedVoucherMaxDiscount: Double? = null
    private var selectedVoucherTitle: String? = null
    private var selectedVoucherDescription: String? = null

    /**
     * Stays 0.0 until loadUserBalance succeeds, and is reset to 0.0 on every load failure, which
     * leaves the wallet option marked as insufficient for any positive price.
     */
    private var userBalance: Double = 0.0
    /**
     * Null for wallet and qris. processCheckout refuses bank_transfer, ewallet and cstore while
     * this is null.
     */
    private var selectedPaymentBrand: String? = null

    // Variabel untuk metode pembayaran yang dipilih
    private var selectedPaymentMethod: String = "wallet"
    /**
     * Display-only values: they are set by setupPaymentMethodSelection and
     * handlePaymentMethodSelection, and read by updateSelectedPaymentDisplay.
     */
    private var selectedPaymentName: String = "Saldo Dompet"
    private var selectedPaymentDescription: String = "Bayar menggunakan saldo dompet"
    private var selectedPaymentIcon: Int = R.drawable.wallet

    companion object {
        /**
         * The preset keys are used to read the incoming intent. EXTRA_PRESET_PRICE and
         * EXTRA_PRESET_ID are reused to pass values on to the payment method list and the payment
         * web view.
         */
        const val EXTRA_PRESET_ID = "extra_preset_id"
        const val EXTRA_PRESET_TITLE = "extra_preset_title"
        const val EXTRA_PRESET_PRICE = "extra_preset_price"
        const val EXTRA_PRESET_IMAGE = "extra_preset_image"
        /**
         * Request codes matched in onActivityResult. VOUCHER_SELECTION_REQUEST_CODE also carries
         * the payment method list's result.
         */
        const val PAYMENT_REQUEST_CODE = 1001
        const val PIN_VERIFICATION_REQUEST_CODE = 1002
        const val VOUCHER_SELECTION_REQUEST_CODE = 1003
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        // Missing extras fall back to 0, an empty title, 0.0 and no image, and the screen still
        // opens with those values.
        presetId = intent.getIntExtra(EXTRA_PRESET_ID, 0)
        presetTitle = intent.getStringExtra(EXTRA_PRESET_TITLE) ?: ""
        presetPrice = intent.getDoubleExtra(EXTRA_PRESET_PRICE, 0.0)
        presetImage = intent.getStringExtra(EXTRA_PRESET_IMAGE)

        // The order matters. setupPaymentMethodSelection sets the wallet defaults before the two
        // network loads, whose callbacks redraw from those fields. updatePriceDisplay then draws
        // at once with userBalance still 0.0, so for any positive price the wallet gate starts
        // disabled until the balance arrives.
        setupViews()
        setupListeners()
        setupPaymentMethodSelection()
        loadUserBalance()
        loadAvailableVouchers()
        updatePriceDisplay()
        // With wallet as the default selection, this hides the admin note from the first frame.
        updateAdminNoteVisibility() // Initial check
    }

    /**
     * The image loads only when an image URL extra was given; otherwise the view keeps its layout
     * default.
     */
    private fun setupViews() {
        binding.presetTitle.text = presetTitle
        // updatePriceDisplay later writes the same value into this view again.
        binding.presetPrice.text = formatPrice(presetPrice)

        presetImage?.let { imageUrl ->
            Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.ic_image_placeholder)
                .into(binding.presetImage)
        }
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.btnCheckout.setOnClickListener { processCheckout() }

        // Applies the top-ranked voucher from findBestVoucher, which is the same voucher previewed
        // in the available-vouchers card.
        binding.voucherApply.setOnClickListener {
            applyBestVoucher()
        }

        binding.btnViewAllVouchers.setOnClickListener {
            navigateToVoucherSelection()
        }

        binding.btnRemoveVoucher.setOnClickListener {
            removeSelectedVoucher()
        }

        // Klik untuk membuka halaman daftar metode pembayaran
        binding.paymentMethodSection.setOnClickListener {
            launchPaymentMethodList()
        }
    }

    /**
     * Without a token it skips the request and only redraws the voucher area from the current
     * state, which shows the no-voucher section unless a voucher is already applied.
     */
    private fun loadAvailableVouchers() {
        val token = sharedPreferencesManager.getAuthToken()
        if (token.isNullOrEmpty()) {
            updateVoucherDisplay()
            return
        }

        showLoading(true)
        ApiClient.apiService.getVouchers("Bearer $token", "all").enqueue(object : Callback<VoucherResponse> {
            override fun onResponse(call: Call<VoucherResponse>, response: Response<VoucherResponse>) {
                showLoading(false)

                if (response.isSuccessful) {
                    val voucherResponse = response.body()
                    if (voucherResponse?.success == true) {
                        // Keeps vouchers whose isValidForUse is true and whose minPurchase is at
                        // most presetPrice. For example, a price of 50000 drops a voucher with
                        // minPurchase 75000. A null list from the server becomes an empty list.
                        availableVouchers = voucherResponse.vouchers?.filter {
                            it.isValidForUse() && presetPrice >= it.minPurchase
                        } ?: emptyList()
                        updateVoucherDisplay()
                    } else {
                        // A body without success, a non-2xx status and a network failure all end
                        // with an empty list, so the card falls back to the no-voucher section
                        // unless a voucher is applied.
                        availableVouchers = emptyList()
                        updateVoucherDisplay()
                    }
                } else {
                    availableVouchers = emptyList()
                    updateVoucherDisplay()
                }
            }

            override fun onFailure(call: Call<VoucherResponse>, t: Throwable) {
                showLoading(false)
                availableVouchers = emptyList()
                updateVoucherDisplay()
                Toast.makeText(this@CheckoutActivity, "Gagal memuat voucher", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Shows exactly one of the three voucher sections. An applied voucher takes precedence even
     * when the list is empty, so a voucher picked in VoucherActivity is shown even if it is not in
     * availableVouchers.
     */
    private fun updateVoucherDisplay() {
        when {
            selectedVoucherCode != null -> showAppliedVoucherSection()
            availableVouchers.isNotEmpty() -> showAvailableVouchersSection()
            else -> showNoVouchersSection()
        }
    }

    private fun showAvailableVouchersSection() {
        binding.voucherInputSection.visibility = View.VISIBLE
        binding.voucherAppliedSection.visibility = View.GONE
        binding.noVoucherSection.visibility = View.GONE

        // The count covers the whole filtered list, but only the best voucher is previewed below
        // it.
        binding.tvVoucherCount.text = "${availableVouchers.size} voucher tersedia"

        // This method is reached only with a non-empty list, and maxByOrNull returns non-null for
        // a non-empty list, so the preview is always filled here.
        val bestVoucher = findBestVoucher()
        bestVoucher?.let {
            binding.voucherTitle.text = it.description ?: "Voucher Diskon"
            binding.voucherDescription.text = getVoucherDisplayText(it)
            binding.voucherExpiry.text = "Berlaku hingga ${it.getExpiryDateFormatted()}"
            // The button label depends on the voucher type; only "shipping" gets the free-shipping
            // label.
            binding.voucherApply.text = if (it.discountType == "shipping") "Pakai Gratis Ongkir" else "Pakai Voucher"
        }
    }

    private fun showAppliedVoucherSection() {
        binding.voucherInputSection.visibility = View.GONE
        binding.voucherAppliedSection.visibility = View.VISIBLE
        binding.noVoucherSection.visibility = View.GONE

        // Falls back to the raw code when no title was passed with the selection.
        binding.tvVoucherCode.text = selectedVoucherTitle ?: selectedVoucherCode
        binding.tvVoucherDiscount.text = getFormattedDiscount()
        binding.tvVoucherBenefit.text = getVoucherBenefitText()

        // The minimum-purchase row appears only for a positive minimum; 0.0, which is what a
        // cleared voucher holds, hides it.
        if (selectedVoucherMinPurchase > 0) {
            binding.tvVoucherMinPurchase.text = "Min. belanja ${formatPrice(selectedVoucherMinPurchase)}"
            binding.tvVoucherMinPurchase.visibility = View.VISIBLE
        } else {
            binding.tvVoucherMinPurchase.visibility = View.GONE
        }
    }

    private fun showNoVouchersSection() {
        binding.voucherInputSection.visibility = View.GONE
        binding.voucherAppliedSection.visibility = View.GONE
        binding.noVoucherSection.visibility = View.VISIBLE
        // Resets the count text so it does not keep a stale number from an earlier list.
        binding.tvVoucherCount.text = "0 voucher tersedia"
    }

    /**
     * Ranks vouchers by their estimated saving on presetPrice and returns the highest, or null for
     * an empty list; on ties maxByOrNull keeps the first. For a price of 100000: a 20% voucher
     * capped at 15000 scores min(20000, 15000) = 15000, a fixed 12000 voucher scores 12000, and a
     * shipping voucher scores a flat 10000, so the percent voucher wins. calculateFinalPrice
     * subtracts 0 for shipping vouchers.
     */
    private fun findBestVoucher(): Voucher? {
        return availableVouchers.maxByOrNull { voucher ->
            when (voucher.discountType) {
                "percent" -> {
                    val discount = (presetPrice * voucher.discountAmount / 100)
                    // A cap that is null, 0 or below means no cap, which is the same rule
                    // handleVoucherSelection applies.
                    voucher.maxDiscount?.takeIf { it > 0 }?.let { maxDiscount ->
                        minOf(discount, maxDiscount)
                    } ?: discount
                }
                "fixed" -> voucher.discountAmount
                "shipping" -> 10000.0
                else -> 0.0
            }
        }
    }

    /**
     * Builds the one-line summary used in the preview card and as the stored description.
     */
    private fun getVoucherDisplayText(voucher: Voucher): String {
        return when (voucher.discountType) {
            "percent" -> {
                // The percentage is truncated by toInt, so 12.5 is shown as 12%. The cap text is
                // added only when the cap is positive.
                val maxText = if (voucher.maxDiscount != null && voucher.maxDiscount > 0) {
                    " (Maks. ${formatPrice(voucher.maxDiscount)})"
                } else ""
                "Diskon ${voucher.discountAmount.toInt()}%$maxText"
            }
            "fixed" -> "Potongan ${formatPrice(voucher.discountAmount)}"
            "shipping" -> "Gratis ongkir untuk semua produk"
            else -> "Voucher spesial"
        }
    }

    private fun applyBestVoucher() {
        val bestVoucher = findBestVoucher()
        if (bestVoucher != null) {
            // Routes the chosen voucher through handleVoucherSelection, so the state fields and
            // the redraw are handled in one place. A null maxDiscount is sent as 0.0, which
            // handleVoucherSelection turns back into "no cap".
            handleVoucherSelection(
                voucherCode = bestVoucher.code,
                discount = bestVoucher.discountAmount,
                discountType = bestVoucher.discountType,
                minPurchase = bestVoucher.minPurchase,
                maxDiscount = bestVoucher.maxDiscount?.toDouble() ?: 0.0,
                title = bestVoucher.description ?: "Voucher Diskon",
                description = getVoucherDisplayText(bestVoucher)
            )
            Toast.makeText(this, "Voucher ${bestVoucher.code} diterapkan", Toast.LENGTH_SHORT).show()
        } else {
            // Shown when availableVouchers is empty, for example before loading finishes or after
            // it fails.
            Toast.makeText(this, "Tidak ada voucher yang dapat digunakan", Toast.LENGTH_SHORT).show()
        }
    }

    private fun navigateToVoucherSelection() {
        // VoucherActivity answers with RESULT_VOUCHER_SELECTED and the voucher fields as extras,
        // which are read in onActivityResult.
        val intent = Intent(this, VoucherActivity::class.java)
        startActivityForResult(intent, VOUCHER_SELECTION_REQUEST_CODE)
    }

    /**
     * Only sets fields and does not redraw; the updatePriceDisplay call in onCreate draws this
     * default.
     */
    private fun setupPaymentMethodSelection() {
        // Default selection
        selectedPaymentMethod = "wallet"
        selectedPaymentBrand = null
        selectedPaymentName = "Saldo Dompet"
        selectedPaymentDescription = "Bayar menggunakan saldo dompet"
        selectedPaymentIcon = R.drawable.wallet
    }

    private fun launchPaymentMethodList() {
        val intent = Intent(this, PaymentMethodListActivity::class.java).apply {
            // Passes the undiscounted presetPrice, not the result of calculateFinalPrice.
            putExtra(EXTRA_PRESET_PRICE, presetPrice)
        }

        // This reuses VOUCHER_SELECTION_REQUEST_CODE. onActivityResult tells the two apart by the
        // result code.
        startActivityForResult(intent, VOUCHER_SELECTION_REQUEST_CODE)
    }

    /**
     * For wallet, checkout is enabled only when userBalance is at least calculateFinalPrice(). For
     * example, a balance of 50000 against a final price of 60000 shows the warning and sets the
     * button to disabled at half opacity. Every other method enables the button unconditionally.
     * The method runs after the balance loads, after each price change and after each method
     * change, so the gate follows the latest values.
     */
    private fun updateSelectedPaymentDisplay() {
        binding.apply {
            // Update UI di CheckoutActivity
            ivSelectedPaymentIcon.setImageResource(selectedPaymentIcon)
            tvSelectedPaymentName.text = selectedPaymentName

            if (selectedPaymentMethod == "wallet") {
                tvSelectedPaymentDescription.text = "Saldo tersedia: ${formatPrice(userBalance)}"

                // Validasi saldo untuk wallet
                val finalPrice = calculateFinalPrice()
                if (userBalance < finalPrice) {
                    tvBalanceWarning.visibility = View.VISIBLE
                    tvBalanceWarning.text = "Saldo tidak cukup, silakan pilih metode pembayaran lain"
                    btnCheckout.isEnabled = false
                    btnCheckout.alpha = 0.5f
                } else {
                    tvBalanceWarning.visibility = View.GONE
                    btnCheckout.isEnabled = true
                    btnCheckout.alpha = 1.0f
                }
            } else {
                tvSelectedPaymentDescription.text = selectedPaymentDescription
                tvBalanceWarning.visibility = View.GONE
                btnCheckout.isEnabled = true
                btnCheckout.alpha = 1.0f
            }
        }

        // Keeps the admin note in step with the newly displayed method.
        updateAdminNoteVisibility()
    }

    // Catatan admin disembunyikan untuk pembayaran dengan saldo dompet
    private fun updateAdminNoteVisibility() {
        val shouldHide = (selectedPaymentMethod == "wallet")

        if (shouldHide) {
            binding.tvAdminNote.visibility = View.GONE
        } else {
            binding.tvAdminNote.visibility = View.VISIBLE
        }
    }

    /**
     * Without a token it shows the login toast and leaves the balance at 0.0. The wallet gate
     * drawn in onCreate stays disabled for any positive price.
     */
    private fun loadUserBalance() {
        val token = sharedPreferencesManager.getAuthToken()
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }

        showLoading(true)
        ApiClient.apiService.getUserBalance("Bearer $token")
            .enqueue(object : Callback<BalanceResponse> {
                override fun onResponse(
                    call: Call<BalanceResponse>,
                    response: Response<BalanceResponse>
                ) {
                    showLoading(false)
                    if (response.isSuccessful) {
                        val balanceResponse = response.body()
                        if (balanceResponse?.success == true) {
                            // A successful body with a null balance counts as 0.0.
                            userBalance = balanceResponse.balance ?: 0.0
                            updateSelectedPaymentDisplay()
                        } else {
                            Toast.makeText(
                                this@CheckoutActivity,
                                balanceResponse?.error ?: "Gagal memuat saldo",
                                Toast.LENGTH_SHORT
                            ).show()
                            // Each failure path sets the balance to 0.0 and redraws, so wallet
                            // checkout stays disabled for any positive price until a later
                            // successful load.
                            userBalance = 0.0
                            updateSelectedPaymentDisplay()
                        }
                    } else {
                        Toast.makeText(
                            this@CheckoutActivity,
                            "Error: ${response.code()}",
                            Toast.LENGTH_SHORT
                        ).show()
                        userBalance = 0.0
                        updateSelectedPaymentDisplay()
                    }
                }

                override fun onFailure(call: Call<BalanceResponse>, t: Throwable) {
                    showLoading(false)
                    Toast.makeText(
                        this@CheckoutActivity,
                        "Gagal memuat saldo: ${t.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    userBalance = 0.0
                    updateSelectedPaymentDisplay()
                }
            })
    }

    /**
     * Runs its checks in this order: login token, brand for brand-based methods, wallet balance,
     * voucher minimum. The first failing check shows a toast and stops. Wallet then goes to the
     * PIN screen; every other method is sent to the API directly.
     */
    private fun processCheckout() {
        val token = sharedPreferencesManager.getAuthToken()
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }

        // Validasi payment method
        val paymentMethod = selectedPaymentMethod
        // Built before validation. For wallet, qris or a missing brand the map is empty.
        val paymentDetails = getPaymentDetails()

        // && binds tighter than ||, so each method test is paired with its own brand null check.
        if (paymentMethod == "bank_transfer" && selectedPaymentBrand == null ||
            paymentMethod == "ewallet" && selectedPaymentBrand == null ||
            paymentMethod == "cstore" && selectedPaymentBrand == null) {
            Toast.makeText(this, "Pilih merek pembayaran terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }

        // Validasi saldo untuk wallet
        val finalPrice = calculateFinalPrice()
        // Repeats the button gate at submit time using the same rule as
        // updateSelectedPaymentDisplay.
        if (paymentMethod == "wallet" && userBalance < finalPrice) {
            Toast.makeText(
                this,
                "Saldo tidak cukup untuk melakukan pembayaran",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // A voucher from VoucherActivity is not filtered against presetPrice, so its minimum is
        // enforced here. For example, a minPurchase of 100000 blocks checkout on an 80000 preset.
        if (selectedVoucherCode != null && presetPrice < selectedVoucherMinPurchase) {
            Toast.makeText(this, "Minimal pembelian untuk voucher ini adalah ${formatPrice(selectedVoucherMinPurchase)}", Toast.LENGTH_SHORT).show()
            return
        }

        if (paymentMethod == "wallet") {
            launchPinVerification()
        } else {
            processExternalCheckout(paymentMethod, paymentDetails)
        }
    }

    private fun launchPinVerification() {
        // The PIN screen is given the discounted final price. The purchase itself is submitted
        // only after that screen returns RESULT_OK.
        val finalPrice = calculateFinalPrice()
        val intent = PinVerificationActivity.createIntent(
            context = this,
            amount = finalPrice,
            isCheckout = true
        )
        startActivityForResult(intent, PIN_VERIFICATION_REQUEST_CODE)
    }

    private fun processExternalCheckout(paymentMethod: String, paymentDetails: Map<String, String>) {
        // The request carries only the voucher code, not the discount computed on this screen.
        val checkoutRequest = CheckoutRequest(
            preset_id = presetId,
            payment_method = paymentMethod,
            voucher_code = selectedVoucherCode,
            payment_details = paymentDetails
        )

        showLoading(true)
        // Read again here; processCheckout has already confirmed it is non-empty.
        val token = sharedPreferencesManager.getAuthToken()
        ApiClient.apiService.checkout("Bearer $token", checkoutRequest)
            .enqueue(object : Callback<CheckoutResponse> {
                override fun onResponse(
                    call: Call<CheckoutResponse>,
                    response: Response<CheckoutResponse>
                ) {
                    showLoading(false)
                    if (response.isSuccessful) {
                        val checkoutResponse = response.body()
                        // Success needs both a 2xx status and success == true. Otherwise the
                        // server's error text is shown, or a generic message when it has none.
                        if (checkoutResponse?.success == true) {
                            handleCheckoutSuccess(checkoutResponse)
                        } else {
                            Toast.makeText(
                                this@CheckoutActivity,
                                checkoutResponse?.error ?: "Checkout failed",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            this@CheckoutActivity,
                            "Error: ${response.code()}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<CheckoutResponse>, t: Throwable) {
                    showLoading(false)
                    Toast.makeText(
                        this@CheckoutActivity,
                        "Network error: ${t.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Uses the same request and response handling as processExternalCheckout, with the method
     * fixed to "wallet" and no payment details. It is called only from onActivityResult after the
     * PIN screen returns RESULT_OK.
     */
    private fun processWalletCheckout() {
        val checkoutRequest = CheckoutRequest(
            preset_id = presetId,
            payment_method = "wallet",
            voucher_code = selectedVoucherCode,
            payment_details = emptyMap()
        )

        showLoading(true)
        val token = sharedPreferencesManager.getAuthToken()
        ApiClient.apiService.checkout("Bearer $token", checkoutRequest)
            .enqueue(object : Callback<CheckoutResponse> {
                override fun onResponse(
                    call: Call<CheckoutResponse>,
                    response: Response<CheckoutResponse>
                ) {
                    showLoading(false)
                    if (response.isSuccessful) {
                        val checkoutResponse = response.body()
                        if (checkoutResponse?.success == true) {
                            handleCheckoutSuccess(checkoutResponse)
                        } else {
                            Toast.makeText(
                                this@CheckoutActivity,
                                checkoutResponse?.error ?: "Checkout failed",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            this@CheckoutActivity,
                            "Error: ${response.code()}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<CheckoutResponse>, t: Throwable) {
                    showLoading(false)
                    Toast.makeText(
                        this@CheckoutActivity,
                        "Network error: ${t.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Result of the payment web view. OK passes RESULT_OK back to this screen's caller and
            // closes it; any other result keeps the user here so they can retry.
            PAYMENT_REQUEST_CODE -> {
                if (resultCode == RESULT_OK) {
                    Toast.makeText(this, "Pembayaran berhasil!", Toast.LENGTH_SHORT).show()
                    setResult(RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(this, "Pembayaran dibatalkan", Toast.LENGTH_SHORT).show()
                }
            }
            PIN_VERIFICATION_REQUEST_CODE -> {
                if (resultCode == RESULT_OK) {
                    // The wallet purchase is submitted only at this point, after PIN verification.
                    processWalletCheckout()
                } else {
                    Toast.makeText(this, "Verifikasi PIN dibatalkan", Toast.LENGTH_SHORT).show()
                }
            }
            VOUCHER_SELECTION_REQUEST_CODE -> {
                // The voucher result is recognised by RESULT_VOUCHER_SELECTED and tested first.
                // The payment method list is recognised by RESULT_OK together with a non-null
                // extra_selected_method. A cancel matches neither branch and changes nothing.
                if (resultCode == VoucherActivity.RESULT_VOUCHER_SELECTED && data != null) {
                    // This result is from the VoucherActivity
                    handleVoucherSelection(
                        voucherCode = data.getStringExtra(VoucherActivity.EXTRA_SELECTED_VOUCHER),
                        discount = data.getDoubleExtra("voucher_discount", 0.0),
                        discountType = data.getStringExtra("voucher_discount_type"),
                        minPurchase = data.getDoubleExtra("voucher_min_purchase", 0.0),
                        maxDiscount = data.getDoubleExtra("voucher_max_discount", 0.0),
                        title = data.getStringExtra("voucher_title"),
                        description = data.getStringExtra("voucher_description")
                    )
                } else if (resultCode == RESULT_OK && data != null) {
                    // The brand may be null, for example for wallet or qris. It is then stored as
                    // null, which clears any earlier brand.
                    val selectedMethod = data.getStringExtra("extra_selected_method")
                    val selectedBrand = data.getStringExtra("extra_selected_brand")

                    if (selectedMethod != null) {
                        // This result is from the PaymentMethodListActivity
                        handlePaymentMethodSelection(selectedMethod, selectedBrand)
                    }
                }
            }
        }
    }

    /**
     * A null code ignores the call entirely and leaves any current voucher in place. Otherwise it
     * stores every field, then redraws the voucher section and the prices. updatePriceDisplay
     * re-runs the payment gate, because a discount can bring the final price within the wallet
     * balance.
     */
    private fun handleVoucherSelection(voucherCode: String?, discount: Double, discountType: String?,
                                       minPurchase: Double, maxDiscount: Double, title: String? = null,
                                       description: String? = null) {
        voucherCode?.let { code ->
            selectedVoucherCode = code
            selectedVoucherDiscount = discount
            selectedVoucherDiscountType = discountType
            selectedVoucherMinPurchase = minPurchase
            // Turns a 0 cap, which is the default when the extra is missing, into null so that
            // calculateFinalPrice treats it as uncapped.
            selectedVoucherMaxDiscount = if (maxDiscount > 0) maxDiscount else null
            selectedVoucherTitle = title
            selectedVoucherDescription = description

            updateVoucherDisplay()
            updatePriceDisplay()
            Toast.makeText(this, "Voucher $code diterapkan", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Savings are presetPrice minus the final price. Shipping vouchers subtract nothing in
     * calculateFinalPrice, so they reach the free-shipping text. For example, 200000 with 10%
     * capped at 15000 gives "Kamu hemat Rp 15.000".
     */
    private fun getVoucherBenefitText(): String {
        val finalPrice = calculateFinalPrice()
        val savings = presetPrice - finalPrice

        return if (savings > 0) {
            "Kamu hemat ${formatPrice(savings)}"
        } else {
            "Kamu mendapatkan gratis ongkir"
        }
    }

    /**
     * Clears every field that handleVoucherSelection sets, then redraws. If vouchers are loaded,
     * the available-voucher card comes back.
     */
    private fun removeSelectedVoucher() {
        selectedVoucherCode = null
        selectedVoucherDiscount = 0.0
        selectedVoucherDiscountType = null
        selectedVoucherMinPurchase = 0.0
        selectedVoucherMaxDiscount = null
        selectedVoucherTitle = null
        selectedVoucherDescription = null

        updateVoucherDisplay()
        updatePriceDisplay()
        Toast.makeText(this, "Voucher dihapus", Toast.LENGTH_SHORT).show()
    }

    /**
     * A null or unknown type falls through to "Diskon khusus".
     */
    private fun getFormattedDiscount(): String {
        return when (selectedVoucherDiscountType) {
            "percent" -> "Diskon ${selectedVoucherDiscount.toInt()}%"
            "fixed" -> "Potongan ${formatPrice(selectedVoucherDiscount)}"
            "shipping" -> "Gratis Ongkir"
            else -> "Diskon khusus"
        }
    }

    /**
     * Example: presetPrice 200000 with a 10% voucher capped at 15000 gives a discount of 20000,
     * capped to 15000, for a final price of 185000. A fixed 250000 voucher on the same price gives
     * -50000, which is clamped to 0.0.
     */
    private fun calculateFinalPrice(): Double {
        var finalPrice = presetPrice

        // Both the code and the type are required; a voucher stored with a null type leaves the
        // price unchanged.
        if (selectedVoucherCode != null && selectedVoucherDiscountType != null) {
            val discountAmount = when (selectedVoucherDiscountType) {
                "percent" -> {
                    val calculatedDiscount = presetPrice * (selectedVoucherDiscount / 100)
                    selectedVoucherMaxDiscount?.let {
                        // The cap applies only to percent vouchers; a fixed amount is subtracted
                        // in full.
                        if (calculatedDiscount > it) it else calculatedDiscount
                    } ?: calculatedDiscount
                }
                "fixed" -> selectedVoucherDiscount
                "shipping" -> 0.0
                else -> 0.0
            }

            finalPrice -= discountAmount
            // Floors the result at zero, so a discount larger than the price never produces a
            // negative amount.
            if (finalPrice < 0) finalPrice = 0.0
        }
        return finalPrice
    }

    /**
     * The discount line is presetPrice minus the final price, so it reflects caps and the zero
     * floor rather than the raw voucher value. For example, a fixed 250000 voucher on 200000 shows
     * -Rp 200.000.
     */
    private fun updatePriceDisplay() {
        val finalPrice = calculateFinalPrice()

        binding.presetPrice.text = formatPrice(presetPrice)
        binding.tvFinalPrice.text = formatPrice(finalPrice)

        if (selectedVoucherCode != null) {
            val discountAmount = presetPrice - finalPrice
            binding.discountSection.visibility = View.VISIBLE
            binding.tvDiscountAmount.text = "-${formatPrice(discountAmount)}"
        } else {
            binding.discountSection.visibility = View.GONE
        }

        // Ends by refreshing the payment section and the wallet gate for the new final price.
        updateSelectedPaymentDisplay()
    }

    private fun handlePaymentMethodSelection(method: String?, brand: String?) {
        // An unknown method string is still stored, but keeps the name, description and icon of
        // the previous choice because no branch matches it.
        method?.let {
            selectedPaymentMethod = it
            selectedPaymentBrand = brand

            // Update nama metode pembayaran berdasarkan pilihan
            when (it) {
                "bank_transfer" -> {
                    // An unrecognised or null brand falls back to a generic name and icon for that
                    // method.
                    selectedPaymentName = when (selectedPaymentBrand) {
                        "BCA" -> "Bank BCA"
                        "BNI" -> "Bank BNI"
                        "BRI" -> "Bank BRI"
                        "MANDIRI" -> "Bank Mandiri"
                        else -> "Transfer Bank"
                    }
                    // Built from the name set just above, so the brand shows in the description.
                    selectedPaymentDescription = "Transfer melalui $selectedPaymentName"
                    selectedPaymentIcon = when (selectedPaymentBrand) {
                        "BCA" -> R.drawable.ic_bank_bca
                        "BNI" -> R.drawable.ic_bank_bni
                        "BRI" -> R.drawable.ic_bank_bri
                        "MANDIRI" -> R.drawable.ic_bank_mandiri
                        else -> R.drawable.ic_bank
                    }
                }
                "ewallet" -> {
                    selectedPaymentName = when (selectedPaymentBrand) {
                        "OVO" -> "OVO"
                        "DANA" -> "DANA"
                        "SHOPEEPAY" -> "Shopee Pay"
                        else -> "E-Wallet"
                    }
                    selectedPaymentDescription = "Bayar dengan $selectedPaymentName"
                    selectedPaymentIcon = when (selectedPaymentBrand) {
                        "OVO" -> R.drawable.ic_ovo
                        "DANA" -> R.drawable.ic_dana
                        "SHOPEEPAY" -> R.drawable.ic_shopeepay
                        else -> R.drawable.wallet
                    }
                }
                "cstore" -> {
                    selectedPaymentName = when (selectedPaymentBrand) {
                        "ALFAMART" -> "Alfamart"
                        "INDOMARET" -> "Indomaret"
                        else -> "Alfamart/Indomaret"
                    }
                    selectedPaymentDescription = "Bayar di gerai $selectedPaymentName"
                    selectedPaymentIcon = when (selectedPaymentBrand) {
                        "ALFAMART" -> R.drawable.ic_alfamart
                        "INDOMARET" -> R.drawable.ic_indomaret
                        else -> R.drawable.ic_convenience_store
                    }
                }
                "wallet" -> {
                    // Picking wallet again brings back the balance check in
                    // updateSelectedPaymentDisplay.
                    selectedPaymentName = "Saldo Dompet"
                    selectedPaymentDescription = "Bayar menggunakan saldo dompet"
                    selectedPaymentIcon = R.drawable.wallet
                }
                "qris" -> {
                    selectedPaymentName = "QRIS"
                    selectedPaymentDescription = "Scan QR code untuk pembayaran"
                    selectedPaymentIcon = R.drawable.ic_qris
                }
            }

            // Update tampilan di sini (panggil updateSelectedPaymentDisplay)
            updateSelectedPaymentDisplay()
        }
    }

    /**
     * Returns at most one entry, keyed by method. Wallet, qris and a null brand all give an empty
     * map.
     */
    private fun getPaymentDetails(): Map<String, String> {
        val details = mutableMapOf<String, String>()
        when (selectedPaymentMethod) {
            "bank_transfer" -> selectedPaymentBrand?.let { details["bank_brand"] = it }
            "ewallet" -> selectedPaymentBrand?.let { details["ewallet_brand"] = it }
            "cstore" -> selectedPaymentBrand?.let { details["cstore_brand"] = it }
        }
        return details
    }

    private fun handleCheckoutSuccess(response: CheckoutResponse) {
        // A success response without data does nothing more: no toast and no navigation, and the
        // loading bar is already hidden.
        val data = response.data ?: return

        // Chooses the branch from the payment_method the server returns, not from the local
        // selection.
        if (data.payment_method == "wallet") {
            Toast.makeText(this, "Pembelian berhasil!", Toast.LENGTH_SHORT).show()
            setResult(RESULT_OK)
            finish()
        } else {
            // A null payment_url becomes an empty string; every other field is copied as received.
            val checkoutData = CheckoutData(
                reference = data.reference,
                payment_url = data.payment_url ?: "",
                qr_url = data.qr_url,
                amount = data.amount,
                expired_time = data.expired_time,
                payment_method = data.payment_method,
                status = data.status,
                escrow_status = data.escrow_status,
                payment_code = data.payment_code,
                payment_details = data.payment_details,
                payment_instructions = data.payment_instructions
            )

            val intent = Intent(this, PaymentWebViewActivity::class.java).apply {
                putExtra("extra_payment_data", checkoutData)
                putExtra(EXTRA_PRESET_ID, presetId)
            }
            // The outcome comes back under PAYMENT_REQUEST_CODE in onActivityResult.
            startActivityForResult(intent, PAYMENT_REQUEST_CODE)
        }
    }

    private fun formatPrice(price: Double): String {
        // In a locale that groups digits with commas, 1500000.0 becomes "1,500,000" and then "Rp
        // 1.500.000". The .0f format rounds away any fraction.
        val formattedNumber = String.format("%,.0f", price)
        return "Rp ${formattedNumber.replace(",", ".")}"
    }

    /**
     * Showing loading also disables checkout, and hiding it re-enables the button unless the
     * wallet balance is too low for the final price.
     */
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        // Uses the same balance rule as updateSelectedPaymentDisplay but leaves the button alpha
        // and the warning text unchanged.
        binding.btnCheckout.isEnabled = !show &&
            (selectedPaymentMethod != "wallet" || userBalance >= calculateFinalPrice())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back button in the layout also routes here, so both exits use the fade transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
