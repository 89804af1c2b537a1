/*
 * Shows the signed-in user's wishlist of presets in a list, fetched from the API with a bearer
 * token taken from SharedPreferencesManager, and switches between loading, list, empty, error and
 * login-required panels. onCreate sets up the toolbar and RecyclerView and then either shows the
 * login prompt or fetches the list. onResume, onRestart, swipe-to-refresh and the retry button
 * fetch again. The activity and its inner adapter share one mutable list: loadWishlist replaces
 * its contents wholesale, and toggleWishlist, triggered by a row's heart button, removes a single
 * row once the server confirms. Tapping a row opens the preset detail screen for a result, and a
 * result flagged as a removal triggers a reload.
 */
package com.example.tincorix.ui.wishlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityWishlistBinding
import com.example.tincorix.databinding.ItemWishlistSingleColumnBinding
import com.example.tincorix.model.Preset
import com.example.tincorix.model.ToggleWishlistResponse
import com.example.tincorix.model.WishlistRequest
import com.example.tincorix.model.WishlistResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.auth.LoginActivity
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WishlistActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWishlistBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    private lateinit var wishlistAdapter: WishlistAdapter
    /**
     * The adapter receives this same instance, so every change must be made in place (clear,
     * addAll, removeAt) and followed by a matching notify call on wishlistAdapter.
     */
    private val wishlistItems = mutableListOf<Preset>()

    companion object {
        private const val TAG = "WishlistActivity"
        // Matched in onActivityResult to recognise results coming back from the detail screen.
        private const val REQUEST_CODE_PRESET_DETAIL = 1001
        const val EXTRA_FROM_WISHLIST = "from_wishlist"
        // Boolean extra read from the detail screen's result intent; true makes this screen reload
        // the list.
        const val EXTRA_PRESET_REMOVED = "preset_removed_from_wishlist"
        const val EXTRA_WISHLIST_POSITION = "wishlist_position"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWishlistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Log.d(TAG, "🎬 WishlistActivity created")

        // Must be created before checkLoginStatus and before onResume, which both read login state
        // from it.
        sharedPreferencesManager = SharedPreferencesManager(this)

        // setupRecyclerView has to run before checkLoginStatus because the fetch's callbacks use
        // wishlistAdapter, which is lateinit.
        setupToolbar()
        setupRecyclerView()
        checkLoginStatus()

        binding.swipeRefresh.setOnRefreshListener {
            loadWishlist()
        }

        binding.retryButton.setOnClickListener {
            loadWishlist()
        }

        binding.browseButton.setOnClickListener {
            finish()
        }

        // finish removes this screen, so the login screen does not return to this instance when it
        // closes.
        binding.loginButton.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    /**
     * Also runs right after onCreate, so loadWishlist is reached on every return to the foreground
     * while logged in, including the first.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "🔄 onResume called")
        if (sharedPreferencesManager.isLoggedIn()) {
            loadWishlist()
        }
    }

    override fun onRestart() {
        super.onRestart()
        Log.d(TAG, "🔄 onRestart called")
        if (sharedPreferencesManager.isLoggedIn()) {
            loadWishlist()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        // Routes through onBackPressedDispatcher so any registered back callbacks run just as they
        // do for the system back button.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.titleTextView.text = getString(R.string.my_wishlist)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The click lambda forwards the row's bind-time position along with the preset to
        // navigateToPresetDetail.
        wishlistAdapter = WishlistAdapter(wishlistItems) { preset, position ->
            navigateToPresetDetail(preset, position)
        }
        binding.recyclerView.adapter = wishlistAdapter
    }

    private fun checkLoginStatus() {
        Log.d(TAG, "🔍 Checking login status")
        val isLoggedIn = sharedPreferencesManager.isLoggedIn()
        Log.d(TAG, "   - Is logged in: $isLoggedIn")

        if (!isLoggedIn) {
            showLoginRequired()
        } else {
            loadWishlist()
        }
    }

    private fun loadWishlist() {
        Log.d(TAG, "📥 Loading wishlist...")

        val token = sharedPreferencesManager.getAuthToken()
        // Returning before showLoading means the swipe spinner would keep spinning, so it is
        // stopped here explicitly.
        if (token == null) {
            Log.e(TAG, "❌ Auth token is null")
            binding.swipeRefresh.isRefreshing = false
            showLoginRequired()
            return
        }

        // showLoading hides every panel, including the list, so the list stays hidden until a
        // callback shows a panel again.
        showLoading()

        val authHeader = "Bearer $token"
        Log.d(TAG, "🌐 Calling API: wishlist.php")
        Log.d(TAG, "   - Auth header present: ${token.isNotEmpty()}")

        // Retrofit on Android delivers these callbacks on the main thread, which lets them update
        // views directly.
        ApiClient.apiService.getWishlist(authHeader).enqueue(object : Callback<WishlistResponse> {
            override fun onResponse(call: Call<WishlistResponse>, response: Response<WishlistResponse>) {
                // Both callbacks clear the progress bar and the swipe spinner first, so neither is
                // left spinning whatever the outcome.
                hideLoading()
                binding.swipeRefresh.isRefreshing = false

                Log.d(TAG, "✅ Wishlist response received")
                Log.d(TAG, "   - Response code: ${response.code()}")
                Log.d(TAG, "   - Is successful: ${response.isSuccessful}")

                if (response.isSuccessful) {
                    val body = response.body()
                    Log.d(TAG, "   - Response success: ${body?.success}")
                    Log.d(TAG, "   - Presets count: ${body?.presets?.size}")

                    // Comparing to true sends a null body, a null flag and false all to the error
                    // branch.
                    if (body?.success == true) {
                        // Rows come from getPresetsList(), not from the raw presets field logged
                        // above.
                        val presets = body.getPresetsList()
                        Log.d(TAG, "   - Items from getPresetsList(): ${presets.size}")
                        if (presets.isNotEmpty()) {
                            Log.d(TAG, "📋 First item: ${presets.first().title} (ID: ${presets.first().id})")
                        }
                        updateWishlist(presets)
                    } else {
                        val error = body?.error ?: "Unknown error"
                        Log.e(TAG, "❌ API Error: $error")
                        showError(getString(R.string.failed_to_load_wishlist))
                    }
                } else {
                    // Reached for HTTP statuses outside 2xx; the code and message are only logged,
                    // and the user sees the generic string.
                    val error = "${response.code()} - ${response.message()}"
                    Log.e(TAG, "❌ Response Error: $error")
                    showError(getString(R.string.failed_to_load_wishlist))
                }
            }

            override fun onFailure(call: Call<WishlistResponse>, t: Throwable) {
                hideLoading()
                binding.swipeRefresh.isRefreshing = false
                Log.e(TAG, "❌ Network error: ${t.message}", t)
                showError(getString(R.string.network_error))
            }
        })
    }

    /**
     * currentStatus true means the preset is currently wishlisted, and only then is a row removed;
     * position is an optional hint that is checked against the id before use.
     */
    fun toggleWishlist(presetId: Int, currentStatus: Boolean, position: Int? = null) {
        Log.d(TAG, "💖 Toggle wishlist for preset ID: $presetId, current status: $currentStatus")

        // Without a token the call returns silently, with no toast and no state change.
        val token = sharedPreferencesManager.getAuthToken() ?: return
        val authHeader = "Bearer $token"
        val request = WishlistRequest(presetId)

        ApiClient.apiService.toggleWishlist(authHeader, request)
            .enqueue(object : Callback<ToggleWishlistResponse> {
                override fun onResponse(
                    call: Call<ToggleWishlistResponse>,
                    response: Response<ToggleWishlistResponse>
                ) {
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        if (responseBody?.success == true) {
                            Log.d(TAG, "✅ Wishlist toggled successfully")

                            // Jika sebelumnya ada di wishlist, hapus dari list
                            if (currentStatus) {
                                // The bound position can be stale after earlier removals, so verify it by id
                                val actualPosition = position?.takeIf { wishlistItems.getOrNull(it)?.id == presetId }
                                    ?: wishlistItems.indexOfFirst { it.id == presetId }
                                // Example: rows [A, B, C] bound at 0, 1, 2; after A is removed,
                                // C's click still carries position 2, getOrNull(2) is null, and
                                // indexOfFirst finds C at 1. -1 means the preset is no longer
                                // listed, so nothing is removed.
                                if (actualPosition != -1) {
                                    Log.d(TAG, "🗑️ Removing item at position: $actualPosition")
                                    wishlistItems.removeAt(actualPosition)
                                    wishlistAdapter.notifyItemRemoved(actualPosition)
                                }
                            }
                            // Runs even when no row was removed, so the count always matches the
                            // list after a successful toggle.
                            updateCountText()

                            if (wishlistItems.isEmpty()) {
                                Log.d(TAG, "📭 Wishlist is now empty")
                                showEmptyState()
                            }

                            // The server's message takes priority; otherwise the text follows
                            // currentStatus.
                            val message = response.body()?.message
                                ?: if (currentStatus) "Removed from wishlist" else "Added to wishlist"
                            Toast.makeText(this@WishlistActivity, message, Toast.LENGTH_SHORT).show()
                        } else {
                            Log.e(TAG, "❌ Toggle wishlist failed: ${responseBody?.error}")
                            Toast.makeText(this@WishlistActivity, "Failed to update wishlist", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Log.e(TAG, "❌ Response error: ${response.code()}")
                        Toast.makeText(this@WishlistActivity, "Failed to update wishlist", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<ToggleWishlistResponse>, t: Throwable) {
                    Log.e(TAG, "❌ Failed to toggle wishlist: ${t.message}")
                    Toast.makeText(this@WishlistActivity, "Network error", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Keeps the same list instance the adapter holds, and notifyDataSetChanged redraws every row.
     */
    private fun updateWishlist(items: List<Preset>) {
        Log.d(TAG, "🔄 Updating wishlist UI with ${items.size} items")
        wishlistItems.clear()
        wishlistItems.addAll(items)
        wishlistAdapter.notifyDataSetChanged()

        if (items.isEmpty()) {
            Log.d(TAG, "📭 No items, showing empty state")
            showEmptyState()
        } else {
            Log.d(TAG, "✅ Showing ${items.size} items in recycler view")
            binding.emptyState.visibility = View.GONE
            binding.errorState.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            updateCountText()
        }
    }

    private fun updateCountText() {
        val count = wishlistItems.size
        // For example, 1 gives "1 item" and 3 gives "3 items"; an emptied list later shows "0
        // item" because showEmptyState overwrites this text.
        val text = if (count == 1) "1 item" else "$count items"
        binding.countTextView.text = text
        Log.d(TAG, "📊 Count updated: $text")
    }

    private fun navigateToPresetDetail(preset: Preset, position: Int) {
        Log.d(TAG, "🚀 Navigating to PresetDetailActivity")
        Log.d(TAG, "   - Preset ID: ${preset.id}")
        Log.d(TAG, "   - Preset Title: ${preset.title}")
        Log.d(TAG, "   - Position in list: $position")

        // The id and slug go under literal keys, while the flag and position use this class's
        // constants.
        val intent = Intent(this, PresetDetailActivity::class.java).apply {
            putExtra("extra_preset_id", preset.id)
            putExtra("extra_preset_slug", preset.slug)
            putExtra(EXTRA_FROM_WISHLIST, true)
            putExtra(EXTRA_WISHLIST_POSITION, position)
        }

        Log.d(TAG, "📦 Intent extras:")
        intent.extras?.keySet()?.forEach { key ->
            Log.d(TAG, "   - $key: ${intent.extras?.get(key)}")
        }

        // Launched for a result so that onActivityResult can read the removal flag; the fade
        // transition replaces the default animation.
        startActivityForResult(intent, REQUEST_CODE_PRESET_DETAIL)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_PRESET_DETAIL) {
            Log.d(TAG, "🔄 Received result from PresetDetailActivity")
            if (resultCode == Activity.RESULT_OK) {
                // A null intent or a missing extra counts as false, so no reload happens.
                val removedFromWishlist = data?.getBooleanExtra(EXTRA_PRESET_REMOVED, false) ?: false
                if (removedFromWishlist) {
                    Log.d(TAG, "🔄 Preset was removed from wishlist, refreshing...")
                    loadWishlist()
                }
            }
        }
    }

    /**
     * Hides every panel; callers must show one again afterwards, since hideLoading only hides the
     * progress bar.
     */
    private fun showLoading() {
        Log.d(TAG, "⏳ Showing loading")
        binding.progressBar.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.emptyState.visibility = View.GONE
        binding.errorState.visibility = View.GONE
        binding.loginRequiredState.visibility = View.GONE
    }

    private fun hideLoading() {
        Log.d(TAG, "✅ Hiding loading")
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Also sets the count text directly, because updateCountText is not called on this path.
     */
    private fun showEmptyState() {
        Log.d(TAG, "📭 Showing empty state")
        binding.recyclerView.visibility = View.GONE
        binding.errorState.visibility = View.GONE
        binding.loginRequiredState.visibility = View.GONE
        binding.emptyState.visibility = View.VISIBLE
        binding.countTextView.text = "0 item"
    }

    private fun showError(message: String) {
        Log.e(TAG, "❌ Showing error: $message")
        binding.errorTextView.text = message
        binding.recyclerView.visibility = View.GONE
        binding.emptyState.visibility = View.GONE
        binding.loginRequiredState.visibility = View.GONE
        binding.errorState.visibility = View.VISIBLE
    }

    /**
     * Unlike the other panel helpers it hides the progress bar itself, because it is reached from
     * token checks that never call hideLoading.
     */
    private fun showLoginRequired() {
        Log.d(TAG, "🔒 Showing login required")
        binding.loginRequiredState.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.emptyState.visibility = View.GONE
        binding.errorState.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    // Adapter untuk RecyclerView
    inner class WishlistAdapter(
        private val items: List<Preset>,
        private val onItemClick: (Preset, Int) -> Unit
    ) : RecyclerView.Adapter<WishlistAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: ItemWishlistSingleColumnBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemWishlistSingleColumnBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        /**
         * Positions captured by the listeners below are bind-time values; notifyItemRemoved does
         * not rebind the rows that shift up, which is why toggleWishlist re-checks the id.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val preset = items[position]
            Log.d(TAG, "🎨 Binding item at position $position: ${preset.title} (ID: ${preset.id})")

            with(holder.binding) {
                // Load image
                val imageUrl = preset.getAfterImagePath()
                // A null or empty path sets the placeholder directly, and the same drawable serves
                // as Glide's placeholder and error image.
                if (!imageUrl.isNullOrEmpty()) {
                    Log.d(TAG, "   - Loading image: $imageUrl")
                    Glide.with(root.context)
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_image_placeholder)
                        .error(R.drawable.ic_image_placeholder)
                        .into(presetImageView)
                } else {
                    Log.d(TAG, "   - No image path, using placeholder")
                    presetImageView.setImageResource(R.drawable.ic_image_placeholder)
                }

                // Set title
                titleTextView.text = preset.title

                // Set store name
                storeNameTextView.text = "@${preset.username ?: "unknown"}"

                // Set camera type
                val cameraType = preset.cameraType ?: "Universal"
                cameraTypeTextView.text = cameraType
                // RAW is tested first as a case-insensitive substring, so "RAW+JPG" gets the raw
                // badge; only an exact, case-insensitive "JPG" gets the jpg badge; a null type,
                // shown as "Universal", falls to else.
                val badgeColor = when {
                    cameraType.contains("RAW", ignoreCase = true) -> R.color.raw_badge
                    cameraType.equals("JPG", true) -> R.color.jpg_badge
                    else -> R.color.universal_badge
                }
                cameraTypeTextView.setBackgroundResource(badgeColor)

                // Set price
                val price = if (preset.price > 0) {
                    // Grouping separators become dots; for example, with a locale that groups by
                    // commas, 150000 becomes "150,000" and then "Rp 150.000". A price of 0 or less
                    // shows "Free".
                    val formatted = String.format("%,.0f", preset.price).replace(",", ".")
                    "Rp $formatted"
                } else {
                    "Free"
                }
                priceTextView.text = price

                // Set wishlist button (always filled for wishlist)
                wishlistButton.setImageResource(R.drawable.ic_heart_filled)
                wishlistButton.contentDescription = "Remove from wishlist"

                // Click listeners
                wishlistButton.setOnClickListener {
                    Log.d(TAG, "💖 Wishlist button clicked for preset ID: ${preset.id}")
                    // Always passes true, since every row in this list is already wishlisted.
                    toggleWishlist(preset.id, true, position)
                }

                root.setOnClickListener {
                    Log.d(TAG, "🖱️ Item clicked for preset ID: ${preset.id}")
                    onItemClick(preset, position)
                }
            }
        }

        override fun getItemCount(): Int {
            Log.d(TAG, "📊 Adapter item count: ${items.size}")
            return items.size
        }

        /**
         * The preset id widened to Long serves as the row's id.
         */
        override fun getItemId(position: Int): Long = items[position].id.toLong()
    }
}
