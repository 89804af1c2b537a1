/*
 * Collects a six-digit PIN through an on-screen keypad and sends it to the server, either only to
 * verify it for a checkout or to verify it and withdraw funds to a bank account. The amount, bank
 * details and mode arrive as intent extras, which createIntent writes and getIntentData reads
 * back. Keypad presses move a shared cursor, currentPinPosition, over the six boxes and redraw
 * them. The verify button is enabled only when every box holds one digit. A successful
 * verification closes the screen with RESULT_OK, while errors clear the PIN and show a message.
 */
package com.example.tincorix.ui.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityPinVerificationBinding
import com.example.tincorix.model.PinVerificationRequest
import com.example.tincorix.model.WithdrawalResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.ApiService
import com.example.tincorix.utils.SharedPreferencesManager
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PinVerificationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPinVerificationBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var apiService: ApiService

    /**
     * These hold the intent extras and are set once in getIntentData; an amount of 0.0 rejects the
     * request.
     */
    private var amount: Double = 0.0
    private var bank: String = ""
    private var accountName: String = ""
    private var accountNumber: String = ""
    /**
     * Chooses between the verify-only request and the verify-and-withdraw request, and picks the
     * dialog wording.
     */
    private var isCheckout: Boolean = false

    /**
     * Holds the six boxes in digit order, so the list index is the digit's position in the PIN.
     */
    private val pinEditTexts = mutableListOf<EditText>()
    /**
     * Only the withdrawal request is kept here, so that onDestroy can cancel it.
     */
    private var withdrawCall: Call<WithdrawalResponse>? = null
    /**
     * Index of the box the next digit goes into, from 0 to 5; it stays at 5 once the last box is
     * reached.
     */
    private var currentPinPosition = 0

    companion object {
        const val REQUEST_CODE = 1001

        /**
         * The extra keys written here must match the ones read in getIntentData. The empty bank
         * defaults suit checkout, where bank fields are not checked.
         */
        fun createIntent(
            context: Context,
            amount: Double,
            bank: String = "",
            accountName: String = "",
            accountNumber: String = "",
            isCheckout: Boolean = false
        ): Intent {
            return Intent(context, PinVerificationActivity::class.java).apply {
                putExtra("amount", amount)
                putExtra("bank", bank)
                putExtra("account_name", accountName)
                putExtra("account_number", accountNumber)
                putExtra("is_checkout", isCheckout)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPinVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)
        apiService = ApiClient.getApiService()

        getIntentData()
        setupToolbar()
        setupPinEditTexts()
        setupNumericKeypad()

        binding.btnVerify.setOnClickListener {
            verifyPin()
        }
    }

    private fun getIntentData() {
        amount = intent.getDoubleExtra("amount", 0.0)
        bank = intent.getStringExtra("bank") ?: ""
        accountName = intent.getStringExtra("account_name") ?: ""
        accountNumber = intent.getStringExtra("account_number") ?: ""
        isCheckout = intent.getBooleanExtra("is_checkout", false)

        // An intent without an "amount" extra also lands here, because getDoubleExtra falls back
        // to 0.0.
        if (amount == 0.0) {
            Toast.makeText(this, "Amount tidak valid", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Validasi data bank untuk withdrawal
        if (!isCheckout && (bank.isEmpty() || accountName.isEmpty() || accountNumber.isEmpty())) {
            Toast.makeText(this, "Data bank tidak valid", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        binding.toolbar.setNavigationOnClickListener {
            showCancelConfirmation()
        }
    }

    /**
     * The order of this list decides the digit order that getPin joins.
     */
    private fun setupPinEditTexts() {
        // Add all PIN EditTexts to list
        pinEditTexts.addAll(
            listOf(
                binding.etPin1, binding.etPin2, binding.etPin3,
                binding.etPin4, binding.etPin5, binding.etPin6
            )
        )

        // Disable keyboard for all EditTexts
        pinEditTexts.forEach { editText ->
            editText.showSoftInputOnFocus = false
        }

        // Set initial state
        pinEditTexts[0].isSelected = true
    }

    private fun setupNumericKeypad() {
        // Numeric buttons
        for (i in 1..9) {
            // Looks up btnKey1 to btnKey9 by resource name, so the layout must define ids with
            // exactly those names.
            val buttonId = resources.getIdentifier("btnKey$i", "id", packageName)
            val button = findViewById<Button>(buttonId)
            button.setOnClickListener { onNumberClicked(i.toString()) }
        }

        // Button 0
        binding.btnKey0.setOnClickListener { onNumberClicked("0") }

        // Clear all button
        binding.btnKeyClear.setOnClickListener { clearAllPin() }

        // Backspace button
        binding.btnKeyBackspace.setOnClickListener { onBackspaceClicked() }
        // Returning true consumes the long press, so a normal backspace click does not fire after
        // it.
        binding.btnKeyBackspace.setOnLongClickListener {
            clearAllPin()
            true
        }
    }

    /**
     * Example: pressing 1 through 6 fills boxes 0 to 5 and leaves the cursor at 5. A seventh press
     * overwrites box 5, since 5 is still below size 6.
     */
    private fun onNumberClicked(number: String) {
        if (currentPinPosition < pinEditTexts.size) {
            pinEditTexts[currentPinPosition].setText(number)
            updatePinVisualState()

            // Move to next position
            if (currentPinPosition < pinEditTexts.size - 1) {
                currentPinPosition++
            }

            checkPinCompletion()
        }
    }

    /**
     * Example: with boxes 0 and 1 filled and the cursor on the empty box 2, the cursor steps back
     * to 1 and clears it. On a filled box 5, only that box is cleared and the cursor stays put.
     */
    private fun onBackspaceClicked() {
        if (currentPinPosition > 0 && pinEditTexts[currentPinPosition].text.isEmpty()) {
            // Move to previous and clear
            currentPinPosition--
            pinEditTexts[currentPinPosition].text.clear()
        } else if (pinEditTexts[currentPinPosition].text.isNotEmpty()) {
            // Clear current
            pinEditTexts[currentPinPosition].text.clear()
        }

        updatePinVisualState()
        checkPinCompletion()
    }

    /**
     * This also hides the error text, so showError must set its message after calling this.
     */
    private fun clearAllPin() {
        pinEditTexts.forEach { it.text.clear() }
        currentPinPosition = 0
        updatePinVisualState()
        checkPinCompletion()
        binding.tvError.visibility = View.GONE
    }

    private fun updatePinVisualState() {
        // Every box is redrawn, and only the box at the cursor is marked selected.
        pinEditTexts.forEachIndexed { index, editText ->
            // Update background based on content
            if (editText.text.isNotEmpty()) {
                editText.setBackgroundResource(R.drawable.bg_otp_box_filled)
            } else {
                editText.setBackgroundResource(R.drawable.bg_otp_box)
            }

            // Update selection state
            editText.isSelected = index == currentPinPosition
        }
    }

    private fun checkPinCompletion() {
        // The button stays disabled unless all six boxes hold exactly one character.
        val isComplete = pinEditTexts.all { it.text.length == 1 }
        binding.btnVerify.isEnabled = isComplete
    }

    private fun getPin(): String {
        return pinEditTexts.joinToString("") { it.text.toString() }
    }

    private fun verifyPin() {
        val pin = getPin()
        
        // Repeats the completeness check in case verifyPin is reached while a box is empty.
        if (pin.length != 6) {
            binding.tvError.text = "PIN harus 6 digit"
            binding.tvError.visibility = View.VISIBLE
            return
        }

        // Disabling the button during the request blocks a second submission while one is pending.
        binding.progressBar.visibility = View.VISIBLE
        binding.btnVerify.isEnabled = false

        val token = sharedPreferencesManager.getAuthToken()
        // showError clears the PIN, which also leaves the verify button disabled.
        if (token.isNullOrEmpty()) {
            binding.progressBar.visibility = View.GONE
            showError("Sesi telah berakhir, silakan login kembali")
            return
        }

        val authHeader = "Bearer $token"

        if (isCheckout) {
            // Verifikasi PIN untuk checkout
            verifyPinOnly(authHeader, pin)
        } else {
            // Verifikasi PIN + Withdrawal
            verifyPinAndWithdraw(authHeader, pin)
        }
    }

    private fun verifyPinOnly(authHeader: String, pin: String) {
        // Example: an amount of 50000.0 gives "PRESET_50000.0", because a Double prints with its
        // decimal part.
        val transactionRef = "PRESET_${amount}"
        
        // Checkout reuses the withdrawal request shape, putting fixed purchase labels into the
        // bank fields.
        val request = PinVerificationRequest(
            pin = pin,
            amount = amount,
            bank_name = "PEMBELIAN_PRESET",
            account_name = "Pembelian Preset",
            account_number = transactionRef
        )

        apiService.verifyPin(authHeader, request).enqueue(object : Callback<WithdrawalResponse> {
            override fun onResponse(
                call: Call<WithdrawalResponse>,
                response: Response<WithdrawalResponse>
            ) {
                // Setting the button to enabled here is undone by showError, whose clearAllPin
                // disables it again until six digits are re-entered.
                binding.progressBar.visibility = View.GONE
                binding.btnVerify.isEnabled = true

                if (response.isSuccessful) {
                    val pinResponse = response.body()
                    // Comparing with == true treats a null body and success = false the same way.
                    if (pinResponse?.success == true) {
                        // PIN valid, return success
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        val errorMsg = pinResponse?.error ?: "Verifikasi PIN gagal"
                        showError(errorMsg)
                    }
                } else {
                    // Only 400 and 401 get specific messages; any other failing status shows its
                    // numeric code.
                    val errorMsg = when (response.code()) {
                        400 -> "Format PIN tidak valid"
                        401 -> "PIN salah"
                        else -> "Terjadi kesalahan: ${response.code()}"
                    }
                    showError(errorMsg)
                }
            }

            override fun onFailure(call: Call<WithdrawalResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                binding.btnVerify.isEnabled = true
                showError("Koneksi gagal: ${t.message}")
            }
        })
    }

    private fun verifyPinAndWithdraw(authHeader: String, pin: String) {
        val request = PinVerificationRequest(
            pin = pin,
            amount = amount,
            bank_name = bank,
            account_name = accountName,
            account_number = accountNumber
        )

        // Stored before enqueue so onDestroy can cancel the request while it is still in flight.
        withdrawCall = apiService.verifyPinAndWithdraw(authHeader, request)
        withdrawCall?.enqueue(object : Callback<WithdrawalResponse> {
            override fun onResponse(
                call: Call<WithdrawalResponse>,
                response: Response<WithdrawalResponse>
            ) {
                // Skips all UI updates once the activity is closing or destroyed.
                if (isFinishing || isDestroyed) return
                binding.progressBar.visibility = View.GONE
                binding.btnVerify.isEnabled = true

                if (response.isSuccessful) {
                    val withdrawalResponse = response.body()
                    if (withdrawalResponse?.success == true) {
                        showSuccess(withdrawalResponse)
                    } else {
                        val errorMsg = withdrawalResponse?.error ?: "Verifikasi PIN gagal"
                        showError(errorMsg)
                    }
                } else {
                    val errorMsg = when (response.code()) {
                        400 -> "Format PIN tidak valid"
                        401 -> "PIN salah"
                        else -> "Terjadi kesalahan: ${response.code()}"
                    }
                    showError(errorMsg)
                }
            }

            override fun onFailure(call: Call<WithdrawalResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                binding.btnVerify.isEnabled = true
                showError("Koneksi gagal: ${t.message}")
            }
        })
    }

    private fun showSuccess(response: WithdrawalResponse) {
        // The dialog cannot be cancelled, so the OK button is the only way out, and it sets the
        // result before finish().
        AlertDialog.Builder(this)
            .setTitle(if (isCheckout) "Pembelian Berhasil" else "Penarikan Berhasil")
            .setMessage(
                response.message ?: if (isCheckout) {
                    "Pembelian berhasil"
                } else {
                    "Penarikan saldo berhasil diproses"
                }
            )
            .setPositiveButton("OK") { _, _ ->
                if (isCheckout) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    val resultIntent = Intent().apply {
                        // The cast makes the call resolve to the putExtra overload that takes a
                        // Serializable, so a null balance can also be stored.
                        putExtra("new_balance", response.newBalance as Serializable?)
                    }
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
            .setCancelable(false)
            .show()
    }

    /**
     * The PIN is cleared before the message is set, because clearAllPin hides the error view.
     */
    private fun showError(message: String) {
        // Clear all PIN inputs
        clearAllPin()
        binding.tvError.text = message
        binding.tvError.visibility = View.VISIBLE
    }

    /**
     * Only "Ya" closes the screen, and no result is set, so the caller receives the default
     * RESULT_CANCELED.
     */
    private fun showCancelConfirmation() {
        AlertDialog.Builder(this)
            .setTitle("Batalkan")
            .setMessage(
                if (isCheckout) {
                    "Apakah Anda yakin ingin membatalkan pembelian?"
                } else {
                    "Apakah Anda yakin ingin membatalkan proses penarikan?"
                }
            )
            .setPositiveButton("Ya") { _, _ ->
                finish()
            }
            .setNegativeButton("Tidak", null)
            .show()
    }

    /**
     * Back is routed through the same confirmation as the toolbar arrow instead of closing at
     * once.
     */
    override fun onBackPressed() {
        showCancelConfirmation()
    }

    override fun onDestroy() {
        // Cancels the pending withdrawal before the activity is torn down.
        withdrawCall?.cancel()
        super.onDestroy()
    }

    private fun formatPrice(price: Double): String {
        // Example: with a locale that groups by commas, 1234567.0 becomes "1,234,567" and then "Rp
        // 1.234.567".
        return String.format("%,.0f", price).replace(",", ".").let { "Rp $it" }
    }
}
