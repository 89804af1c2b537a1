/*
 * Applies a banner response to the home screen. The progress indicator is hidden in every case,
 * and the list goes to the fragment's bannerAdapter. The banner list is shown and auto-scroll
 * started only when at least one banner arrived.
 */
package com.example.tincorix.ui.home

import android.util.Log
import android.view.View
import com.example.tincorix.databinding.FragmentHomeBinding
import com.example.tincorix.network.BannersResponse
import retrofit2.Response

internal class BannersResponseLambda(private val response: Response<BannersResponse>, private val fragment: HomeFragment) : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.bannerProgress.visibility = View.GONE
        if (response.isSuccessful && response.body()?.success == true) {
            // A success body with null banners is treated as an empty list, so the adapter is
            // cleared and the list is hidden.
            val banners = response.body()?.banners ?: emptyList()
            Log.d("HomeFragment", "Loaded ${banners.size} banners")
            fragment.bannerAdapter.submitList(banners)
            if (banners.isNotEmpty()) {
                binding.bannerRecyclerView.visibility = View.VISIBLE
                fragment.startAutoScroll()
            } else {
                binding.bannerRecyclerView.visibility = View.GONE
            }
        } else {
            Log.e("HomeFragment", "Failed to load banners: ${response.code()}")
            binding.bannerRecyclerView.visibility = View.GONE
        }
    }
}
