/*
 * On a banner network error, hides the progress indicator and the banner list, and logs the
 * throwable with its stack trace.
 */
package com.example.tincorix.ui.home

import android.util.Log
import android.view.View
import com.example.tincorix.databinding.FragmentHomeBinding

internal class BannersFailureLambda(private val t: Throwable) : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.bannerProgress.visibility = View.GONE
        Log.e("HomeFragment", "Banner network error: ${t.message}", t)
        binding.bannerRecyclerView.visibility = View.GONE
    }
}
