/*
 * Holds typed references to the views of the item_preset_recommendation_instagram layout: a
 * LinearLayout root with text, image and button children for one preset, its store and its
 * actions. Callers either inflate the layout through one of the two inflate overloads, which both
 * end in bind, or pass an already inflated root straight to bind. bind looks up each child by its
 * ID and builds an instance only once all sixteen are found, so every public field of any object
 * it returns is set and non-null. A missing child ends in an exception that names its ID.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemPresetRecommendationInstagramBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and assigned once by the constructor, so a binding keeps
   * pointing at the same views for its whole life; bind has already checked each of them for null.
   */
  @NonNull
  public final TextView cameraTypeBadge;

  @NonNull
  public final TextView categoryBadge;

  @NonNull
  public final TextView downloadCount;

  @NonNull
  public final ImageButton likeButton;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageView presetImage;

  @NonNull
  public final TextView presetPrice;

  @NonNull
  public final TextView presetTitle;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final ImageButton saveButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageView storeAvatar;

  @NonNull
  public final LinearLayout storeInfoContainer;

  @NonNull
  public final TextView storeUsername;

  @NonNull
  public final ImageView verifiedBadge;

  /**
   * Private so that instances come only from bind, which has done all the null checks; the
   * constructor itself checks nothing and just stores its arguments.
   */
  private ItemPresetRecommendationInstagramBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cameraTypeBadge, @NonNull TextView categoryBadge,
      @NonNull TextView downloadCount, @NonNull ImageButton likeButton,
      @NonNull TextView likeCountText, @NonNull ImageButton moreButton,
      @NonNull ImageView presetImage, @NonNull TextView presetPrice, @NonNull TextView presetTitle,
      @NonNull TextView ratingText, @NonNull ImageButton saveButton,
      @NonNull ImageButton shareButton, @NonNull ImageView storeAvatar,
      @NonNull LinearLayout storeInfoContainer, @NonNull TextView storeUsername,
      @NonNull ImageView verifiedBadge) {
    this.rootView = rootView;
    this.cameraTypeBadge = cameraTypeBadge;
    this.categoryBadge = categoryBadge;
    this.downloadCount = downloadCount;
    this.likeButton = likeButton;
    this.likeCountText = likeCountText;
    this.moreButton = moreButton;
    this.presetImage = presetImage;
    this.presetPrice = presetPrice;
    this.presetTitle = presetTitle;
    this.ratingText = ratingText;
    this.saveButton = saveButton;
    this.shareButton = shareButton;
    this.storeAvatar = storeAvatar;
    this.storeInfoContainer = storeInfoContainer;
    this.storeUsername = storeUsername;
    this.verifiedBadge = verifiedBadge;
  }

  /**
   * Returns the same LinearLayout that bind received, the top of the tree that all the public
   * fields live under.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ItemPresetRecommendationInstagramBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, because the root is then added with
   * parent.addView; a null parent with true fails on that call.
   */
  @NonNull
  public static ItemPresetRecommendationInstagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asks to attach: the parent
    // only supplies fitting layout parameters, and the inflated root itself, rather than the
    // parent that LayoutInflater would return on attach, is what must reach bind.
    View root = inflater.inflate(R.layout.item_preset_recommendation_instagram, parent, false);
    if (attachToParent) {
      // Adding the view here, after inflation, keeps the returned binding rooted at the layout's
      // own top view while still honouring the attach request.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all sixteen IDs, but the view itself must be a
   * LinearLayout, or the cast in the return statement throws ClassCastException.
   */
  @NonNull
  public static ItemPresetRecommendationInstagramBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block is the single failure path; reaching the return
    // statement inside it is the only way to succeed.
    missingId: {
      // id is set before every lookup, so when the block is left early it still holds the ID that
      // was not found.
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

      id = R.id.downloadCount;
      TextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.likeButton;
      ImageButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.likeCountText;
      TextView likeCountText = ViewBindings.findChildViewById(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.presetImage;
      ImageView presetImage = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout lacks presetImage, the six lookups above succeed, id equals
      // R.id.presetImage, the break skips every later lookup, and the exception message ends in
      // id/presetImage.
      if (presetImage == null) {
        break missingId;
      }

      id = R.id.presetPrice;
      TextView presetPrice = ViewBindings.findChildViewById(rootView, id);
      if (presetPrice == null) {
        break missingId;
      }

      id = R.id.presetTitle;
      TextView presetTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.ratingText;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      ImageButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.storeAvatar;
      ImageView storeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (storeAvatar == null) {
        break missingId;
      }

      id = R.id.storeInfoContainer;
      LinearLayout storeInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (storeInfoContainer == null) {
        break missingId;
      }

      id = R.id.storeUsername;
      TextView storeUsername = ViewBindings.findChildViewById(rootView, id);
      if (storeUsername == null) {
        break missingId;
      }

      id = R.id.verifiedBadge;
      ImageView verifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBadge == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; many share the type TextView or
      // ImageButton, so swapping two would still compile but bind the wrong views.
      return new ItemPresetRecommendationInstagramBinding((LinearLayout) rootView, cameraTypeBadge,
          categoryBadge, downloadCount, likeButton, likeCountText, moreButton, presetImage,
          presetPrice, presetTitle, ratingText, saveButton, shareButton, storeAvatar,
          storeInfoContainer, storeUsername, verifiedBadge);
    }
    // getResourceName turns the numeric ID into a readable package:id/name string for the message;
    // only the first missing ID in lookup order is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
