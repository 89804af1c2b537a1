/*
 * Shows a bottom sheet asking the user to confirm releasing the funds of one purchase, with the
 * purchase's preset title in the message. The purchase travels in the fragment arguments:
 * newInstance sets them and onCreate reads them back, so the purchase exists before the view is
 * built. The caller registers a listener through setListener. Tapping confirm reports the purchase
 * to that listener and closes the sheet, while cancel only closes it.
 */
package com.example.tincorix.ui.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.tincorix.R
import com.example.tincorix.model.Purchase
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReleaseConfirmationBottomSheet : BottomSheetDialogFragment() {

    interface ReleaseConfirmationListener {
        fun onReleaseConfirmed(purchase: Purchase)
    }

    private lateinit var purchase: Purchase
    private var listener: ReleaseConfirmationListener? = null

    companion object {
        private const val ARG_PURCHASE = "purchase"

        /**
         * Storing the purchase as a Serializable argument lets the framework restore it when the
         * fragment is recreated.
         */
        fun newInstance(purchase: Purchase): ReleaseConfirmationBottomSheet {
            val fragment = ReleaseConfirmationBottomSheet()
            val args = Bundle().apply {
                putSerializable(ARG_PURCHASE, purchase)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, purchase stays uninitialized, and reading it in onViewCreated throws
        // UninitializedPropertyAccessException.
        arguments?.let {
            purchase = it.getSerializable(ARG_PURCHASE) as Purchase
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_release_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up click listeners
        view.findViewById<View>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        view.findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // With no listener set, confirming only dismisses the sheet.
            listener?.onReleaseConfirmed(purchase)
            dismiss()
        }

        // Update message with preset title
        view.findViewById<TextView>(R.id.message).text =
            "Apakah Anda yakin ingin melepaskan dana untuk pembelian \"${purchase.presetTitle}\"? Dana akan dikirim ke penjual dan transaksi akan diselesaikan."
    }

    fun setListener(listener: ReleaseConfirmationListener) {
        this.listener = listener
    }
}
