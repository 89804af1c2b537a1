/*
 * Binds the item_preset_grid layout to typed fields. It uses the same eleven IDs and widget
 * classes as ItemPresetBinding, so both classes expose identical field names for their cards. The
 * inflate overloads create the view tree and then call bind, which looks up each required child
 * and throws on the first missing one. Nothing is mutable after construction, and getRoot hands
 * back the CardView that contains every bound child.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemPresetGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cameraTypeBadge;

  @NonNull
  public final TextView categoryBadge;

  @NonNull
  public final TextView downloadCount;

  @NonNull
  public final ImageView presetImage;

  @NonNull
  public final TextView presetPrice;

  @NonNull
  public final RatingBar presetRating;

  @NonNull
  public final TextView presetTitle;

  @NonNull
  public final TextView presetUsername;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final ImageView storeProfileImage;

  @NonNull
  public final ImageView verifiedBadge;

  /**
   * Private so that every instance goes through bind and its null checks.
   */
  private ItemPresetGridBinding(@NonNull CardView rootView, @NonNull TextView cameraTypeBadge,
      @NonNull TextView categoryBadge, @NonNull TextView downloadCount,
      @NonNull ImageView presetImage, @NonNull TextView presetPrice,
      @NonNull RatingBar presetRating, @NonNull TextView presetTitle,
      @NonNull TextView presetUsername, @NonNull TextView ratingText,
      @NonNull ImageView storeProfileImage, @NonNull ImageView verifiedBadge) {
    this.rootView = rootView;
    this.cameraTypeBadge = cameraTypeBadge;
    this.categoryBadge = categoryBadge;
    this.downloadCount = downloadCount;
    this.presetImage = presetImage;
    this.presetPrice = presetPrice;
    this.presetRating = presetRating;
    this.presetTitle = presetTitle;
    this.presetUsername = presetUsername;
    this.ratingText = ratingText;
    this.storeProfileImage = storeProfileImage;
    this.verifiedBadge = verifiedBadge;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent: the root is inflated without container layout parameters
    // and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so that it can create matching layout parameters;
    // attach is always false here, and addView below does the attaching. Asking to attach with a
    // null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_preset_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and id is updated before each one, so a break leaves id
    // holding the ID of the first view not found. If both category_badge and rating_text were
    // missing, only category_badge would be reported, because the loop stops at the second lookup.
    missingId: {
      id = R.id.camera_type_badge;
      TextView cameraTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (cameraTypeBadge == null) {
        break missingId;
      }

      id = R.id.category_badge;
      TextView categoryBadge = ViewBindings.findChildViewById(rootView, id);
      if (categoryBadge == null) {
        break missingId;
      }

      id = R.id.download_count;
      TextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.preset_image;
      ImageView presetImage = ViewBindings.findChildViewById(rootView, id);
      if (presetImage == null) {
        break missingId;
      }

      id = R.id.preset_price;
      TextView presetPrice = ViewBindings.findChildViewById(rootView, id);
      if (presetPrice == null) {
        break missingId;
      }

      id = R.id.preset_rating;
      RatingBar presetRating = ViewBindings.findChildViewById(rootView, id);
      if (presetRating == null) {
        break missingId;
      }

      id = R.id.preset_title;
      TextView presetTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.preset_username;
      TextView presetUsername = ViewBindings.findChildViewById(rootView, id);
      if (presetUsername == null) {
        break missingId;
      }

      id = R.id.rating_text;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.store_profile_image;
      ImageView storeProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (storeProfileImage == null) {
        break missingId;
      }

      id = R.id.verified_badge;
      ImageView verifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBadge == null) {
        break missingId;
      }

      // Every local here is non-null at this point; the cast throws ClassCastException if the grid
      // layout's root is some other class.
      return new ItemPresetGridBinding((CardView) rootView, cameraTypeBadge, categoryBadge,
          downloadCount, presetImage, presetPrice, presetRating, presetTitle, presetUsername,
          ratingText, storeProfileImage, verifiedBadge);
    }
    // getResourceName maps the stored integer back to a package:id/name string, so the error names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
