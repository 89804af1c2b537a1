/*
 * Binds the activity_review layout, rooted in a LinearLayout, to twelve typed view fields: two
 * buttons, a comment EditText, two ImageViews, a progress bar, a RatingBar, three TextViews, a
 * media RecyclerView and an appcompat Toolbar. Both inflate overloads end in bind, which looks up
 * the twelve ids in a fixed order below the root. It builds the binding through the private
 * constructor only when every lookup succeeds and otherwise throws, naming the first missing id.
 * The binding stores references only; it sets no adapters, listeners or values.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * Final and without a public constructor, so bind is the only way to get an instance.
 */
public final class ActivityReviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed root to LinearLayout, so a root of any other class
   * fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddMedia;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView ivPreset;

  @NonNull
  public final ImageView ivStore;

  /**
   * Only referenced here; showing or hiding it during work is left to the holder of the binding.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The rating lives in the RatingBar itself; the binding stores no rating value.
   */
  @NonNull
  public final RatingBar ratingBar;

  /**
   * ActivityMediaViewerBinding also looks up R.id.reviewInfoText, so both bindings use the same id
   * constant.
   */
  @NonNull
  public final TextView reviewInfoText;

  /**
   * No adapter or layout manager is set here; the RecyclerView shows nothing until the caller
   * supplies them.
   */
  @NonNull
  public final RecyclerView rvMedia;

  /**
   * This is the appcompat Toolbar. MaterialToolbar extends it, so a MaterialToolbar under this id
   * would also pass the lookup's cast.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMediaCounter;

  @NonNull
  public final TextView tvPresetTitle;

  private ActivityReviewBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddMedia,
      @NonNull Button btnSubmit, @NonNull EditText etComment, @NonNull ImageView ivPreset,
      @NonNull ImageView ivStore, @NonNull ProgressBar progressBar, @NonNull RatingBar ratingBar,
      @NonNull TextView reviewInfoText, @NonNull RecyclerView rvMedia, @NonNull Toolbar toolbar,
      @NonNull TextView tvMediaCounter, @NonNull TextView tvPresetTitle) {
    this.rootView = rootView;
    this.btnAddMedia = btnAddMedia;
    this.btnSubmit = btnSubmit;
    this.etComment = etComment;
    this.ivPreset = ivPreset;
    this.ivStore = ivStore;
    this.progressBar = progressBar;
    this.ratingBar = ratingBar;
    this.reviewInfoText = reviewInfoText;
    this.rvMedia = rvMedia;
    this.toolbar = toolbar;
    this.tvMediaCounter = tvMediaCounter;
    this.tvPresetTitle = tvPresetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the caller to place the root, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, which bind needs,
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_review, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the view that was not found.
    int id;
    // Each break leaves this labeled block early, skipping the return and reaching the throw below
    // it.
    missingId: {
      id = R.id.btnAddMedia;
      // A view of another class carrying this id throws ClassCastException at this assignment
      // instead of breaking out.
      Button btnAddMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMedia == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.ivPreset;
      ImageView ivPreset = ViewBindings.findChildViewById(rootView, id);
      if (ivPreset == null) {
        break missingId;
      }

      id = R.id.ivStore;
      ImageView ivStore = ViewBindings.findChildViewById(rootView, id);
      if (ivStore == null) {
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

      id = R.id.reviewInfoText;
      TextView reviewInfoText = ViewBindings.findChildViewById(rootView, id);
      if (reviewInfoText == null) {
        break missingId;
      }

      id = R.id.rvMedia;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      // The cast target is androidx.appcompat.widget.Toolbar, not android.widget.Toolbar; the
      // layout must use a class assignable to it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMediaCounter;
      TextView tvMediaCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaCounter == null) {
        break missingId;
      }

      id = R.id.tvPresetTitle;
      TextView tvPresetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetTitle == null) {
        break missingId;
      }

      // Reached only after all twelve checks pass. The root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityReviewBinding((LinearLayout) rootView, btnAddMedia, btnSubmit, etComment,
          ivPreset, ivStore, progressBar, ratingBar, reviewInfoText, rvMedia, toolbar,
          tvMediaCounter, tvPresetTitle);
    }
    // Example: if only rvMedia is missing, eight lookups succeed before it, id holds R.id.rvMedia,
    // and its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
