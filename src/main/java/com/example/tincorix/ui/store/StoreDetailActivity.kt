/*
 * Shows one store's profile: a header with picture, description and links, stats, a two-column
 * preset grid, and follow, share and edit actions. onCreate reads a store ID or username from the
 * intent, or falls back to the logged-in user from SharedPreferencesManager. fetchStoreDetail then
 * loads StoreDetailData through ApiClient, and updateUI renders it. currentStore, isFollowing,
 * totalFollowers and isOwnStore are shared state that full loads, silent refreshes, the follow
 * flow, local broadcasts and the edit-profile result all rewrite. Following is optimistic: the
 * button and count change at once, the server reply confirms or rolls them back, and a silent
 * refresh then resyncs the count.
 */
package com.example.tincorix.ui.store

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityStoreDetailBinding
import com.example.tincorix.model.StoreDetailData
import com.example.tincorix.model.StoreDetailPreset
import com.example.tincorix.model.StoreDetailResponse
import com.example.tincorix.model.StoreDetailStats
import com.example.tincorix.model.StoreFollowRequest
import com.example.tincorix.model.StoreFollowResponse
import com.example.tincorix.model.StoreUser
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.ui.profile.EditProfileActivity
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onCreate first wires views and the broadcast receiver, then one of two load paths fills
 * currentStore. Most later actions (follow, share, followers list) read that snapshot and stop, or
 * only toast, while it is still null.
 */
class StoreDetailActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any view is touched; reading it earlier throws, because it is
     * lateinit.
     */
    private lateinit var binding: ActivityStoreDetailBinding
    private lateinit var presetsAdapter: StorePresetsAdapter
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    // Data
    private var storeId: Int = 0
    /**
     * Lookup key used only when storeId is not positive; storeId uses 0 for unknown. A successful
     * fallback load replaces this with the server's username, and an edit-profile result can
     * replace it too.
     */
    private var username: String? = null
    /**
     * Last store snapshot from the server, or a locally patched copy after an edit. Its
     * stats.totalFollowers is what rollbacks and the followers-list check read, separate from the
     * locally adjusted totalFollowers.
     */
    private var currentStore: StoreDetailData? = null
    /**
     * Raw token from preferences, left null when logged out. Detail requests pass it as it is,
     * null included, while followStore adds the Bearer prefix.
     */
    private var authToken: String? = null

    // State tracking
    private var isFollowing = false
    /**
     * Set by checkIfOwnStore after each load. It decides whether edit or follow controls show, and
     * it blocks following your own store or editing someone else's.
     */
    private var isOwnStore = false

    // Follow state management
    private var isFollowActionInProgress = false
    /**
     * Displayed follower count. Each full load seeds it from stats.totalFollowers; a follow tap
     * moves it by one (clamped at 0), follow broadcasts add one, and silent refresh or rollback
     * overwrite it again.
     */
    private var totalFollowers = 0

    // Activity result launcher
    private val editProfileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.d(TAG, "EditProfileActivity returned with result: ${result.resultCode}")
        // The launcher is created in a property initializer, so it exists before the activity
        // starts, which registerForActivityResult requires. Only RESULT_OK goes on to
        // handleEditProfileResult; a cancel or any other code leaves the screen as it is.
        when (result.resultCode) {
            RESULT_OK -> {
                handleEditProfileResult(result.data)
            }
            RESULT_CANCELED -> {
                Log.d(TAG, "Edit profile cancelled by user")
            }
            else -> {
                Log.d(TAG, "Edit profile returned with unknown result code: ${result.resultCode}")
            }
        }
    }

    // Broadcast receiver for follow notifications
    private val notificationReceiver = object : BroadcastReceiver() {
        // Dispatches by intent action. Only the three actions added in setupBroadcastReceiver
        // arrive, and a null intent or action is dropped. Each handler then checks store_id or
        // type before touching the UI.
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (intent != null && action != null) {
                when (action) {
                    ACTION_FOLLOW_NOTIFICATION -> {
                        handleFollowNotification(intent)
                    }
                    ACTION_REFRESH_FOLLOWERS -> {
                        handleRefreshFollowers(intent)
                    }
                    "FCM_NOTIFICATION_RECEIVED" -> {
                        handleFCMNotification(intent)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "StoreDetailActivity"
        /**
         * Read with getIntExtra and a default of 0, so an absent ID and an ID of 0 both mean
         * unknown, and onCreate falls through to the username or the logged-in user.
         */
        const val EXTRA_STORE_ID = "extra_store_id"
        const val EXTRA_USERNAME = "extra_username"
        const val REQUEST_EDIT_PROFILE = 1001

        // Broadcast actions for follow notifications
        const val ACTION_FOLLOW_NOTIFICATION = "FOLLOW_NOTIFICATION_RECEIVED"
        /**
         * Both are local broadcasts. A sender has to use LocalBroadcastManager and put store_id as
         * an Int extra, or the handlers' comparison with storeId never matches.
         */
        const val ACTION_REFRESH_FOLLOWERS = "REFRESH_STORE_FOLLOWERS"

        /**
         * Each extra is added only when it is non-null, so callers may pass either key; passing
         * neither opens the logged-in user's own store. The slide-in here is mirrored by the
         * slide-out in finish.
         */
        fun startActivity(activity: AppCompatActivity, storeId: Int? = null, username: String? = null) {
            val intent = Intent(activity, StoreDetailActivity::class.java).apply {
                storeId?.let { putExtra(EXTRA_STORE_ID, it) }
                username?.let { putExtra(EXTRA_USERNAME, it) }
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        /**
         * Opens a WhatsApp chat URL with a prefilled Indonesian order message. Uri.encode escapes
         * the spaces, quotes and parentheses in the text; phone is inserted as given, without
         * encoding. Example: title Warm, price Rp 10.000 gives the text Halo <store>, saya ingin
         * memesan preset "Warm" (Rp 10.000).
         */
        fun runWhatsAppOrder(activity: StoreDetailActivity, phone: String, storeName: String, presetTitle: String, price: String) {
            val text = "Halo $storeName, saya ingin memesan preset \"$presetTitle\" ($price)"
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$phone?text=${Uri.encode(text)}")))
        }
    }

    /**
     * Order matters here. Extras must be read before the load decision, listeners and the receiver
     * are attached before any network reply can arrive, and checkAuthentication runs before
     * fetchStoreDetail so the first request carries the token.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setupExtras()
        setupToolbar()
        setupRecyclerView()
        setupClickListeners()
        setupBroadcastReceiver() // Setup broadcast receiver for follow notifications
        checkAuthentication()

        // Without storeId or username, fall back to the logged-in user's store
        if (storeId <= 0 && username.isNullOrEmpty()) {
            // With no extras, storeId reads 0 and username is null, so this branch resolves the
            // store from the saved user instead of showing an error.
            getCurrentUserInfo()
        } else {
            // Normal flow - either storeId or username available
            fetchStoreDetail()
        }
    }

    private fun setupExtras() {
        storeId = intent.getIntExtra(EXTRA_STORE_ID, 0)
        username = intent.getStringExtra(EXTRA_USERNAME)

        Log.d(TAG, "Received storeId: $storeId, username: $username")
    }

    /**
     * Registers with LocalBroadcastManager, so only in-process broadcasts sent through the same
     * manager arrive. The registration lasts from onCreate to onDestroy, including while the
     * activity is stopped.
     */
    private fun setupBroadcastReceiver() {
        val filter = IntentFilter().apply {
            addAction(ACTION_FOLLOW_NOTIFICATION)
            addAction(ACTION_REFRESH_FOLLOWERS)
            addAction("FCM_NOTIFICATION_RECEIVED")
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter)
        Log.d(TAG, "📡 Broadcast receiver registered for follow notifications")
    }

    /**
     * Prefers the saved username over the ID. A saved user with neither still reaches
     * fetchStoreDetail, which then shows Data toko tidak valid. With no saved user at all, the
     * screen shows an error, toasts and closes.
     */
    private fun getCurrentUserInfo() {
        val currentUser = sharedPreferencesManager.getUser()
        if (currentUser != null) {
            if (!currentUser.username.isNullOrEmpty()) {
                username = currentUser.username
                Log.d(TAG, "Using username from user data: $username")
            } else if (currentUser.id > 0) {
                storeId = currentUser.id
                Log.d(TAG, "Using user ID from user data: $storeId")
            }
            fetchStoreDetail()
        } else {
            showError("Tidak dapat memuat informasi toko")
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * The refresh item re-runs the full load with the spinner, unlike the silent refresh used
     * after follow changes.
     */
    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_share -> {
                    shareStore()
                    true
                }
                R.id.action_refresh -> {
                    fetchStoreDetail()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Two-column grid; the span count 2 given to GridSpacingItemDecoration matches the
     * GridLayoutManager's. This runs once from onCreate; running it again would add a second
     * decoration and stack the spacing. Tapping a preset opens its detail screen.
     */
    private fun setupRecyclerView() {
        presetsAdapter = StorePresetsAdapter { preset ->
            navigateToPresetDetail(preset)
        }

        binding.presetsRecyclerView.apply {
            layoutManager = GridLayoutManager(this@StoreDetailActivity, 2)
            adapter = presetsAdapter
            setHasFixedSize(true)

            val spacing = resources.getDimensionPixelSize(R.dimen.grid_spacing)
            addItemDecoration(GridSpacingItemDecoration(2, spacing, true))
        }
    }

    /**
     * The followers count and its container both open the followers list; the ?. skips the
     * container if no view has that ID. The image listener set here checks isOwnStore at tap time,
     * and updateActionButtons replaces it for own stores. LinkMovementMethod makes link spans in
     * the description tappable.
     */
    private fun setupClickListeners() {
        binding.followButton.setOnClickListener {
            handleFollowAction()
        }

        binding.shareButton.setOnClickListener {
            shareStore()
        }

        binding.editDescriptionButton.setOnClickListener {
            navigateToEditProfile()
        }

        // Click listeners for followers count
        binding.totalFollowersCount.setOnClickListener {
            showAllFollowers()
        }

        findViewById<View>(R.id.totalFollowersCountContainer)?.setOnClickListener {
            showAllFollowers()
        }

        // Click listener for store profile image
        binding.storeProfileImage.setOnClickListener {
            if (isOwnStore) {
                navigateToEditProfile()
            }
        }

        // Make description clickable for links
        binding.storeDescription.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The token is read only when isLoggedIn is true; otherwise authToken stays null and the
     * follow button is hidden. updateActionButtons applies the same rule again for other people's
     * stores.
     */
    private fun checkAuthentication() {
        val isLoggedIn = sharedPreferencesManager.isLoggedIn()
        if (isLoggedIn) {
            authToken = sharedPreferencesManager.getAuthToken()
            Log.d(TAG, "Auth token available: ${!authToken.isNullOrEmpty()}")
        } else {
            Log.d(TAG, "User not logged in")
            binding.followButton.visibility = View.GONE
        }
    }

    /**
     * A positive storeId wins over username. After a successful load, storeId is replaced with the
     * server ID, so later refreshes go by ID even when the screen was opened by username. A not
     * found message in a success=false body, or an HTTP 404, goes to tryFallbackStoreLoad; other
     * failures show the error layout.
     */
    private fun fetchStoreDetail() {
        showLoading(true)

        val call = when {
            storeId > 0 -> {
                Log.d(TAG, "Fetching store detail with storeId: $storeId")
                ApiClient.getApiService().getStoreDetail(authToken, storeId, null)
            }
            !username.isNullOrEmpty() -> {
                Log.d(TAG, "Fetching store detail with username: $username")
                ApiClient.getApiService().getStoreDetail(authToken, null, username)
            }
            else -> {
                // showLoading(false) runs before showError, so the content layout it reveals is
                // hidden again and the error layout ends up in front.
                showLoading(false)
                showError("Data toko tidak valid")
                return
            }
        }

        call.enqueue(object : Callback<StoreDetailResponse> {
            override fun onResponse(call: Call<StoreDetailResponse>, response: Response<StoreDetailResponse>) {
                // The spinner is cleared first on every reply, so each branch below only has to
                // choose between updateUI and an error view.
                showLoading(false)

                if (response.isSuccessful) {
                    val storeResponse = response.body()

                    if (storeResponse?.success == true) {
                        storeResponse.data?.let { storeDetail ->
                            currentStore = storeDetail

                            // Set follow state and followers count
                            isFollowing = storeDetail.isFollowing
                            // The optimistic count restarts from the server figure on every full
                            // load. Any local +1/-1 or broadcast increments are discarded.
                            totalFollowers = storeDetail.stats.totalFollowers

                            // Update storeId from the response
                            storeId = storeDetail.id

                            // checkIfOwnStore has to run before updateUI, because
                            // updateActionButtons reads isOwnStore to choose between follow and
                            // edit controls.
                            checkIfOwnStore()
                            updateUI(storeDetail)

                            Log.d(TAG, "Store profile pic URL: ${storeDetail.storeprofilepic}")
                            Log.d(TAG, "Store description: ${storeDetail.description}")
                            Log.d(TAG, "Store website: ${storeDetail.website}")
                            Log.d(TAG, "Store social media: ${storeDetail.socialMedia}")
                            Log.d(TAG, "Total presets: ${storeDetail.presets.size}")
                            Log.d(TAG, "Initial follow state: $isFollowing, Total followers: $totalFollowers")
                        } ?: run {
                            // Reached when the body reports success but carries no data.
                            showError("Data toko tidak tersedia")
                        }
                    } else {
                        val errorMsg = storeResponse?.error ?: "Gagal memuat detail toko"
                        // The match is a case-insensitive substring test, so any error text
                        // containing not found, for example Store not found, triggers the fallback
                        // instead of an error view.
                        if (errorMsg.contains("not found", ignoreCase = true)) {
                            Log.w(TAG, "Store not found, mungkin username berubah. Menggunakan fallback...")
                            tryFallbackStoreLoad()
                        } else {
                            showError(errorMsg)
                            Log.e(TAG, "API Error: $errorMsg")
                        }
                    }
                } else {
                    // errorBody().string() reads the body; here it is only logged, and the message
                    // shown to the user depends on the status code alone.
                    val errorBody = response.errorBody()?.string()
                    Log.e(TAG, "HTTP Error: ${response.code()}, Body: $errorBody")

                    // A 404 takes the same fallback as a not found message. Any other code shows a
                    // generic text, for example Error 500: Gagal memuat detail toko.
                    if (response.code() == 404) {
                        Log.w(TAG, "Store not found (404), mencoba fallback...")
                        tryFallbackStoreLoad()
                    } else {
                        showError("Error ${response.code()}: Gagal memuat detail toko")
                    }
                }
            }

            override fun onFailure(call: Call<StoreDetailResponse>, t: Throwable) {
                showLoading(false)
                showError("Koneksi gagal: ${t.message}")
                Log.e(TAG, "Network failure: ${t.message}", t)
            }
        })
    }

    /**
     * Retries only by storeId, which is positive only when the screen was opened by ID or an
     * earlier load succeeded; a username-only open goes straight to the manual-refresh message. It
     * shows no spinner, because the caller already hid it. On success it adopts the server's
     * username, so later lookups use the current name.
     */
    private fun tryFallbackStoreLoad() {
        Log.d(TAG, "🔄 Mencoba fallback store load...")

        if (storeId > 0) {
            Log.d(TAG, "Mencoba load dengan storeId: $storeId")
            val call = ApiClient.getApiService().getStoreDetail(authToken, storeId, null)
            call.enqueue(object : Callback<StoreDetailResponse> {
                override fun onResponse(call: Call<StoreDetailResponse>, response: Response<StoreDetailResponse>) {
                    if (response.isSuccessful) {
                        val storeResponse = response.body()
                        if (storeResponse?.success == true) {
                            // Unlike fetchStoreDetail, this keeps storeId and takes username from
                            // the response. A success with null data changes nothing on screen.
                            storeResponse.data?.let { storeDetail ->
                                currentStore = storeDetail
                                username = storeDetail.username

                                // Set follow state and followers count
                                isFollowing = storeDetail.isFollowing
                                totalFollowers = storeDetail.stats.totalFollowers

                                checkIfOwnStore()
                                updateUI(storeDetail)
                                Log.d(TAG, "✅ Fallback berhasil! Username diperbarui ke: $username")
                            }
                        } else {
                            showError("Toko tidak ditemukan. Silakan refresh manual.")
                        }
                    } else {
                        showError("Gagal memuat toko. Silakan refresh manual.")
                    }
                }

                override fun onFailure(call: Call<StoreDetailResponse>, t: Throwable) {
                    showError("Koneksi gagal: ${t.message}")
                }
            })
        } else {
            showError("Toko tidak ditemukan. Silakan refresh manual.")
        }
    }

    /**
     * The store counts as your own when either its ID or its username equals the saved user's; for
     * example, store id 7 and user id 7 give true even if the names differ. With no snapshot yet,
     * it compares the storeId and username fields instead, requiring a positive ID or a non-empty
     * name. With no saved user, isOwnStore keeps its previous value.
     */
    private fun checkIfOwnStore() {
        val currentUser = sharedPreferencesManager.getUser()
        currentStore?.let { store ->
            if (currentUser != null) {
                isOwnStore = (store.id == currentUser.id) ||
                        (store.username == currentUser.username) ||
                        (currentUser.id > 0 && store.id == currentUser.id)

                Log.d(TAG, "Is own store: $isOwnStore (Store ID: ${store.id}, User ID: ${currentUser.id}, Store: ${store.username}, User: ${currentUser.username})")
            }
        } ?: run {
            sharedPreferencesManager.getUser()?.let { user ->
                isOwnStore = (storeId > 0 && storeId == user.id) ||
                        (!username.isNullOrEmpty() && username == user.username)

                Log.d(TAG, "Is own store (fallback): $isOwnStore (Store ID: $storeId, User ID: ${user.id}, Store: $username, User: ${user.username})")
            }
        }
    }

    /**
     * Also hides errorLayout, so a successful retry or refresh replaces an earlier error view. The
     * toolbar title and the header both show store.username.
     */
    private fun updateUI(store: StoreDetailData) {
        binding.toolbar.title = store.username
        updateStoreHeader(store)
        updateStoreStats(store.stats)
        updateActionButtons()
        updatePresets(store.presets)
        binding.contentLayout.visibility = View.VISIBLE
        binding.errorLayout.visibility = View.GONE
    }

    /**
     * Glide shows ic_profile while loading and on failure. An empty or null URL skips Glide and
     * sets the same drawable directly, so a stale picture from an earlier render is replaced.
     */
    private fun updateStoreHeader(store: StoreDetailData) {
        val storeProfilePic = store.storeprofilepic
        if (!storeProfilePic.isNullOrEmpty()) {
            Log.d(TAG, "Loading store profile image: $storeProfilePic")
            Glide.with(this)
                .load(storeProfilePic)
                .placeholder(R.drawable.ic_profile)
                .error(R.drawable.ic_profile)
                .into(binding.storeProfileImage)
        } else {
            Log.d(TAG, "No store profile image available")
            binding.storeProfileImage.setImageResource(R.drawable.ic_profile)
        }

        binding.storeUsername.text = store.username
        updateStoreDescription(store.description)
        updateStoreLinks(store.website, store.socialMedia)
        binding.joinDateText.text = "Bergabung sejak ${store.stats.joinDateFormatted}"
    }

    /**
     * The description view is always visible. A null or empty description shows the prompt text
     * instead, the same wording updateUIWithNewData uses for an empty edit.
     */
    private fun updateStoreDescription(description: String?) {
        if (!description.isNullOrEmpty()) {
            binding.storeDescription.text = description
            binding.storeDescription.visibility = View.VISIBLE
            Log.d(TAG, "Description set: $description")
        } else {
            binding.storeDescription.text = "Tambahkan deskripsi toko Anda"
            binding.storeDescription.visibility = View.VISIBLE
            Log.d(TAG, "No description available, using default")
        }
    }

    /**
     * Each call first hides the container and both sections, so links from an earlier render never
     * linger, then shows only what the new data fills. socialMedia is untyped and may be a map or
     * a plain string. It is called from updateStoreHeader and again from updateUIWithNewData after
     * an edit.
     */
    private fun updateStoreLinks(website: String?, socialMedia: Any?) {
        val linksContainer = binding.storeLinksContainer
        val websiteLayout = binding.websiteLinkLayout
        val socialMediaLayout = binding.socialMediaLinksLayout

        // Hide container initially
        linksContainer.visibility = View.GONE
        websiteLayout.visibility = View.GONE
        socialMediaLayout.visibility = View.GONE

        // Handle website
        if (!website.isNullOrEmpty()) {
            binding.websiteLinkText.text = website
            websiteLayout.visibility = View.VISIBLE

            // Make website clickable
            binding.websiteLinkText.setOnClickListener {
                openUrlInBrowser(website)
            }

            Log.d(TAG, "Website link added: $website")
        }

        // Handle social media (map of platform -> URL, or a single URL string)
        val socialMediaLinks = mutableListOf<Pair<String, Any>>()

        // Map entries keep only non-empty String values. Keys match known platforms
        // case-insensitively; others get a generic label with the first letter capitalized.
        // Example: Instagram to url1, pinterest to url2 and followers to 5 give the labels 📷
        // Instagram and 🔗 Pinterest, and the numeric entry is dropped. A non-empty string becomes
        // one 🔗 Social Media link; any other type adds nothing.
        when (socialMedia) {
            is Map<*, *> -> {
                // Iterate through all entries in the map
                socialMedia.forEach { (key, value) ->
                    if (value is String && value.isNotEmpty()) {
                        val platformName = key.toString().lowercase()
                        val displayName = when (platformName) {
                            "instagram" -> "📷 Instagram"
                            "tiktok" -> "🎵 TikTok"
                            "facebook" -> "📘 Facebook"
                            "twitter" -> "🐦 Twitter"
                            "youtube" -> "🎥 YouTube"
                            "website" -> "🌐 Website"
                            else -> "🔗 ${key.toString().replaceFirstChar { it.uppercase() }}"
                        }
                        socialMediaLinks.add(displayName to value)
                        Log.d(TAG, "Social media link added: $key -> $value")
                    }
                }
            }
            is String -> {
                if (socialMedia.isNotEmpty()) {
                    socialMediaLinks.add("🔗 Social Media" to socialMedia)
                    Log.d(TAG, "Social media string added: $socialMedia")
                }
            }
        }

        // Add social media links to layout
        if (socialMediaLinks.isNotEmpty()) {
            // removeAllViews clears views from an earlier render before rebuilding. The cast to
            // String holds because only String values were added above.
            socialMediaLayout.removeAllViews()

            // Create views for each social media link
            socialMediaLinks.forEach { (platform, url) ->
                val linkView = createSocialMediaView(platform, url as String)
                socialMediaLayout.addView(linkView)
            }

            socialMediaLayout.visibility = View.VISIBLE
            Log.d(TAG, "Social media layout updated with ${socialMediaLinks.size} links")
        }

        // Show container if any links are available
        if (websiteLayout.visibility == View.VISIBLE || socialMediaLayout.visibility == View.VISIBLE) {
            linksContainer.visibility = View.VISIBLE
            Log.d(TAG, "Links container shown with website: ${websiteLayout.visibility == View.VISIBLE}, social: ${socialMediaLayout.visibility == View.VISIBLE}")
        }
    }

    /**
     * Builds one tappable text link in code. The theme's selectableItemBackground supplies the
     * ripple, with social_media_background used when the theme has none; the TypedArray is
     * recycled right after reading, as obtainStyledAttributes requires.
     */
    private fun createSocialMediaView(platform: String, url: String): View {
        val textView = AppCompatTextView(this).apply {
            text = platform
            setTextColor(ContextCompat.getColor(context, R.color.purple_500))
            textSize = 14f
            setPadding(
                resources.getDimensionPixelSize(R.dimen.social_media_padding_start),
                resources.getDimensionPixelSize(R.dimen.social_media_padding_top),
                resources.getDimensionPixelSize(R.dimen.social_media_padding_end),
                resources.getDimensionPixelSize(R.dimen.social_media_padding_bottom)
            )
            compoundDrawablePadding = 8
            setOnClickListener {
                openUrlInBrowser(url)
            }

            // Set background with ripple effect
            val attrs = intArrayOf(android.R.attr.selectableItemBackground)
            val typedArray = context.obtainStyledAttributes(attrs)
            val backgroundDrawable = typedArray.getDrawable(0)
            typedArray.recycle()

            if (backgroundDrawable != null) {
                background = backgroundDrawable
            } else {
                setBackgroundResource(R.drawable.social_media_background)
            }
        }

        // Labels built from metadata keys are hidden rather than skipped. A key updated_at becomes
        // 🔗 Updated_at, which matches here, so its view is added but GONE. Any label containing
        // type or platform anywhere is hidden the same way.
        if (platform.contains("updated_at", ignoreCase = true) ||
            platform.contains("type", ignoreCase = true) ||
            platform.contains("platform", ignoreCase = true)
        ) {
            textView.visibility = View.GONE
        } else {
            // The icon is chosen by a substring of the display label, so 📷 Instagram gets
            // ic_instagram. Facebook, Twitter and unknown platforms get no icon.
            val iconResId = when {
                platform.contains("instagram", ignoreCase = true) -> R.drawable.ic_instagram
                platform.contains("youtube", ignoreCase = true) -> R.drawable.ic_youtube
                platform.contains("tiktok", ignoreCase = true) -> R.drawable.ic_tiktok
                else -> null
            }

            iconResId?.let { resId ->
                val icon = ContextCompat.getDrawable(textView.context, resId)
                icon?.apply {
                    setTint(ContextCompat.getColor(textView.context, R.color.purple_500))
                    // setCompoundDrawables draws nothing without bounds, so they are set here. The
                    // 24 is in pixels, not dp, and so is compoundDrawablePadding 8 above.
                    setBounds(0, 0, 24, 24)
                }
                textView.setCompoundDrawables(icon, null, null, null)
            }
        }

        return textView
    }

    /**
     * Any exception from parsing or from startActivity, such as having no app that handles the
     * URI, is caught and shown as a toast.
     */
    private fun openUrlInBrowser(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Tidak dapat membuka link", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "Error opening URL: $url", e)
        }
    }

    /**
     * The rating uses %.1f with the default locale, so 4.56 shows as 4.6, or 4,6 where a decimal
     * comma is used. The rating-count line appears only when ratedPresets is above 0.
     */
    private fun updateStoreStats(stats: StoreDetailStats) {
        binding.totalPresetsCount.text = stats.totalPresets.toString()
        binding.totalFollowersCount.text = stats.totalFollowers.toString()
        binding.storeRatingText.text = String.format("%.1f", stats.storeRating)

        if (stats.ratedPresets > 0) {
            binding.ratingCountText.text = "(${stats.ratedPresets} rating)"
            binding.ratingCountText.visibility = View.VISIBLE
        } else {
            binding.ratingCountText.visibility = View.GONE
        }

        setupClickableFollowersCount()
    }

    /**
     * Only sets the text colour of the count; the click handling is attached in
     * setupClickListeners.
     */
    private fun setupClickableFollowersCount() {
        binding.totalFollowersCount.setTextColor(ContextCompat.getColor(this, R.color.black))
    }

    /**
     * Reads isOwnStore and isFollowing, so it must run after checkIfOwnStore and after the state
     * is assigned. Own stores get edit controls and an image tap that opens the editor. Other
     * stores get the follow button only when a token exists. Share shows in both cases.
     */
    private fun updateActionButtons() {
        if (isOwnStore) {
            binding.followButton.visibility = View.GONE
            binding.editDescriptionButton.visibility = View.VISIBLE
            binding.shareButton.visibility = View.VISIBLE

            binding.storeProfileImage.isClickable = true
            binding.storeProfileImage.setOnClickListener {
                navigateToEditProfile()
            }
        } else {
            binding.editDescriptionButton.visibility = View.GONE
            binding.shareButton.visibility = View.VISIBLE
            updateFollowButton(isFollowing)

            binding.storeProfileImage.isClickable = false

            if (authToken.isNullOrEmpty()) {
                binding.followButton.visibility = View.GONE
            } else {
                binding.followButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Takes the state as a parameter instead of reading the field, so handleFollowAction can paint
     * the new state before isFollowing changes. The following style sets strokeWidth to 0 and
     * leaves strokeColor as it was.
     */
    private fun updateFollowButton(isFollowing: Boolean) {
        Log.d(TAG, "Updating follow button UI to: $isFollowing")

        if (isFollowing) {
            binding.followButton.apply {
                text = "Mengikuti"
                setBackgroundColor(ContextCompat.getColor(this@StoreDetailActivity, R.color.purple_500))
                setTextColor(ContextCompat.getColor(this@StoreDetailActivity, R.color.white))
                strokeWidth = 0
            }
        } else {
            binding.followButton.apply {
                text = "Ikuti"
                setBackgroundColor(ContextCompat.getColor(this@StoreDetailActivity, R.color.white))
                setTextColor(ContextCompat.getColor(this@StoreDetailActivity, R.color.purple_500))
                strokeColor = ContextCompat.getColorStateList(this@StoreDetailActivity, R.color.purple_500)
                strokeWidth = resources.getDimensionPixelSize(R.dimen.button_stroke_width)
            }
        }
    }

    /**
     * An empty list hides the whole presets section and shows the empty layout. The adapter is not
     * given an empty list; it receives a list only when there is something to show.
     */
    private fun updatePresets(presets: List<StoreDetailPreset>) {
        if (presets.isEmpty()) {
            binding.presetsRecyclerView.visibility = View.GONE
            binding.emptyPresetsLayout.visibility = View.VISIBLE
            binding.presetsSection.visibility = View.GONE
        } else {
            binding.presetsRecyclerView.visibility = View.VISIBLE
            binding.emptyPresetsLayout.visibility = View.GONE
            binding.presetsSection.visibility = View.VISIBLE
            presetsAdapter.submitList(presets)
        }
    }

    /**
     * Guards run in order: a pending request, no token, your own store, and no loaded store each
     * stop the tap, the last one silently. The action string comes from the state before the
     * toggle, so isFollowing false sends follow.
     */
    private fun handleFollowAction() {
        if (isFollowActionInProgress) {
            Log.d(TAG, "Follow action already in progress, ignoring click")
            return
        }

        if (authToken.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }

        if (isOwnStore) {
            Toast.makeText(this, "Tidak dapat mengikuti toko sendiri", Toast.LENGTH_SHORT).show()
            return
        }

        currentStore?.let { store ->
            val previousFollowingState = isFollowing
            val newFollowingState = !isFollowing
            val action = if (isFollowing) "unfollow" else "follow"

            Log.d(TAG, "Starting follow action: $action (current: $previousFollowingState, new: $newFollowingState)")
            isFollowActionInProgress = true

            // Optimistic update: with 10 followers, a follow paints the following style and shows
            // 11 at once. setFollowButtonLoading then shows Loading... and disables the button
            // until the reply; isFollowing itself changes only after the server answers.
            updateFollowButton(newFollowingState)
            updateFollowersCountImmediately(newFollowingState)

            setFollowButtonLoading(true)

            val request = StoreFollowRequest(storeId = store.id, action = action)
            ApiClient.getApiService().followStore("Bearer $authToken", request)
                .enqueue(object : Callback<StoreFollowResponse> {
                    override fun onResponse(call: Call<StoreFollowResponse>, response: Response<StoreFollowResponse>) {
                        // setFollowButtonLoading(false) repaints from isFollowing, which still
                        // holds the old state here. The success branch repaints after assigning
                        // the confirmed state, and the failure branches restore the button through
                        // rollbackFollowState.
                        setFollowButtonLoading(false)
                        isFollowActionInProgress = false

                        if (response.isSuccessful && response.body()?.success == true) {
                            val responseFollowingState = response.body()?.isFollowing
                            // If the body has no isFollowing, the requested state is taken as
                            // confirmed.
                            val confirmedFollowingState = responseFollowingState ?: newFollowingState

                            Log.d(TAG, "Follow action successful: $action -> $confirmedFollowingState")
                            isFollowing = confirmedFollowingState
                            updateFollowButton(isFollowing)

                            val message = if (isFollowing) {
                                "Berhasil mengikuti toko"
                            } else {
                                "Berhasil berhenti mengikuti"
                            }
                            Toast.makeText(this@StoreDetailActivity, message, Toast.LENGTH_SHORT).show()

                            // The silent refresh then replaces the optimistic count with the
                            // server's figure without showing the spinner.
                            refreshStoreDataSilently()

                        } else {
                            Log.e(TAG, "Follow action failed. Response code: ${response.code()}")
                            // Rollback covers both an HTTP error and success=false in the body.
                            // The toast uses the body's error when there is one.
                            rollbackFollowState(previousFollowingState)
                            val errorMsg = response.body()?.error ?: "Gagal memproses permintaan"
                            Toast.makeText(this@StoreDetailActivity, errorMsg, Toast.LENGTH_SHORT).show()
                            Log.e(TAG, "Follow action failed: $errorMsg")
                        }
                    }

                    override fun onFailure(call: Call<StoreFollowResponse>, t: Throwable) {
                        setFollowButtonLoading(false)
                        isFollowActionInProgress = false

                        Log.e(TAG, "Network failure in follow action: ${t.message}")
                        rollbackFollowState(previousFollowingState)
                        Toast.makeText(this@StoreDetailActivity, "Koneksi gagal: ${t.message}", Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }

    /**
     * Adds 1 for a follow and subtracts 1 for an unfollow, clamped at 0, so an unfollow at 0 stays
     * 0. Only the field and the text view change; currentStore.stats keeps the server figure.
     */
    private fun updateFollowersCountImmediately(isFollowing: Boolean) {
        val change = if (isFollowing) +1 else -1
        totalFollowers = (totalFollowers + change).coerceAtLeast(0)
        binding.totalFollowersCount.text = totalFollowers.toString()
        Log.d(TAG, "Immediately updated followers count: $totalFollowers (change: $change)")
    }

    /**
     * Restores the count from currentStore.stats instead of undoing the ±1, so it also drops
     * broadcast increments made since the last load. Example: stats say 10, a failed follow showed
     * 11, and the count returns to 10.
     */
    private fun rollbackFollowState(previousState: Boolean) {
        Log.d(TAG, "Rolling back follow state to: $previousState")
        isFollowing = previousState
        updateFollowButton(isFollowing)

        currentStore?.let { store ->
            totalFollowers = store.stats.totalFollowers
            binding.totalFollowersCount.text = totalFollowers.toString()
            Log.d(TAG, "Rolled back followers count to: $totalFollowers")
        }
    }

    private fun setFollowButtonLoading(loading: Boolean) {
        binding.followButton.isEnabled = !loading
        if (loading) {
            binding.followButton.text = "Loading..."
        } else {
            updateFollowButton(isFollowing)
        }
    }

    /**
     * Same lookup rule as fetchStoreDetail, but with no spinner and no error view; failures are
     * only logged. It updates currentStore, isFollowing and totalFollowers, yet on screen it
     * rewrites only the follower count, and only when the text differs.
     */
    private fun refreshStoreDataSilently() {
        val call = when {
            storeId > 0 -> {
                ApiClient.getApiService().getStoreDetail(authToken, storeId, null)
            }
            !username.isNullOrEmpty() -> {
                ApiClient.getApiService().getStoreDetail(authToken, null, username)
            }
            else -> return
        }

        call.enqueue(object : Callback<StoreDetailResponse> {
            override fun onResponse(call: Call<StoreDetailResponse>, response: Response<StoreDetailResponse>) {
                if (response.isSuccessful) {
                    val storeResponse = response.body()
                    if (storeResponse?.success == true) {
                        storeResponse.data?.let { storeDetail ->
                            currentStore = storeDetail
                            isFollowing = storeDetail.isFollowing
                            totalFollowers = storeDetail.stats.totalFollowers

                            Log.d(TAG, "Silent refresh - Follow state: $isFollowing, Followers: $totalFollowers")

                            runOnUiThread {
                                if (binding.totalFollowersCount.text != totalFollowers.toString()) {
                                    binding.totalFollowersCount.text = totalFollowers.toString()
                                }
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<StoreDetailResponse>, t: Throwable) {
                Log.d(TAG, "Silent refresh failed: ${t.message}")
            }
        })
    }

    /**
     * Builds a StoreUser from the saved user plus the current store's description, website and
     * social media. It launches the editor through editProfileLauncher, so the result comes back
     * to handleEditProfileResult.
     */
    private fun navigateToEditProfile() {
        if (!isOwnStore) {
            Toast.makeText(this, "Anda hanya dapat mengedit profil toko sendiri", Toast.LENGTH_SHORT).show()
            return
        }

        sharedPreferencesManager.getUser()?.let { currentUser ->
            val storeUser = StoreUser(
                id = currentUser.id,
                username = currentUser.username,
                email = currentUser.email,
                profilePic = currentUser.profilePic,
                authToken = currentUser.authToken,
                storeDescription = currentStore?.description,
                storeWebsite = currentStore?.website,
                storeSocialMedia = getStoreSocialMediaString(currentStore?.socialMedia),
                balance = currentUser.balance
            )
            EditProfileActivity.startActivityForStoreWithLauncher(
                this,
                editProfileLauncher,
                storeUser
            )
        } ?: run {
            Toast.makeText(this, "Data pengguna tidak ditemukan", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * For a map, only the value under the key website is passed on, and only if it is a String. A
     * plain string passes through unchanged; anything else gives null.
     */
    private fun getStoreSocialMediaString(socialMedia: Any?): String? {
        return when (socialMedia) {
            is Map<*, *> -> socialMedia["website"] as? String
            is String -> socialMedia
            else -> null
        }
    }

    private fun navigateToEditStore() {
        if (isOwnStore) {
            Toast.makeText(this, "Membuka pengaturan toko", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Anda hanya dapat mengedit toko sendiri", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Every path ends in fetchStoreDetail, so the server copy always wins and the local patch only
     * fills the wait. Only is_success together with one of the two store flags applies the
     * returned fields first and shows the success toast.
     */
    private fun handleEditProfileResult(data: Intent?) {
        Log.d(TAG, "✅ Handling edit profile result...")

        if (data != null) {
            val isSuccess = data.getBooleanExtra("is_success", false)
            val isStoreProfile = data.getBooleanExtra("is_store_profile", false)
            val storeDataUpdated = data.getBooleanExtra("store_data_updated", false)

            if (isSuccess && (isStoreProfile || storeDataUpdated)) {
                Log.d(TAG, "🔄 Profile update successful, refreshing store data...")

                val updatedUsername = data.getStringExtra("updated_username")
                if (!updatedUsername.isNullOrEmpty() && updatedUsername != username) {
                    username = updatedUsername
                    Log.d(TAG, "🔄 Updated local username to: $username")
                }

                val updatedDescription = data.getStringExtra("updated_description")
                val updatedWebsite = data.getStringExtra("updated_store_website")
                val updatedSocialMediaJson = data.getStringExtra("updated_store_social_media")
                val updatedProfilePic = data.getStringExtra("updated_profile_pic")

                // updateUIWithNewData runs before currentStore is replaced, so its website check
                // compares against the value from before the edit. In the copy, a null updated
                // field keeps the old value.
                currentStore?.let { store ->
                    val updatedStore = store.copy(
                        username = updatedUsername ?: store.username,
                        storeprofilepic = updatedProfilePic ?: store.storeprofilepic,
                        description = updatedDescription ?: store.description,
                        website = updatedWebsite ?: store.website
                    )
                    runOnUiThread {
                        updateUIWithNewData(updatedUsername, updatedDescription, updatedWebsite, updatedProfilePic)
                    }
                    currentStore = updatedStore
                }

                fetchStoreDetail()
                Toast.makeText(this, "Profil toko berhasil diperbarui", Toast.LENGTH_SHORT).show()
            } else {
                Log.d(TAG, "Edit profile completed but no significant changes or not store profile")
                fetchStoreDetail()
            }
        } else {
            Log.d(TAG, "Edit profile result data is null")
            fetchStoreDetail()
        }
    }

    /**
     * Patches only the changed header fields, without a reload. An empty description becomes the
     * placeholder, but an empty username or picture is ignored. A website change rebuilds all
     * links using the existing socialMedia.
     */
    private fun updateUIWithNewData(
        updatedUsername: String?,
        updatedDescription: String?,
        updatedWebsite: String?,
        updatedProfilePic: String?
    ) {
        if (!updatedUsername.isNullOrEmpty() && updatedUsername != binding.storeUsername.text) {
            binding.storeUsername.text = updatedUsername
            binding.toolbar.title = updatedUsername
            username = updatedUsername
            Log.d(TAG, "Username updated to: $updatedUsername")
        }

        if (updatedDescription != null && updatedDescription != binding.storeDescription.text) {
            binding.storeDescription.text = if (updatedDescription.isNotEmpty()) {
                updatedDescription
            } else {
                "Tambahkan deskripsi toko Anda"
            }
            Log.d(TAG, "Description updated")
        }

        if (!updatedProfilePic.isNullOrEmpty()) {
            Glide.with(this)
                .load(updatedProfilePic)
                .placeholder(R.drawable.ic_profile)
                .error(R.drawable.ic_profile)
                .into(binding.storeProfileImage)
            Log.d(TAG, "Profile picture updated")
        }

        if (updatedWebsite != null && updatedWebsite != currentStore?.website) {
            Log.d(TAG, "Website updated to: $updatedWebsite")
            updateStoreLinks(updatedWebsite, currentStore?.socialMedia)
        }
    }

    /**
     * Acts only when store_id equals storeId and notification_type is follow; a missing store_id
     * reads as 0, so it never matches a loaded store. The count goes up by one locally at once,
     * then the silent refresh replaces it with the server figure.
     */
    private fun handleFollowNotification(intent: Intent) {
        val notificationStoreId = intent.getIntExtra("store_id", 0)
        val followerName = intent.getStringExtra("follower_name") ?: "Someone"
        val notificationType = intent.getStringExtra("notification_type")

        Log.d(TAG, "📨 Received follow notification - Store: $notificationStoreId, Follower: $followerName, Type: $notificationType")

        if (notificationStoreId == storeId && notificationType == "follow") {
            runOnUiThread {
                totalFollowers++
                binding.totalFollowersCount.text = totalFollowers.toString()

                Toast.makeText(this, "$followerName mulai mengikuti toko Anda", Toast.LENGTH_LONG).show()
                showFollowNotificationSnackbar(followerName)
            }
            refreshStoreDataSilently()
        }
    }

    /**
     * A missing store_id reads as 0, which matches only while storeId is still 0, before any load
     * has succeeded.
     */
    private fun handleRefreshFollowers(intent: Intent) {
        val refreshStoreId = intent.getIntExtra("store_id", 0)
        if (refreshStoreId == storeId) {
            Log.d(TAG, "🔄 Refreshing followers data for store: $storeId")
            refreshStoreDataSilently()
        }
    }

    /**
     * Only type follow with a non-null data extra triggers a refresh. The data string is logged
     * but not parsed, and the store it names is not compared with this one.
     */
    private fun handleFCMNotification(intent: Intent) {
        val notificationType = intent.getStringExtra("type")
        val notificationData = intent.getStringExtra("data")

        Log.d(TAG, "📲 Received FCM notification - Type: $notificationType, Data: $notificationData")

        if (notificationType == "follow" && notificationData != null) {
            try {
                refreshStoreDataSilently()
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing FCM notification data: ${e.message}")
            }
        }
    }

    private fun showFollowNotificationSnackbar(followerName: String) {
        Log.d(TAG, "👥 Showing follow notification for: $followerName")
    }

    private fun sendTestFollowNotification(followerName: String) {
        Log.d(TAG, "🧪 Sending test follow notification")

        val testIntent = Intent("FOLLOW_NOTIFICATION_RECEIVED").apply {
            putExtra("store_id", storeId)
            putExtra("follower_name", followerName)
            putExtra("notification_type", "follow")
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(testIntent)
    }

    /**
     * Does nothing before a store is loaded. The text includes the description only when it is
     * non-empty and ends with a store link built from the username. The chooser lets the user pick
     * the app.
     */
    private fun shareStore() {
        currentStore?.let { store ->
            val shareText = buildString {
                append("Lihat toko preset Lightroom ${store.username} di Fotovela!\n\n")
                if (!store.description.isNullOrEmpty()) {
                    append("Deskripsi: ${store.description}\n\n")
                }
                append("Kunjungi: https://fotovela.example/store_search/@${store.username}")
            }

            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, shareText)
                putExtra(Intent.EXTRA_SUBJECT, "Toko ${store.username} - Fotovela")
            }
            startActivity(Intent.createChooser(shareIntent, "Bagikan toko"))
        }
    }

    /**
     * Checks stats.totalFollowers from the last server snapshot, not the displayed count. Right
     * after an optimistic follow of a store that had 0 followers, it still reports Tidak ada
     * pengikut until the silent refresh lands.
     */
    private fun showAllFollowers() {
        currentStore?.let { store ->
            if (store.stats.totalFollowers > 0) {
                FollowersListActivity.startActivity(
                    activity = this,
                    storeId = store.id,
                    username = store.username,
                    isOwnStore = isOwnStore
                )
            } else {
                Toast.makeText(this, "Tidak ada pengikut", Toast.LENGTH_SHORT).show()
            }
        } ?: run {
            Toast.makeText(this, "Data toko tidak tersedia", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Passes both the ID and the slug under literal string keys, and uses a fade transition
     * instead of the slide used for store screens.
     */
    private fun navigateToPresetDetail(preset: StoreDetailPreset) {
        Log.d(TAG, "Navigating to preset detail: ${preset.title} (ID: ${preset.id}, Slug: ${preset.slug})")

        val intent = Intent(this, PresetDetailActivity::class.java).apply {
            putExtra("extra_preset_id", preset.id)
            putExtra("extra_preset_slug", preset.slug)
        }
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Hiding the spinner always reveals contentLayout, even on an error path. Callers that need
     * the error view call showError afterwards.
     */
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.contentLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Leaves progressBar untouched, so the callers here hide the spinner before calling it.
     */
    private fun showError(message: String) {
        binding.contentLayout.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
        binding.errorText.text = message
    }

    /**
     * Public and taking a View, which is the signature an android:onClick layout attribute needs.
     * It re-runs the full load.
     */
    fun onRetryClick(view: View) {
        fetchStoreDetail()
    }

    /**
     * Pairs with the registration in onCreate; without it the manager would keep a reference to
     * this receiver after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Unregister broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
        Log.d(TAG, "📡 Broadcast receiver unregistered")
    }

    /**
     * Every exit through finish, including the toolbar back arrow and the no-user path in
     * getCurrentUserInfo, plays the reverse of the slide used in startActivity.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
