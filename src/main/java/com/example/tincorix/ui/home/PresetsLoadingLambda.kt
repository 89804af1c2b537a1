/*
 * Shows the preset progress bar, which the response and failure objects hide again while also
 * ending swipe refresh.
 */
package com.example.tincorix.ui.home

import android.view.View
import com.example.tincorix.databinding.FragmentHomeBinding

object PresetsLoadingLambda : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.progressBar.visibility = View.VISIBLE
    }
}
