/*
 * Shows the signed-in user's purchase history in a tabbed, swipe-to-refresh list and sends each
 * row's buttons to the release, dispute, download and review flows. onCreate wires the list, tabs
 * and refresh gesture, selects the tab named by the intent extra, then calls loadPurchases.
 * loadPurchases fetches the history with a bearer token, replaces allPurchasesList and sets
 * isDataLoaded before filterPurchases copies the rows that match selectedTab into the adapter.
 * Changing tabs only filters the cached list again. A network reload happens on swipe, on resume
 * after a successful load, after a successful release, and one second after the review or dispute
 * screen returns RESULT_OK. The nested adapter picks each row's buttons from its status and
 * forwards clicks through PurchaseActionListener.
 */
package com.example.tincorix.ui.purchases

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityPurchaseBinding
import com.example.tincorix.databinding.ItemPurchaseBinding
import com.example.tincorix.model.DisputeRequest
import com.example.tincorix.model.Preset
import com.example.tincorix.model.Purchase
import com.example.tincorix.model.PurchaseResponse
import com.example.tincorix.model.ReleaseRequest
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BaseResponse
import com.example.tincorix.ui.download.DownloadActivity
import com.example.tincorix.ui.review.ReviewActivity
import com.example.tincorix.ui.review.ReviewDetailActivity
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the result of the last successful fetch apart from the current tab's view of it, so
 * switching tabs needs no network call.
 */
class PurchaseActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPurchaseBinding
    private lateinit var purchaseAdapter: PurchaseAdapter
    /**
     * Every purchase from the last successful fetch; each successful load replaces it whole and
     * never merges into it.
     */
    private var allPurchasesList = mutableListOf<Purchase>()
    /**
     * The subset of allPurchasesList for selectedTab, rebuilt on each filter; the adapter copies
     * its items into its own list.
     */
    private var filteredPurchasesList = mutableListOf<Purchase>()
    /**
     * Tag of the active tab, compared with the tags set in setupTabs and with purchase statuses in
     * filterPurchases; it starts as all and the intent extra may override it.
     */
    private var selectedTab = "all"
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Set only after a successful fetch and cleared on any failure; it decides whether a tab
     * change filters the cache or only shows an empty message, and whether onResume reloads.
     */
    private var isDataLoaded = false // Flag untuk cek apakah data sudah dimuat

    companion object {
        const val EXTRA_PURCHASE_STATUS = "purchase_status"
        const val REQUEST_CODE_REVIEW = 1001
        const val REQUEST_CODE_DISPUTE = 1002
        private const val TAG = "PurchaseActivity"

        /**
         * A null status makes getStringExtra return null in onCreate, so the screen keeps the all
         * tab.
         */
        fun startActivity(context: Context, status: String? = null) {
            val intent = Intent(context, PurchaseActivity::class.java)
            intent.putExtra(EXTRA_PURCHASE_STATUS, status)
            context.startActivity(intent)
        }
    }

    // Review Activity Result Launcher
    private val reviewActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.d(TAG, "Review activity result received - resultCode: ${result.resultCode}")
            // Only RESULT_OK triggers a reload; a cancelled review leaves the list as it was.
            if (result.resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "Review submitted successfully, refreshing data")
                Toast.makeText(this, "Review berhasil dikirim", Toast.LENGTH_SHORT).show()

                // The reload is posted on the root view with a 1000 ms delay rather than run
                // inside the result callback.
                binding.root.postDelayed({
                    loadPurchases()
                }, 1000)
            }
        }

    // Dispute Activity Result Launcher
    private val disputeActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.d(TAG, "Dispute activity result received - resultCode: ${result.resultCode}")
            // Same rule as the review launcher: only RESULT_OK reloads, after the same delay.
            if (result.resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "Dispute submitted successfully, refreshing data")
                Toast.makeText(this, "Komplain berhasil diajukan", Toast.LENGTH_SHORT).show()

                binding.root.postDelayed({
                    loadPurchases()
                }, 1000)
            }
        }

    /**
     * Order matters here: binding must exist before any setup touches views, selectedTab must be
     * read from the intent before selectTabBasedOnIntent, and the tab listener must be attached
     * before a tab is selected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Log.d(TAG, "PurchaseActivity created")

        // Setup toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Pembelian Saya"

        // Initialize preferences
        sharedPreferencesManager = SharedPreferencesManager(this)
        Log.d(TAG, "User logged in: ${sharedPreferencesManager.isLoggedIn()}")

        // Only a non-null extra replaces the default all tab.
        intent.getStringExtra(EXTRA_PURCHASE_STATUS)?.let {
            selectedTab = it
            Log.d(TAG, "Intent status received: $selectedTab")
        }

        // The adapter must exist before loadPurchases, because filterPurchases passes its results
        // to the lateinit purchaseAdapter.
        setupRecyclerView()
        setupTabs()
        setupSwipeRefresh()

        // Select initial tab and load purchases
        selectTabBasedOnIntent()
        // If selectTabBasedOnIntent picked a tab other than the first, the listener has already
        // run with isDataLoaded false and shown only that tab's empty message; this load fills the
        // list later.
        loadPurchases()
    }

    private fun setupTabs() {
        Log.d(TAG, "Setting up tabs")

        // Add tabs
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText("Semua").setTag("all")
        )
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText("Pending").setTag("pending")
        )
        // The Dispute tab's tag is disputed, the same string filterPurchases compares against
        // purchase status.
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText("Dispute").setTag("disputed")
        )
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText("Selesai").setTag("completed")
        )
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText("Dibatalkan").setTag("cancelled")
        )

        // Handle tab selection
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reads the tag set in setupTabs; a tab without a String tag falls back to all.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tag = tab?.tag as? String
                selectedTab = tag ?: "all"
                Log.d(TAG, "Tab selected: $selectedTab")

                // Hanya filter jika data sudah dimuat, atau reset ke empty state dengan pesan spesifik
                if (isDataLoaded) {
                    // With cached data, a tab switch only filters in memory and sends no request.
                    filterPurchases()
                } else {
                    // Before any successful load, only the empty message for the chosen tab is
                    // shown.
                    setEmptyStateForSelectedTab()
                }
            }
            // Reselecting the current tab does nothing; only a swipe reloads.
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Selects the first tab whose tag equals selectedTab; selecting a different tab fires
     * onTabSelected, which sets selectedTab again from that tab's tag.
     */
    private fun selectTabBasedOnIntent() {
        Log.d(TAG, "Selecting tab based on intent: $selectedTab")

        // Try to find tab by tag
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            if (tab != null && tab.tag == selectedTab) {
                tab.select()
                Log.d(TAG, "Tab selected: ${tab.tag}")
                break
            }
        }

        // If no tab selected, select the first one
        if (binding.tabLayout.selectedTabPosition == -1) {
            // If nothing is selected, the first tab is chosen and selectedTab is forced back to
            // all.
            binding.tabLayout.getTabAt(0)?.select()
            selectedTab = "all"
        }
    }

    /**
     * The adapter starts with an empty list; rows appear only when filterPurchases calls
     * updateData.
     */
    private fun setupRecyclerView() {
        Log.d(TAG, "Setting up recycler view")

        purchaseAdapter = PurchaseAdapter(
            mutableListOf(), // Initialize with empty list
            object : PurchaseAdapter.PurchaseActionListener {
                // Release first opens a bottom sheet and dispute a confirmation dialog; download,
                // review and view review open other screens straight away.
                override fun onReleasePayment(purchase: Purchase) {
                    Log.d(TAG, "Release payment clicked for purchase: ${purchase.presetTitle}")
                    showReleaseConfirmationDialog(purchase)
                }

                override fun onDispute(purchase: Purchase) {
                    Log.d(TAG, "Dispute clicked for purchase: ${purchase.presetTitle}")
                    showDisputeDialog(purchase)
                }

                override fun onDownload(purchase: Purchase) {
                    Log.d(TAG, "Download clicked for purchase: ${purchase.presetTitle}")
                    // The download screen receives the whole purchase.
                    DownloadActivity.startActivity(this@PurchaseActivity, purchase)
                }

                override fun onReview(purchase: Purchase) {
                    Log.d(TAG, "Review clicked for purchase: ${purchase.presetTitle}")
                    openReviewActivity(purchase)
                }

                // Receives only the review id; the adapter calls this only when the purchase's
                // reviewId is non-null.
                override fun onViewReview(reviewId: Int) {
                    Log.d(TAG, "View review clicked for review ID: $reviewId")
                    openReviewDetailActivity(reviewId)
                }
            }
        )

        binding.rvPurchases.apply {
            layoutManager = LinearLayoutManager(this@PurchaseActivity)
            adapter = purchaseAdapter
            // The RecyclerView's own size does not depend on its items, so item changes do not
            // measure it again.
            setHasFixedSize(true)
        }
    }

    private fun setupSwipeRefresh() {
        Log.d(TAG, "Setting up swipe refresh")
        // Each pull starts a full reload; loadPurchases turns the spinner off on every exit path.
        binding.swipeRefresh.setOnRefreshListener {
            Log.d(TAG, "Swipe to refresh triggered")
            loadPurchases()
        }
    }

    /**
     * Checks the login state, then the token, shows the loading indicators and sends the request
     * asynchronously; Retrofit runs the callbacks on the main thread, so they touch views and the
     * cached lists directly.
     */
    private fun loadPurchases() {
        Log.d(TAG, "Loading purchases...")

        // Check if user is logged in
        if (!sharedPreferencesManager.isLoggedIn()) {
            Log.w(TAG, "User not logged in")
            showEmptyState(true, "Anda belum login", "Login untuk melihat riwayat pembelian")
            // Both early exits stop the spinner, because a swipe may have started it.
            binding.swipeRefresh.isRefreshing = false
            return
        }

        val authToken = sharedPreferencesManager.getAuthToken()
        // A logged-in state with no stored token is handled as an invalid session.
        if (authToken == null) {
            Log.w(TAG, "Auth token is null")
            showEmptyState(true, "Token tidak valid", "Silakan login kembali")
            binding.swipeRefresh.isRefreshing = false
            return
        }

        Log.d(TAG, "Auth token available")
        // Shows both the swipe spinner and the progress bar; onResponse and onFailure each hide
        // both.
        binding.swipeRefresh.isRefreshing = true
        showLoading(true)

        // The stored token is sent with a Bearer prefix on every history request.
        val call = ApiClient.apiService.getPurchaseHistory("Bearer $authToken")
        Log.d(TAG, "API call: ${call.request()}")

        call.enqueue(object : Callback<PurchaseResponse> {
            override fun onResponse(call: Call<PurchaseResponse>, response: Response<PurchaseResponse>) {
                // The indicators are hidden first so they stop on both the success and the error
                // branch.
                binding.swipeRefresh.isRefreshing = false
                showLoading(false)

                Log.d(TAG, "API response code: ${response.code()}")
                Log.d(TAG, "API response successful: ${response.isSuccessful}")

                // Success needs a 2xx HTTP code and success == true in the body; for example, HTTP
                // 200 with success false goes to the error branch.
                if (response.isSuccessful && response.body()?.success == true) {
                    // A null purchases list counts as empty, which then leads to the tab's empty
                    // message.
                    val purchases = response.body()?.purchases ?: emptyList()
                    Log.d(TAG, "Purchases received: ${purchases.size}")

                    // Debug: Log each purchase
                    purchases.forEachIndexed { index, purchase ->
                        Log.d(TAG, "Purchase $index: ${purchase.presetTitle}, Original Price: ${purchase.originalPrice}, Formatted: ${purchase.formattedOriginalPrice}")
                    }

                    // The cache is replaced rather than merged, so purchases missing from the new
                    // response leave every tab.
                    allPurchasesList.clear()
                    allPurchasesList.addAll(purchases)
                    // The flag must be set before filterPurchases, which otherwise only shows the
                    // empty message.
                    isDataLoaded = true // Set flag bahwa data sudah dimuat

                    Log.d(TAG, "Data loaded successfully. Count: ${allPurchasesList.size}")
                    filterPurchases()
                } else {
                    // Retrofit gives a null errorBody for a 2xx response, so a 200 with success
                    // false logs null here.
                    val errorBody = response.errorBody()?.string()
                    Log.e(TAG, "Failed to fetch purchases. Code: ${response.code()}, Error: $errorBody")

                    // Handle specific error codes
                    when (response.code()) {
                        // The HTTP code picks the first empty-state text: 401 for an expired
                        // session, 500 for a server fault, any other code a generic one.
                        401 -> showEmptyState(true, "Sesi habis", "Silakan login kembali")
                        500 -> showEmptyState(true, "Server Error", "Terjadi masalah pada server. Silakan coba lagi nanti.")
                        else -> showEmptyState(true, "Gagal memuat data", "Silakan coba lagi nanti")
                    }

                    // Tidak panggil filterPurchases() saat error
                    isDataLoaded = false
                    // With isDataLoaded now false, tab changes and onResume stop using the old
                    // cache, and setEmptyStateForSelectedTab writes the tab-specific text over the
                    // message above.
                    setEmptyStateForSelectedTab()
                }
            }

            // Retrofit reports transport errors, such as no connection, a timeout or a body that
            // cannot be parsed, here instead of in onResponse.
            override fun onFailure(call: Call<PurchaseResponse>, t: Throwable) {
                binding.swipeRefresh.isRefreshing = false
                showLoading(false)
                Log.e(TAG, "Network error: ${t.message}", t)
                showEmptyState(true, "Koneksi error", "Periksa koneksi internet Anda")

                // Tidak panggil filterPurchases() saat error
                isDataLoaded = false
                setEmptyStateForSelectedTab()
            }
        })
    }

    /**
     * Does nothing once data has loaded, so calling it on a tab change never hides real rows; the
     * tags all and any unknown tag share the default text.
     */
    private fun setEmptyStateForSelectedTab() {
        if (!isDataLoaded) {
            val emptyMessage = when (selectedTab) {
                "completed" -> "Tidak ada pembelian yang selesai"
                "pending" -> "Tidak ada pembelian pending"
                "disputed" -> "Tidak ada pembelian dengan dispute"
                "cancelled" -> "Tidak ada pembelian yang dibatalkan"
                else -> "Belum ada pembelian"
            }
            Log.d(TAG, "Showing empty state: $emptyMessage")
            showEmptyState(true, emptyMessage, "Mulai jelajahi koleksi preset kami")
        }
    }

    /**
     * Rebuilds filteredPurchasesList from the cache, matching status without regard to case; the
     * completed tab also takes released, so statuses [PENDING, released, completed] give one row
     * under pending and two under completed.
     */
    private fun filterPurchases() {
        Log.d(TAG, "Filtering purchases for tab: $selectedTab")

        // Pastikan data sudah dimuat sebelum filter
        if (!isDataLoaded) {
            Log.w(TAG, "Data not loaded, cannot filter")
            setEmptyStateForSelectedTab()
            return
        }

        filteredPurchasesList.clear()

        // A selectedTab that matches none of these tags leaves the list empty, which leads to the
        // default empty message.
        when (selectedTab) {
            "all" -> filteredPurchasesList.addAll(allPurchasesList)
            "pending" -> filteredPurchasesList.addAll(allPurchasesList.filter { it.status.equals("pending", ignoreCase = true) })
            "completed" -> filteredPurchasesList.addAll(allPurchasesList.filter { it.status.equals("completed", ignoreCase = true) || it.status.equals("released", ignoreCase = true) })
            "disputed" -> filteredPurchasesList.addAll(allPurchasesList.filter { it.status.equals("disputed", ignoreCase = true) })
            "cancelled" -> filteredPurchasesList.addAll(allPurchasesList.filter { it.status.equals("cancelled", ignoreCase = true) })
        }

        Log.d(TAG, "Filtered purchases count: ${filteredPurchasesList.size}")

        // Update adapter data
        purchaseAdapter.updateData(filteredPurchasesList)

        // The result goes to the adapter before this check, even when empty, so old rows are
        // cleared before the empty state shows.
        if (filteredPurchasesList.isEmpty()) {
            val emptyMessage = when (selectedTab) {
                "completed" -> "Tidak ada pembelian yang selesai"
                "pending" -> "Tidak ada pembelian pending"
                "disputed" -> "Tidak ada pembelian dengan dispute"
                "cancelled" -> "Tidak ada pembelian yang dibatalkan"
                else -> "Belum ada pembelian"
            }
            Log.d(TAG, "No purchases found: $emptyMessage")
            showEmptyState(true, emptyMessage, "Mulai jelajahi koleksi preset kami")
        } else {
            Log.d(TAG, "Showing ${filteredPurchasesList.size} purchases")
            // Showing the list also hides the empty-state view; the two are never visible
            // together.
            showEmptyState(false)
        }
    }

    /**
     * The review screen takes a Preset plus the transaction id, so one is built from the purchase;
     * fields the purchase lacks get null, 0 or false, and a missing title or store name gets fixed
     * placeholder text.
     */
    private fun openReviewActivity(purchase: Purchase) {
        Log.d(TAG, "Opening review activity for purchase: ${purchase.presetTitle}")

        // Any exception while building the preset or launching the screen is logged and shown in a
        // long toast.
        try {
            // Convert Purchase to Preset
            val preset = Preset(
                id = purchase.presetId,
                title = purchase.presetTitle ?: "Unknown Preset",
                slug = purchase.presetSlug ?: "",
                price = purchase.originalPrice,
                imageUrl = purchase.presetImage,
                thumbnailUrl = null,
                mediaUrl = null,
                likesCount = 0,
                isLiked = false,
                storeName = purchase.storeName ?: "Unknown Store",
                storeProfilePic = purchase.storeProfilePic,
                userRating = 0.0
            )

            Log.d(TAG, "Created preset: ${preset.title}, ID: ${preset.id}, Price: ${preset.price}")

            val intent = Intent(this, ReviewActivity::class.java).apply {
                // putExtra accepts the Preset only because it is Parcelable or Serializable, and
                // the same holds for Purchase in openDisputeActivity.
                putExtra("extra_preset", preset)
                putExtra("transaction_id", purchase.transactionId)
            }

            Log.d(TAG, "Starting ReviewActivity with transaction ID: ${purchase.transactionId}")
            // Launching through the registered launcher is what lets a RESULT_OK from the review
            // screen trigger the delayed reload.
            reviewActivityLauncher.launch(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Error opening review activity: ${e.message}", e)
            Toast.makeText(this, "Terjadi kesalahan saat membuka halaman review: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    private fun openReviewDetailActivity(reviewId: Int) {
        Log.d(TAG, "Opening review detail activity for review ID: $reviewId")
        ReviewDetailActivity.startActivity(this, reviewId)
    }

    /**
     * releasePayment runs only from onReleaseConfirmed, so closing the sheet in any other way
     * sends nothing.
     */
    private fun showReleaseConfirmationDialog(purchase: Purchase) {
        Log.d(TAG, "Showing release confirmation dialog for: ${purchase.presetTitle}")
        val sheet = ReleaseConfirmationBottomSheet.newInstance(purchase)
        sheet.setListener(object : ReleaseConfirmationBottomSheet.ReleaseConfirmationListener {
            override fun onReleaseConfirmed(purchase: Purchase) {
                Log.d(TAG, "User confirmed release payment for transaction: ${purchase.transactionId}")
                // No server call is made unless the confirm button is pressed.
                releasePayment(purchase.transactionId)
            }
        })
        // The fragment tag is a fixed string, so each sheet is added under the same tag.
        sheet.show(supportFragmentManager, "ReleaseConfirmationBottomSheet")
    }

    /**
     * Disputing takes two steps: this dialog asks for confirmation, then DisputeActivity collects
     * the details; cancelling only logs.
     */
    private fun showDisputeDialog(purchase: Purchase) {
        Log.d(TAG, "Showing dispute dialog for: ${purchase.presetTitle}")
        // Show confirmation dialog first
        MaterialAlertDialogBuilder(this)
            .setTitle("Ajukan Komplain")
            .setMessage("Anda akan mengajukan komplain untuk pembelian '${purchase.presetTitle}'. Lanjutkan?")
            .setPositiveButton("Ajukan Komplain") { _, _ ->
                Log.d(TAG, "Opening dispute activity for transaction: ${purchase.transactionId}")
                openDisputeActivity(purchase)
            }
            .setNegativeButton("Batal") { _, _ ->
                Log.d(TAG, "User cancelled dispute")
            }
            .show()
    }

    private fun openDisputeActivity(purchase: Purchase) {
        Log.d(TAG, "Opening DisputeActivity for purchase: ${purchase.presetTitle}")
        try {
            val intent = Intent(this, DisputeActivity::class.java).apply {
                putExtra("extra_purchase", purchase)
            }
            // As with reviews, a RESULT_OK from this screen shows a toast and reloads after one
            // second.
            disputeActivityLauncher.launch(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Error opening DisputeActivity: ${e.message}", e)
            Toast.makeText(this, "Gagal membuka halaman komplain", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * With no token the method returns quietly, with no toast; on success the whole history is
     * reloaded, so the row's new status and buttons come from the server.
     */
    private fun releasePayment(transactionId: Int) {
        Log.d(TAG, "Releasing payment for transaction: $transactionId")
        val authToken = sharedPreferencesManager.getAuthToken() ?: return

        val request = ReleaseRequest(transactionId)
        val call = ApiClient.apiService.releasePayment("Bearer $authToken", request)

        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // Uses the same success rule as loadPurchases: a 2xx code and success == true in
                // the body.
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d(TAG, "Payment released successfully for transaction: $transactionId")
                    Toast.makeText(this@PurchaseActivity, "Dana berhasil dilepaskan", Toast.LENGTH_SHORT).show()
                    loadPurchases() // Reload data
                } else {
                    Log.e(TAG, "Failed to release payment. Code: ${response.code()}")
                    Toast.makeText(this@PurchaseActivity, "Gagal melepaskan dana", Toast.LENGTH_SHORT).show()
                }
            }

            // Failure only shows a toast and keeps the current list.
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Log.e(TAG, "Error releasing payment: ${t.message}", t)
                Toast.makeText(this@PurchaseActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Sends a dispute with reason and details, using the same token check, success rule and reload
     * on success as releasePayment.
     */
    private fun submitDispute(transactionId: Int, reason: String, details: String) {
        Log.d(TAG, "Submitting dispute for transaction: $transactionId, reason: $reason")
        val authToken = sharedPreferencesManager.getAuthToken() ?: return

        val request = DisputeRequest(transactionId, reason, details)
        val call = ApiClient.apiService.submitDispute("Bearer $authToken", request)

        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d(TAG, "Dispute submitted successfully for transaction: $transactionId")
                    Toast.makeText(this@PurchaseActivity, "Komplain berhasil diajukan", Toast.LENGTH_SHORT).show()
                    loadPurchases() // Reload data
                } else {
                    Log.e(TAG, "Failed to submit dispute. Code: ${response.code()}")
                    Toast.makeText(this@PurchaseActivity, "Gagal mengajukan komplain", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Log.e(TAG, "Error submitting dispute: ${t.message}", t)
                Toast.makeText(this@PurchaseActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showLoading(show: Boolean) {
        Log.d(TAG, "Show loading: $show")
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * title and message default to empty and are applied only when show is true; hiding keeps the
     * old texts and shows the list.
     */
    private fun showEmptyState(show: Boolean, title: String = "", message: String = "") {
        Log.d(TAG, "Show empty state: $show, title: $title")
        if (show) {
            binding.emptyState.visibility = View.VISIBLE
            binding.emptyStateTitle.text = title
            binding.emptyStateMessage.text = message
            binding.rvPurchases.visibility = View.GONE
        } else {
            binding.emptyState.visibility = View.GONE
            binding.rvPurchases.visibility = View.VISIBLE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen instead of navigating to a parent.
        if (item.itemId == android.R.id.home) {
            Log.d(TAG, "Back button pressed")
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads on every return to the screen once a fetch has succeeded; after a failed fetch
     * isDataLoaded is false and nothing reloads here, leaving the swipe as the manual route.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "Activity resumed")
        // Refresh data when activity resumes, but only if data was previously loaded
        if (isDataLoaded) {
            loadPurchases()
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "Activity paused")
    }

    // Adapter for RecyclerView with Action Listener
    class PurchaseAdapter(
        private var purchases: MutableList<Purchase>,
        private val listener: PurchaseActionListener
    ) : RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder>() {

        /**
         * The adapter holds no reference to the activity; it passes the bound Purchase, or just a
         * review id for viewing, to these callbacks.
         */
        interface PurchaseActionListener {
            fun onReleasePayment(purchase: Purchase)
            fun onDispute(purchase: Purchase)
            fun onDownload(purchase: Purchase)
            fun onReview(purchase: Purchase)
            fun onViewReview(reviewId: Int)
        }

        /**
         * Copies newPurchases into the adapter's own list, so later clears of the caller's list do
         * not empty the rows; notifyDataSetChanged binds every visible row again.
         */
        fun updateData(newPurchases: List<Purchase>) {
            Log.d(TAG, "Adapter updating data with ${newPurchases.size} purchases")
            purchases.clear()
            purchases.addAll(newPurchases)
            notifyDataSetChanged()
        }

        /**
         * attachToParent is false because RecyclerView attaches the row view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
            Log.d(TAG, "Creating view holder")
            val binding = ItemPurchaseBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return PurchaseViewHolder(binding)
        }

        /**
         * Sets every view it touches, because a recycled holder still carries the previous row's
         * text, image, visibility and listeners.
         */
        override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
            val purchase = purchases[position]
            Log.d(TAG, "Binding purchase at position $position: ${purchase.presetTitle}, Price: ${purchase.formattedOriginalPrice}")
            holder.binding.apply {
                tvPurchaseTitle.text = purchase.presetTitle
                tvStoreName.text = purchase.storeName
                tvPurchaseDate.text = purchase.transactionDate
                // Gunakan originalPrice yang sudah diformat
                tvPurchasePrice.text = purchase.formattedOriginalPrice

                // Set status and background
                when (purchase.status.lowercase()) {
                    "completed" -> {
                        // Status is lowercased before matching, so COMPLETED and completed both
                        // land here; released gets the same label and badge.
                        tvStatus.text = "Selesai"
                        tvStatus.setBackgroundResource(R.drawable.badge_completed)
                    }
                    "pending" -> {
                        tvStatus.text = "Pending"
                        tvStatus.setBackgroundResource(R.drawable.badge_pending)
                    }
                    "released" -> {
                        tvStatus.text = "Selesai"
                        tvStatus.setBackgroundResource(R.drawable.badge_completed)
                    }
                    "disputed" -> {
                        tvStatus.text = "Komplain"
                        tvStatus.setBackgroundResource(R.drawable.badge_disputed)
                    }
                    "cancelled" -> {
                        tvStatus.text = "Dibatalkan"
                        tvStatus.setBackgroundResource(R.drawable.badge_cancelled)
                    }
                    else -> {
                        // An unknown status is shown as its raw text with the default badge.
                        tvStatus.text = purchase.status
                        tvStatus.setBackgroundResource(R.drawable.badge_default)
                    }
                }

                // Load preset image if URL exists
                purchase.presetImage?.let { imageUrl ->
                    Log.d(TAG, "Loading image: $imageUrl")
                    // Loading into ivPresetImage makes Glide replace the request left from this
                    // view's previous row; the placeholder shows while loading and on error.
                    Glide.with(holder.itemView.context)
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_image_placeholder)
                        .error(R.drawable.ic_image_placeholder)
                        .into(ivPresetImage)
                } ?: run {
                    Log.d(TAG, "No image URL for purchase: ${purchase.presetTitle}")
                    // A null URL still resets the image, so a recycled row does not keep the
                    // previous picture.
                    ivPresetImage.setImageResource(R.drawable.ic_image_placeholder)
                }

                // Set visibility of action buttons based on status
                when (purchase.status.lowercase()) {
                    "pending" -> {
                        // Pending rows can release or dispute, but cannot download or review yet.
                        btnRelease.visibility = View.VISIBLE
                        btnDispute.visibility = View.VISIBLE
                        btnDownload.visibility = View.GONE
                        btnReview.visibility = View.GONE
                        btnViewReview.visibility = View.GONE
                        Log.d(TAG, "Purchase ${purchase.presetTitle} is pending")
                    }
                    "completed", "released" -> {
                        // Completed and released rows allow download and either writing or viewing
                        // a review.
                        btnRelease.visibility = View.GONE
                        btnDispute.visibility = View.GONE
                        btnDownload.visibility = View.VISIBLE

                        // Logic untuk Review/View Review
                        val reviewId = purchase.reviewId
                        // View Review needs both hasReview and a non-null id; hasReview true with
                        // a null id still shows the Review button. Copying reviewId to a local val
                        // lets the null check hold.
                        if (purchase.hasReview && reviewId != null) {
                            btnReview.visibility = View.GONE
                            btnViewReview.visibility = View.VISIBLE
                            Log.d(TAG, "Purchase ${purchase.presetTitle} has review, showing View Review button")
                        } else {
                            btnReview.visibility = View.VISIBLE
                            btnViewReview.visibility = View.GONE
                            Log.d(TAG, "Purchase ${purchase.presetTitle} has no review, showing Review button")
                        }
                    }
                    else -> {
                        // Disputed, cancelled and any unknown status hide every action button.
                        btnRelease.visibility = View.GONE
                        btnDispute.visibility = View.GONE
                        btnDownload.visibility = View.GONE
                        btnReview.visibility = View.GONE
                        btnViewReview.visibility = View.GONE
                        Log.d(TAG, "Purchase ${purchase.presetTitle} has unknown status: ${purchase.status}")
                    }
                }

                // Set click listeners
                btnRelease.setOnClickListener {
                    Log.d(TAG, "Release button clicked for: ${purchase.presetTitle}")
                    // Listeners are set on every bind and capture this row's purchase, so a
                    // recycled holder acts on the item now bound to it.
                    listener.onReleasePayment(purchase)
                }

                btnDispute.setOnClickListener {
                    Log.d(TAG, "Dispute button clicked for: ${purchase.presetTitle}")
                    listener.onDispute(purchase)
                }

                btnDownload.setOnClickListener {
                    Log.d(TAG, "Download button clicked for: ${purchase.presetTitle}")
                    listener.onDownload(purchase)
                }

                btnReview.setOnClickListener {
                    Log.d(TAG, "Review button clicked for: ${purchase.presetTitle}")
                    listener.onReview(purchase)
                }

                btnViewReview.setOnClickListener {
                    Log.d(TAG, "View Review button clicked for review ID: ${purchase.reviewId}")
                    // The id is checked again at click time; a null id makes the click do nothing.
                    purchase.reviewId?.let {
                        listener.onViewReview(it)
                    }
                }

                // Click listener untuk seluruh item (optional)
                root.setOnClickListener {
                    // Tapping the row itself only logs.
                    Log.d(TAG, "Item clicked: ${purchase.presetTitle}")
                }
            }
        }

        /**
         * Logs the count on every call, since RecyclerView asks for it often.
         */
        override fun getItemCount(): Int = purchases.size.also {
            Log.d(TAG, "Item count: $it")
        }

        /**
         * Keeps the generated binding so onBindViewHolder reaches the row's views without lookups.
         */
        inner class PurchaseViewHolder(val binding: ItemPurchaseBinding) :
            RecyclerView.ViewHolder(binding.root)
    }
}
