/*
 * Shows a seller's store dashboard. After it confirms a login and a stored token, it requests
 * dashboard data with a Bearer header. It then fills stat cards, a bar chart of daily earnings,
 * performance bars, and lists of recent orders and top presets. A successful dashboard load
 * triggers a second request for seller banners, which feed a ViewPager2 carousel with dot and
 * "n/total" indicators; a main-thread Handler advances the carousel every five seconds. authToken
 * is shared state: it is re-read from SharedPreferencesManager by checkAuthentication and by each
 * navigation guard, and both network calls reuse it.
 */
package com.example.tincorix.ui.store

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityStoreDashboardBinding
import com.example.tincorix.model.DailyEarning
import com.example.tincorix.model.PerformanceMetrics
import com.example.tincorix.model.SellerBanner
import com.example.tincorix.model.SellerBannerResponse
import com.example.tincorix.model.StoreDashboardData
import com.example.tincorix.model.StoreDashboardResponse
import com.example.tincorix.model.StoreOrder
import com.example.tincorix.model.StorePreset
import com.example.tincorix.model.StoreStats
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.NumberFormat
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoreDashboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStoreDashboardBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Null until checkAuthentication or a navigation guard reads it. fetchStoreDashboard and
     * fetchSellerBanners put it into the header as is, so they rely on one of those having run
     * first.
     */
    private var authToken: String? = null

    private lateinit var bannerViewPager: ViewPager2
    private lateinit var bannerDots: LinearLayout
    private lateinit var bannerIndicator: TextView
    private var bannerAdapter: StoreBannerAdapter? = null
    /**
     * Bound to the main looper so the auto-slide runnable can move the ViewPager2 directly.
     * onDestroy clears every message on it.
     */
    private val bannerHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the current auto-slide task so start and stop can remove that exact runnable before a
     * new one is posted.
     */
    private var bannerRunnable: Runnable? = null
    private val BANNER_SLIDE_DELAY = 5000L
    /**
     * Last banner list shown. The slide runnable, the indicator text and onResume all read it. It
     * starts empty, so no auto-slide runs before a banner response arrives.
     */
    private var banners = listOf<SellerBanner>()

    companion object {
        private const val TAG = "StoreDashboardActivity"
        // Matched in onActivityResult to recognise the result coming back from AddPresetActivity.
        private const val REQUEST_CODE_ADD_PRESET = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        // Listeners and the empty banner adapter are wired before checkAuthentication, which
        // either finishes the activity or sends the first dashboard request.
        setupToolbar()
        setupUploadButton()
        setupManagePresetsButton()
        setupPesananSelesaiButton()
        setupStoreDetailButton()
        setupBannerSection()
        checkAuthentication()
    }

    private fun setupToolbar() {
        binding.toolbar.title = "Dashboard Toko"
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        binding.toolbar.inflateMenu(R.menu.store_dashboard_menu)
        // Returning true marks the refresh and store-detail items as handled. Any other id returns
        // false and is left to default menu handling.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_refresh -> {
                    fetchStoreDashboard()
                    true
                }
                R.id.action_store_detail -> {
                    navigateToStoreDetail()
                    true
                }
                else -> false
            }
        }
    }

    private fun setupUploadButton() {
        binding.uploadProductButton.setOnClickListener {
            navigateToUploadProduct()
        }
    }

    private fun setupManagePresetsButton() {
        binding.manageAllPresetsButton.setOnClickListener {
            navigateToManagePresets()
        }
    }

    private fun setupPesananSelesaiButton() {
        binding.PesananSelesaiButton.setOnClickListener {
            navigateToCompletedOrders()
        }
    }

    private fun setupStoreDetailButton() {
        binding.storeDetailButton.setOnClickListener {
            navigateToStoreDetail()
        }
    }

    private fun setupBannerSection() {
        bannerViewPager = binding.bannerViewPager
        bannerDots = binding.bannerDots
        bannerIndicator = binding.bannerIndicator

        // Starts with no banners. updateBanners later pushes the fetched list into the adapter,
        // and a tap on a banner goes to onBannerClicked.
        bannerAdapter = StoreBannerAdapter(emptyList()) { banner ->
            onBannerClicked(banner)
        }
        bannerViewPager.adapter = bannerAdapter

        // Keeps the counter text and dots in step with user swipes as well as auto-slide moves.
        bannerViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateBannerIndicator(position)
            }
        })

        // Stays hidden until a banner response brings a non-empty list.
        binding.bannerCard.visibility = View.GONE
    }

    /**
     * Same two guards as the other navigate methods: no login, or a null or empty token, shows a
     * toast and returns. Unlike checkAuthentication, these guards do not finish the activity.
     */
    private fun navigateToStoreDetail() {
        if (!sharedPreferencesManager.isLoggedIn) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }

        authToken = sharedPreferencesManager.getAuthToken()
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(this, "Token tidak valid", Toast.LENGTH_SHORT).show()
            return
        }

        StoreDetailActivity.startActivity(this)
    }

    private fun navigateToCompletedOrders() {
        if (!sharedPreferencesManager.isLoggedIn) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }

        authToken = sharedPreferencesManager.getAuthToken()
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(this, "Token tidak valid", Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(this, CompletedOrdersActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Public with a View parameter, the signature an android:onClick layout attribute calls. It
     * goes through the same guarded path as the button listener.
     */
    fun onPesananSelesaiClick(view: View) {
        navigateToCompletedOrders()
    }

    private fun navigateToManagePresets() {
        if (!sharedPreferencesManager.isLoggedIn) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }

        authToken = sharedPreferencesManager.getAuthToken()
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(this, "Token tidak valid", Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(this, ManagePresetsActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun navigateToUploadProduct() {
        if (!sharedPreferencesManager.isLoggedIn) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }

        authToken = sharedPreferencesManager.getAuthToken()
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(this, "Token tidak valid", Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(this, AddPresetActivity::class.java)
        // Started for a result so onActivityResult can reload the dashboard after a preset is
        // added.
        startActivityForResult(intent, REQUEST_CODE_ADD_PRESET)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Only REQUEST_CODE_ADD_PRESET is handled. RESULT_OK shows a toast and reloads the dashboard.
     * RESULT_CANCELED shows the "error" extra only when the returning activity supplied one,
     * otherwise nothing happens. Other result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ADD_PRESET) {
            when (resultCode) {
                RESULT_OK -> {
                    Toast.makeText(this, "Preset berhasil ditambahkan!", Toast.LENGTH_SHORT).show()
                    fetchStoreDashboard()
                }
                RESULT_CANCELED -> {
                    data?.getStringExtra("error")?.let { error ->
                        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Entry gate called from onCreate. A missing login or an empty token finishes the activity.
     * Otherwise the token is cached in authToken and the first dashboard request is sent.
     */
    private fun checkAuthentication() {
        if (!sharedPreferencesManager.isLoggedIn) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        authToken = sharedPreferencesManager.getAuthToken()
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(this, "Token tidak valid", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        fetchStoreDashboard()
    }

    private fun fetchStoreDashboard() {
        // Loading hides the content layout. Both callbacks turn the spinner off before choosing
        // between updateUI and showError.
        showLoading(true)

        val call = ApiClient.apiService.getStoreDashboard("Bearer $authToken")

        call.enqueue(object : Callback<StoreDashboardResponse> {
            override fun onResponse(
                call: Call<StoreDashboardResponse>,
                response: Response<StoreDashboardResponse>
            ) {
                showLoading(false)

                // Success needs both an HTTP 2xx status and success == true in the body. A
                // successful body with null data still ends in showError.
                if (response.isSuccessful && response.body()?.success == true) {
                    response.body()?.data?.let { data ->
                        updateUI(data)
                    } ?: run {
                        showError("Data dashboard tidak tersedia")
                    }
                } else {
                    // The body's error text is used when present, otherwise a fallback message.
                    // errorBody().string() reads the OkHttp stream, so it can be read only once.
                    val errorMessage = response.body()?.error ?: "Gagal memuat dashboard"
                    showError(errorMessage)
                    val errorBody = response.errorBody()?.string()
                    Log.e(TAG, "Error response: $errorBody")
                }
            }

            // Network and conversion failures land here, and the throwable's message is appended
            // to the text shown in the error layout.
            override fun onFailure(call: Call<StoreDashboardResponse>, t: Throwable) {
                showLoading(false)
                showError("Koneksi gagal: ${t.message}")
                Log.e(TAG, "Network failure: ${t.message}", t)
            }
        })
    }

    /**
     * Fills every section from one response and then starts the banner request, so banners are
     * fetched again on each dashboard reload. The last two lines undo any earlier showError.
     */
    private fun updateUI(data: StoreDashboardData) {
        updateStatsCards(data.stats)
        updateQuickStats(data.stats)
        setupEarningsChart(data.recentEarnings)
        updatePerformanceMetrics(data.performance)
        updateRecentOrders(data.recentOrders)
        updateTopPresets(data.topPresets)
        fetchSellerBanners()
        binding.contentLayout.visibility = View.VISIBLE
        binding.errorLayout.visibility = View.GONE
    }

    /**
     * Each count is first set to its final value and then animated up from 0 over one second,
     * ending on the same number.
     */
    private fun updateQuickStats(stats: StoreStats) {
        binding.totalPresetsCount.text = stats.totalPresets.toString()
        binding.verifiedPresetsCount.text = stats.verifiedPresets.toString()
        binding.activePresetsCount.text = stats.totalPresets.toString()
        animateCount(binding.totalPresetsCount, 0, stats.totalPresets)
        animateCount(binding.verifiedPresetsCount, 0, stats.verifiedPresets)
        animateCount(binding.activePresetsCount, 0, stats.totalPresets)
    }

    /**
     * ValueAnimator.ofInt interpolates integers between start and end. Each frame writes the
     * current value, so 0 to 12 shows the number climbing to 12 over 1000 ms.
     */
    private fun animateCount(textView: TextView, start: Int, end: Int) {
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 1000
        animator.addUpdateListener { animation ->
            textView.text = animation.animatedValue.toString()
        }
        animator.start()
    }

    private fun updateStatsCards(stats: StoreStats) {
        // Indonesian-locale grouping, so 12345 is shown as "12.345".
        val formatter = NumberFormat.getNumberInstance(Locale("id", "ID"))

        binding.totalEarningsText.text = formatCurrency(stats.totalEarnings)
        binding.totalOrdersText.text = formatter.format(stats.completedOrders)
        binding.pendingOrdersText.text = "${stats.pendingOrders} pending"

        binding.totalProductsText.text = formatter.format(stats.totalPresets)
        binding.verifiedProductsText.text = "${stats.verifiedPresets} verified"

        binding.totalFollowersText.text = formatter.format(stats.totalFollowers)

        // One decimal place, e.g. an average of 4.26 is shown as 4.3.
        binding.averageRatingText.text = String.format("%.1f", stats.averageRating)
        setupRatingStars(stats.averageRating)
    }

    /**
     * Always draws five views. The integer part gives the filled stars, and a fraction of at least
     * 0.5 makes the next star half. For example, 3.7 gives three filled stars, a half star at
     * index 3 and one outline; 3.4 gives three filled and two outline; 5.0 fills all five.
     */
    private fun setupRatingStars(rating: Double) {
        // Cleared first because this runs on every refresh and would otherwise append another five
        // stars.
        binding.ratingStars.removeAllViews()
        val fullStars = rating.toInt()
        val hasHalfStar = (rating - fullStars) >= 0.5

        for (i in 0 until 5) {
            val star = View(this)
            val size = resources.getDimensionPixelSize(R.dimen.star_size)
            val params = LinearLayout.LayoutParams(size, size)
            params.marginEnd = resources.getDimensionPixelSize(R.dimen.star_margin)

            val drawable = when {
                i < fullStars -> R.drawable.ic_star_filled
                i == fullStars && hasHalfStar -> R.drawable.ic_star_half
                else -> R.drawable.ic_star_outline
            }
            star.setBackgroundResource(drawable)
            binding.ratingStars.addView(star, params)
        }
    }

    private fun setupEarningsChart(earnings: List<DailyEarning>) {
        // With no earnings the chart is left as it was, keeping any data set by an earlier call.
        if (earnings.isEmpty()) return

        val entries = mutableListOf<BarEntry>()
        val labels = mutableListOf<String>()
        // Bar x values are the list indices 0..n-1, and labels holds formattedDate at the same
        // index, so IndexAxisValueFormatter can map each bar to its date.
        earnings.forEachIndexed { index, earning ->
            entries.add(BarEntry(index.toFloat(), earning.amount.toFloat()))
            labels.add(earning.formattedDate)
        }

        val dataSet = BarDataSet(entries, "Pendapatan")
        dataSet.color = ContextCompat.getColor(this, R.color.colorPrimary)
        dataSet.valueTextColor = Color.BLACK
        dataSet.valueTextSize = 10f
        // Labels are shortened by truncation, not rounding. For example, 2,750,000 becomes "Rp
        // 2Jt", 1,500 becomes "Rp 1Rb", and 950 stays "Rp 950".
        dataSet.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return when {
                    value >= 1000000 -> "Rp ${(value / 1000000).toInt()}Jt"
                    value >= 1000 -> "Rp ${(value / 1000).toInt()}Rb"
                    else -> "Rp ${value.toInt()}"
                }
            }
        }

        val barData = BarData(dataSet)
        // Each bar takes half of its one-unit x slot. setFitBars pads the x range so the first and
        // last bars are not cut off.
        barData.barWidth = 0.5f

        val chart = binding.earningsChart
        chart.data = barData
        chart.setFitBars(true)

        val xAxis = chart.xAxis
        xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Granularity 1, with labelCount equal to the number of days, keeps one label per bar
        // index and none at fractional positions.
        xAxis.granularity = 1f
        xAxis.setDrawGridLines(false)
        xAxis.labelCount = labels.size

        val yAxis = chart.axisLeft
        yAxis.setDrawGridLines(true)
        // The axis starts at zero so bar heights share a common base. Tick labels use the same
        // shortening rules as the bar values.
        yAxis.axisMinimum = 0f
        yAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return when {
                    value >= 1000000 -> "Rp ${(value / 1000000).toInt()}Jt"
                    value >= 1000 -> "Rp ${(value / 1000).toInt()}Rb"
                    else -> "Rp ${value.toInt()}"
                }
            }
        }
        chart.axisRight.isEnabled = false
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.setTouchEnabled(true)
        chart.setDragEnabled(true)
        chart.setScaleEnabled(true)
        chart.setPinchZoom(true)
        chart.animateY(1000)
        chart.invalidate()
    }

    /**
     * Rates are shown with one decimal but truncated for the integer progress bars, so 67.9 gives
     * the text "67.9%" and progress 67. The download average is scaled by 10 first, so 4.2 becomes
     * progress 42.
     */
    private fun updatePerformanceMetrics(performance: PerformanceMetrics) {
        binding.conversionRateText.text = "${String.format("%.1f", performance.conversionRate)}%"
        binding.conversionRateProgress.progress = performance.conversionRate.toInt()
        binding.completionRateText.text = "${String.format("%.1f", performance.completionRate)}%"
        binding.completionRateProgress.progress = performance.completionRate.toInt()
        binding.avgDownloadText.text = String.format("%.1f", performance.avgDownloadPerPreset)
        binding.avgDownloadProgress.progress = (performance.avgDownloadPerPreset * 10).toInt()
    }

    /**
     * Rows are rebuilt from scratch on each call. An empty list swaps the section for its
     * empty-state text.
     */
    private fun updateRecentOrders(orders: List<StoreOrder>) {
        if (orders.isEmpty()) {
            binding.recentOrdersLayout.visibility = View.GONE
            binding.emptyOrdersText.visibility = View.VISIBLE
        } else {
            binding.recentOrdersLayout.visibility = View.VISIBLE
            binding.emptyOrdersText.visibility = View.GONE

            binding.ordersContainer.removeAllViews()
            orders.forEach { order ->
                val orderView = TextView(this)
                orderView.text = "${order.title} - ${order.username} - ${formatCurrency(order.amount)}"
                orderView.setTextColor(ContextCompat.getColor(orderView.context, R.color.black))
                // These padding values are raw pixels, not dp.
                orderView.setPadding(16, 8, 16, 8)
                binding.ordersContainer.addView(orderView)
            }
        }
    }

    private fun updateTopPresets(presets: List<StorePreset>) {
        if (presets.isEmpty()) {
            binding.topPresetsLayout.visibility = View.GONE
            binding.emptyPresetsText.visibility = View.VISIBLE
        } else {
            binding.topPresetsLayout.visibility = View.VISIBLE
            binding.emptyPresetsText.visibility = View.GONE

            binding.presetsContainer.removeAllViews()
            presets.forEach { preset ->
                val presetView = TextView(this)
                presetView.text = "${preset.title} - ${preset.downloadCount} downloads - Rating: ${preset.averageRating}"
                presetView.setTextColor(ContextCompat.getColor(presetView.context, R.color.black))
                presetView.setPadding(16, 8, 16, 8)
                binding.presetsContainer.addView(presetView)
            }
        }
    }

    /**
     * Sent with the same cached token and a true flag. Any unsuccessful result hides only the
     * banner card and leaves the dashboard content in place.
     */
    private fun fetchSellerBanners() {
        val call = ApiClient.apiService.getSellerBanners("Bearer $authToken", true)

        call.enqueue(object : Callback<SellerBannerResponse> {
            override fun onResponse(
                call: Call<SellerBannerResponse>,
                response: Response<SellerBannerResponse>
            ) {
                // The response can arrive after the activity has been destroyed; in that case it
                // is dropped before any view is touched.
                if (isDestroyed) return
                if (response.isSuccessful && response.body()?.success == true) {
                    // A successful response with null data counts as an empty list, which hides
                    // the card in updateBanners.
                    val bannerList = response.body()?.data ?: emptyList()
                    updateBanners(bannerList)
                } else {
                    binding.bannerCard.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<SellerBannerResponse>, t: Throwable) {
                binding.bannerCard.visibility = View.GONE
                Log.e(TAG, "Failed to fetch banners: ${t.message}")
            }
        })
    }

    /**
     * The list is stored first so the runnable and the indicator see the new size. An empty list
     * hides the card and stops sliding. Otherwise the adapter, dots and indicator are reset and
     * the timer restarts.
     */
    private fun updateBanners(newBanners: List<SellerBanner>) {
        banners = newBanners

        if (banners.isEmpty()) {
            binding.bannerCard.visibility = View.GONE
            stopAutoSlide()
            return
        }

        binding.bannerCard.visibility = View.VISIBLE
        bannerAdapter?.updateBanners(banners)
        setupBannerDots(banners.size)
        // Right after the dots are rebuilt, highlights dot 0 and shows "1/n".
        updateBannerIndicator(0)
        startAutoSlide()
    }

    /**
     * Adds one inactive dot per banner. updateBannerIndicator later switches the selected dot to
     * active.
     */
    private fun setupBannerDots(count: Int) {
        bannerDots.removeAllViews()

        for (i in 0 until count) {
            val dot = ImageView(this)
            val params = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.dot_size),
                resources.getDimensionPixelSize(R.dimen.dot_size)
            )
            params.marginEnd = resources.getDimensionPixelSize(R.dimen.dot_margin)
            dot.layoutParams = params
            dot.setImageResource(R.drawable.dot_inactive)
            bannerDots.addView(dot)
        }
    }

    /**
     * One-based counter, so position 2 of 4 banners shows "3/4". The loop walks the existing dot
     * views rather than banners.size; with no dots it only sets the text.
     */
    private fun updateBannerIndicator(position: Int) {
        bannerIndicator.text = "${position + 1}/${banners.size}"

        for (i in 0 until bannerDots.childCount) {
            // The cast relies on setupBannerDots adding only ImageViews to this container.
            val dot = bannerDots.getChildAt(i) as ImageView
            dot.setImageResource(
                if (i == position) R.drawable.dot_active else R.drawable.dot_inactive
            )
        }
    }

    private fun startAutoSlide() {
        // Removes the earlier runnable first, so repeated calls (each dashboard reload, each
        // onResume) leave only one timer posted.
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }

        bannerRunnable = object : Runnable {
            override fun run() {
                // Wraps around: with 3 banners, item 2 goes to 0 and any other item moves forward
                // by one. With a single banner nothing moves, but the task keeps rescheduling
                // itself.
                if (banners.size > 1) {
                    val nextItem = if (bannerViewPager.currentItem == banners.size - 1) {
                        0
                    } else {
                        bannerViewPager.currentItem + 1
                    }
                    bannerViewPager.setCurrentItem(nextItem, true)
                }
                // Re-posting from inside run keeps the loop going until stopAutoSlide removes it.
                bannerHandler.postDelayed(this, BANNER_SLIDE_DELAY)
            }
        }
        bannerHandler.postDelayed(bannerRunnable!!, BANNER_SLIDE_DELAY)
    }

    private fun stopAutoSlide() {
        // Only removes the pending post. The banners and the runnable reference stay, so onResume
        // can restart the carousel.
        bannerRunnable?.let { bannerHandler.removeCallbacks(it) }
    }

    /**
     * A non-empty targetUrl is opened through ACTION_VIEW, and a failure to start it, such as no
     * app for the URI, is caught and reported with a toast. Without a URL only the banner title is
     * shown.
     */
    private fun onBannerClicked(banner: SellerBanner) {
        if (!banner.targetUrl.isNullOrEmpty()) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.targetUrl))
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "Tidak dapat membuka link", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Banner: ${banner.title}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Turning loading off shows the content again. showError hides it afterwards if the request
     * failed.
     */
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.contentLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun showError(message: String) {
        binding.contentLayout.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
        binding.errorText.text = message
    }

    /**
     * Indonesian currency format with fractions dropped, so an amount shows the rupiah symbol,
     * grouped digits and no decimals.
     */
    private fun formatCurrency(amount: Double): String {
        val formatter = NumberFormat.getCurrencyInstance(Locale("id", "ID"))
        formatter.maximumFractionDigits = 0
        return formatter.format(amount)
    }

    private fun exportData() {
        Toast.makeText(this, "Fitur export data akan segera hadir", Toast.LENGTH_SHORT).show()
    }

    /**
     * The signature of an android:onClick handler. It reruns the dashboard request with the token
     * already cached in authToken.
     */
    fun onRetryClick(view: View) {
        fetchStoreDashboard()
    }

    /**
     * Pauses the carousel while the activity is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        stopAutoSlide()
    }

    /**
     * Restarts sliding only when banners were already loaded. On a first load, sliding starts from
     * updateBanners instead.
     */
    override fun onResume() {
        super.onResume()
        if (banners.isNotEmpty()) {
            startAutoSlide()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAutoSlide()
        // A null token clears every callback and message on this Handler, beyond the single
        // runnable that stopAutoSlide removes.
        bannerHandler.removeCallbacksAndMessages(null)
    }
}
