/*
 * Gives typed, non-null access to eighteen views of the activity_review_detail layout, each found
 * once by id. Both inflate overloads create the layout and pass its root to bind, and bind can
 * also be called directly on an existing root. bind looks up every required id in a fixed order
 * and either builds the binding from all of them or throws, naming the first id it could not find.
 * A binding holds no state beyond its final view references, so callers never need to null-check a
 * field.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds a direct reference to every view in activity_review_detail that has an id. contentLayout,
 * errorLayout and progressBar share one frame below the toolbar.
 */
public final class ActivityReviewDetailBinding implements ViewBinding {
  /**
   * The view that bind received, cast to LinearLayout. It is handed out only through getRoot,
   * which narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionButtonsLayout;

  @NonNull
  public final Button btnDeleteReview;

  @NonNull
  public final Button btnEditReview;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ImageView ivReviewImage;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final LinearLayout mediaGalleryLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * Only the reference is held. No adapter or layout manager is set here, so the caller must
   * attach both before the list shows any items.
   */
  @NonNull
  public final RecyclerView rvReviewMedia;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvPresetTitle;

  @NonNull
  public final TextView tvReviewContent;

  @NonNull
  public final TextView tvReviewDate;

  @NonNull
  public final TextView tvReviewerName;

  /**
   * Called only from bind, after every lookup has succeeded, so no field is ever null. Five
   * TextView parameters, four LinearLayout parameters besides rootView, three Buttons and two
   * ImageViews share types, so swapping two arguments still compiles but binds the wrong view.
   */
  private ActivityReviewDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionButtonsLayout, @NonNull Button btnDeleteReview,
      @NonNull Button btnEditReview, @NonNull Button btnRetry, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout errorLayout, @NonNull ImageView ivReviewImage,
      @NonNull ImageView ivUserAvatar, @NonNull LinearLayout mediaGalleryLayout,
      @NonNull ProgressBar progressBar, @NonNull RatingBar ratingBar,
      @NonNull RecyclerView rvReviewMedia, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvErrorMessage, @NonNull TextView tvPresetTitle,
      @NonNull TextView tvReviewContent, @NonNull TextView tvReviewDate,
      @NonNull TextView tvReviewerName) {
    // The fields are final, so each reference stays tied to the same view for the life of the
    // binding.
    this.rootView = rootView;
    this.actionButtonsLayout = actionButtonsLayout;
    this.btnDeleteReview = btnDeleteReview;
    this.btnEditReview = btnEditReview;
    this.btnRetry = btnRetry;
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.ivReviewImage = ivReviewImage;
    this.ivUserAvatar = ivUserAvatar;
    this.mediaGalleryLayout = mediaGalleryLayout;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.rvReviewMedia = rvReviewMedia;
    this.toolbar = toolbar;
    this.tvErrorMessage = tvErrorMessage;
    this.tvPresetTitle = tvPresetTitle;
    this.tvReviewContent = tvReviewContent;
    this.tvReviewDate = tvReviewDate;
    this.tvReviewerName = tvReviewerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root on every call. A later bind or inflate creates a new binding and
    // leaves this one unchanged.
    return rootView;
  }

  @NonNull
  public static ActivityReviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container. Passing false
    // means parent.addView is never reached with that null parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params but never lets the inflater attach, so the binding
   * wraps the inflated root.
   */
  @NonNull
  public static ActivityReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_review_detail, parent, false);
    if (attachToParent) {
      // With a null parent and attachToParent true, this throws NullPointerException before any
      // lookup runs. Because the view is added before bind, it stays in parent even if a later
      // lookup throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first id that is not found; only that id is
   * reported.
   */
  @NonNull
  public static ActivityReviewDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // The label lets any failed lookup jump past the return to the throw below, with id still
    // holding the failed lookup's id. For example, if btnRetry is absent, the first three lookups
    // succeed, id becomes R.id.btnRetry, and the search returns null. The break then fires and the
    // fourteen later lookups never run.
    missingId: {
      id = R.id.actionButtonsLayout;
      // findChildViewById searches the subtrees of rootView's children, not rootView itself. It
      // returns null when no view there has the id, and also when rootView is not a ViewGroup, so
      // a non-ViewGroup root fails at this first check.
      LinearLayout actionButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsLayout == null) {
        break missingId;
      }

      id = R.id.btnDeleteReview;
      Button btnDeleteReview = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteReview == null) {
        break missingId;
      }

      id = R.id.btnEditReview;
      Button btnEditReview = ViewBindings.findChildViewById(rootView, id);
      if (btnEditReview == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.ivReviewImage;
      ImageView ivReviewImage = ViewBindings.findChildViewById(rootView, id);
      if (ivReviewImage == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.mediaGalleryLayout;
      LinearLayout mediaGalleryLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaGalleryLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rvReviewMedia;
      RecyclerView rvReviewMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvReviewMedia == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvPresetTitle;
      TextView tvPresetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetTitle == null) {
        break missingId;
      }

      id = R.id.tvReviewContent;
      TextView tvReviewContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewContent == null) {
        break missingId;
      }

      id = R.id.tvReviewDate;
      TextView tvReviewDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewDate == null) {
        break missingId;
      }

      id = R.id.tvReviewerName;
      TextView tvReviewerName = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewerName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityReviewDetailBinding((LinearLayout) rootView, actionButtonsLayout,
          btnDeleteReview, btnEditReview, btnRetry, contentLayout, errorLayout, ivReviewImage,
          ivUserAvatar, mediaGalleryLayout, progressBar, ratingBar, rvReviewMedia, toolbar,
          tvErrorMessage, tvPresetTitle, tvReviewContent, tvReviewDate, tvReviewerName);
    }
    // Converts the numeric id into its full resource name, of the form package:type/entry, so the
    // message names the view, for example one ending in id/btnRetry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means callers never receive a half-filled binding. The exception is unchecked, so
    // callers need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
