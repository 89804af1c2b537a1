/*
 * Binds the product list layout: a RecyclerView and a LinearLayout named as its empty-state view,
 * under a LinearLayout root. inflate hands the new tree to bind, which checks both ids in turn and
 * either builds the object or throws an exception that names the id it could not find.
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

public final class FragmentStoreProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyProductsLayout;

  @NonNull
  public final RecyclerView productsRecyclerView;

  private FragmentStoreProductsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyProductsLayout, @NonNull RecyclerView productsRecyclerView) {
    this.rootView = rootView;
    this.emptyProductsLayout = emptyProductsLayout;
    this.productsRecyclerView = productsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout's own root. The optional
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_store_products, parent, false);
    // A true flag with no parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreProductsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The empty layout is checked before the recycler, so when both are absent the message names
    // emptyProductsLayout.
    missingId: {
      id = R.id.emptyProductsLayout;
      LinearLayout emptyProductsLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyProductsLayout == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      // The root cast happens after both finds. A layout whose root is not a LinearLayout throws a
      // ClassCastException at this point.
      return new FragmentStoreProductsBinding((LinearLayout) rootView, emptyProductsLayout,
          productsRecyclerView);
    }
    // Reached only after a break. id still holds the id that failed, which getResourceName turns
    // into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
