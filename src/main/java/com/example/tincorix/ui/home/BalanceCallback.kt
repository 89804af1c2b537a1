/*
 * Receives the result of a balance request and passes it to the fragment's binding, but drops it
 * once the binding is no longer available. A response is wrapped in BalanceResponseLambda and a
 * network failure in BalanceFailureLambda. Each is handed to withBinding, so the screen changes
 * only through those objects.
 */
package com.example.tincorix.ui.home

import android.util.Log
import com.example.tincorix.network.BalanceResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BalanceCallback(private val fragment: HomeFragment) : Callback<BalanceResponse> {
    override fun onResponse(call: Call<BalanceResponse>, response: Response<BalanceResponse>) {
        // This check comes first because the callback can arrive after the view is gone, and
        // returning early skips both logging and binding access.
        if (!fragment.isBindingAvailable()) {
            Log.d("HomeFragment", "Fragment destroyed, ignoring balance response")
            return
        }
        Log.d("HomeFragment", "=== BALANCE API RESPONSE ===")
        Log.d("HomeFragment", "Response Code: ${response.code()}")
        this.fragment.withBinding(BalanceResponseLambda(response, this, this.fragment))
    }

    override fun onFailure(call: Call<BalanceResponse>, t: Throwable) {
        if (!fragment.isBindingAvailable()) {
            Log.d("HomeFragment", "Fragment destroyed, ignoring balance failure")
            return
        }
        Log.e("HomeFragment", "❌ NETWORK FAILURE")
        Log.e("HomeFragment", "Error: ${t.message}")
        t.printStackTrace()
        this.fragment.withBinding(BalanceFailureLambda)
    }
}
