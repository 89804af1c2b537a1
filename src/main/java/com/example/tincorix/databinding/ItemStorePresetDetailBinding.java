/*
 * Holds typed references to the thirteen views of the detailed store preset card, under a CardView
 * root. These include badges, texts, an image, a price, a RatingBar, a verified icon and two
 * LinearLayout groups. Both inflate overloads end in bind, which finds each child ID in
 * declaration order and builds one immutable instance only when all thirteen are present. A
 * missing view ends the lookup at once and throws an exception that names the first absent ID, so
 * later IDs are not checked.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemStorePresetDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cameraTypeBadge;

  @NonNull
  public final TextView categoryBadge;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView downloadBadge;

  @NonNull
  public final LinearLayout downloadLayout;

  @NonNull
  public final TextView featuredBadge;

  @NonNull
  public final ImageView presetImage;

  @NonNull
  public final TextView presetPrice;

  @NonNull
  public final RatingBar presetRating;

  @NonNull
  public final TextView presetTitle;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final ImageView verifiedBadge;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private ItemStorePresetDetailBinding(@NonNull CardView rootView, @NonNull TextView cameraTypeBadge,
      @NonNull TextView categoryBadge, @NonNull TextView categoryText,
      @NonNull TextView downloadBadge, @NonNull LinearLayout downloadLayout,
      @NonNull TextView featuredBadge, @NonNull ImageView presetImage,
      @NonNull TextView presetPrice, @NonNull RatingBar presetRating,
      @NonNull TextView presetTitle, @NonNull LinearLayout ratingLayout,
      @NonNull TextView ratingText, @NonNull ImageView verifiedBadge) {
    this.rootView = rootView;
    this.cameraTypeBadge = cameraTypeBadge;
    this.categoryBadge = categoryBadge;
    this.categoryText = categoryText;
    this.downloadBadge = downloadBadge;
    this.downloadLayout = downloadLayout;
    this.featuredBadge = featuredBadge;
    this.presetImage = presetImage;
    this.presetPrice = presetPrice;
    this.presetRating = presetRating;
    this.presetTitle = presetTitle;
    this.ratingLayout = ratingLayout;
    this.ratingText = ratingText;
    this.verifiedBadge = verifiedBadge;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStorePresetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the root gets no container layout params; attaching it
    // is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStorePresetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params, with attach set
    // to false. The explicit addView below runs only when attachToParent is true and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_store_preset_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStorePresetDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error below.
    int id;
    // Each step stores the ID before its lookup, so a break leaves in id exactly the ID that was
    // not found. The views declared after it are never looked up.
    missingId: {
      id = R.id.cameraTypeBadge;
      TextView cameraTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (cameraTypeBadge == null) {
        break missingId;
      }

      id = R.id.categoryBadge;
      TextView categoryBadge = ViewBindings.findChildViewById(rootView, id);
      if (categoryBadge == null) {
        break missingId;
      }

      id = R.id.categoryText;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.downloadBadge;
      TextView downloadBadge = ViewBindings.findChildViewById(rootView, id);
      if (downloadBadge == null) {
        break missingId;
      }

      // The two LinearLayout groups are required too, so a layout without downloadLayout or
      // ratingLayout fails binding even if every text view is there.
      id = R.id.downloadLayout;
      LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = R.id.featuredBadge;
      TextView featuredBadge = ViewBindings.findChildViewById(rootView, id);
      if (featuredBadge == null) {
        break missingId;
      }

      id = R.id.presetImage;
      ImageView presetImage = ViewBindings.findChildViewById(rootView, id);
      if (presetImage == null) {
        break missingId;
      }

      id = R.id.presetPrice;
      TextView presetPrice = ViewBindings.findChildViewById(rootView, id);
      if (presetPrice == null) {
        break missingId;
      }

      id = R.id.presetRating;
      // Here presetRating is looked up as a RatingBar, unlike the TextView with the same ID name
      // in the simpler preset item. A view of another class under this ID fails the assignment
      // with a ClassCastException.
      RatingBar presetRating = ViewBindings.findChildViewById(rootView, id);
      if (presetRating == null) {
        break missingId;
      }

      id = R.id.presetTitle;
      TextView presetTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.ratingText;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.verifiedBadge;
      ImageView verifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBadge == null) {
        break missingId;
      }

      // Needs the inflated root to be a CardView; any other root class throws a ClassCastException
      // here, after all lookups have passed.
      return new ItemStorePresetDetailBinding((CardView) rootView, cameraTypeBadge, categoryBadge,
          categoryText, downloadBadge, downloadLayout, featuredBadge, presetImage, presetPrice,
          presetRating, presetTitle, ratingLayout, ratingText, verifiedBadge);
    }
    // Reached only through a break: for example, if cameraTypeBadge is found but categoryBadge is
    // not, id holds the categoryBadge ID and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
