/*
 * Turns the activity_edit_review layout into one object whose public fields point at its views, so
 * callers reach each view without findViewById or casts. Both inflate overloads end in bind. The
 * layout is inflated unattached and added to the parent only on request, and then bind looks up
 * each required id under the root in a fixed order. If all are found, the private constructor
 * stores them. The first id that is absent ends the search and is named in a NullPointerException.
 * Instances hold no state beyond these final references, which are fixed at construction.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Typed references to the views of activity_edit_review. cardAddImage lies inside layoutAddMedia;
 * it is bound here as well as being reachable through findViewById on that layout.
 */
public final class ActivityEditReviewBinding implements ViewBinding {
  /**
   * Returned by getRoot with the narrower LinearLayout type, which the ViewBinding contract
   * allows.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CardView cardAddImage;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final LinearLayout layoutAddMedia;

  @NonNull
  public final LinearLayout layoutExistingMedia;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RecyclerView rvExistingMedia;

  @NonNull
  public final RecyclerView rvNewMedia;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvPresetTitle;

  @NonNull
  public final TextView tvRatingValue;

  /**
   * Private, so instances come only from bind, with every field set and non-null.
   */
  private ActivityEditReviewBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull CardView cardAddImage, @NonNull EditText etComment,
      @NonNull LinearLayout layoutAddMedia, @NonNull LinearLayout layoutExistingMedia,
      @NonNull ProgressBar progressBar, @NonNull RatingBar ratingBar,
      @NonNull RecyclerView rvExistingMedia, @NonNull RecyclerView rvNewMedia,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvPresetTitle,
      @NonNull TextView tvRatingValue) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cardAddImage = cardAddImage;
    this.etComment = etComment;
    this.layoutAddMedia = layoutAddMedia;
    this.layoutExistingMedia = layoutExistingMedia;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.rvExistingMedia = rvExistingMedia;
    this.rvNewMedia = rvNewMedia;
    this.toolbar = toolbar;
    this.tvPresetTitle = tvPresetTitle;
    this.tvRatingValue = tvRatingValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching. With no parent, the
   * root's own layout_ attributes yield no layout params until it is added somewhere.
   */
  @NonNull
  public static ActivityEditReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only builds the root's layout params.
    View root = inflater.inflate(R.layout.activity_edit_review, parent, false);
    // Adding the root here, instead of passing attachToParent to the inflater, keeps bind working
    // on the layout root; an attaching inflate would return parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every inflated root, so a layout that has lost one of the ids fails at once
    // rather than when a field is first used.
    return bind(root);
  }

  /**
   * Each of the twelve ids must be found under rootView. findChildViewById searches rootView's
   * children and their descendants, not rootView itself.
   */
  @NonNull
  public static ActivityEditReviewBinding bind(@NonNull View rootView) {
    // id is set before each search, so on a break it still holds the id that returned null.
    int id;
    // Worked case: if btnSave is found but cardAddImage is not, the break leaves id equal to
    // R.id.cardAddImage, and the later lookups never run.
    missingId: {
      id = R.id.btnSave;
      // The generic result is cast to the local's type, so a view with this id but of another
      // class throws ClassCastException here instead of yielding null.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cardAddImage;
      CardView cardAddImage = ViewBindings.findChildViewById(rootView, id);
      if (cardAddImage == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.layoutAddMedia;
      LinearLayout layoutAddMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddMedia == null) {
        break missingId;
      }

      id = R.id.layoutExistingMedia;
      LinearLayout layoutExistingMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutExistingMedia == null) {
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

      id = R.id.rvExistingMedia;
      RecyclerView rvExistingMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvExistingMedia == null) {
        break missingId;
      }

      id = R.id.rvNewMedia;
      RecyclerView rvNewMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvNewMedia == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPresetTitle;
      TextView tvPresetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetTitle == null) {
        break missingId;
      }

      id = R.id.tvRatingValue;
      TextView tvRatingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingValue == null) {
        break missingId;
      }

      // Every view was found. The cast fails if rootView is not a LinearLayout.
      return new ActivityEditReviewBinding((LinearLayout) rootView, btnSave, cardAddImage,
          etComment, layoutAddMedia, layoutExistingMedia, progressBar, ratingBar, rvExistingMedia,
          rvNewMedia, toolbar, tvPresetTitle, tvRatingValue);
    }
    // A missing view means the layout and this class disagree.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name; for example, a missing etComment gives text
    // ending in id/etComment. The exception type stays NullPointerException whichever id is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
