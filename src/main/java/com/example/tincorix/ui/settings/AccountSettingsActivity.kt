/*
 * Shows the signed-in user's email and join date, fetched from the server with the stored bearer
 * token, and opens ChangePasswordActivity from the change-password row. onCreate sets up the
 * toolbar and the listener before loadAccountSettings. loadAccountSettings closes the screen at
 * once if no token is stored. A successful reply fills the two text views, with formatJoinDate
 * turning the server's date into an Indonesian day-month-year string. Any other reply, or a
 * network failure, only shows a toast and leaves the fields as the layout has them.
 */
package com.example.tincorix.ui.settings

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.tincorix.databinding.ActivityAccountSettingsBinding
import com.example.tincorix.model.AccountSettingsResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountSettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAccountSettingsBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Pengaturan Akun"
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.changePassword.setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }

        loadAccountSettings()
    }

    private fun loadAccountSettings() {
        val token = sharedPreferencesManager.getAuthToken()
        // A null token and an empty token both mean not logged in, so the activity finishes rather
        // than calling the server.
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        ApiClient.apiService.getAccountSettings("Bearer $token")
            .enqueue(object : Callback<AccountSettingsResponse> {
                override fun onResponse(
                    call: Call<AccountSettingsResponse>,
                    response: Response<AccountSettingsResponse>
                ) {
                    val body = response.body()
                    // Only a 2xx status with success true fills the fields; otherwise the server's
                    // error text is shown when it sends one.
                    if (response.isSuccessful && body?.success == true) {
                        // A missing email is shown as a dash, matching formatJoinDate's answer for
                        // a missing date.
                        binding.tvEmail.text = body.email ?: "-"
                        binding.tvJoinDate.text = formatJoinDate(body.joinDate)
                    } else {
                        Toast.makeText(this@AccountSettingsActivity, body?.error ?: "Gagal memuat pengaturan akun", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<AccountSettingsResponse>, t: Throwable) {
                    Toast.makeText(this@AccountSettingsActivity, "Network error: ${t.message}", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * "2024-03-05 10:00:00" becomes "05 Maret 2024"; a date that does not parse is shown as it came.
     */
    private fun formatJoinDate(joinDate: String?): String {
        if (joinDate.isNullOrEmpty()) return "-"
        return try {
            // take(10) keeps just the yyyy-MM-dd part so a trailing time is ignored, and Locale.US
            // keeps the digits parsing the same on every device.
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(joinDate.take(10))
            // The Indonesian locale supplies the full month names.
            SimpleDateFormat("dd MMMM yyyy", Locale("id", "ID")).format(date!!)
        } catch (e: Exception) {
            // SimpleDateFormat.parse throws ParseException on unreadable input, and that exception
            // lands here.
            joinDate
        }
    }
}
