/*
 * Lets the user pick a top-up amount and a payment channel, sends the request to the wallet API,
 * and opens PaymentActivity with the returned payment data. The payment-type spinner sets a
 * category and shows the matching sub-spinner. Each sub-spinner turns its position into a channel
 * code held in a field. When the button is pressed, the amount is checked, and processTopUp reads
 * those fields to build a TopUpRequest that is sent asynchronously through Retrofit. While the
 * request is in flight, the progress bar is shown and the button is disabled, and every outcome
 * path restores both.
 */
package com.example.tincorix.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.tincorix.databinding.ActivityTopUpBinding
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.TopUpRequest
import com.example.tincorix.network.TopUpResponse
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopUpActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "TopUpActivity"
    }

    /**
     * Both lateinit fields are assigned in onCreate before setupUI and setupListeners run, so
     * those two methods must stay after the assignments or they would throw on first access.
     */
    private lateinit var binding: ActivityTopUpBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * Category chosen by the payment-type spinner: "bank_transfer", "ewallet", "cstore" or "QRIS".
     * processTopUp uses it to decide which of the three fields below supplies the channel code.
     */
    private var selectedPaymentMethod = "QRIS"
    /**
     * These defaults match position 0 of each sub-spinner, so the code is valid even if the user
     * never touches that spinner.
     */
    private var selectedBank = "BCAVA"
    private var selectedEWallet = "DANA"
    private var selectedCStore = "ALFAMART"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTopUpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setupUI()
        setupListeners()
    }

    private fun setupUI() {
        // The order of these arrays is relied on by the position-based when blocks in
        // setupListeners, so reordering or inserting an entry here needs the matching when updated
        // too.
        val paymentMethods = arrayOf("Virtual Account", "E-Wallet", "QRIS", "Convenience Store")
        val paymentAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, paymentMethods)
        paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerPaymentMethod.adapter = paymentAdapter

        val banks = arrayOf("BCA", "Mandiri", "BNI", "BRI", "Permata", "Muamalat", "CIMB", "BSI", "OCBC", "Danamon", "Other Bank")
        val bankAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, banks)
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerBank.adapter = bankAdapter

        val eWallets = arrayOf("DANA", "OVO", "ShopeePay", "LinkAja", "GoPay")
        val eWalletAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, eWallets)
        eWalletAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerEWallet.adapter = eWalletAdapter

        val cStores = arrayOf("Alfamart", "Indomaret", "Alfamidi")
        val cStoreAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, cStores)
        cStoreAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerCStore.adapter = cStoreAdapter

        // All sub-layouts start hidden, which matches the QRIS default where no sub-choice is
        // needed; the payment-type listener changes this once a selection is reported.
        binding.layoutBank.visibility = View.GONE
        binding.layoutEWallet.visibility = View.GONE
        binding.layoutCStore.visibility = View.GONE
    }

    private fun setupListeners() {
        binding.spinnerPaymentMethod.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions follow the paymentMethods array: 0 is "Virtual Account" and maps to
                // "bank_transfer", while 2 is "QRIS". Each branch sets all three layouts, so at
                // most one sub-spinner is visible at a time.
                when (position) {
                    0 -> {
                        selectedPaymentMethod = "bank_transfer"
                        binding.layoutBank.visibility = View.VISIBLE
                        binding.layoutEWallet.visibility = View.GONE
                        binding.layoutCStore.visibility = View.GONE
                    }
                    1 -> {
                        selectedPaymentMethod = "ewallet"
                        binding.layoutBank.visibility = View.GONE
                        binding.layoutEWallet.visibility = View.VISIBLE
                        binding.layoutCStore.visibility = View.GONE
                    }
                    2 -> {
                        selectedPaymentMethod = "QRIS"
                        binding.layoutBank.visibility = View.GONE
                        binding.layoutEWallet.visibility = View.GONE
                        binding.layoutCStore.visibility = View.GONE
                    }
                    3 -> {
                        selectedPaymentMethod = "cstore"
                        binding.layoutBank.visibility = View.GONE
                        binding.layoutEWallet.visibility = View.GONE
                        binding.layoutCStore.visibility = View.VISIBLE
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.spinnerBank.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position follows the banks array. For example, position 3 ("BRI") gives "BRIVA",
                // and position 10 ("Other Bank") falls through to else.
                selectedBank = when (position) {
                    0 -> "BCAVA"
                    1 -> "MANDIRIVA"
                    2 -> "BNIVA"
                    3 -> "BRIVA"
                    4 -> "PERMATAVA"
                    5 -> "MUAMALATVA"
                    6 -> "CIMBVA"
                    7 -> "BSIVA"
                    8 -> "OCBCVA"
                    9 -> "DANAMONVA"
                    else -> "OTHERBANKVA"
                }
                Log.d(TAG, "Selected bank code: $selectedBank")
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.spinnerEWallet.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The array order is DANA, OVO, ShopeePay, LinkAja, GoPay. Position 4 (GoPay) is
                // reached only through else.
                selectedEWallet = when (position) {
                    0 -> "DANA"
                    1 -> "OVO"
                    2 -> "SHOPEEPAY"
                    3 -> "LINKAJA"
                    else -> "GOPAY"
                }
                Log.d(TAG, "Selected e-wallet code: $selectedEWallet")
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.spinnerCStore.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 2 (Alfamidi) is reached only through else.
                selectedCStore = when (position) {
                    0 -> "ALFAMART"
                    1 -> "INDOMARET"
                    else -> "ALFAMIDI"
                }
                Log.d(TAG, "Selected convenience store code: $selectedCStore")
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.btnTopUp.setOnClickListener {
            val amountStr = binding.etAmount.text.toString()
            if (amountStr.isEmpty()) {
                binding.etAmount.error = "Masukkan jumlah top-up"
                return@setOnClickListener
            }
            // The text is parsed as a plain double, so "10000" passes. "10.000" parses as 10.0 and
            // is rejected by the minimum, and "abc" gives null and is rejected too.
            val amount = amountStr.toDoubleOrNull()
            if (amount == null || amount < 10000) {
                binding.etAmount.error = "Minimum top-up adalah Rp 10.000"
                return@setOnClickListener
            }
            processTopUp(amount)
        }

        binding.btnBack.setOnClickListener { finish() }
    }

    private fun processTopUp(amount: Double) {
        // Disabling the button before any early return or network call stops repeated taps from
        // sending duplicate requests. Every exit below re-enables it.
        binding.progressBar.visibility = View.VISIBLE
        binding.btnTopUp.isEnabled = false

        val token = sharedPreferencesManager.getAuthToken()
        // A missing or empty token stops the request before any network call is made, and the UI
        // is restored right away.
        if (token.isNullOrEmpty()) {
            binding.progressBar.visibility = View.GONE
            binding.btnTopUp.isEnabled = true
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }
        val authHeader = "Bearer $token"

        // The category picks which field becomes paymentMethod. For example, with "ewallet" and
        // the OVO position selected, the request carries "OVO". The second element is the same in
        // every branch, so paymentCode never depends on the selection.
        val (finalPaymentMethod, finalPaymentCode) = when (selectedPaymentMethod) {
            "bank_transfer" -> Pair(selectedBank, "")
            "ewallet" -> Pair(selectedEWallet, "")
            "cstore" -> Pair(selectedCStore, "")
            else -> Pair("QRIS", "")
        }

        // ================== LOG KIRIM KE API ==================
        Log.d(TAG, "Sending to API - Method: $finalPaymentMethod, Amount: $amount")

        val request = TopUpRequest(
            amount = amount,
            paymentMethod = finalPaymentMethod,
            paymentCode = finalPaymentCode
        )

        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why both
        // callbacks can touch views directly.
        ApiClient.getApiService().topUpBalance(authHeader, request).enqueue(object : Callback<TopUpResponse> {
            override fun onResponse(call: Call<TopUpResponse>, response: Response<TopUpResponse>) {
                // The progress bar and button are restored first, so that every branch below,
                // including the one that finishes the activity, leaves the UI usable.
                binding.progressBar.visibility = View.GONE
                binding.btnTopUp.isEnabled = true

                if (response.isSuccessful) {
                    val body = response.body()
                    // An HTTP-successful response still counts as a failure unless the body parses
                    // and its success flag is true. A missing body falls into the else branch with
                    // "Unknown error".
                    if (body != null && body.success) {
                        val paymentData = body.data
                        if (paymentData != null) {
                            // Pindah ke halaman pembayaran
                            val intent = Intent(this@TopUpActivity, PaymentActivity::class.java)
                            // PaymentActivity has to read this same key. paymentData must be a
                            // type putExtra accepts, such as Parcelable or Serializable, for this
                            // call to compile.
                            intent.putExtra("extra_payment_data", paymentData)
                            startActivity(intent)
                            // The top-up screen is closed so that back navigation from the payment
                            // screen does not return to a form that was already submitted.
                            finish()
                        } else {
                            Toast.makeText(this@TopUpActivity, "Berhasil, tetapi data pembayaran tidak valid", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        val errorMsg = body?.error ?: "Unknown error"
                        Log.e(TAG, "Top-up failed: $errorMsg")
                        Toast.makeText(this@TopUpActivity, "Top-up gagal: $errorMsg", Toast.LENGTH_LONG).show()
                    }
                } else {
                    // Non-2xx responses log the raw error body, but the toast shows only the HTTP
                    // status code.
                    val errorBody = response.errorBody()?.string() ?: "Unknown error"
                    Log.e(TAG, "Top-up failed with code ${response.code()}: $errorBody")
                    Toast.makeText(this@TopUpActivity, "Top-up gagal: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            }

            // Called for transport-level failures, such as no connection or a parse exception,
            // where no HTTP response is available.
            override fun onFailure(call: Call<TopUpResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                binding.btnTopUp.isEnabled = true
                Log.e(TAG, "Network error: ${t.message}")
                Toast.makeText(this@TopUpActivity, "Network error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Maps a display name within a category to a channel code using the same code strings as the
     * spinner listeners. The fallbacks differ by category: unknown banks give "OTHERBANKVA",
     * unknown e-wallets give "DANA", unknown stores give "ALFAMART", and any unknown type gives
     * "QRIS".
     */
    private fun getTripayPaymentCode(displayName: String, type: String): String {
        return when (type) {
            "bank" -> when (displayName) {
                "BCA" -> "BCAVA"
                "Mandiri" -> "MANDIRIVA"
                "BNI" -> "BNIVA"
                "BRI" -> "BRIVA"
                "Permata" -> "PERMATAVA"
                "Muamalat" -> "MUAMALATVA"
                "CIMB" -> "CIMBVA"
                "BSI" -> "BSIVA"
                "OCBC" -> "OCBCVA"
                "Danamon" -> "DANAMONVA"
                else -> "OTHERBANKVA"
            }
            "ewallet" -> when (displayName) {
                "DANA" -> "DANA"
                "OVO" -> "OVO"
                "ShopeePay" -> "SHOPEEPAY"
                "GoPay" -> "GOPAY"
                "LinkAja" -> "LINKAJA"
                else -> "DANA"
            }
            "cstore" -> when (displayName) {
                "Alfamart" -> "ALFAMART"
                "Indomaret" -> "INDOMARET"
                "Alfamidi" -> "ALFAMIDI"
                else -> "ALFAMART"
            }
            else -> "QRIS"
        }
    }
}
