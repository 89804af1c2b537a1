/*
 * Adapts a list of PaymentInstruction items into RecyclerView rows, each row showing a title and a
 * bulleted list of steps. ListAdapter uses the DiffCallback companion to work out which rows
 * changed when a new list is submitted. onCreateViewHolder inflates a row and caches its two
 * TextViews in InstructionViewHolder. onBindViewHolder then passes the item at each position to
 * bind.
 */
package com.example.tincorix.ui.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.R
import com.example.tincorix.model.PaymentInstruction

class PaymentInstructionsAdapter : ListAdapter<PaymentInstruction, PaymentInstructionsAdapter.InstructionViewHolder>(DiffCallback) {

    /**
     * Rows are matched by title alone, so two instructions with the same title count as one item
     * that moved or changed. They are redrawn only when equality with == fails.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<PaymentInstruction>() {
        override fun areItemsTheSame(oldItem: PaymentInstruction, newItem: PaymentInstruction): Boolean {
            return oldItem.title == newItem.title
        }

        override fun areContentsTheSame(oldItem: PaymentInstruction, newItem: PaymentInstruction): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_instruction, parent, false)
        return InstructionViewHolder(view)
    }

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        val instruction = getItem(position)
        holder.bind(instruction)
    }

    class InstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvInstructionTitle)
        private val tvSteps: TextView = itemView.findViewById(R.id.tvInstructionSteps)

        fun bind(instruction: PaymentInstruction) {
            // A null title falls back to a fixed Indonesian heading, so the row is never left
            // blank.
            tvTitle.text = instruction.title ?: "Instruksi Pembayaran"

            // Join semua langkah dengan bullet point
            val stepsText = instruction.steps?.joinToString("\n") { step ->
                "\u2022 $step"
            } ?: "Tidak ada instruksi tersedia"

            // Steps are joined with newlines, each after a bullet, so ["A","B"] becomes "• A\n•
            // B". A null list shows the fallback message, but an empty list gives an empty string
            // and leaves the text view blank.
            tvSteps.text = stepsText
        }
    }
}
