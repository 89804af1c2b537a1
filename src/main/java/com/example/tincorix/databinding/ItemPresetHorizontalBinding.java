/*
 * Gives typed access to the eleven child widgets of the item_preset_horizontal layout, using the
 * same IDs and widget classes as the other preset card bindings. inflate builds the tree, and bind
 * then resolves each child by ID in a set order. It throws NullPointerException naming the first
 * ID that cannot be found, so a partly bound object is never returned. After construction the
 * fields are fixed, and getRoot supplies the CardView that contains all the children.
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

public final class ItemPresetHorizontalBinding implements ViewBinding {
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
   * Reachable only from bind, which passes views it has already confirmed are present.
   */
  private ItemPresetHorizontalBinding(@NonNull CardView rootView, @NonNull TextView cameraTypeBadge,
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
  public static ItemPresetHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is inflated detached and without container layout parameters; the
    // caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always given to the inflater so that parent only supplies layout parameters; when
    // attachToParent is true the root is added by addView below, which throws NullPointerException
    // if parent is null.
    View root = inflater.inflate(R.layout.item_preset_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetHorizontalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so when one returns null the break leaves the block
    // with id naming that view. For example, a layout lacking store_profile_image passes nine
    // lookups, breaks on the tenth, and never searches for verified_badge.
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

      // Reached only when all eleven lookups succeeded; the cast fails with ClassCastException if
      // the horizontal layout's root is not a CardView.
      return new ItemPresetHorizontalBinding((CardView) rootView, cameraTypeBadge, categoryBadge,
          downloadCount, presetImage, presetPrice, presetRating, presetTitle, presetUsername,
          ratingText, storeProfileImage, verifiedBadge);
    }
    // Runs only after a break. getResourceName converts id into its package:id/name string, so the
    // exception message names the absent view, such as one ending in id/store_profile_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
