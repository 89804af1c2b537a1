/*
 * Binds the item_category layout: a LinearLayout root holding a title label and a nested
 * RecyclerView for presets. The one-argument inflate delegates with no parent, and the
 * three-argument one inflates and can attach the result. Both end in bind, which is also the way
 * in for a view that has already been inflated.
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

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final RecyclerView presetsRecyclerView;

  private ItemCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView categoryTitle,
      @NonNull RecyclerView presetsRecyclerView) {
    this.rootView = rootView;
    this.categoryTitle = categoryTitle;
    this.presetsRecyclerView = presetsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.presets_recycler_view;
      RecyclerView presetsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (presetsRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A different root type would fail
      // here with a ClassCastException rather than the missing-view error.
      return new ItemCategoryBinding((LinearLayout) rootView, categoryTitle, presetsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The id is turned into its full resource name so the message names the view, not just a
    // number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
