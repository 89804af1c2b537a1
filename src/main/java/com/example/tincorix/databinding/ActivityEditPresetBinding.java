/*
 * Binds the views of the activity_edit_preset layout to typed fields, so callers can reach them
 * without repeated lookups. A caller either calls inflate, which builds the view tree from the
 * layout and hands it to bind, or calls bind directly on a tree it already has. bind looks up each
 * required child by id in a fixed order and stops at the first absent one with a
 * NullPointerException that names it. Only when every view is found does it cast the root and call
 * the private constructor. The resulting object holds final references and does no further
 * lookups.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * getRoot, from ViewBinding, is the one method that generic code can call on this class; every
 * other view is a public final field assigned once in the constructor.
 */
public final class ActivityEditPresetBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. Its type is CoordinatorLayout because bind casts the
   * given root to that class before constructing.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * No view field below is ever null once an instance exists, because bind returns only after
   * every lookup has found its view.
   */
  @NonNull
  public final ImageView afterImagePreview;

  @NonNull
  public final ImageView beforeImagePreview;

  @NonNull
  public final MaterialCardView btnSelectAfterImage;

  @NonNull
  public final MaterialCardView btnSelectBeforeImage;

  @NonNull
  public final MaterialCardView cardCameraTypeContainer;

  @NonNull
  public final MaterialCardView cardCategoryContainer;

  @NonNull
  public final TextInputEditText compatibleWithEditText;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * defaultAfter and defaultBefore, like overlayAfter and overlayBefore further down, come in
   * pairs that bind resolves under separate ids. Renaming either one in the layout makes bind fail
   * with that id, even when its partner still resolves.
   */
  @NonNull
  public final LinearLayout defaultAfter;

  @NonNull
  public final LinearLayout defaultBefore;

  @NonNull
  public final TextInputEditText descriptionEditText;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout overlayAfter;

  @NonNull
  public final LinearLayout overlayBefore;

  @NonNull
  public final TextView presetFileText;

  @NonNull
  public final TextInputEditText priceEditText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialButton selectPresetFileButton;

  @NonNull
  public final TextInputEditText titleEditText;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCameraTypeValue;

  @NonNull
  public final TextView tvCategoryValue;

  /**
   * Last view in bind's lookup order, so an error names it only when every other view was found.
   */
  @NonNull
  public final MaterialCardView verifiedBadge;

  /**
   * Private, so bind is the only way to build an instance, and it has already checked every
   * argument against null. The parameters follow the same order in which bind looks up the ids.
   */
  private ActivityEditPresetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView afterImagePreview, @NonNull ImageView beforeImagePreview,
      @NonNull MaterialCardView btnSelectAfterImage, @NonNull MaterialCardView btnSelectBeforeImage,
      @NonNull MaterialCardView cardCameraTypeContainer,
      @NonNull MaterialCardView cardCategoryContainer,
      @NonNull TextInputEditText compatibleWithEditText, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout defaultAfter, @NonNull LinearLayout defaultBefore,
      @NonNull TextInputEditText descriptionEditText, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorText, @NonNull LinearLayout overlayAfter,
      @NonNull LinearLayout overlayBefore, @NonNull TextView presetFileText,
      @NonNull TextInputEditText priceEditText, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton saveButton, @NonNull MaterialButton selectPresetFileButton,
      @NonNull TextInputEditText titleEditText, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvCameraTypeValue, @NonNull TextView tvCategoryValue,
      @NonNull MaterialCardView verifiedBadge) {
    // Plain assignments with no copying or checks; the binding only holds references to views that
    // belong to the inflated tree.
    this.rootView = rootView;
    this.afterImagePreview = afterImagePreview;
    this.beforeImagePreview = beforeImagePreview;
    this.btnSelectAfterImage = btnSelectAfterImage;
    this.btnSelectBeforeImage = btnSelectBeforeImage;
    this.cardCameraTypeContainer = cardCameraTypeContainer;
    this.cardCategoryContainer = cardCategoryContainer;
    this.compatibleWithEditText = compatibleWithEditText;
    this.contentLayout = contentLayout;
    this.defaultAfter = defaultAfter;
    this.defaultBefore = defaultBefore;
    this.descriptionEditText = descriptionEditText;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.overlayAfter = overlayAfter;
    this.overlayBefore = overlayBefore;
    this.presetFileText = presetFileText;
    this.priceEditText = priceEditText;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.selectPresetFileButton = selectPresetFileButton;
    this.titleEditText = titleEditText;
    this.toolbar = toolbar;
    this.tvCameraTypeValue = tvCameraTypeValue;
    this.tvCategoryValue = tvCategoryValue;
    this.verifiedBadge = verifiedBadge;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root that was passed to bind. After inflate, this is the freshly inflated layout
    // root, not the parent.
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The root gets no layout params from a container and is
   * attached to nothing until the caller places it, for example through setContentView.
   */
  @NonNull
  public static ActivityEditPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater would otherwise return the
    // parent instead of the layout root. The parent is still passed so that the root's layout
    // params are generated for that container type.
    View root = inflater.inflate(R.layout.activity_edit_preset, parent, false);
    // Attaching by hand keeps the returned root equal to the layout root. If attachToParent is
    // true and parent is null, addView is called on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // inflate adds no lookups of its own; every id check happens in bind.
    return bind(root);
  }

  @NonNull
  public static ActivityEditPresetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Each found view stays in a local inside this labeled block, and leaving the block early
    // means a view was absent.
    missingId: {
      // Lookups run in the same fixed order as the fields. Each one overwrites id first, so after
      // a break the variable still holds the id that failed.
      id = R.id.afterImagePreview;
      ImageView afterImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (afterImagePreview == null) {
        break missingId;
      }

      id = R.id.beforeImagePreview;
      ImageView beforeImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (beforeImagePreview == null) {
        break missingId;
      }

      id = R.id.btnSelectAfterImage;
      MaterialCardView btnSelectAfterImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAfterImage == null) {
        break missingId;
      }

      id = R.id.btnSelectBeforeImage;
      MaterialCardView btnSelectBeforeImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectBeforeImage == null) {
        break missingId;
      }

      id = R.id.cardCameraTypeContainer;
      MaterialCardView cardCameraTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardCameraTypeContainer == null) {
        break missingId;
      }

      id = R.id.cardCategoryContainer;
      MaterialCardView cardCategoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardCategoryContainer == null) {
        break missingId;
      }

      id = R.id.compatibleWithEditText;
      TextInputEditText compatibleWithEditText = ViewBindings.findChildViewById(rootView, id);
      if (compatibleWithEditText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.defaultAfter;
      LinearLayout defaultAfter = ViewBindings.findChildViewById(rootView, id);
      if (defaultAfter == null) {
        break missingId;
      }

      id = R.id.defaultBefore;
      LinearLayout defaultBefore = ViewBindings.findChildViewById(rootView, id);
      if (defaultBefore == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      TextInputEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      // Example: if the layout lacks errorText but has every earlier view, the break here leaves
      // id at R.id.errorText, and the exception text ends with that entry's resource name, in the
      // form package:id/errorText.
      if (errorText == null) {
        break missingId;
      }

      id = R.id.overlayAfter;
      LinearLayout overlayAfter = ViewBindings.findChildViewById(rootView, id);
      if (overlayAfter == null) {
        break missingId;
      }

      id = R.id.overlayBefore;
      LinearLayout overlayBefore = ViewBindings.findChildViewById(rootView, id);
      if (overlayBefore == null) {
        break missingId;
      }

      id = R.id.presetFileText;
      TextView presetFileText = ViewBindings.findChildViewById(rootView, id);
      if (presetFileText == null) {
        break missingId;
      }

      id = R.id.priceEditText;
      TextInputEditText priceEditText = ViewBindings.findChildViewById(rootView, id);
      if (priceEditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.selectPresetFileButton;
      MaterialButton selectPresetFileButton = ViewBindings.findChildViewById(rootView, id);
      if (selectPresetFileButton == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      TextInputEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      // toolbar, progressBar, saveButton and descriptionEditText use the same R.id values that the
      // profile binding looks up. findChildViewById searches only under rootView, so a view from
      // another screen's tree is never picked up.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCameraTypeValue;
      TextView tvCameraTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraTypeValue == null) {
        break missingId;
      }

      id = R.id.tvCategoryValue;
      TextView tvCategoryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryValue == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every lookup succeeded.
      id = R.id.verifiedBadge;
      MaterialCardView verifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBadge == null) {
        break missingId;
      }

      // The cast happens only after every child was found, so a root that is not a
      // CoordinatorLayout shows up here as a ClassCastException rather than as a missing-id error.
      return new ActivityEditPresetBinding((CoordinatorLayout) rootView, afterImagePreview,
          beforeImagePreview, btnSelectAfterImage, btnSelectBeforeImage, cardCameraTypeContainer,
          cardCategoryContainer, compatibleWithEditText, contentLayout, defaultAfter, defaultBefore,
          descriptionEditText, errorLayout, errorText, overlayAfter, overlayBefore, presetFileText,
          priceEditText, progressBar, saveButton, selectPresetFileButton, titleEditText, toolbar,
          tvCameraTypeValue, tvCategoryValue, verifiedBadge);
    }
    // Turns the failing integer id into its package:type/entry resource name, so the message names
    // the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. Once it is present, the next bind may reveal
    // another missing view further along the order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
