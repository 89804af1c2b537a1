/*
 * Sets the balance text to Rp 0, the same text the failure and error paths show.
 */
package com.example.tincorix.ui.home

import com.example.tincorix.databinding.FragmentHomeBinding

object BalanceLoadingLambda : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.tvSaldo.text = "Rp 0"
    }
}
