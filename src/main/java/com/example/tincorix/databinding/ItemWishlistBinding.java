/*
 * Holds typed references to the wishlist item card: a CardView root with camera type, price, store
 * name and title texts, a preset image, a view button and a wishlist image button. Both inflate
 * overloads end in bind, which finds the seven children in declaration order. It builds one
 * immutable instance when all are present, and otherwise throws an exception that names the first
 * missing ID.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemWishlistBinding implements ViewBinding {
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

  /**
   * A plain Button, while the wishlist control below is an ImageButton; the lookups use these two
   * distinct types.
   */
  @NonNull
  public final Button viewButton;

  @NonNull
  public final ImageButton wishlistButton;

  /**
   * Private, so instances come only from bind, after all seven views were found.
   */
  private ItemWishlistBinding(@NonNull CardView rootView,
      @NonNull TextView cameraTypeTextView, @NonNull ImageView presetImageView,
      @NonNull TextView priceTextView, @NonNull TextView storeNameTextView,
      @NonNull TextView titleTextView, @NonNull Button viewButton,
      @NonNull ImageButton wishlistButton) {
    this.rootView = rootView;
    this.cameraTypeTextView = cameraTypeTextView;
    this.presetImageView = presetImageView;
    this.priceTextView = priceTextView;
    this.storeNameTextView = storeNameTextView;
    this.titleTextView = titleTextView;
    this.viewButton = viewButton;
    this.wishlistButton = wishlistButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater create fitting layout params. The
    // explicit addView below attaches it only when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wishlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error below.
    int id;
    // The checks run camera type, image, price, store name, title, view button, wishlist button.
    // For example, if only storeNameTextView is absent, the first three lookups succeed and the
    // error names storeNameTextView.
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

      id = R.id.viewButton;
      // The lookup is typed to the declared class, so a view of another class under viewButton or
      // wishlistButton fails with a ClassCastException rather than a null.
      Button viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      id = R.id.wishlistButton;
      ImageButton wishlistButton = ViewBindings.findChildViewById(rootView, id);
      if (wishlistButton == null) {
        break missingId;
      }

      // The root must be a CardView; any other root class fails this cast with a
      // ClassCastException.
      return new ItemWishlistBinding((CardView) rootView, cameraTypeTextView, presetImageView,
          priceTextView, storeNameTextView, titleTextView, viewButton, wishlistButton);
    }
    // Reached only through a break, so id is the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
