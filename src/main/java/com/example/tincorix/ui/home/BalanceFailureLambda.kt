/*
 * Resets the balance text to Rp 0 when the balance request fails at the network level.
 */
package com.example.tincorix.ui.home

import com.example.tincorix.databinding.FragmentHomeBinding

object BalanceFailureLambda : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.tvSaldo.text = "Rp 0"
    }
}
