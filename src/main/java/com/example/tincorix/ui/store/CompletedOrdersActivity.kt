/*
 * Shows a store's completed orders as a paged list, fetched from the API with the current filter,
 * sort and search text and extended page by page as the user scrolls. onCreate wires the toolbar,
 * list, listeners and search field, then checkAuthentication reads the saved token and starts the
 * first fetchOrders. fetchOrders loads a page that replaces the list (when currentPage is 1) and
 * refreshes the stats, while loadMoreOrders asks for currentPage + 1 and appends it. Both share
 * currentPage, totalPages and the two loading flags, which gate the scroll trigger and keep an
 * append from overlapping a fresh fetch. Filter, sort, search and clear all reset currentPage to 1
 * before fetching, so the new result starts from the top.
 */
package com.example.tincorix.ui.store

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.databinding.ActivityCompletedOrdersBinding
import com.example.tincorix.model.OrderStats
import com.example.tincorix.model.StoreOrder
import com.example.tincorix.model.StoreOrdersData
import com.example.tincorix.model.StoreOrdersResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.store.adapters.CompletedOrdersAdapter
import com.example.tincorix.utils.SharedPreferencesManager
import java.util.Timer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompletedOrdersActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCompletedOrdersBinding
    private lateinit var adapter: CompletedOrdersAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * Read once in checkAuthentication; every request sends it as "Bearer " + token, so it must be
     * set before any fetch runs.
     */
    private var authToken: String? = null
    /**
     * Page last loaded; it is overwritten from the server's pagination after each successful
     * response, and callers set it to 1 before fetchOrders to restart the list.
     */
    private var currentPage = 1
    /**
     * Starts at 1, so the scroll trigger's currentPage < totalPages check stays false until a
     * response reports more pages.
     */
    private var totalPages = 1
    /**
     * True while a fetchOrders request is in flight; isLoadMoreLoading covers an append. Either
     * one blocks the scroll trigger and loadMoreOrders.
     */
    private var isLoading = false
    private var isLoadMoreLoading = false
    /**
     * Server-side keys; the dialogs map list positions to these values and back, so the label
     * arrays and the when branches must stay in the same order.
     */
    private var currentFilter = "all"
    private var currentSort = "newest"
    private var currentSearch = ""
    private val handler = Handler(Looper.getMainLooper())
    private var searchTimer: Timer? = null
    /**
     * Kept so fetchOrders can cancel a superseded request and onDestroy can cancel both.
     */
    private var ordersCall: Call<StoreOrdersResponse>? = null
    private var loadMoreCall: Call<StoreOrdersResponse>? = null

    /**
     * Page size sent with every request, first page and appends alike.
     */
    private val ITEMS_PER_PAGE = 10

    companion object {
        private const val TAG = "CompletedOrdersActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompletedOrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setupToolbar()
        setupRecyclerView()
        setupListeners()
        setupSearch()
        // Runs last because it may finish the activity, and the fetch it starts needs the adapter
        // and bindings set up above.
        checkAuthentication()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        adapter = CompletedOrdersAdapter { order: StoreOrder ->
            Log.d(TAG, "Order clicked: " + order.id + " - " + order.title)
            openOrderDetail(order.id)
        }
        binding.ordersRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.ordersRecyclerView.adapter = adapter
        binding.ordersRecyclerView.setHasFixedSize(true)

        setupInfiniteScroll()
    }

    private fun setupInfiniteScroll() {
        binding.ordersRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls are checked, so scrolling up or layout passes with dy of 0
                // never start a load.
                if (dy > 0) {
                    val layoutManager =
                        recyclerView.layoutManager as LinearLayoutManager
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                    // Auto load more when scrolled near the end (trigger at second-to-last item)
                    if (!isLoading && !isLoadMoreLoading && currentPage < totalPages) {
                        // Example: with 10 rows (positions 0 to 9), the load starts once position
                        // 8 is the last visible one.
                        val shouldLoadMore = lastVisibleItemPosition >= totalItemCount - 2

                        if (shouldLoadMore) {
                            Log.d(
                                TAG,
                                "Infinite scroll triggered - Loading page " + (currentPage + 1)
                            )
                            loadMoreOrders()
                        }
                    }
                }
            }
        })
    }

    /**
     * Only the keyboard's search action fetches; typing alone just toggles the clear button.
     */
    private fun setupListeners() {
        // Search functionality
        binding.searchEditText.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                true
            } else {
                false
            }
        }

        // Filter button
        binding.filterButton.setOnClickListener { v: View? -> showFilterDialog() }

        // Sort button
        binding.sortButton.setOnClickListener { v: View? -> showSortDialog() }

        // Clear search button
        binding.clearSearchButton.setOnClickListener { v: View? -> clearSearch() }
    }

    private fun setupSearch() {
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Shows the clear button for any non-empty text; it does not start a search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Show/hide clear button
                binding.clearSearchButton.visibility =
                    if (s != null && s.length > 0) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun performSearch() {
        val query = binding.searchEditText.text.toString().trim()
        // The trimmed query is compared with the last one sent, so searching "abc" and then " abc
        // " fetches once, though the keyboard is hidden both times.
        if (query != currentSearch) {
            currentSearch = query
            currentPage = 1
            fetchOrders()
        }

        // Hide keyboard
        binding.searchEditText.clearFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)
    }

    private fun clearSearch() {
        // Setting empty text fires the TextWatcher, which hides the clear button; the fetch always
        // runs, even if no search was active.
        binding.searchEditText.setText("")
        currentSearch = ""
        currentPage = 1
        fetchOrders()
    }

    private fun showFilterDialog() {
        val filters = arrayOf<String?>(
            "Semua",
            "Minggu Lalu",
            "Bulan Lalu",
            "3 Bulan Terakhir",
            "Escrow Pending",
            "Escrow Released",
            "Escrow Disputed"
        )

        // Reverse of the mapping in the click handler so the dialog opens with the current choice
        // checked; an unknown value falls back to index 0, "Semua".
        val currentFilterIndex = when (currentFilter) {
            "last_week" -> 1
            "last_month" -> 2
            "last_3months" -> 3
            "escrow_pending" -> 4
            "escrow_released" -> 5
            "escrow_disputed" -> 6
            else -> 0
        }

        AlertDialog.Builder(this)
            .setTitle("Filter Pesanan")
            .setSingleChoiceItems(filters, currentFilterIndex) { dialog: DialogInterface?, which: Int ->
                val newFilter = when (which) {
                    1 -> "last_week"
                    2 -> "last_month"
                    3 -> "last_3months"
                    4 -> "escrow_pending"
                    5 -> "escrow_released"
                    6 -> "escrow_disputed"
                    else -> "all"
                }

                currentFilter = newFilter
                binding.filterButton.text = filters[which]
                currentPage = 1
                // Fetches even when the already-selected entry is tapped again.
                fetchOrders()
                dialog!!.dismiss()
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    private fun showSortDialog() {
        val sorts = arrayOf<String?>("Terbaru", "Terlama", "Harga Tertinggi", "Harga Terendah")

        // Same reverse mapping as the filter dialog; anything unrecognised opens with "Terbaru"
        // checked.
        val currentSortIndex = when (currentSort) {
            "oldest" -> 1
            "highest" -> 2
            "lowest" -> 3
            else -> 0
        }

        AlertDialog.Builder(this)
            .setTitle("Urutkan Pesanan")
            .setSingleChoiceItems(sorts, currentSortIndex) { dialog: DialogInterface?, which: Int ->
                val newSort = when (which) {
                    1 -> "oldest"
                    2 -> "highest"
                    3 -> "lowest"
                    else -> "newest"
                }

                currentSort = newSort
                binding.sortButton.text = sorts[which]
                currentPage = 1
                fetchOrders()
                dialog!!.dismiss()
            }
            .setNegativeButton("Batal", null)
            .show()
    }

    private fun checkAuthentication() {
        // Not logged in, or an empty token below, shows a toast and closes the screen without
        // making any request.
        if (!sharedPreferencesManager.isLoggedIn) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        authToken = sharedPreferencesManager.authToken
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(this, "Token tidak valid", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        fetchOrders()
    }

    private fun fetchOrders() {
        // A call made while any first-page request or page-append is pending cancels it and
        // starts again with the page, filter, sort and search fields set by the caller.
        if (isLoading) {
            Log.d(TAG, "fetchOrders replacing pending request")
            // The cancelled call's onFailure returns early, so isLoading stays true here and is
            // set again below for the new call.
            ordersCall?.cancel()
        }
        // The cancelled append's flag and footer are reset here because its onFailure returns
        // early for cancelled calls and would never clear them.
        if (isLoadMoreLoading) {
            loadMoreCall?.cancel()
            isLoadMoreLoading = false
            adapter.setLoading(false)
        }

        isLoading = true
        // Only page 1 hides the list and shows the spinner; a fetch at a later page, such as a
        // retry after pages were appended, keeps the existing rows visible.
        if (currentPage == 1) {
            showMainLoading(true)
            hideContent()
        }
        showError(false)

        Log.d(
            TAG,
            "Fetching orders - Page: " + currentPage + ", Filter: " + currentFilter + ", Sort: " + currentSort + ", Search: " + currentSearch
        )

        val call = ApiClient.getApiService().getCompletedOrders(
            "Bearer " + authToken,
            currentPage,
            ITEMS_PER_PAGE,
            currentFilter,
            currentSort,
            currentSearch
        )
        ordersCall = call

        call.enqueue(object : Callback<StoreOrdersResponse?> {
            override fun onResponse(
                call: Call<StoreOrdersResponse?>,
                response: Response<StoreOrdersResponse?>
            ) {
                isLoading = false
                showMainLoading(false)

                // A response counts as loaded only if HTTP succeeds, a body exists and its success
                // flag is true; otherwise the server's error text, or a default, is shown.
                if (response.isSuccessful && response.body() != null && response.body()!!.success) {
                    val data = response.body()!!.data
                    if (data != null) {
                        Log.d(
                            TAG,
                            "Successfully loaded " + data.orders.size + " orders for page " + currentPage
                        )
                        // updateUI checks currentPage before overwriting it with the server's
                        // pagination, so the page number set by the caller decides replace versus
                        // append.
                        updateUI(data)
                    } else {
                        showError("Data pesanan tidak tersedia")
                    }
                } else {
                    val errorMessage = response.body()?.error ?: "Gagal memuat pesanan"
                    showError(errorMessage)
                }
            }

            override fun onFailure(call: Call<StoreOrdersResponse?>, t: Throwable) {
                // Cancelled calls return without touching state, since a newer request now owns
                // the flags and views.
                if (call.isCanceled) return
                isLoading = false
                showMainLoading(false)
                showError("Koneksi gagal: " + t.message)
            }
        })
    }

    private fun loadMoreOrders() {
        // Repeats the scroll listener's checks so any caller is held to the same rule: nothing in
        // flight and more pages left.
        if (isLoading || isLoadMoreLoading || currentPage >= totalPages) {
            Log.d(TAG, "loadMoreOrders blocked")
            return
        }

        isLoadMoreLoading = true
        // Show loading in adapter
        adapter.setLoading(true)

        Log.d(TAG, "Loading more orders - Page: " + (currentPage + 1))

        // Asks for the next page, but currentPage only advances on success, so after a failure the
        // next scroll asks for the same page again.
        val call = ApiClient.getApiService().getCompletedOrders(
            "Bearer " + authToken,
            currentPage + 1,
            ITEMS_PER_PAGE,
            currentFilter,
            currentSort,
            currentSearch
        )

        loadMoreCall = call
        call.enqueue(object : Callback<StoreOrdersResponse?> {
            override fun onResponse(
                call: Call<StoreOrdersResponse?>,
                response: Response<StoreOrdersResponse?>
            ) {
                // Cleared before the body is checked so the footer spinner goes away whatever the
                // outcome.
                isLoadMoreLoading = false
                adapter.setLoading(false)

                if (response.isSuccessful && response.body() != null && response.body()!!
                        .success
                ) {
                    val data = response.body()!!.data
                    // When the call succeeds but carries no data, nothing is appended and no
                    // message is shown.
                    if (data != null) {
                        // Page numbers come from the server rather than a local increment, so the
                        // scroll check uses the server's count.
                        currentPage = data.pagination.currentPage
                        totalPages = data.pagination.totalPages

                        Log.d(
                            TAG,
                            "Load more success - Loaded " + data.orders.size + " orders"
                        )
                        // Append the new page to the list
                        adapter.addOrders(data.orders)

                        // Show end of list message if this is the last page
                        if (currentPage >= totalPages) {
                            showEndOfListMessage()
                        }
                    }
                } else {
                    Toast.makeText(
                        this@CompletedOrdersActivity,
                        "Gagal memuat lebih banyak pesanan",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            override fun onFailure(call: Call<StoreOrdersResponse?>, t: Throwable) {
                if (call.isCanceled) return
                isLoadMoreLoading = false
                adapter.setLoading(false)
                Toast.makeText(
                    this@CompletedOrdersActivity,
                    "Gagal memuat lebih banyak pesanan",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        })
    }

    /**
     * Stats are replaced on every successful fetch, whatever the page.
     */
    private fun updateUI(data: StoreOrdersData) {
        // Update stats
        updateStats(data.stats)

        // Update RecyclerView
        if (data.orders.isEmpty()) {
            // An empty page hides the list and shows the empty text; the adapter's earlier rows
            // are not cleared here.
            showEmptyState()
        } else {
            // Page 1 replaces the adapter's rows; any later page is appended after them.
            if (currentPage == 1) {
                adapter.updateOrders(data.orders)
            } else {
                adapter.addOrders(data.orders)
            }
            showContent()
        }

        // Update pagination info
        currentPage = data.pagination.currentPage
        totalPages = data.pagination.totalPages

        binding.errorLayout.visibility = View.GONE
    }

    private fun updateStats(stats: OrderStats) {
        binding.totalOrdersText.text = stats.totalOrders.toString()
        binding.pendingEscrowText.text = stats.pendingEscrow.toString()
        binding.releasedEscrowText.text = stats.releasedEscrow.toString()
    }

    private fun openOrderDetail(orderId: Int) {
        Log.d(TAG, "Opening order detail for ID: " + orderId)
        val intent = Intent(this@CompletedOrdersActivity, OrderDetailActivity::class.java)
        intent.putExtra("extra_order_id", orderId)
        startActivity(intent)
    }

    // UI State Management Methods
    private fun showMainLoading(show: Boolean) {
        // Hiding the spinner leaves the list and empty text as they are; the response handler
        // decides what to show next.
        if (show) {
            binding.loadingProgress.visibility = View.VISIBLE
            binding.ordersRecyclerView.visibility = View.GONE
            binding.emptyText.visibility = View.GONE
        } else {
            binding.loadingProgress.visibility = View.GONE
        }
    }

    private fun showContent() {
        binding.ordersRecyclerView.visibility = View.VISIBLE
        binding.emptyText.visibility = View.GONE
        binding.loadingProgress.visibility = View.GONE
        binding.errorLayout.visibility = View.GONE
    }

    private fun hideContent() {
        binding.ordersRecyclerView.visibility = View.GONE
        binding.emptyText.visibility = View.GONE
    }

    /**
     * With false only the error layout is hidden; with true it also hides the list, empty text and
     * spinner so the error stands alone.
     */
    private fun showError(show: Boolean) {
        binding.errorLayout.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            binding.ordersRecyclerView.visibility = View.GONE
            binding.emptyText.visibility = View.GONE
            binding.loadingProgress.visibility = View.GONE
        }
    }

    private fun showError(message: String) {
        binding.errorText.text = message
        showError(true)
    }

    private fun showEmptyState() {
        binding.ordersRecyclerView.visibility = View.GONE
        binding.emptyText.visibility = View.VISIBLE
        // When a search is active the message quotes the query; otherwise it says there are no
        // completed orders yet.
        binding.emptyText.text = if (currentSearch.length > 0)
            "Tidak ditemukan pesanan yang sesuai dengan pencarian '" + currentSearch + "'"
        else
            "Belum ada pesanan selesai"
        binding.errorLayout.visibility = View.GONE
        binding.loadingProgress.visibility = View.GONE
    }

    private fun showEndOfListMessage() {
        // The toast appears only when the list already has rows.
        if (!adapter.orders.isEmpty()) {
            Toast.makeText(this, "Semua pesanan telah dimuat", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Public with a View parameter, the shape Android's XML onClick handlers take; it reloads
     * using the current page, filter, sort and search values.
     */
    fun onRetryClick(view: View) {
        fetchOrders()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending main-thread posts, the timer and in-flight order requests so nothing
        // runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        searchTimer?.cancel()
        ordersCall?.cancel()
        loadMoreCall?.cancel()
    }
}
