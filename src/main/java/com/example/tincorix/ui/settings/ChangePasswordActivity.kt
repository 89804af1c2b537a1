/*
 * Lets the signed-in user change their password with two server calls made in sequence. submit
 * checks the three fields locally and reads the stored token, then asks the server to verify the
 * current password. Only a success answer leads on to changePassword, which sends the current and
 * new passwords together. The submit button is disabled for the whole exchange, and each ending
 * path turns it back on, including the shared network-failure handler showFailure. A successful
 * change shows a toast and closes the screen.
 */
package com.example.tincorix.ui.settings

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.tincorix.databinding.ActivityChangePasswordBinding
import com.example.tincorix.model.ChangePasswordRequest
import com.example.tincorix.model.ChangePasswordResponse
import com.example.tincorix.model.VerifyPasswordRequest
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The current password is verified first, so a wrong one is reported on its own field before the
 * change is sent.
 */
class ChangePasswordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChangePasswordBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Ubah Password"
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.btnChangePassword.setOnClickListener { submit() }
    }

    private fun submit() {
        // orEmpty turns a null Editable into an empty string, so the checks below never see null.
        val currentPassword = binding.etCurrentPassword.text?.toString().orEmpty()
        val newPassword = binding.etNewPassword.text?.toString().orEmpty()
        val confirmPassword = binding.etConfirmPassword.text?.toString().orEmpty()

        // Only the first failing check is reported, on its own field, and nothing is sent; e.g. an
        // empty current password hides any mismatch between the new ones.
        when {
            currentPassword.isEmpty() -> {
                binding.etCurrentPassword.error = "Password saat ini wajib diisi"
                return
            }
            newPassword.isEmpty() -> {
                binding.etNewPassword.error = "Password baru wajib diisi"
                return
            }
            // The comparison is exact, without trimming, so trailing spaces must match too.
            newPassword != confirmPassword -> {
                binding.etConfirmPassword.error = "Konfirmasi password tidak cocok"
                return
            }
        }

        val token = sharedPreferencesManager.getAuthToken()
        // A missing token leaves this screen open with the typed fields intact.
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            return
        }
        val authToken = "Bearer $token"

        // Disabled across both calls so that repeated taps cannot start verifications in parallel.
        binding.btnChangePassword.isEnabled = false
        ApiClient.apiService.verifyCurrentPassword(authToken, VerifyPasswordRequest(currentPassword = currentPassword))
            .enqueue(object : Callback<ChangePasswordResponse> {
                override fun onResponse(call: Call<ChangePasswordResponse>, response: Response<ChangePasswordResponse>) {
                    // Any reply without success true in its body, including an HTTP error with no
                    // body, is reported as a wrong current password.
                    if (response.body()?.success == true) {
                        // The verified current password is sent again because the change request
                        // carries it too.
                        changePassword(authToken, currentPassword, newPassword)
                    } else {
                        binding.btnChangePassword.isEnabled = true
                        binding.etCurrentPassword.error = "Password saat ini salah"
                        // Focus moves to the current-password field so the user can retype it.
                        binding.etCurrentPassword.requestFocus()
                    }
                }

                override fun onFailure(call: Call<ChangePasswordResponse>, t: Throwable) {
                    showFailure(t)
                }
            })
    }

    private fun changePassword(authToken: String, currentPassword: String, newPassword: String) {
        ApiClient.apiService.changePassword(
            authToken,
            ChangePasswordRequest(currentPassword = currentPassword, newPassword = newPassword)
        ).enqueue(object : Callback<ChangePasswordResponse> {
            override fun onResponse(call: Call<ChangePasswordResponse>, response: Response<ChangePasswordResponse>) {
                // Re-enabled before either outcome, so a failed change can be retried at once.
                binding.btnChangePassword.isEnabled = true
                val body = response.body()
                if (body?.success == true) {
                    // The server's message is preferred over the default text.
                    Toast.makeText(this@ChangePasswordActivity, body.message ?: "Password berhasil diubah", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this@ChangePasswordActivity, body?.error ?: "Gagal mengubah password", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ChangePasswordResponse>, t: Throwable) {
                showFailure(t)
            }
        })
    }

    /**
     * Used by both calls, so a network failure at either step frees the button the same way.
     */
    private fun showFailure(t: Throwable) {
        binding.btnChangePassword.isEnabled = true
        Toast.makeText(this, "Network error: ${t.message}", Toast.LENGTH_SHORT).show()
    }
}
