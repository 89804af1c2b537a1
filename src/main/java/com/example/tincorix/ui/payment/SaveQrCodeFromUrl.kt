package com.example.tincorix.ui.payment

import android.graphics.BitmapFactory
import android.util.Log
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Downloads the QR image and saves it on the main thread; failures are shown as a toast and logged.
internal suspend fun PaymentWebViewActivity.saveQrCodeFromUrl(qrUrl: String) {
    try {
        val url = URL(qrUrl)
        val bitmap = url.openStream().use { inputStream -> BitmapFactory.decodeStream(inputStream) }
        
        // Saving switches to the main thread, but the download above runs on whatever dispatcher
        // the caller uses.
        withContext(Dispatchers.Main) {
            saveBitmapToGallery(bitmap)
        }
    } catch (e: Exception) {
        // The toast needs the main thread, because the catch runs off it.
        withContext(Dispatchers.Main) {
            showToast("Gagal mengunduh QR code: ${e.message}")
        }
        Log.e("PaymentWebViewActivity", "Error downloading QR code: ${e.message}")
    }
}
