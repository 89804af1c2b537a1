/*
 * Shows the signed-in user's wallet balance and recent transactions, each fetched by its own
 * asynchronous Retrofit call that sends the stored token as a Bearer header. onCreate sets up the
 * binding, toolbar, list and buttons, then loads both. onResume and a RESULT_OK return from the
 * top-up or withdrawal screen load them again. Each request has its own progress bar, which both
 * of its callbacks hide. Without a stored token, the balance load shows a message and finishes the
 * activity, while the transaction load just returns.
 */
package com.example.tincorix.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.tincorix.databinding.ActivityWalletBinding
import com.example.tincorix.model.RecentTransactionsResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BalanceResponse
import com.example.tincorix.ui.adapter.TransactionAdapter
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WalletActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWalletBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var transactionAdapter: TransactionAdapter

    companion object {
        /**
         * These codes are how onActivityResult tells which child screen returned, though both lead
         * to the same reload.
         */
        const val TOP_UP_REQUEST_CODE = 1001
        const val WITHDRAWAL_REQUEST_CODE = 1002
        private const val TAG = "WalletActivity"

        /**
         * Launches this screen with a bare intent that carries no extras.
         */
        fun start(activity: AppCompatActivity) {
            val intent = Intent(activity, WalletActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is assigned before any setup method runs, because every one of them reads
        // views through it.
        binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setupToolbar()
        setupRecyclerView()
        setupClickListeners()
        loadData()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Dompet Saya"

        // The up arrow goes through the normal back handling, which finishes this activity and
        // returns to its caller.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun setupRecyclerView() {
        // The adapter is created once, and every later load replaces its contents through
        // submitList.
        transactionAdapter = TransactionAdapter()
        binding.transactionRecyclerView.apply {
            adapter = transactionAdapter
            layoutManager = LinearLayoutManager(this@WalletActivity)
        }
    }

    private fun setupClickListeners() {
        binding.btnTopUp.setOnClickListener {
            val intent = Intent(this, TopUpActivity::class.java)
            startActivityForResult(intent, TOP_UP_REQUEST_CODE)
        }

        binding.btnWithdraw.setOnClickListener {
            val intent = Intent(this, WithdrawalActivity::class.java)
            startActivityForResult(intent, WITHDRAWAL_REQUEST_CODE)
        }

        binding.btnViewAllTransactions.setOnClickListener {
            AllTransactionsActivity.start(this)
        }
    }

    /**
     * The two requests run independently, so one can fail while the other still updates its part
     * of the screen.
     */
    private fun loadData() {
        loadBalance()
        loadRecentTransactions()
    }

    private fun loadBalance() {
        val token = sharedPreferencesManager.getAuthToken()
        // A null or empty token ends the screen. Because this runs first, finish is already
        // requested when loadRecentTransactions makes its own token check.
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val authToken = "Bearer $token"
        binding.progressBar.visibility = View.VISIBLE

        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the views are
        // updated directly inside them.
        ApiClient.apiService.getUserBalance(authToken)
            .enqueue(object : Callback<BalanceResponse> {
                override fun onResponse(
                    call: Call<BalanceResponse>,
                    response: Response<BalanceResponse>
                ) {
                    // The bar is hidden before any branching, so every response path clears it.
                    binding.progressBar.visibility = View.GONE

                    if (response.isSuccessful) {
                        val balanceResponse = response.body()
                        // A 2xx reply whose body is null or whose success flag is false is
                        // reported the same way as a failed load.
                        if (balanceResponse != null && balanceResponse.success) {
                            // Update UI dengan saldo
                            val formattedBalance = balanceResponse.formatted_balance
                            // The server's formatted string is preferred, and local formatting is
                            // used only when it is null.
                            if (formattedBalance != null) {
                                binding.tvBalance.text = formattedBalance
                            } else {
                                // Fallback: format manual
                                balanceResponse.balance?.let { balance ->
                                    val formatted = String.format("%,.0f", balance)
                                        .replace(",", ".")
                                    // For a balance of 1500000, "%,.0f" gives "1,500,000" under a
                                    // locale that groups with commas, and the replace turns it
                                    // into "Rp 1.500.000". The format follows the device's default
                                    // locale. If balance is also null, the old text stays.
                                    binding.tvBalance.text = "Rp $formatted"
                                }
                            }
                        } else {
                            Toast.makeText(
                                this@WalletActivity,
                                "Gagal memuat saldo",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // A non-2xx reply shows only its HTTP status code.
                        Toast.makeText(
                            this@WalletActivity,
                            "Error: ${response.code()}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Retrofit calls this for transport errors and for failures while converting the
                // body.
                override fun onFailure(call: Call<BalanceResponse>, t: Throwable) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@WalletActivity,
                        "Network error: ${t.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    private fun loadRecentTransactions() {
        val token = sharedPreferencesManager.getAuthToken()
        // Returns silently because loadBalance already reports a missing token and closes the
        // screen.
        if (token.isNullOrEmpty()) return

        val authToken = "Bearer $token"
        binding.transactionProgress.visibility = View.VISIBLE

        // 5 is the count sent to the server, and the list shows whatever the reply contains.
        ApiClient.apiService.getRecentTransactions(authToken, 5)
            .enqueue(object : Callback<RecentTransactionsResponse> {
                override fun onResponse(
                    call: Call<RecentTransactionsResponse>,
                    response: Response<RecentTransactionsResponse>
                ) {
                    binding.transactionProgress.visibility = View.GONE

                    // A null body fails this check, because a null success flag never equals true.
                    if (response.isSuccessful && response.body()?.success == true) {
                        // A missing transaction list is treated as an empty one.
                        val transactions = response.body()?.transactions ?: emptyList()
                        transactionAdapter.submitList(transactions)

                        // Tampilkan empty state jika tidak ada transaksi
                        if (transactions.isEmpty()) {
                            // The empty state and the list are toggled as a pair, so exactly one
                            // of them is visible.
                            binding.emptyTransactionState.visibility = View.VISIBLE
                            binding.transactionRecyclerView.visibility = View.GONE
                        } else {
                            binding.emptyTransactionState.visibility = View.GONE
                            binding.transactionRecyclerView.visibility = View.VISIBLE
                        }
                    } else {
                        // Jika gagal load transaksi, tampilkan empty state
                        binding.emptyTransactionState.visibility = View.VISIBLE
                        // A failed load shows the same empty state as a genuinely empty list. The
                        // adapter keeps its previous items, but the list is hidden.
                        binding.transactionRecyclerView.visibility = View.GONE
                    }
                }

                // A network failure gives the same empty state as a failed reply.
                override fun onFailure(call: Call<RecentTransactionsResponse>, t: Throwable) {
                    binding.transactionProgress.visibility = View.GONE
                    binding.emptyTransactionState.visibility = View.VISIBLE
                    binding.transactionRecyclerView.visibility = View.GONE
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or any other result reloads nothing.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                TOP_UP_REQUEST_CODE -> {
                    // Setelah top up berhasil, reload data
                    loadData()
                }
                WITHDRAWAL_REQUEST_CODE -> {
                    // Setelah withdraw berhasil, reload data
                    loadData()
                }
            }
        }
    }

    /**
     * onResume also runs right after onCreate, as well as on every return to this screen, and each
     * time it calls loadData.
     */
    override fun onResume() {
        super.onResume()
        // Reload data ketika kembali ke activity ini
        loadData()
    }
}
