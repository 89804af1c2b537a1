/*
 * Builds the home screen: an auto-advancing paging banner carousel, best presets per category, a
 * two-column grid of popular presets, the balance and a chat unread badge. Content comes from
 * three independent Retrofit calls whose callbacks hand the view binding to function objects
 * through withBinding, which drops the work when the view is gone. Balance and unread count reload
 * on every resume and on swipe refresh. A WebSocket opened in onViewCreated triggers unread
 * recounts on chat events, and it is closed, together with all handler callbacks, in
 * onDestroyView.
 */
package com.example.tincorix.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tincorix.MainActivity
import com.example.tincorix.R
import com.example.tincorix.databinding.FragmentHomeBinding
import com.example.tincorix.databinding.ItemBannerBinding
import com.example.tincorix.model.Banner
import com.example.tincorix.model.ChatContactsResponse
import com.example.tincorix.model.ChatMessage
import com.example.tincorix.model.Preset
import com.example.tincorix.network.ApiClient
import com.example.tincorix.network.BannersResponse
import com.example.tincorix.network.CategoryPresetsResponse
import com.example.tincorix.network.PresetsResponse
import com.example.tincorix.ui.adapter.ExploreCategoryAdapter
import com.example.tincorix.ui.adapter.PresetAdapter
import com.example.tincorix.ui.chat.ChatContactsActivity
import com.example.tincorix.ui.detail.PresetDetailActivity
import com.example.tincorix.ui.search.SearchActivity
import com.example.tincorix.ui.wallet.WalletActivity
import com.example.tincorix.utils.SharedPreferencesManager
import com.example.tincorix.utils.WebSocketManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : Fragment(), WebSocketManager.WebSocketListener {

    companion object {
        private const val TAG = "HomeFragment"
        /**
         * Gap between carousel steps, and also the wait before the first step after
         * startAutoScroll.
         */
        private const val AUTO_SCROLL_DELAY = 4000L
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Late callbacks reach it through
     * withBinding instead of dereferencing it.
     */
    private var _binding: FragmentHomeBinding? = null
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private var webSocketManager: WebSocketManager? = null
    /**
     * Last total given to the badge. It is passed to the badge action along with the new total and
     * then replaced.
     */
    private var previousBadgeCount = 0

    /**
     * A main-looper handler drives the carousel and moves WebSocket callbacks onto the UI thread.
     */
    internal val handler = Handler(Looper.getMainLooper())
    internal var currentBannerPosition = 0

    internal val bannerAdapter = BannerAdapter { banner -> openBanner(banner) }
    internal val categoryAdapter = ExploreCategoryAdapter(
        onPresetClick = { preset -> openPresetDetail(preset) },
        onCategoryMoreClick = { category -> openCategory(category) }
    )
    internal val presetAdapter = PresetAdapter(PresetAdapter.LAYOUT_GRID) { preset -> openPresetDetail(preset) }

    /**
     * Self-reposting loop: each run advances one banner and schedules the next run 4000 ms later,
     * until the handler's callbacks are removed.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            // An empty adapter ends the loop without reposting, so it has to be started again
            // through startAutoScroll once banners exist.
            if (bannerAdapter.itemCount == 0) return
            // Wraps back to the first banner: with 3 banners, position 2 becomes 0.
            currentBannerPosition = (currentBannerPosition + 1) % bannerAdapter.itemCount
            // The step touches views only while the binding exists, but the loop reposts either
            // way.
            withBinding(HomeFragmentStartAutoScrollAction(this@HomeFragment))
            handler.postDelayed(this, AUTO_SCROLL_DELAY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPreferencesManager = SharedPreferencesManager(requireContext())
        // The unwrap is valid here because onCreateView has just set the binding.
        val binding = _binding!!

        binding.bannerRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.bannerRecyclerView.adapter = bannerAdapter
        // Makes the horizontal banner list settle one page at a time, both on swipes and on
        // programmatic scrolls.
        PagerSnapHelper().attachToRecyclerView(binding.bannerRecyclerView)
        binding.categoryRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.categoryRecyclerView.adapter = categoryAdapter
        binding.popularPresetsRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.popularPresetsRecyclerView.adapter = presetAdapter

        binding.searchContainer.setOnClickListener {
            startActivity(Intent(requireContext(), SearchActivity::class.java))
        }
        binding.balanceSection.setOnClickListener {
            startActivity(Intent(requireContext(), WalletActivity::class.java))
        }
        binding.chatButtonCard.setOnClickListener { ChatContactsActivity.startActivity(this) }
        // A pull reloads all three content calls plus balance and unread count.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadContent()
            loadBalance()
            loadUnreadCount()
        }

        loadContent()
        // The socket is opened only when a user is stored. Without one, the badge changes only on
        // resume and refresh.
        sharedPreferencesManager.getUser()?.let { user ->
            webSocketManager = WebSocketManager(user.id, this).also { it.connect() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Saldo dan badge chat bisa berubah di layar lain
        loadBalance()
        loadUnreadCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null removes every pending runnable, including the carousel loop and posted
        // unread reloads.
        handler.removeCallbacksAndMessages(null)
        webSocketManager?.disconnect()
        webSocketManager = null
        // From here on, withBinding skips every late network or timer callback.
        _binding = null
    }

    fun isBindingAvailable(): Boolean = _binding != null

    fun withBinding(block: (FragmentHomeBinding) -> Unit) {
        // Runs the block only while a view exists; otherwise it is silently skipped.
        _binding?.let(block)
    }

    fun handleUnauthorized() {
        Toast.makeText(requireContext(), "Sesi berakhir. Silakan login kembali.", Toast.LENGTH_LONG).show()
        // Logout is signalled as an in-process local broadcast with MainActivity.ACTION_LOGOUT.
        // This method clears no stored session itself.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent(MainActivity.ACTION_LOGOUT))
    }

    fun startAutoScroll() {
        // Removing first keeps a single loop alive even when this is called repeatedly.
        handler.removeCallbacks(autoScrollRunnable)
        handler.postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY)
    }

    fun animateBadgeAppearance(view: View) {
        // Scales from zero to full size over 300 ms, overshooting slightly before settling.
        view.scaleX = 0f
        view.scaleY = 0f
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(OvershootInterpolator()).start()
    }

    private fun loadContent() {
        // Each section shows its loading state before its request starts. The three requests run
        // in parallel and may finish in any order.
        withBinding(BannersLoadingLambda)
        ApiClient.apiService.getBanners().enqueue(object : Callback<BannersResponse> {
            override fun onResponse(call: Call<BannersResponse>, response: Response<BannersResponse>) {
                withBinding(BannersResponseLambda(response, this@HomeFragment))
            }

            override fun onFailure(call: Call<BannersResponse>, t: Throwable) {
                withBinding(BannersFailureLambda(t))
            }
        })

        withBinding(CategoryLoadingLambda)
        ApiClient.apiService.getBestByCategory().enqueue(object : Callback<CategoryPresetsResponse> {
            override fun onResponse(call: Call<CategoryPresetsResponse>, response: Response<CategoryPresetsResponse>) {
                withBinding(CategoryResponseLambda(response, this@HomeFragment))
            }

            override fun onFailure(call: Call<CategoryPresetsResponse>, t: Throwable) {
                withBinding(CategoryFailureLambda(t))
            }
        })

        withBinding(PresetsLoadingLambda)
        ApiClient.apiService.getPopularPresets().enqueue(object : Callback<PresetsResponse> {
            override fun onResponse(call: Call<PresetsResponse>, response: Response<PresetsResponse>) {
                withBinding(PresetsResponseLambda(response, this@HomeFragment))
            }

            override fun onFailure(call: Call<PresetsResponse>, t: Throwable) {
                withBinding(PresetsFailureLambda(this@HomeFragment, t))
            }
        })
    }

    private fun loadBalance() {
        // With no stored token it returns before showing a loading state or calling the server.
        val token = sharedPreferencesManager.getAuthToken() ?: return
        withBinding(BalanceLoadingLambda)
        ApiClient.apiService.getUserBalance("Bearer $token").enqueue(BalanceCallback(this))
    }

    // Jumlah pesan belum dibaca = total unread semua percakapan
    internal fun loadUnreadCount() {
        // With no token, no request is made and the badge keeps its value.
        val token = sharedPreferencesManager.getAuthToken() ?: return
        ApiClient.apiService.getChatConversations("Bearer $token").enqueue(object : Callback<ChatContactsResponse> {
            override fun onResponse(call: Call<ChatContactsResponse>, response: Response<ChatContactsResponse>) {
                val body = response.body()
                // Only an HTTP success whose body says success updates the badge. Failures leave
                // the previous count.
                if (response.isSuccessful && body?.success == true) {
                    // Null data counts as zero. Conversations with 2, 0 and 5 unread give 7.
                    updateBadgeCount(body.data.orEmpty().sumOf { it.unreadCount })
                }
            }

            override fun onFailure(call: Call<ChatContactsResponse>, t: Throwable) {
                Log.e(TAG, "Failed to load unread count: ${t.message}")
            }
        })
    }

    private fun updateBadgeCount(count: Int) {
        // The action is called with the previous total, the new total and false. Replacing the
        // stored total afterwards means the next update receives this count as its previous one.
        withBinding(HomeFragmentUpdateBadgeCountAction(previousBadgeCount, count, false, this))
        previousBadgeCount = count
    }

    private fun openPresetDetail(preset: Preset) {
        // Both id and slug go to the detail screen.
        val intent = Intent(requireContext(), PresetDetailActivity::class.java).apply {
            putExtra(PresetDetailActivity.EXTRA_PRESET_ID, preset.id)
            putExtra(PresetDetailActivity.EXTRA_PRESET_SLUG, preset.slug)
        }
        startActivity(intent)
    }

    private fun openCategory(category: String) {
        // Requires the host activity to be an AppCompatActivity; the cast throws otherwise.
        CategoryDetailExploreActivity.startActivity(requireActivity() as AppCompatActivity, category)
    }

    private fun openBanner(banner: Banner) {
        // Banners without a link do nothing on tap.
        if (!banner.linkUrl.isNullOrEmpty()) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(banner.linkUrl)))
        }
    }

    // WebSocket callbacks arrive on OkHttp's thread; UI work goes through the main handler
    override fun onNewMessage(message: ChatMessage) {
        // Every chat event below triggers a full recount from the server rather than adjusting the
        // badge locally.
        handler.post { loadUnreadCount() }
    }

    override fun onMessageDeliveryConfirmed(tempId: String) = refreshUnreadAfterDelivery(tempId)

    override fun onPendingMessageUpdate(tempId: String, status: WebSocketManager.MessageStatus) =
        handlePendingMessageUpdate(tempId, status)

    override fun onMessageRead(messageId: Int) {
        handler.post { loadUnreadCount() }
    }

    override fun onMessageSyncRequired() {
        handler.post { loadUnreadCount() }
    }

    /**
     * Typing and connection state do not affect this screen.
     */
    override fun onTypingIndicator(userId: Int, isTyping: Boolean) {}

    override fun onConnectionStatusChanged(connected: Boolean) {}

    override fun onConnectionEstablished() {}

    override fun onError(error: String) {
        Log.e(TAG, "WebSocket error: $error")
    }

    class BannerAdapter(private val onBannerClick: (Banner) -> Unit) :
        RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

        private var banners: List<Banner> = emptyList()

        fun submitList(newBanners: List<Banner>) {
            banners = newBanners
            // There is no diffing here, so every banner row rebinds on each submit.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BannerViewHolder(ItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            val banner = banners[position]
            Glide.with(holder.binding.bannerImage)
                .load(banner.imagePath)
                .placeholder(R.drawable.placeholder_banner)
                .error(R.drawable.placeholder_banner)
                .centerCrop()
                .into(holder.binding.bannerImage)
            // The tap reports the banner bound to this position.
            holder.binding.root.setOnClickListener { onBannerClick(banner) }
        }

        override fun getItemCount(): Int = banners.size

        class BannerViewHolder(val binding: ItemBannerBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
