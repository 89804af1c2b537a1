/*
 * Shows autocomplete suggestions in a RecyclerView, one text row per AutocompleteTerm, and sends
 * taps back through a callback. Lists submitted to the ListAdapter are diffed by DiffCallback,
 * which matches rows by their term text. Each holder gets the callback once when created and a new
 * term at each bind.
 */
package com.example.tincorix.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.R
import com.example.tincorix.model.AutocompleteTerm

class AutocompleteAdapter(
  private val onItemClick: (AutocompleteTerm) -> Unit
) : ListAdapter<AutocompleteTerm, AutocompleteAdapter.SuggestionViewHolder>(DiffCallback()) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_autocomplete, parent, false)
    return SuggestionViewHolder(view, onItemClick)
  }

  override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
    val item = getItem(position)
    holder.bind(item)
  }

  class SuggestionViewHolder(
    itemView: View,
    onItemClick: (AutocompleteTerm) -> Unit
  ) : RecyclerView.ViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.suggestion_text)
    private var currentTerm: AutocompleteTerm? = null

    init {
      // The listener is set once per holder and reads currentTerm at tap time, so after a rebind a
      // click reports the newly bound term; before any bind it does nothing.
      itemView.setOnClickListener {
        currentTerm?.let { term ->
          onItemClick(term)
        }
      }
    }

    fun bind(term: AutocompleteTerm) {
      currentTerm = term
      textView.text = term.term
    }
  }

  class DiffCallback : DiffUtil.ItemCallback<AutocompleteTerm>() {
    /**
     * Entries with equal text count as the same row, so changed text appears as one removal plus
     * one insertion.
     */
    override fun areItemsTheSame(oldItem: AutocompleteTerm, newItem: AutocompleteTerm): Boolean {
      // On utilise le 'term' comme identifiant unique
      return oldItem.term == newItem.term
    }

    override fun areContentsTheSame(oldItem: AutocompleteTerm, newItem: AutocompleteTerm): Boolean {
      // Et on vérifie si le contenu est identique
      return oldItem == newItem
    }
  }
}
