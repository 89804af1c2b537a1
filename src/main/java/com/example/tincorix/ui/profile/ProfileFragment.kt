/*
 * Shows the signed-in user's profile screen. On view creation and on every resume it reads the
 * cached user and token, paints the cached values at once, then requests the profile from the API
 * and overwrites names, counters, balance and picture with the server copy. A subset of that copy
 * is saved back to preferences. Pulling the draggable cards view runs the same request with
 * isPullToRefresh set, so the callback snaps the cards back and shows a toast. Menu rows open
 * other activities, each behind a login check that sends guests to LoginActivity. The binding
 * exists only between onCreateView and onDestroyView, so every network callback tests _binding
 * before touching views.
 */
package com.example.tincorix.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.FragmentProfileBinding
import com.example.tincorix.model.EmailEditableResponse
import com.example.tincorix.model.ProfileResponse
import com.example.tincorix.model.User
import com.example.tincorix.network.ApiClient
import com.example.tincorix.ui.auth.LoginActivity
import com.example.tincorix.ui.purchases.PurchaseActivity
import com.example.tincorix.ui.settings.SettingsActivity
import com.example.tincorix.ui.store.StoreDashboardActivity
import com.example.tincorix.ui.voucher.VoucherActivity
import com.example.tincorix.ui.wallet.WalletActivity
import com.example.tincorix.ui.wishlist.WishlistActivity
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragment : Fragment() {

    /**
     * Backing field for the view binding. It is non-null only between onCreateView and
     * onDestroyView, so asynchronous callbacks test this field instead of reading the binding
     * getter.
     */
    private var _binding: FragmentProfileBinding? = null
    /**
     * The !! throws if this is read after onDestroyView, so only code that runs while the view
     * exists may use it.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated, because requireContext is only valid once the fragment is
     * attached. onResume reads it, which works because onViewCreated always runs before the
     * fragment resumes.
     */
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    companion object {
        private const val TAG = "ProfileFragment"
        private const val REQUEST_EDIT_PROFILE = 1001

        // Purchase Status Constants
        const val PURCHASE_STATUS_PENDING = "pending"
        /**
         * These strings, with the pending one above, are passed unchanged to
         * PurchaseActivity.startActivity by the four purchase rows in setupMenuClickListeners.
         */
        const val PURCHASE_STATUS_DISPUTED = "disputed"
        const val PURCHASE_STATUS_COMPLETED = "completed"
        const val PURCHASE_STATUS_CANCELLED = "cancelled"
    }

    // Activity Result Launcher for Edit Profile
    private val editProfileLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Refresh profile data after a successful update
            Toast.makeText(requireContext(), "Profil berhasil diperbarui", Toast.LENGTH_SHORT).show()
            // setupUserProfile repaints from the cached user and then starts a non-pull fetch.
            // Because of that, no snap back and no second toast follow this one.
            setupUserProfile() // This will refresh all data including email
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the three setup calls, since every one of them reads the preferences
        // manager.
        sharedPreferencesManager = SharedPreferencesManager(requireContext())
        setupClickListeners()
        // onResume calls setupUserProfile again right after this, so the first display of the
        // screen starts two profile requests.
        setupUserProfile()
        setupUnifiedDraggableCards()
    }

    private fun setupUnifiedDraggableCards() {
        // Both callbacks are stored on the view instance, so they are set again for each new view
        // created by onCreateView.
        binding.unifiedDraggableCards.apply {
            // Set refresh listener untuk refresh SEMUA data sekaligus
            onRefreshListener = {
                refreshAllData()
            }

            // Set callback saat snap back complete
            onSnapBackComplete = {
                android.util.Log.d(TAG, "Unified cards snap back completed")
            }
        }
    }

    /**
     * Every path here ends the pull gesture. Either snapBack is called directly, or a fetch is
     * started with isPullToRefresh true, and its response and failure callbacks both snap back.
     */
    private fun refreshAllData() {
        // Check if user is logged in
        if (!sharedPreferencesManager.isLoggedIn()) {
            // User belum login, snap back tanpa fetch data
            getUnifiedDraggableCards()?.snapBack()
            return
        }

        // Refresh semua data sekaligus dengan Bearer token
        val authToken = sharedPreferencesManager.getAuthToken()

        // A logged-in flag without a stored token cannot authenticate a request, so the pull is
        // simply released.
        if (authToken != null) {
            // Fetch complete profile yang include SEMUA: presets, stats, followers, dll
            fetchProfileData(authToken, isPullToRefresh = true)
        } else {
            // Token tidak ada, snap back
            getUnifiedDraggableCards()?.snapBack()
        }
    }

    // Helper method untuk mendapatkan reference ke UnifiedDraggableCards
    private fun getUnifiedDraggableCards(): com.example.tincorix.ui.profile.UnifiedDraggableCards? {
        // Reads through the binding getter, so it throws when the view is gone. The network
        // callbacks call it only after checking _binding.
        return binding.unifiedDraggableCards
    }

    private fun setupClickListeners() {
        binding.settingsButton.setOnClickListener {
            navigateToSettings()
        }

        binding.editProfileButton.setOnClickListener {
            navigateToEditProfile()
        }

        binding.loginButton.setOnClickListener {
            navigateToLogin()
        }

        // Each menu row's navigate method does its own login check, so the listeners are attached
        // for guests as well.
        setupMenuClickListeners()
    }

    private fun setupMenuClickListeners() {
        // The four purchase rows differ only in the status string passed to PurchaseActivity.
        binding.pendingLayout.setOnClickListener {
            navigateToPurchaseActivity(PURCHASE_STATUS_PENDING)
        }

        binding.disputeLayout.setOnClickListener {
            navigateToPurchaseActivity(PURCHASE_STATUS_DISPUTED)
        }

        binding.completedLayout.setOnClickListener {
            navigateToPurchaseActivity(PURCHASE_STATUS_COMPLETED)
        }

        binding.cancelledLayout.setOnClickListener {
            navigateToPurchaseActivity(PURCHASE_STATUS_CANCELLED)
        }

        binding.myStoreLayout.setOnClickListener {
            navigateToStoreDashboard()
        }

        binding.walletLayout.setOnClickListener {
            navigateToWallet()
        }

        binding.vouchersLayout.setOnClickListener {
            navigateToVouchers()
        }

        binding.wishlistLayout.setOnClickListener {
            navigateToWishlist()
        }
    }

    private fun navigateToSettings() {
        // A failure to start the activity, such as an ActivityNotFoundException, is caught here.
        // It is logged and shown as a toast instead of crashing the fragment.
        try {
            val intent = Intent(requireContext(), SettingsActivity::class.java)
            startActivity(intent)
            // overridePendingTransition applies to the transition just requested, so it must
            // follow startActivity. The same order is used in every navigate method.
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error navigating to SettingsActivity: ${e.message}")
            android.widget.Toast.makeText(
                requireContext(),
                "Gagal membuka pengaturan",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun navigateToWishlist() {
        // Guests get a toast and are sent to login. navigateToLogin finishes the host activity, so
        // the return stops the wishlist from opening over it.
        if (!sharedPreferencesManager.isLoggedIn()) {
            android.widget.Toast.makeText(
                requireContext(),
                "Silakan login terlebih dahulu",
                android.widget.Toast.LENGTH_SHORT
            ).show()
            navigateToLogin()
            return
        }

        try {
            val intent = Intent(requireContext(), WishlistActivity::class.java)
            startActivity(intent)
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error navigating to WishlistActivity: ${e.message}")
            android.widget.Toast.makeText(
                requireContext(),
                "Gagal membuka wishlist",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    // Navigation to edit profile with email editable check
    private fun navigateToEditProfile() {
        // Same login gate as the other rows: toast, redirect, then return.
        if (!sharedPreferencesManager.isLoggedIn()) {
            android.widget.Toast.makeText(
                requireContext(),
                "Silakan login terlebih dahulu",
                android.widget.Toast.LENGTH_SHORT
            ).show()
            navigateToLogin()
            return
        }

        // A logged-in flag with no cached user only shows a toast; no request is made.
        val user = sharedPreferencesManager.getUser()
        if (user != null) {
            // Check if email is editable via API
            val authToken = sharedPreferencesManager.getAuthToken()
            if (authToken != null) {
                // Asynchronous. The edit screen opens later, from the check's callback.
                checkEmailEditable(authToken, user)
            } else {
                // Without a token, email is treated as not editable
                startEditProfileActivity(user, false)
            }
        } else {
            android.widget.Toast.makeText(
                requireContext(),
                "Data user tidak ditemukan",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    // Checks via API whether the email may be edited
    private fun checkEmailEditable(authToken: String, user: User) {
        // Show loading state
        binding.editProfileButton.isEnabled = false

        // The button is disabled just before this call, so repeated taps cannot queue more checks.
        // Both callbacks enable it again.
        val apiService = ApiClient.apiService
        apiService.checkEmailEditable("Bearer $authToken").enqueue(object : Callback<EmailEditableResponse> {
            override fun onResponse(
                call: Call<EmailEditableResponse>,
                response: Response<EmailEditableResponse>
            ) {
                // The response can arrive after onDestroyView. Without this guard the binding
                // getter would throw, and the edit screen would open for a fragment that has no
                // view.
                if (_binding == null) return
                binding.editProfileButton.isEnabled = true

                // Email counts as editable only with an HTTP 2xx status, success == true and
                // editable == true. For example, 200 with success=true and editable=null gives
                // false.
                if (response.isSuccessful && response.body()?.success == true) {
                    val isEmailEditable = response.body()?.editable ?: false
                    startEditProfileActivity(user, isEmailEditable)
                } else {
                    // Treat email as not editable if the API fails
                    android.util.Log.e(TAG, "Failed to check email editable: ${response.errorBody()?.string()}")
                    // An error status or a false success flag still opens the editor, with email
                    // locked.
                    startEditProfileActivity(user, false)
                }
            }

            // Network or parsing failures lead to the same result as an API error: the editor
            // opens with email locked.
            override fun onFailure(call: Call<EmailEditableResponse>, t: Throwable) {
                if (_binding == null) return
                binding.editProfileButton.isEnabled = true
                android.util.Log.e(TAG, "Failed to check email editable: ${t.message}")
                // Treat email as not editable if the API fails
                startEditProfileActivity(user, false)
            }
        })
    }

    /**
     * Opens EditProfileActivity through its static helper with the host activity. When the user
     * comes back, onResume reloads the profile.
     */
    private fun startEditProfileActivity(user: User, isEmailEditable: Boolean) {
        try {
            EditProfileActivity.startActivity(requireActivity(), user, isEmailEditable)
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error starting EditProfileActivity: ${e.message}")
            android.widget.Toast.makeText(
                requireContext(),
                "Gagal membuka edit profil",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Same login gate and transition handling as the wishlist row.
     */
    private fun navigateToWallet() {
        if (!sharedPreferencesManager.isLoggedIn()) {
            android.widget.Toast.makeText(
                requireContext(),
                "Silakan login terlebih dahulu",
                android.widget.Toast.LENGTH_SHORT
            ).show()
            navigateToLogin()
            return
        }

        try {
            val intent = Intent(requireContext(), WalletActivity::class.java)
            startActivity(intent)
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error navigating to WalletActivity: ${e.message}")
            android.widget.Toast.makeText(
                requireContext(),
                "Gagal membuka wallet",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Besides the login flag, the dashboard needs a cached user. The user is only checked for
     * presence; the intent carries no extras.
     */
    private fun navigateToStoreDashboard() {
        if (!sharedPreferencesManager.isLoggedIn()) {
            android.widget.Toast.makeText(
                requireContext(),
                "Silakan login terlebih dahulu",
                android.widget.Toast.LENGTH_SHORT
            ).show()
            navigateToLogin()
            return
        }

        val user = sharedPreferencesManager.getUser()
        if (user != null) {
            try {
                val intent = Intent(requireContext(), StoreDashboardActivity::class.java)
                startActivity(intent)

                requireActivity().overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error navigating to StoreDashboardActivity: ${e.message}")
                android.widget.Toast.makeText(
                    requireContext(),
                    "Gagal membuka dashboard toko",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            android.widget.Toast.makeText(
                requireContext(),
                "Data user tidak ditemukan",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Same login gate and transition handling as the wallet row.
     */
    private fun navigateToVouchers() {
        if (!sharedPreferencesManager.isLoggedIn()) {
            android.widget.Toast.makeText(
                requireContext(),
                "Silakan login terlebih dahulu",
                android.widget.Toast.LENGTH_SHORT
            ).show()
            navigateToLogin()
            return
        }

        try {
            val intent = Intent(requireContext(), VoucherActivity::class.java)
            startActivity(intent)
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error navigating to VoucherActivity: ${e.message}")
            android.widget.Toast.makeText(
                requireContext(),
                "Gagal membuka voucher",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * After the login gate, the status string selects which purchase list PurchaseActivity shows.
     * No transition override is applied here.
     */
    private fun navigateToPurchaseActivity(status: String) {
        if (!sharedPreferencesManager.isLoggedIn()) {
            android.widget.Toast.makeText(
                requireContext(),
                "Silakan login terlebih dahulu",
                android.widget.Toast.LENGTH_SHORT
            ).show()
            navigateToLogin()
            return
        }

        PurchaseActivity.startActivity(requireContext(), status)
    }

    /**
     * Used by every guarded row and by the login button.
     */
    private fun navigateToLogin() {
        val intent = Intent(requireActivity(), LoginActivity::class.java)
        startActivity(intent)
        requireActivity().overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        // Finishing the host activity removes it from the back stack. The navigate methods
        // therefore return immediately after calling this.
        requireActivity().finish()
    }

    override fun onResume() {
        super.onResume()
        android.util.Log.d("ProfileFragment", "=== FRAGMENT RESUMED ===")
        android.util.Log.d("ProfileFragment", "User logged in: ${sharedPreferencesManager.isLoggedIn()}")
        // Runs on every resume, for example after coming back from editing or logging in. The
        // cached values are repainted and a fresh fetch starts.
        setupUserProfile()
    }

    /**
     * There are three outcomes. Logged in with both user and token shows the content and fetches.
     * Logged in but missing either one shows the login prompt. Not logged in shows the prompt and
     * hides settings.
     */
    private fun setupUserProfile() {
        if (sharedPreferencesManager.isLoggedIn()) {
            val user = sharedPreferencesManager.getUser()
            val authToken = sharedPreferencesManager.getAuthToken()

            // Both values are required: the cached paint needs the user, and the fetch needs the
            // token.
            if (user != null && authToken != null) {
                // Display cached data first (instant display)
                displayUserData(user)

                // Then fetch fresh data in background
                fetchProfileData(authToken, isPullToRefresh = false)

                // Setting visibility after starting the fetch is fine, because Retrofit delivers
                // callbacks on the main thread after this method returns.
                binding.loginPrompt.visibility = View.GONE
                binding.profileContent.visibility = View.VISIBLE
                binding.settingsButton.visibility = View.VISIBLE
            } else {
                showLoginPrompt()
            }
        } else {
            showLoginPrompt()
            binding.settingsButton.visibility = View.GONE
        }
    }

    private fun displayUserData(user: User) {
        // Null username or email fall back to placeholder text here. The server path below assigns
        // them directly.
        binding.userNameTextView.text = user.username ?: "User"
        binding.userEmailTextView.text = user.email ?: "No email"

        // A null or empty URL leaves the current image as it is; it does not load the placeholder.
        user.profilePic?.let { profilePicUrl ->
            if (profilePicUrl.isNotEmpty()) {
                Glide.with(requireContext())
                    .load(profilePicUrl)
                    .placeholder(R.drawable.ic_profile_placeholder)
                    .error(R.drawable.ic_profile_placeholder)
                    .into(binding.profileImageView)
            }
        }
    }

    /**
     * isPullToRefresh decides whether the callbacks snap the cards back and whether a success
     * toast appears.
     */
    private fun fetchProfileData(authToken: String, isPullToRefresh: Boolean = false) {
        android.util.Log.d(TAG, "=== FETCHING PROFILE DATA ===")

        // The token is sent as "Bearer <token>", the same header form used by the email check.
        val call = ApiClient.apiService.getProfile("Bearer $authToken")

        call.enqueue(object : Callback<ProfileResponse> {
            override fun onResponse(
                call: Call<ProfileResponse>,
                response: Response<ProfileResponse>
            ) {
                // Late responses after onDestroyView are dropped, so nothing is painted and
                // nothing is saved.
                if (_binding == null) return
                android.util.Log.d(TAG, "Response Code: ${response.code()}")

                // Snap back cards if this was a pull-to-refresh
                if (isPullToRefresh) {
                    // The snap back happens before the result is checked, so it runs for error
                    // codes as well as success.
                    getUnifiedDraggableCards()?.snapBack()
                }

                // success == true can only hold when the body is non-null, so the !! on the next
                // line cannot throw.
                if (response.isSuccessful && response.body()?.success == true) {
                    val profileData = response.body()!!

                    // Use the complete user object from server
                    profileData.user?.let { user ->
                        // Display all data from server
                        // User Info
                        binding.userNameTextView.text = user.username
                        // Unlike displayUserData, a null email from the server is not replaced by
                        // a placeholder.
                        binding.userEmailTextView.text = user.email
                        // A null joinDate leaves the view's earlier text and visibility unchanged.
                        user.joinDate?.let {
                            binding.joinDateTextView.text = "Bergabung sejak $it"
                            binding.joinDateTextView.visibility = View.VISIBLE
                        }

                        // Preset Stats
                        binding.presetsSoldTextView.text = user.stats.presetCount.toString()
                        binding.presetsBoughtTextView.text = user.stats.totalDownloads.toString()
                        binding.wishlistStatsTextView.text = user.stats.followerCount.toString()

                        // Transaction counts
                        user.counts?.transactions?.let { transactions ->
                            binding.pendingCountTextView.text = (transactions.pending ?: 0).toString()
                            // Each missing status count shows 0. For example, pending=3 and
                            // disputed=null give "3" and "0".
                            binding.disputeCountTextView.text = (transactions.disputed ?: 0).toString()
                            binding.completedCountTextView.text = (transactions.completed ?: 0).toString()
                            binding.cancelledCountTextView.text = (transactions.cancelled ?: 0).toString()
                        } ?: run {
                            // When counts or transactions is missing as a whole, all four badges
                            // are reset to 0.
                            binding.pendingCountTextView.text = "0"
                            binding.disputeCountTextView.text = "0"
                            binding.completedCountTextView.text = "0"
                            binding.cancelledCountTextView.text = "0"
                        }

                        // Store count
                        binding.myStoreCountTextView.text = "${user.stats.presetCount} Produk"

                        // Wallet balance
                        binding.walletBalanceTextView.text = user.formattedBalance ?: "Rp 0"

                        // Voucher count
                        val voucherCount = user.counts?.vouchers ?: 0
                        // A missing counts object or vouchers value gives "0 Voucher"; the same
                        // rule applies to the wishlist.
                        binding.voucherCountTextView.text = "$voucherCount Voucher"

                        // Wishlist count
                        val wishlistCount = user.counts?.wishlist ?: 0
                        binding.wishlistCountTextView.text = "$wishlistCount item"

                        // Load profile picture
                        user.profilePic?.let { profilePicUrl ->
                            if (profilePicUrl.isNotEmpty()) {
                                // Same loading rule as displayUserData: null or empty URLs keep
                                // the current image.
                                Glide.with(requireContext())
                                    .load(profilePicUrl)
                                    .placeholder(R.drawable.ic_profile_placeholder)
                                    .error(R.drawable.ic_profile_placeholder)
                                    .into(binding.profileImageView)
                            }
                        }

                        // Save to SharedPreferences for next launch
                        val updatedUser = User(
                            id = user.id,
                            username = user.username,
                            email = user.email,
                            profilePic = user.profilePic,
                            authToken = authToken,
                            balance = user.balance
                        )
                        // Only id, username, email, picture, the token used for this request, and
                        // balance are cached. The next cached paint before a fetch therefore shows
                        // only name, email and picture.
                        sharedPreferencesManager.saveUser(updatedUser)

                        android.util.Log.d(TAG, "\u2705 All profile data updated successfully")

                        // Show success message only for pull-to-refresh
                        if (isPullToRefresh) {
                            // The toast appears only after a pull. Fetches from resume or view
                            // creation stay silent.
                            android.widget.Toast.makeText(
                                requireContext(),
                                "Data diperbarui",
                                android.widget.Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    android.util.Log.e(TAG, "\u274c Failed to fetch profile")
                    // Only a 401 ends the session. Other codes, such as 500, are just logged and
                    // the cached values stay on screen.
                    if (response.code() == 401) {
                        handleUnauthorized()
                    }
                }
            }

            // No retry is attempted. Whatever was painted from cache stays visible.
            override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                if (_binding == null) return
                android.util.Log.e(TAG, "\u274c NETWORK FAILURE: ${t.message}")

                if (isPullToRefresh) {
                    getUnifiedDraggableCards()?.snapBack()
                }
            }
        })
    }

    private fun handleUnauthorized() {
        Toast.makeText(
            requireContext(),
            "Session expired. Please login again.",
            Toast.LENGTH_LONG
        ).show()
        // Stored preferences are wiped, then the prompt replaces the content in place, without
        // leaving the screen.
        sharedPreferencesManager.clearAll()
        showLoginPrompt()
    }

    /**
     * Shared by the guest state and the 401 path. It hides settings too, so callers need not do
     * it.
     */
    private fun showLoginPrompt() {
        binding.loginPrompt.visibility = View.VISIBLE
        binding.profileContent.visibility = View.GONE
        binding.settingsButton.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field makes late network callbacks return at their _binding checks instead
        // of touching a dead view.
        _binding = null
    }
}
