/*
 * Drives a paged transaction list. loadPage sends one request, and its callback hands the result
 * to onPageLoaded or onPageFailed, which merge it into transactions and set the screen's views.
 * currentPage, isLoading and isLastPage are shared between those steps, the scroll listener and
 * the two retry buttons; the listener reads them to decide whether to ask for currentPage + 1.
 * Page 1 uses the full-screen progress, error and empty views, while later pages use the adapter's
 * loading footer and an inline retry row. setupRecyclerView must run before the first loadPage,
 * which uses the adapter.
 */
package com.example.tincorix.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.databinding.ActivityAllTransactionsBinding
import com.example.tincorix.model.Pagination
import com.example.tincorix.model.Transaction
import com.example.tincorix.model.TransactionHistoryResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.adapter.TransactionAdapter
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The whole wallet history, PAGE_SIZE rows a page; the next page loads when the list is scrolled
 * near its end. The server's total_pages marks the last page, or else a page shorter than PAGE_SIZE.
 */
class AllTransactionsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAllTransactionsBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var transactionAdapter: TransactionAdapter

    private val transactions = mutableListOf<Transaction>()
    /**
     * Zero means no page has loaded yet. It only moves forward after a successful page, so the
     * next attempt asks for a failed page again.
     */
    private var currentPage = 0
    /**
     * Set while a request is out, so the scroll listener does not send a second one; the retry
     * buttons do not check it.
     */
    private var isLoading = false
    private var isLastPage = false

    companion object {
        private const val PAGE_SIZE = 20

        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, AllTransactionsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllTransactionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Semua Transaksi"
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        setupRecyclerView()
        // The full retry reloads from page 1, which clears the list when it succeeds; the inline
        // retry asks only for the page after the last one loaded.
        binding.btnRetry.setOnClickListener { loadPage(1) }
        binding.btnRetryLoadMore.setOnClickListener { loadPage(currentPage + 1) }

        loadPage(1)
    }

    private fun setupRecyclerView() {
        transactionAdapter = TransactionAdapter()
        val layoutManager = LinearLayoutManager(this)
        binding.transactionRecyclerView.layoutManager = layoutManager
        binding.transactionRecyclerView.adapter = transactionAdapter
        binding.transactionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads more only on a downward scroll, and only when no request is out, more
                // pages exist and no inline error is showing, so a failed page waits for its retry
                // button. With 20 rows held, the next page starts once row 17 is visible.
                if (dy > 0 && !isLoading && !isLastPage &&
                    binding.loadMoreErrorLayout.visibility != View.VISIBLE &&
                    layoutManager.findLastVisibleItemPosition() >= transactions.size - 3
                ) {
                    loadPage(currentPage + 1)
                }
            }
        })
    }

    private fun loadPage(page: Int) {
        val token = sharedPreferencesManager.getAuthToken()
        // Without a token nothing is requested and the screen closes; isLoading stays unchanged.
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        isLoading = true
        // A first page hides any earlier error and empty state behind the progress bar; later
        // pages keep the list visible and only clear the inline error.
        if (page == 1) {
            binding.progressBar.visibility = View.VISIBLE
            binding.errorState.visibility = View.GONE
            binding.emptyState.visibility = View.GONE
        } else {
            binding.loadMoreErrorLayout.visibility = View.GONE
            transactionAdapter.showLoadingFooter()
        }

        ApiClient.apiService.getTransactionHistory("Bearer $token", page, PAGE_SIZE)
            .enqueue(object : Callback<TransactionHistoryResponse> {
                override fun onResponse(
                    call: Call<TransactionHistoryResponse>,
                    response: Response<TransactionHistoryResponse>
                ) {
                    val body = response.body()
                    // A non-2xx code, a missing body, or a success flag that is not true all count
                    // as a failure for that page.
                    if (response.isSuccessful && body?.success == true) {
                        onPageLoaded(page, body.transactions, body.pagination)
                    } else {
                        onPageFailed(page)
                    }
                }

                override fun onFailure(call: Call<TransactionHistoryResponse>, t: Throwable) {
                    onPageFailed(page)
                }
            })
    }

    private fun onPageLoaded(page: Int, pageTransactions: List<Transaction>, pagination: Pagination?) {
        isLoading = false
        binding.progressBar.visibility = View.GONE
        transactionAdapter.hideLoadingFooter()

        // Clearing only on page 1 makes a full reload replace the list, while later pages append
        // to it.
        if (page == 1) transactions.clear()
        transactions.addAll(pageTransactions)
        currentPage = page
        // With pagination, page 3 of 3 is the last. Without it, a full page of 20 means more may
        // follow, and a page of 12 ends the list.
        isLastPage = if (pagination != null) page >= pagination.totalPages else pageTransactions.size < PAGE_SIZE
        // A copy is handed over, so later additions to transactions do not change the list the
        // adapter already holds.
        transactionAdapter.submitList(transactions.toList())

        // The empty state can only show when page 1 comes back with no rows, since later pages
        // only add rows.
        binding.emptyState.visibility = if (transactions.isEmpty()) View.VISIBLE else View.GONE
        binding.transactionRecyclerView.visibility = if (transactions.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun onPageFailed(page: Int) {
        isLoading = false
        binding.progressBar.visibility = View.GONE
        transactionAdapter.hideLoadingFooter()

        // A failed first page hides the list behind the error view. A failed later page keeps the
        // loaded rows and shows the inline retry, whose visibility also stops the scroll listener.
        if (page == 1) {
            binding.errorState.visibility = View.VISIBLE
            binding.transactionRecyclerView.visibility = View.GONE
        } else {
            binding.loadMoreErrorLayout.visibility = View.VISIBLE
        }
    }
}
