/*
 * Lets a signed-in user withdraw wallet balance to a bank account, once the amount and account
 * fields are valid and the user confirms. onCreate checks the stored login, then fetches the
 * balance into userBalance, which validateAmount checks each amount against. A click on the
 * withdraw button runs validateForm, then a confirmation dialog, then a PIN screen opened for a
 * result. Only a RESULT_OK reply for request 1001 updates the balance shown and closes the screen.
 * A failed auth check, or a 401 from the balance call, sends the user to login.
 */
package com.example.tincorix.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.example.tincorix.databinding.ActivityWithdrawalBinding
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.ApiService
import com.example.tincorix.network.BalanceResponse
import com.example.tincorix.ui.auth.LoginActivity
import com.example.tincorix.utils.SharedPreferencesManager
import java.text.NumberFormat
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WithdrawalActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWithdrawalBinding
    private lateinit var apiService: ApiService
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Stays 0.0 until the balance response arrives, so until then every amount fails
     * validateAmount's balance check.
     */
    private var userBalance: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWithdrawalBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Tarik Saldo"

        apiService = ApiClient.apiService
        sharedPreferencesManager = SharedPreferencesManager(this)

        // Returns before any views are wired up, so no listener or network call runs for a
        // signed-out user.
        if (!isUserAuthenticated()) {
            redirectToLogin()
            return
        }

        loadUserBalance()
        setupBankSpinner()
        setupFormValidation()

        binding.btnWithdraw.setOnClickListener {
            if (validateForm()) {
                confirmWithdrawal()
            }
        }
    }

    private fun isUserAuthenticated(): Boolean {
        val isLoggedIn = sharedPreferencesManager.isLoggedIn
        val token = sharedPreferencesManager.authToken

        println("DEBUG - Auth Check: isLoggedIn=$isLoggedIn, token=${if (token != null) "<redacted>" else null}...")

        // Both the login flag and a non-empty token must hold; either alone counts as signed out.
        return isLoggedIn && !token.isNullOrEmpty()
    }

    private fun redirectToLogin() {
        Toast.makeText(this, "Sesi telah berakhir, silakan login kembali", Toast.LENGTH_SHORT).show()
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TOP with NEW_TASK opens login on top, and finish() removes this screen so Back
        // does not return to it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    private fun getAuthHeader(): String {
        val token = sharedPreferencesManager.authToken
        // Returns an empty string when there is no token, which loadUserBalance treats as a reason
        // to redirect to login.
        return if (token.isNullOrEmpty()) "" else "Bearer $token"
    }

    private fun setupBankSpinner() {
        // Index 0 is a placeholder, not a bank; validateForm rejects it by position.
        val banks = arrayOf("Pilih Bank", "BCA", "Mandiri", "BNI", "BRI", "Bank Lainnya")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, banks)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerBank.adapter = adapter

        binding.spinnerBank.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Choosing any real bank clears the error validateForm set on the placeholder's
                // text view.
                if (position > 0) {
                    (parent?.getChildAt(0) as? android.widget.TextView)?.error = null
                }
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
    }

    private fun setupFormValidation() {
        binding.etAmount.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every edit, so the error and the total follow each keystroke.
            override fun afterTextChanged(s: Editable?) {
                validateAmount()
                updateFeeDisplay()
            }
        })
    }

    private fun updateFeeDisplay() {
        val amountText = binding.etAmount.text.toString()
        if (amountText.isNotEmpty() && amountText.toDoubleOrNull() != null) {
            val amount = amountText.toDouble()
            // Below the 50,000 minimum, or for text that does not parse, the total shows 0 rather
            // than a partial sum; for example 60000 shows "Total: Rp 62,500".
            if (amount >= 50000) {
                val fee = 2500
                val total = amount + fee
                binding.tvTotal.text = "Total: Rp ${formatCurrency(total)}"
            } else {
                binding.tvTotal.text = "Total: Rp 0"
            }
        } else {
            binding.tvTotal.text = "Total: Rp 0"
        }
    }

    private fun validateAmount(): Boolean {
        val amountText = binding.etAmount.text.toString()

        if (amountText.isEmpty()) {
            binding.tilAmount.error = "Masukkan jumlah penarikan"
            return false
        }

        val amount = amountText.toDoubleOrNull()
        // A non-numeric entry such as "abc" gets the same minimum-amount error as a number that is
        // too small.
        if (amount == null || amount < 50000) {
            binding.tilAmount.error = "Minimum penarikan Rp 50,000"
            return false
        }

        // The fee counts against the balance: with a balance of 52,500, an amount of 50,000 passes
        // (52,500 is not greater), but a balance of 52,499 fails.
        if (amount + 2500 > userBalance) {
            binding.tilAmount.error = "Saldo tidak mencukupi"
            return false
        }

        binding.tilAmount.error = null
        return true
    }

    private fun validateForm(): Boolean {
        var isValid = true

        // Checks keep going after a failure, so every invalid field shows its error in one pass.
        if (!validateAmount()) isValid = false

        // Position 0 is the "Pilih Bank" placeholder
        if (binding.spinnerBank.selectedItemPosition == 0) {
            (binding.spinnerBank.selectedView as? android.widget.TextView)?.error = "Pilih bank tujuan"
            isValid = false
        }

        if (binding.etAccountName.text.isNullOrEmpty()) {
            binding.tilAccountName.error = "Masukkan nama pemilik rekening"
            isValid = false
        } else {
            binding.tilAccountName.error = null
        }

        if (binding.etAccountNumber.text.isNullOrEmpty()) {
            binding.tilAccountNumber.error = "Masukkan nomor rekening"
            isValid = false
        } else {
            binding.tilAccountNumber.error = null
        }

        // True only when the amount, bank, account name and account number all pass.
        return isValid
    }

    private fun confirmWithdrawal() {
        val amount = binding.etAmount.text.toString().toDouble()
        val fee = 2500.0
        val total = amount + fee
        // The bank label is read now, so the dialog and the intent carry the same bank even if the
        // spinner changes later.
        val bankName = binding.spinnerBank.selectedItem.toString()
        val amountFormatted = formatCurrency(amount)
        val feeFormatted = formatCurrency(fee)
        val totalFormatted = formatCurrency(total)

        // trimIndent drops the shared leading indent, so the dialog lines start flush left.
        val message = """
            Konfirmasi Penarikan:
            
            Jumlah Penarikan: Rp $amountFormatted
            Biaya Penarikan: Rp $feeFormatted
            Total potongan dari saldo Anda: Rp $totalFormatted
            Bank Tujuan: $bankName
            Nama Pemilik: ${binding.etAccountName.text}
            Nomor Rekening: ${binding.etAccountNumber.text}
            
            Yakin melanjutkan penarikan?
        """.trimIndent()

        AlertDialog.Builder(this)
            .setTitle("Konfirmasi Penarikan")
            .setMessage(message)
            .setPositiveButton("Ya") { _, _ ->
                val accountName = binding.etAccountName.text.toString()
                val accountNumber = binding.etAccountNumber.text.toString()

                // The amount without the fee goes to the PIN screen; the fee only appears in the
                // dialog text.
                val intent = PinVerificationActivity.createIntent(
                    this,
                    amount,
                    bankName,
                    accountName,
                    accountNumber
                )
                // 1001: PIN verification request
                startActivityForResult(intent, 1001)
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    /**
     * Only a successful PIN result for request 1001 is handled; a cancel or any other result
     * leaves the screen open with its old balance.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // A missing new_balance extra falls back to 0.0.
            userBalance = data?.getDoubleExtra("new_balance", 0.0) ?: 0.0
            binding.tvBalance.text = "Rp ${formatCurrency(userBalance)}"

            Toast.makeText(this, "Penarikan berhasil", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun loadUserBalance() {
        // Checks auth again on its own, so the method still redirects if called from somewhere
        // other than onCreate.
        if (!isUserAuthenticated()) {
            redirectToLogin()
            return
        }

        val authHeader = getAuthHeader()
        if (authHeader.isEmpty()) {
            redirectToLogin()
            return
        }

        binding.progressBar.visibility = View.VISIBLE

        println("DEBUG - Loading balance with token: ${if (sharedPreferencesManager.authToken != null) "<redacted>" else null}...")

        // The call is asynchronous; both callbacks hide the progress bar first, so it never stays
        // visible after a reply or a failure.
        apiService.getUserBalance(authHeader).enqueue(object : Callback<BalanceResponse> {
            override fun onResponse(call: Call<BalanceResponse>, response: Response<BalanceResponse>) {
                binding.progressBar.visibility = View.GONE

                if (response.isSuccessful) {
                    val balanceResponse = response.body()
                    // A 2xx reply can still report failure through success; a null body also takes
                    // the error branch.
                    if (balanceResponse?.success == true) {
                        // A success reply with no balance field sets the balance to 0.0.
                        userBalance = balanceResponse.balance ?: 0.0
                        binding.tvBalance.text = "Rp ${formatCurrency(userBalance)}"
                        println("DEBUG - Balance loaded successfully: $userBalance")
                    } else {
                        val errorMsg = balanceResponse?.error ?: "Gagal memuat saldo"
                        Toast.makeText(this@WithdrawalActivity, errorMsg, Toast.LENGTH_SHORT).show()
                        println("DEBUG - Balance load failed: ${balanceResponse?.error}")

                        // The stored token is cleared before redirecting, so the next auth check
                        // also fails and the user can't loop back here while signed in.
                        if (response.code() == 401) {
                            sharedPreferencesManager.clearAuthToken()
                            redirectToLogin()
                        }
                    }
                } else {
                    // HTTP error codes map to messages: 401 for an expired session, 500 for a
                    // server error, and any other code is shown as a number, as in "Gagal memuat
                    // saldo: 403".
                    val errorMsg = when (response.code()) {
                        401 -> "Sesi telah berakhir, silakan login kembali"
                        500 -> "Server error, silakan coba lagi nanti"
                        else -> "Gagal memuat saldo: ${response.code()}"
                    }
                    Toast.makeText(this@WithdrawalActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    println("DEBUG - Balance load HTTP error: ${response.code()}")

                    if (response.code() == 401) {
                        sharedPreferencesManager.clearAuthToken()
                        redirectToLogin()
                    }
                }
            }

            // Network failures only show a message; userBalance keeps its last value, 0.0 if the
            // balance never loaded.
            override fun onFailure(call: Call<BalanceResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this@WithdrawalActivity, "Gagal terhubung ke server", Toast.LENGTH_SHORT).show()
                println("DEBUG - Balance load network error: ${t.message}")
            }
        })
    }

    private fun formatCurrency(amount: Double): String {
        // Uses US grouping whatever the device locale: 62500.0 becomes "62,500" and 1234.5 becomes
        // "1,234.5".
        return NumberFormat.getNumberInstance(Locale.US).format(amount)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves like the system Back button.
        onBackPressed()
        return true
    }
}
