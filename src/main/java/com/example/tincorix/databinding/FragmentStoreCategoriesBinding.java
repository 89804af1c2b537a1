/*
 * Binds the layout that shows store categories: a RecyclerView for the list and a LinearLayout
 * named as the empty-list view, under a LinearLayout root. inflate builds the layout and defers to
 * bind, which checks both children before it builds the object.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class FragmentStoreCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView categoriesRecyclerView;

  @NonNull
  public final LinearLayout emptyCategoriesLayout;

  private FragmentStoreCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView categoriesRecyclerView,
      @NonNull LinearLayout emptyCategoriesLayout) {
    this.rootView = rootView;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.emptyCategoriesLayout = emptyCategoriesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only to get matching LayoutParams. Adding the view is left to addView so that
    // root stays the layout's LinearLayout.
    View root = inflater.inflate(R.layout.fragment_store_categories, parent, false);
    // With attachToParent true, parent must not be null, or addView throws before any binding
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreCategoriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Two lookups, in the order recycler then empty layout. If both are missing, only
    // categoriesRecyclerView is named.
    missingId: {
      id = R.id.categoriesRecyclerView;
      RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyCategoriesLayout;
      LinearLayout emptyCategoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyCategoriesLayout == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. Any other root type fails here with a
      // ClassCastException, even though both children were found.
      return new FragmentStoreCategoriesBinding((LinearLayout) rootView, categoriesRecyclerView,
          emptyCategoriesLayout);
    }
    // Only the failure path reads resources. The message ends with the id's full name, such as
    // com.example.tincorix:id/emptyCategoriesLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
