/*
 * Wraps the add-preset layout, rooted at a CoordinatorLayout, in one object that exposes its
 * twenty-two required child views as typed final fields. inflate creates the view tree and passes
 * its root to bind, and bind can also be called on a root inflated elsewhere. bind resolves every
 * child by id in a fixed order and constructs the binding only when all of them are present. A
 * caller holding an instance can therefore use any field without a null check.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * ViewBinding interface for the R.layout.activity_add_preset layout.
 */
public final class ActivityAddPresetBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, typed as CoordinatorLayout so callers get the
   * concrete root class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView btnSelectAfterImage;

  @NonNull
  public final MaterialCardView btnSelectBeforeImage;

  @NonNull
  public final Button btnSelectPresetFile;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final MaterialCardView cardCameraTypeContainer;

  @NonNull
  public final MaterialCardView cardCategoryContainer;

  @NonNull
  public final LinearLayout defaultAfter;

  @NonNull
  public final LinearLayout defaultBefore;

  @NonNull
  public final TextInputEditText etCompatibleWith;

  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etPrice;

  @NonNull
  public final TextInputEditText etTitle;

  @NonNull
  public final ImageView ivAfterPreview;

  @NonNull
  public final ImageView ivBeforePreview;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout overlayAfter;

  @NonNull
  public final LinearLayout overlayBefore;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCameraTypeValue;

  @NonNull
  public final TextView tvCategoryValue;

  @NonNull
  public final TextView tvPresetFileName;

  /**
   * Private, so bind is the only way in. Every argument has already passed bind's null check, and
   * the parameters follow the same order as the fields.
   */
  private ActivityAddPresetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView btnSelectAfterImage,
      @NonNull MaterialCardView btnSelectBeforeImage, @NonNull Button btnSelectPresetFile,
      @NonNull MaterialButton btnSubmit, @NonNull MaterialCardView cardCameraTypeContainer,
      @NonNull MaterialCardView cardCategoryContainer, @NonNull LinearLayout defaultAfter,
      @NonNull LinearLayout defaultBefore, @NonNull TextInputEditText etCompatibleWith,
      @NonNull TextInputEditText etDescription, @NonNull TextInputEditText etPrice,
      @NonNull TextInputEditText etTitle, @NonNull ImageView ivAfterPreview,
      @NonNull ImageView ivBeforePreview, @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout overlayAfter, @NonNull LinearLayout overlayBefore,
      @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvCameraTypeValue, @NonNull TextView tvCategoryValue,
      @NonNull TextView tvPresetFileName) {
    this.rootView = rootView;
    this.btnSelectAfterImage = btnSelectAfterImage;
    this.btnSelectBeforeImage = btnSelectBeforeImage;
    this.btnSelectPresetFile = btnSelectPresetFile;
    this.btnSubmit = btnSubmit;
    this.cardCameraTypeContainer = cardCameraTypeContainer;
    this.cardCategoryContainer = cardCategoryContainer;
    this.defaultAfter = defaultAfter;
    this.defaultBefore = defaultBefore;
    this.etCompatibleWith = etCompatibleWith;
    this.etDescription = etDescription;
    this.etPrice = etPrice;
    this.etTitle = etTitle;
    this.ivAfterPreview = ivAfterPreview;
    this.ivBeforePreview = ivBeforePreview;
    this.nestedScrollView = nestedScrollView;
    this.overlayAfter = overlayAfter;
    this.overlayBefore = overlayBefore;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvCameraTypeValue = tvCameraTypeValue;
    this.tvCategoryValue = tvCategoryValue;
    this.tvPresetFileName = tvPresetFileName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // This is the view given to bind, never a parent it was added to.
    return rootView;
  }

  @NonNull
  public static ActivityAddPresetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays unattached, so
    // attaching it is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's own root rather than the parent,
    // while the parent, if any, still supplies layout parameters. Attaching only happens below, on
    // request.
    View root = inflater.inflate(R.layout.activity_add_preset, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPresetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a miss breaks out of this labelled block with
    // id naming that view. Lookups stop at the first miss. For example, if etPrice and
    // tvCategoryValue are both absent, only etPrice is reported, since it is checked first.
    missingId: {
      id = R.id.btnSelectAfterImage;
      // findChildViewById is generic, and its result is cast to the type of the variable it is
      // assigned to. A view with this id but a different class therefore fails with a
      // ClassCastException rather than returning null.
      MaterialCardView btnSelectAfterImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAfterImage == null) {
        break missingId;
      }

      id = R.id.btnSelectBeforeImage;
      MaterialCardView btnSelectBeforeImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectBeforeImage == null) {
        break missingId;
      }

      id = R.id.btnSelectPresetFile;
      Button btnSelectPresetFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPresetFile == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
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

      id = R.id.etCompatibleWith;
      TextInputEditText etCompatibleWith = ViewBindings.findChildViewById(rootView, id);
      if (etCompatibleWith == null) {
        break missingId;
      }

      id = R.id.etDescription;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etPrice;
      TextInputEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextInputEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ivAfterPreview;
      ImageView ivAfterPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivAfterPreview == null) {
        break missingId;
      }

      id = R.id.ivBeforePreview;
      ImageView ivBeforePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivBeforePreview == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // This view is resolved as a descendant of rootView, so it must sit below the
      // CoordinatorLayout root rather than be the root itself.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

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

      id = R.id.tvPresetFileName;
      TextView tvPresetFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetFileName == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout. The arguments must match the
      // constructor's parameter order exactly. Several share a type, such as the four
      // TextInputEditText and three MaterialCardView views, so swapping two of them would still
      // compile but wire the wrong fields.
      return new ActivityAddPresetBinding((CoordinatorLayout) rootView, btnSelectAfterImage,
          btnSelectBeforeImage, btnSelectPresetFile, btnSubmit, cardCameraTypeContainer,
          cardCategoryContainer, defaultAfter, defaultBefore, etCompatibleWith, etDescription,
          etPrice, etTitle, ivAfterPreview, ivBeforePreview, nestedScrollView, overlayAfter,
          overlayBefore, progressBar, toolbar, tvCameraTypeValue, tvCategoryValue, tvPresetFileName);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The
    // exception type is NullPointerException even though nothing was dereferenced, so callers
    // catching it should expect that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
