/*
 * Holds the wishlist card layout, whose root is a CardView, and keeps its six child views in final
 * fields so callers do not look them up again. Both inflate methods end in bind, and bind can also
 * be given a root that was inflated elsewhere. bind looks up every child by ID once. If any child
 * is absent, no instance is built and a NullPointerException names the missing ID, so every public
 * field of a built instance is non-null.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemWishlistSingleColumnBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cameraTypeTextView;

  @NonNull
  public final ImageView presetImageView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView storeNameTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageButton wishlistButton;

  /**
   * Private, so instances come only from bind and only after every child view has been found.
   */
  private ItemWishlistSingleColumnBinding(@NonNull CardView rootView,
      @NonNull TextView cameraTypeTextView, @NonNull ImageView presetImageView,
      @NonNull TextView priceTextView, @NonNull TextView storeNameTextView,
      @NonNull TextView titleTextView, @NonNull ImageButton wishlistButton) {
    this.rootView = rootView;
    this.cameraTypeTextView = cameraTypeTextView;
    this.presetImageView = presetImageView;
    this.priceTextView = priceTextView;
    this.storeNameTextView = storeNameTextView;
    this.titleTextView = titleTextView;
    this.wishlistButton = wishlistButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistSingleColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishlistSingleColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself and not the
    // parent, while a non-null parent still supplies layout params. Attaching is done by hand next
    // and needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_wishlist_single_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistSingleColumnBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first ID not found, in
    // the order below. For example, if both presetImageView and priceTextView are absent, only
    // presetImageView is reported.
    missingId: {
      id = R.id.cameraTypeTextView;
      TextView cameraTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (cameraTypeTextView == null) {
        break missingId;
      }

      id = R.id.presetImageView;
      ImageView presetImageView = ViewBindings.findChildViewById(rootView, id);
      if (presetImageView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.storeNameTextView;
      TextView storeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeNameTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.wishlistButton;
      ImageButton wishlistButton = ViewBindings.findChildViewById(rootView, id);
      if (wishlistButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView.
      return new ItemWishlistSingleColumnBinding((CardView) rootView, cameraTypeTextView,
          presetImageView, priceTextView, storeNameTextView, titleTextView, wishlistButton);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
