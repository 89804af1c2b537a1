/*
 * Function object that, given the home screen binding, smooth-scrolls the banner list to the index
 * held in the fragment's currentBannerPosition.
 */
package com.example.tincorix.ui.home

import com.example.tincorix.databinding.FragmentHomeBinding

// Menggeser banner ke posisi banner saat ini
internal class HomeFragmentStartAutoScrollAction(private val homeFragment: HomeFragment) :
        (FragmentHomeBinding) -> Unit {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.bannerRecyclerView.smoothScrollToPosition(homeFragment.currentBannerPosition)
    }
}
