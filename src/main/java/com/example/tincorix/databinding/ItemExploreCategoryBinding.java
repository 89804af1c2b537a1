/*
 * Binds the item_explore_category layout: a LinearLayout holding a category title, a moreButton
 * that is a TextView, and a nested RecyclerView. inflate and bind both produce a holder only after
 * all three children have been found by id. The holder only stores the RecyclerView and configures
 * nothing on it, and it sets no listener on moreButton.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemExploreCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryTitle;

  /**
   * Typed as TextView, not Button; nothing in this holder attaches a click listener to it.
   */
  @NonNull
  public final TextView moreButton;

  /**
   * Stored as found; adapter and layout manager are not touched here.
   */
  @NonNull
  public final RecyclerView presetsRecyclerView;

  private ItemExploreCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryTitle, @NonNull TextView moreButton,
      @NonNull RecyclerView presetsRecyclerView) {
    this.rootView = rootView;
    this.categoryTitle = categoryTitle;
    this.moreButton = moreButton;
    this.presetsRecyclerView = presetsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters from the parent without attaching
    // it; addView below does the attaching on request.
    View root = inflater.inflate(R.layout.item_explore_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreCategoryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run title, button, list in that order, and the first one that comes back null leaves
    // its id in id. If only presetsRecyclerView is missing, the first two succeed and the
    // exception names presetsRecyclerView.
    missingId: {
      id = R.id.categoryTitle;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.moreButton;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.presetsRecyclerView;
      RecyclerView presetsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (presetsRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new ItemExploreCategoryBinding((LinearLayout) rootView, categoryTitle, moreButton,
          presetsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the full resource name of the id that failed, taken from the root's
    // Resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
