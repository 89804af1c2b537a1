/*
 * Turns an HTTP balance response into the balance text on the home screen. A body with success
 * true shows formatted_balance if it is present. Otherwise it shows the raw balance with dot
 * separators, or Rp 0 if there is none. Every other case shows Rp 0, and on status 401 it also
 * asks the fragment to handle the unauthorized state.
 */
package com.example.tincorix.ui.home

import android.util.Log
import com.example.tincorix.databinding.FragmentHomeBinding
import com.example.tincorix.network.BalanceResponse
import retrofit2.Response

internal class BalanceResponseLambda(private val response: Response<BalanceResponse>, private val callback: BalanceCallback, private val fragment: HomeFragment) : Function1<FragmentHomeBinding, Unit> {
    override fun invoke(binding: FragmentHomeBinding) {
        if (response.isSuccessful) {
            val balanceResponse = response.body()
            Log.d("HomeFragment", "Response Body: $balanceResponse")
            // A null body also lands in the else branch, because the safe call yields null rather
            // than true.
            if (balanceResponse?.success == true) {
                val formattedBalance = balanceResponse.formatted_balance
                // The server's own formatted text takes priority over local formatting of the raw
                // balance.
                if (formattedBalance != null) {
                    Log.d("HomeFragment", "✅ Using formatted balance: $formattedBalance")
                    binding.tvSaldo.text = formattedBalance
                } else {
                    val rawBalance = balanceResponse.balance
                    if (rawBalance != null) {
                        Log.d("HomeFragment", "✅ Using raw balance: $rawBalance")
                        // Thousands separators shown as dots, e.g. "Rp 1.500.000"
                        val formatted = "%,.0f".format(rawBalance).replace(",", ".")
                        binding.tvSaldo.text = "Rp $formatted"
                    } else {
                        Log.d("HomeFragment", "❌ No balance data available")
                        binding.tvSaldo.text = "Rp 0"
                    }
                }
            } else {
                Log.e("HomeFragment", "❌ API returned success: false")
                val error = balanceResponse?.error
                Log.e("HomeFragment", "Error: $error")
                binding.tvSaldo.text = "Rp 0"
                // Status 401 is checked in both the body-failure branch and the HTTP-error branch,
                // each time after the text has been reset.
                if (response.code() == 401) {
                    fragment.handleUnauthorized()
                }
            }
        } else {
            Log.e("HomeFragment", "❌ HTTP Error: ${response.code()}")
            binding.tvSaldo.text = "Rp 0"
            if (response.code() == 401) {
                fragment.handleUnauthorized()
            }
        }
    }
}
