/*
 * Binds the views of the activity_edit_profile layout to typed fields, following the same
 * inflate-then-bind path as the preset binding. inflate builds the tree from the layout,
 * optionally adds it to a parent, and passes the root to bind. bind looks up each required child
 * by id in a fixed order and stops at the first absent one with a NullPointerException that names
 * it. Otherwise it casts the root to CoordinatorLayout and constructs the binding, which keeps
 * only final references and does no further lookups or state changes.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Exposes the layout root through getRoot, as ViewBinding requires, and each child as a public
 * final field that cannot be reassigned after bind returns.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Private, so callers go through getRoot. Its type is CoordinatorLayout because bind casts the
   * root to that class before constructing.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public view field is non-null on any constructed instance, because bind returns only
   * after each lookup has found its view.
   */
  @NonNull
  public final MaterialCardView btnSelectProfileImage;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView changePhotoText;

  @NonNull
  public final TextInputEditText descriptionEditText;

  /**
   * Each text field appears twice under separate ids, once as its TextInputEditText and once as
   * its TextInputLayout. bind requires both, so removing either id from the layout fails the whole
   * bind even if the other still resolves.
   */
  @NonNull
  public final TextInputLayout descriptionTextInputLayout;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  /**
   * instagramHelper, tiktokHelper and youtubeHelper are separate required buttons, so a layout
   * that drops any one of them cannot be bound with this class.
   */
  @NonNull
  public final MaterialButton instagramHelper;

  /**
   * Looked up like any other child, so the scroll container must carry this id or bind fails.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout overlayProfile;

  @NonNull
  public final LinearLayout profileImageLayout;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final LinearLayout storeSection;

  @NonNull
  public final TextInputEditText storeSocialMediaEditText;

  @NonNull
  public final TextInputLayout storeSocialMediaTextInputLayout;

  @NonNull
  public final TextInputEditText storeWebsiteEditText;

  @NonNull
  public final TextInputLayout storeWebsiteTextInputLayout;

  @NonNull
  public final MaterialButton tiktokHelper;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputEditText usernameEditText;

  @NonNull
  public final TextInputLayout usernameTextInputLayout;

  /**
   * Last view in bind's lookup order, so an error names it only when every other view was found.
   */
  @NonNull
  public final MaterialButton youtubeHelper;

  /**
   * Private, so bind alone constructs instances, and it has already checked every argument against
   * null. The parameters follow bind's lookup order.
   */
  private ActivityEditProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView btnSelectProfileImage, @NonNull MaterialButton cancelButton,
      @NonNull TextView changePhotoText, @NonNull TextInputEditText descriptionEditText,
      @NonNull TextInputLayout descriptionTextInputLayout,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailTextInputLayout,
      @NonNull MaterialButton instagramHelper, @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout overlayProfile, @NonNull LinearLayout profileImageLayout,
      @NonNull ImageView profileImageView, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton saveButton, @NonNull LinearLayout storeSection,
      @NonNull TextInputEditText storeSocialMediaEditText,
      @NonNull TextInputLayout storeSocialMediaTextInputLayout,
      @NonNull TextInputEditText storeWebsiteEditText,
      @NonNull TextInputLayout storeWebsiteTextInputLayout, @NonNull MaterialButton tiktokHelper,
      @NonNull MaterialToolbar toolbar, @NonNull TextInputEditText usernameEditText,
      @NonNull TextInputLayout usernameTextInputLayout, @NonNull MaterialButton youtubeHelper) {
    // Stores references without copying; the views stay part of the inflated tree rooted at
    // rootView.
    this.rootView = rootView;
    this.btnSelectProfileImage = btnSelectProfileImage;
    this.cancelButton = cancelButton;
    this.changePhotoText = changePhotoText;
    this.descriptionEditText = descriptionEditText;
    this.descriptionTextInputLayout = descriptionTextInputLayout;
    this.emailEditText = emailEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.instagramHelper = instagramHelper;
    this.nestedScrollView = nestedScrollView;
    this.overlayProfile = overlayProfile;
    this.profileImageLayout = profileImageLayout;
    this.profileImageView = profileImageView;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.storeSection = storeSection;
    this.storeSocialMediaEditText = storeSocialMediaEditText;
    this.storeSocialMediaTextInputLayout = storeSocialMediaTextInputLayout;
    this.storeWebsiteEditText = storeWebsiteEditText;
    this.storeWebsiteTextInputLayout = storeWebsiteTextInputLayout;
    this.tiktokHelper = tiktokHelper;
    this.toolbar = toolbar;
    this.usernameEditText = usernameEditText;
    this.usernameTextInputLayout = usernameTextInputLayout;
    this.youtubeHelper = youtubeHelper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root given to bind. After inflate, this is the layout root, not the parent that
    // was passed in.
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The root gets no container layout params and sits
    // in no hierarchy until the caller places it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent. Passing
    // parent still lets the root's layout params match that container.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // Attaching by hand keeps the return value equal to the layout root. If attachToParent is true
    // and parent is null, addView is called on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Each lookup result lives in a local inside this labeled block, and any break leaves the
    // block with id naming the failed view.
    missingId: {
      // id is assigned before every lookup, so after a break its value is the id that was just
      // searched for.
      id = R.id.btnSelectProfileImage;
      MaterialCardView btnSelectProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectProfileImage == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.changePhotoText;
      TextView changePhotoText = ViewBindings.findChildViewById(rootView, id);
      if (changePhotoText == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      TextInputEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      // Example: if the layout has descriptionEditText but lacks descriptionTextInputLayout, the
      // check above passes, this lookup returns null, and the message names
      // descriptionTextInputLayout.
      id = R.id.descriptionTextInputLayout;
      TextInputLayout descriptionTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextInputLayout == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.instagramHelper;
      MaterialButton instagramHelper = ViewBindings.findChildViewById(rootView, id);
      if (instagramHelper == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.overlayProfile;
      LinearLayout overlayProfile = ViewBindings.findChildViewById(rootView, id);
      if (overlayProfile == null) {
        break missingId;
      }

      id = R.id.profileImageLayout;
      LinearLayout profileImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileImageLayout == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      // progressBar, saveButton, toolbar and descriptionEditText use the same R.id values as the
      // preset binding. Each search stays under rootView, so a view from another screen's tree is
      // never returned.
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

      id = R.id.storeSection;
      LinearLayout storeSection = ViewBindings.findChildViewById(rootView, id);
      if (storeSection == null) {
        break missingId;
      }

      id = R.id.storeSocialMediaEditText;
      TextInputEditText storeSocialMediaEditText = ViewBindings.findChildViewById(rootView, id);
      if (storeSocialMediaEditText == null) {
        break missingId;
      }

      id = R.id.storeSocialMediaTextInputLayout;
      TextInputLayout storeSocialMediaTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeSocialMediaTextInputLayout == null) {
        break missingId;
      }

      id = R.id.storeWebsiteEditText;
      TextInputEditText storeWebsiteEditText = ViewBindings.findChildViewById(rootView, id);
      if (storeWebsiteEditText == null) {
        break missingId;
      }

      id = R.id.storeWebsiteTextInputLayout;
      TextInputLayout storeWebsiteTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeWebsiteTextInputLayout == null) {
        break missingId;
      }

      id = R.id.tiktokHelper;
      MaterialButton tiktokHelper = ViewBindings.findChildViewById(rootView, id);
      if (tiktokHelper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      TextInputEditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      id = R.id.usernameTextInputLayout;
      TextInputLayout usernameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextInputLayout == null) {
        break missingId;
      }

      // Last lookup; passing it means every required view was found and the root can be cast.
      id = R.id.youtubeHelper;
      MaterialButton youtubeHelper = ViewBindings.findChildViewById(rootView, id);
      if (youtubeHelper == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails only here, as a ClassCastException, after
      // every child lookup has passed.
      return new ActivityEditProfileBinding((CoordinatorLayout) rootView, btnSelectProfileImage,
          cancelButton, changePhotoText, descriptionEditText, descriptionTextInputLayout,
          emailEditText, emailTextInputLayout, instagramHelper, nestedScrollView, overlayProfile,
          profileImageLayout, profileImageView, progressBar, saveButton, storeSection,
          storeSocialMediaEditText, storeSocialMediaTextInputLayout, storeWebsiteEditText,
          storeWebsiteTextInputLayout, tiktokHelper, toolbar, usernameEditText,
          usernameTextInputLayout, youtubeHelper);
    }
    // Turns the integer id into its package:type/entry resource name, so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id in lookup order. A later missing view surfaces only after
    // this one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
