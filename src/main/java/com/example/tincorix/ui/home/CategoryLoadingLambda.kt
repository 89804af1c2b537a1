/*
 * Shows the category progress indicator, which the response and failure objects hide again.
 */
package com.example.tincorix.ui.home

import android.view.View
import com.example.tincorix.databinding.FragmentHomeBinding

object CategoryLoadingLambda : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.categoryProgress.visibility = View.VISIBLE
    }
}
