/*
 * Holds typed references to the store recommendation item: a LinearLayout root with a store image
 * and a store name. Both inflate overloads end in bind, which needs both children and returns one
 * immutable instance holding them. If either child is absent, it throws an exception that names
 * the first missing ID.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemStoreRecommendationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView storeImage;

  @NonNull
  public final TextView storeName;

  private ItemStoreRecommendationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView storeImage, @NonNull TextView storeName) {
    this.rootView = rootView;
    this.storeImage = storeImage;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the parent only supplies layout params; it is added
    // below only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_store_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreRecommendationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error below.
    int id;
    // storeImage is checked before storeName, so when both are absent the message names
    // storeImage.
    missingId: {
      id = R.id.storeImage;
      ImageView storeImage = ViewBindings.findChildViewById(rootView, id);
      if (storeImage == null) {
        break missingId;
      }

      id = R.id.storeName;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root class throws a ClassCastException at this
      // cast.
      return new ItemStoreRecommendationBinding((LinearLayout) rootView, storeImage, storeName);
    }
    // id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
