/*
 * Gives typed, non-null access to the views of the R.layout.activity_store_detail tree. Both
 * inflate overloads end in bind. bind resolves twenty-four descendants by id in a fixed order and
 * hands them to the private constructor, so no binding exists unless every lookup succeeded.
 * Callers read getRoot() for the CoordinatorLayout at the top and the public fields for the
 * children. Each instance refers only to the one tree it was bound from and keeps no other state.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every field is final and assigned once in the constructor, so a binding never switches to other
 * views; a freshly inflated tree needs a new binding.
 */
public final class ActivityStoreDetailBinding implements ViewBinding {
  /**
   * Kept private and typed as CoordinatorLayout because bind casts the given root to that class,
   * so the layout's top element has to be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is non-null once constructed, because bind throws before reaching the
   * constructor if any lookup returned null, so callers need no null checks.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaterialButton editDescriptionButton;

  @NonNull
  public final LinearLayout emptyPresetsLayout;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final MaterialButton followButton;

  @NonNull
  public final TextView joinDateText;

  @NonNull
  public final RecyclerView presetsRecyclerView;

  @NonNull
  public final LinearLayout presetsSection;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView ratingCountText;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final LinearLayout socialMediaLinksLayout;

  @NonNull
  public final TextView storeDescription;

  @NonNull
  public final LinearLayout storeLinksContainer;

  /**
   * Its type comes from the de.hdodenhof circleimageview library, and the element with this id
   * must be of that class for the lookup in bind to succeed.
   */
  @NonNull
  public final CircleImageView storeProfileImage;

  @NonNull
  public final TextView storeRatingText;

  @NonNull
  public final TextView storeUsername;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView totalFollowersCount;

  @NonNull
  public final LinearLayout totalFollowersCountContainer;

  @NonNull
  public final TextView totalPresetsCount;

  @NonNull
  public final LinearLayout websiteLinkLayout;

  @NonNull
  public final TextView websiteLinkText;

  /**
   * Private so that bind is the only way in and its null checks always run first. The argument
   * order must match the call in bind, since many parameters share a type and a swapped pair would
   * still compile.
   */
  private ActivityStoreDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull MaterialButton editDescriptionButton,
      @NonNull LinearLayout emptyPresetsLayout, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorText, @NonNull MaterialButton followButton,
      @NonNull TextView joinDateText, @NonNull RecyclerView presetsRecyclerView,
      @NonNull LinearLayout presetsSection, @NonNull ProgressBar progressBar,
      @NonNull TextView ratingCountText, @NonNull MaterialButton shareButton,
      @NonNull LinearLayout socialMediaLinksLayout, @NonNull TextView storeDescription,
      @NonNull LinearLayout storeLinksContainer, @NonNull CircleImageView storeProfileImage,
      @NonNull TextView storeRatingText, @NonNull TextView storeUsername,
      @NonNull MaterialToolbar toolbar, @NonNull TextView totalFollowersCount,
      @NonNull LinearLayout totalFollowersCountContainer, @NonNull TextView totalPresetsCount,
      @NonNull LinearLayout websiteLinkLayout, @NonNull TextView websiteLinkText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.editDescriptionButton = editDescriptionButton;
    this.emptyPresetsLayout = emptyPresetsLayout;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.followButton = followButton;
    this.joinDateText = joinDateText;
    this.presetsRecyclerView = presetsRecyclerView;
    this.presetsSection = presetsSection;
    this.progressBar = progressBar;
    this.ratingCountText = ratingCountText;
    this.shareButton = shareButton;
    this.socialMediaLinksLayout = socialMediaLinksLayout;
    this.storeDescription = storeDescription;
    this.storeLinksContainer = storeLinksContainer;
    this.storeProfileImage = storeProfileImage;
    this.storeRatingText = storeRatingText;
    this.storeUsername = storeUsername;
    this.toolbar = toolbar;
    this.totalFollowersCount = totalFollowersCount;
    this.totalFollowersCountContainer = totalFollowersCountContainer;
    this.totalPresetsCount = totalPresetsCount;
    this.websiteLinkLayout = websiteLinkLayout;
    this.websiteLinkText = websiteLinkText;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout, so callers can use the
   * container's own methods without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes are not
   * resolved against a container and the view is left detached.
   */
  @NonNull
  public static ActivityStoreDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the call returns the layout's own root instead of the parent; a
    // non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.activity_store_detail, parent, false);
    // Attaching is done by hand here, so a true attachToParent needs a non-null parent or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first null, so the reported id depends on order: if both toolbar and
   * websiteLinkText were absent, the message names toolbar because it is checked earlier.
   */
  @NonNull
  public static ActivityStoreDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The success path returns from inside the block, and control reaches the statements after it
    // only through a break, so id then always holds the failed lookup.
    missingId: {
      id = R.id.contentLayout;
      // findChildViewById searches the views below rootView, not rootView itself. The typed local
      // implies a cast, so a view with this id but another class throws ClassCastException instead
      // of being treated as missing.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.editDescriptionButton;
      MaterialButton editDescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (editDescriptionButton == null) {
        break missingId;
      }

      id = R.id.emptyPresetsLayout;
      LinearLayout emptyPresetsLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyPresetsLayout == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.followButton;
      MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.joinDateText;
      TextView joinDateText = ViewBindings.findChildViewById(rootView, id);
      if (joinDateText == null) {
        break missingId;
      }

      id = R.id.presetsRecyclerView;
      RecyclerView presetsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (presetsRecyclerView == null) {
        break missingId;
      }

      id = R.id.presetsSection;
      LinearLayout presetsSection = ViewBindings.findChildViewById(rootView, id);
      if (presetsSection == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingCountText;
      TextView ratingCountText = ViewBindings.findChildViewById(rootView, id);
      if (ratingCountText == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.socialMediaLinksLayout;
      LinearLayout socialMediaLinksLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaLinksLayout == null) {
        break missingId;
      }

      id = R.id.storeDescription;
      TextView storeDescription = ViewBindings.findChildViewById(rootView, id);
      if (storeDescription == null) {
        break missingId;
      }

      id = R.id.storeLinksContainer;
      LinearLayout storeLinksContainer = ViewBindings.findChildViewById(rootView, id);
      if (storeLinksContainer == null) {
        break missingId;
      }

      id = R.id.storeProfileImage;
      CircleImageView storeProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (storeProfileImage == null) {
        break missingId;
      }

      id = R.id.storeRatingText;
      TextView storeRatingText = ViewBindings.findChildViewById(rootView, id);
      if (storeRatingText == null) {
        break missingId;
      }

      id = R.id.storeUsername;
      TextView storeUsername = ViewBindings.findChildViewById(rootView, id);
      if (storeUsername == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalFollowersCount;
      TextView totalFollowersCount = ViewBindings.findChildViewById(rootView, id);
      if (totalFollowersCount == null) {
        break missingId;
      }

      id = R.id.totalFollowersCountContainer;
      LinearLayout totalFollowersCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalFollowersCountContainer == null) {
        break missingId;
      }

      id = R.id.totalPresetsCount;
      TextView totalPresetsCount = ViewBindings.findChildViewById(rootView, id);
      if (totalPresetsCount == null) {
        break missingId;
      }

      id = R.id.websiteLinkLayout;
      LinearLayout websiteLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (websiteLinkLayout == null) {
        break missingId;
      }

      id = R.id.websiteLinkText;
      TextView websiteLinkText = ViewBindings.findChildViewById(rootView, id);
      if (websiteLinkText == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed; a root that is not a CoordinatorLayout
      // throws ClassCastException here, not the missing-view error.
      return new ActivityStoreDetailBinding((CoordinatorLayout) rootView, contentLayout,
          editDescriptionButton, emptyPresetsLayout, errorLayout, errorText, followButton,
          joinDateText, presetsRecyclerView, presetsSection, progressBar, ratingCountText,
          shareButton, socialMediaLinksLayout, storeDescription, storeLinksContainer,
          storeProfileImage, storeRatingText, storeUsername, toolbar, totalFollowersCount,
          totalFollowersCountContainer, totalPresetsCount, websiteLinkLayout, websiteLinkText);
    }
    // getResourceName turns the integer id into a package:id/entry name, for example one ending in
    // id/toolbar, so the message names the layout element rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing inside bind means a layout lacking a required view breaks at binding time instead of
    // at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
