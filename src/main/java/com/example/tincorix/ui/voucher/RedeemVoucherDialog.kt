/*
 * Shows a dialog where the user types a voucher code; the trimmed code is checked and, if it has
 * at least three characters, passed to onRedeem before the dialog closes.
 */
package com.example.tincorix.ui.voucher

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.example.tincorix.databinding.DialogRedeemVoucherBinding

class RedeemVoucherDialog(
    context: Context,
    private val onRedeem: (String) -> Unit
) : Dialog(context) {

    /**
     * Assigned in onCreate, so setupViews may only run after inflation.
     */
    private lateinit var binding: DialogRedeemVoucherBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRedeemVoucherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() = binding.run {
        btnCancel.setOnClickListener { dismiss() }

        btnRedeem.setOnClickListener {
            // Surrounding spaces are dropped first, so " AB " becomes "AB" and fails the length
            // check below.
            val code = etVoucherCode.text.toString().trim()
            when {
                code.isEmpty() -> {
                    etVoucherCode.error = "Masukkan kode voucher"
                    // Returning here leaves the dialog open so the user can correct the code.
                    return@setOnClickListener
                }
                code.length < 3 -> {
                    etVoucherCode.error = "Kode voucher terlalu pendek"
                    return@setOnClickListener
                }
                else -> {
                    onRedeem(code)
                    dismiss()
                }
            }
        }
    }
}
