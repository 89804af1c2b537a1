/*
 * Shows the banner progress indicator, which the response and failure objects hide again.
 */
package com.example.tincorix.ui.home

import android.view.View
import com.example.tincorix.databinding.FragmentHomeBinding

object BannersLoadingLambda : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.bannerProgress.visibility = View.VISIBLE
    }
}
