/*
 * Shows a purchased preset's download details and saves its file through the system
 * DownloadManager. onCreate checks the preset id extra and the login state, then loadDownloadInfo
 * fetches the details with the stored bearer token and fills the screen. The download button calls
 * the same endpoint again to get a download URL and passes it to startDownload, which stores the
 * enqueued id in downloadId. Completion reaches the UI in two ways: through the broadcast
 * receiver, which is registered only between onResume and onPause, or through checkDownloadStatus
 * on each resume. A 401 from either call clears the token and closes the screen after two seconds.
 */
package com.example.tincorix.ui.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityDownloadBinding
import com.example.tincorix.model.DownloadResponse
import com.example.tincorix.model.Purchase
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DownloadActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDownloadBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Set from EXTRA_PRESET_ID in onCreate; -1 means the extra was absent, and onCreate then
     * finishes before any network call.
     */
    private var presetId: Int = -1
    /**
     * Holds the id returned by DownloadManager.enqueue for the latest download started here; -1
     * means none yet, and checkDownloadStatus then returns at once.
     */
    private var downloadId: Long = -1L
    
    // Flag to track if receiver is registered
    private var isReceiverRegistered = false

    /**
     * The download-complete broadcast fires for every download the system handles, not only this
     * app's, so only a broadcast whose id equals downloadId resets the button so the user can
     * download again.
     */
    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (id == downloadId) {
                binding.downloadStatus.text = getString(R.string.download_complete)
                binding.downloadButton.isEnabled = true
                binding.downloadButton.text = getString(R.string.download_again)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)
        
        // Get preset ID from intent
        presetId = intent.getIntExtra(EXTRA_PRESET_ID, -1)
        
        // Both early exits return before setupViews and loadDownloadInfo, so a screen that is
        // closing never attaches listeners or sends a request.
        if (presetId == -1) {
            finishWithError("Invalid preset ID")
            return
        }

        if (!sharedPreferencesManager.isLoggedIn()) {
            showError("Please login first")
            finish()
            return
        }

        setupViews()
        loadDownloadInfo()
    }

    override fun onResume() {
        super.onResume()
        // The receiver lives only while the activity is resumed; a download that finishes while
        // paused is picked up by querying its status here.
        registerDownloadReceiver()
        checkDownloadStatus()
    }

    override fun onPause() {
        super.onPause()
        unregisterDownloadReceiver()
    }

    /**
     * Covers downloads that ended while the activity was paused and the receiver was unregistered.
     * It queries DownloadManager for the stored id and applies the same UI change as the receiver.
     */
    private fun checkDownloadStatus() {
        if (downloadId == -1L) return
        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // query may return null, and use closes the cursor afterwards; an id that DownloadManager
        // no longer knows gives an empty cursor, so moveToFirst is false and the UI is left as it
        // is.
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    binding.downloadStatus.text = getString(R.string.download_complete)
                    binding.downloadButton.isEnabled = true
                    binding.downloadButton.text = getString(R.string.download_again)
                }
            }
        }
    }

    /**
     * The flag stops repeated onResume calls from registering twice. It is set only after
     * registerReceiver returns, so if registration throws, the flag stays false and the next
     * onResume tries again.
     */
    private fun registerDownloadReceiver() {
        if (!isReceiverRegistered) {
            try {
                val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // For Android 13+ (API 33+); the broadcast comes from the download provider, so it must be exported
                    registerReceiver(downloadCompleteReceiver, filter, Context.RECEIVER_EXPORTED)
                } else {
                    @Suppress("DEPRECATION")
                    registerReceiver(downloadCompleteReceiver, filter)
                }
                
                isReceiverRegistered = true
            } catch (e: Exception) {
                Log.e("DownloadActivity", "Error registering receiver: ${e.message}")
            }
        }
    }

    /**
     * The flag is cleared only when unregistering succeeds; unregisterReceiver throws for a
     * receiver that is not registered, and the exception is logged and swallowed so onPause always
     * completes.
     */
    private fun unregisterDownloadReceiver() {
        if (isReceiverRegistered) {
            try {
                unregisterReceiver(downloadCompleteReceiver)
                isReceiverRegistered = false
            } catch (e: Exception) {
                Log.e("DownloadActivity", "Error unregistering receiver: ${e.message}")
            }
        }
    }

    private fun setupViews() {
        // Back button
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // Download button
        binding.downloadButton.setOnClickListener {
            downloadPreset()
        }

        // Share button
        binding.shareButton.setOnClickListener {
            sharePreset()
        }
    }

    /**
     * The content stays hidden behind the progress bar until a response arrives, and it becomes
     * visible only for a successful body whose success is true; every error path leaves it hidden.
     */
    private fun loadDownloadInfo() {
        val token = sharedPreferencesManager.getAuthToken()
        
        if (token.isNullOrEmpty()) {
            handleTokenExpired()
            return
        }

        binding.progressBar.visibility = View.VISIBLE
        binding.content.visibility = View.GONE

        val call = ApiClient.apiService.getDownloadInfo("Bearer $token", presetId)
        call.enqueue(object : Callback<DownloadResponse> {
            override fun onResponse(call: Call<DownloadResponse>, response: Response<DownloadResponse>) {
                binding.progressBar.visibility = View.GONE
                
                // success is read from the body, so an HTTP 200 whose body says success false goes
                // to the error branch and, through the else case, shows the body's error text.
                if (response.isSuccessful && response.body()?.success == true) {
                    val downloadResponse = response.body()!!
                    updateUI(downloadResponse)
                    binding.content.visibility = View.VISIBLE
                } else {
                    when (response.code()) {
                        401 -> handleTokenExpired()
                        403 -> showError("You don't have permission to download this preset")
                        else -> {
                            // Retrofit gives a null body for non-2xx responses, so the server's
                            // error text appears only for 2xx bodies with success false; other
                            // status codes show the generic message.
                            val errorMsg = response.body()?.error ?: "Failed to load download info"
                            showError(errorMsg)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<DownloadResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                showError("Network error: ${t.message}")
            }
        })
    }

    /**
     * The token is cleared first so that later screens see the user as logged out. finish is
     * posted on a view 2000 ms later so the toast shows before the activity closes, and
     * RESULT_CANCELED is set for any caller waiting on a result.
     */
    private fun handleTokenExpired() {
        sharedPreferencesManager.clearAuthToken()
        showError("Your session has expired. Please login again.")
        binding.content.postDelayed({
            setResult(RESULT_CANCELED)
            finish()
        }, 2000)
    }

    /**
     * Title, file name, size, count, date and seller come from the server response, while price
     * and image come from the intent extras that startActivity sets.
     */
    private fun updateUI(response: DownloadResponse) {
        val preset = response.preset

        // Update preset info
        binding.presetTitle.text = preset.title
        binding.fileName.text = preset.fileName
        binding.fileSize.text = preset.fileSizeFormatted
        binding.downloadCount.text = response.downloadCount.toString()
        binding.downloadDate.text = formatDate(response.downloadDate)
        binding.sellerName.text = preset.sellerName

        // Display price if available
        val presetPrice = intent.getDoubleExtra(EXTRA_PRESET_PRICE, 0.0)
        // A missing price extra defaults to 0.0, and both that and a zero price hide the section.
        // A price of 150000.0 is formatted with the currency format of the Indonesian locale, and
        // the section is then shown.
        if (presetPrice > 0) {
            val formatter = NumberFormat.getCurrencyInstance(Locale("id", "ID"))
            binding.purchasePrice.text = formatter.format(presetPrice)
            binding.priceSection.visibility = View.VISIBLE
        } else {
            binding.priceSection.visibility = View.GONE
        }

        // Load preset image from intent extra
        val presetImage = intent.getStringExtra(EXTRA_PRESET_IMAGE)
        // With no image extra the view keeps whatever its layout sets; otherwise the placeholder
        // shows while loading and stays if loading fails.
        if (!presetImage.isNullOrEmpty()) {
            Glide.with(this)
                .load(presetImage)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(binding.presetImage)
        }
    }

    /**
     * The button is disabled before the request so repeated taps cannot start parallel downloads.
     * Each failure path turns it back on, while success leaves it disabled until the receiver or
     * checkDownloadStatus sees the download finish.
     */
    private fun downloadPreset() {
        val token = sharedPreferencesManager.getAuthToken()
        if (token.isNullOrEmpty()) {
            handleTokenExpired()
            return
        }
        
        binding.downloadButton.isEnabled = false
        binding.downloadStatus.text = getString(R.string.download_starting)

        // The download info is fetched again here rather than reusing loadDownloadInfo's result,
        // so the URL handed to DownloadManager comes from the latest response.
        val call = ApiClient.apiService.getDownloadInfo("Bearer $token", presetId)
        call.enqueue(object : Callback<DownloadResponse> {
            override fun onResponse(call: Call<DownloadResponse>, response: Response<DownloadResponse>) {
                if (response.isSuccessful && response.body()?.success == true) {
                    val downloadUrl = response.body()!!.preset.downloadUrl
                    startDownload(downloadUrl)
                } else {
                    binding.downloadButton.isEnabled = true
                    if (response.code() == 401) {
                        handleTokenExpired()
                    } else {
                        val errorMsg = response.body()?.error ?: "Failed to get download URL"
                        showError(errorMsg)
                    }
                }
            }

            override fun onFailure(call: Call<DownloadResponse>, t: Throwable) {
                binding.downloadButton.isEnabled = true
                showError("Network error: ${t.message}")
            }
        })
    }

    private fun startDownload(downloadUrl: String) {
        try {
            // The file is saved as Downloads/PresetHub/<name>. The name is the file-name extra or,
            // if that is absent, the title extra plus .xmp, falling back to preset.xmp; a slug of
            // warm-tone gives PresetHub/warm-tone.xmp. Metered and roaming networks are both
            // allowed, so the download does not wait for Wi-Fi.
            val request = DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle(getString(R.string.downloading_preset))
                .setDescription(getString(R.string.downloading_file, 
                    intent.getStringExtra(EXTRA_PRESET_FILE_NAME) 
                    ?: "${intent.getStringExtra(EXTRA_PRESET_TITLE) ?: "preset"}.xmp"
                ))
                .setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                )
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    "PresetHub/${intent.getStringExtra(EXTRA_PRESET_FILE_NAME) 
                        ?: "${intent.getStringExtra(EXTRA_PRESET_TITLE) ?: "preset"}.xmp"}"
                )
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)

            val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            // A new download replaces the previous id, so the receiver and checkDownloadStatus
            // then react only to the latest one.
            downloadId = downloadManager.enqueue(request)
            
            binding.downloadStatus.text = getString(R.string.download_in_progress)
            
        } catch (e: Exception) {
            // The request builder throws for a URL whose scheme is not http or https, or when the
            // public Downloads directory cannot be created; the button is turned back on so the
            // user can retry.
            binding.downloadButton.isEnabled = true
            showError("Failed to start download: ${e.message}")
        }
    }

    /**
     * Shares plain text built from the title extra through the system chooser, so the user picks
     * the target app.
     */
    private fun sharePreset() {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.check_out_this_preset))
            putExtra(Intent.EXTRA_TEXT, "Check out this preset I purchased: ${intent.getStringExtra(EXTRA_PRESET_TITLE)}")
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_preset)))
    }

    /**
     * Turns timestamps in the pattern yyyy-MM-dd HH:mm:ss into day, short month name, year and
     * hours:minutes in the device locale; any parse failure returns the input unchanged.
     */
    private fun formatDate(dateString: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault())
            val date = inputFormat.parse(dateString)
            outputFormat.format(date!!)
        } catch (e: Exception) {
            dateString
        }
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun finishWithError(message: String) {
        showError(message)
        finish()
    }

    /**
     * A fade transition plays instead of the default one when the back button leaves this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * These keys link the extras written by startActivity to the reads in onCreate, updateUI,
     * startDownload and sharePreset.
     */
    companion object {
        const val EXTRA_PRESET_ID = "extra_preset_id"
        const val EXTRA_PRESET_TITLE = "extra_preset_title"
        const val EXTRA_PRESET_PRICE = "extra_preset_price"
        const val EXTRA_PRESET_IMAGE = "extra_preset_image"
        const val EXTRA_PRESET_FILE_NAME = "extra_preset_file_name"
        const val EXTRA_PRESET_FILE_SIZE = "extra_preset_file_size"
        const val EXTRA_PRESET_SELLER_NAME = "extra_preset_seller_name"
        const val EXTRA_TRANSACTION_ID = "extra_transaction_id"

        /**
         * Builds the launch intent from a Purchase. The file-name extra is the slug plus .xmp,
         * which startDownload uses for both the saved file's name and the notification text.
         */
        fun startActivity(context: Context, purchase: Purchase) {
            val intent = Intent(context, DownloadActivity::class.java).apply {
                putExtra(EXTRA_PRESET_ID, purchase.presetId)
                putExtra(EXTRA_PRESET_TITLE, purchase.presetTitle)
                putExtra(EXTRA_PRESET_PRICE, purchase.price)
                putExtra(EXTRA_PRESET_IMAGE, purchase.presetImage)
                putExtra(EXTRA_PRESET_FILE_NAME, "${purchase.presetSlug}.xmp")
                putExtra(EXTRA_PRESET_SELLER_NAME, purchase.storeName)
                putExtra(EXTRA_TRANSACTION_ID, purchase.transactionId)
            }
            context.startActivity(intent)
        }
    }
}
