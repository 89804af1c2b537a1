/*
 * Gives code that drives the profile layout typed handles to thirty-two of its views, plus the
 * ScrollView at its root. Control enters through one of the two inflate methods, which build the
 * layout, optionally add it to a parent and pass the root to bind; bind can also be called
 * directly on a root that was inflated elsewhere. bind looks up every required view by id in a
 * fixed order, then either passes all of them to the private constructor or throws an exception
 * naming the first one it could not find. Once built, the object holds only final references, so
 * its fields stay tied to that one view tree.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.example.tincorix.ui.profile.UnifiedDraggableCards;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind, because the constructor is private and bind is its only caller. A
 * caller that holds an instance therefore knows that every public field was found in the tree
 * under getRoot() and was non-null when bind ran.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot(). It is the same object that was passed
   * to bind, cast to ScrollView there.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final TextView balanceTextView;

  @NonNull
  public final TextView cancelledCountTextView;

  @NonNull
  public final LinearLayout cancelledLayout;

  @NonNull
  public final TextView completedCountTextView;

  @NonNull
  public final LinearLayout completedLayout;

  @NonNull
  public final TextView disputeCountTextView;

  @NonNull
  public final LinearLayout disputeLayout;

  @NonNull
  public final MaterialButton editProfileButton;

  @NonNull
  public final TextView joinDateTextView;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final LinearLayout loginPrompt;

  @NonNull
  public final TextView myStoreCountTextView;

  @NonNull
  public final LinearLayout myStoreLayout;

  @NonNull
  public final TextView pendingCountTextView;

  @NonNull
  public final LinearLayout pendingLayout;

  @NonNull
  public final TextView presetsBoughtTextView;

  @NonNull
  public final TextView presetsSoldTextView;

  @NonNull
  public final LinearLayout profileContent;

  @NonNull
  public final RelativeLayout profileHeader;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final MaterialButton settingsButton;

  /**
   * Declared with an app-specific view class rather than a framework widget. The view under this
   * id in the layout must be an UnifiedDraggableCards or a subclass of it, or the typed lookup in
   * bind fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final UnifiedDraggableCards unifiedDraggableCards;

  @NonNull
  public final TextView userEmailTextView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final TextView voucherCountTextView;

  @NonNull
  public final LinearLayout vouchersLayout;

  @NonNull
  public final TextView walletBalanceTextView;

  @NonNull
  public final LinearLayout walletLayout;

  @NonNull
  public final TextView wishlistCountTextView;

  @NonNull
  public final LinearLayout wishlistLayout;

  @NonNull
  public final TextView wishlistStatsTextView;

  /**
   * Only stores references. Many parameters share a type, for example eleven are TextView and ten
   * are LinearLayout, so the compiler cannot catch two of them swapped in the call from bind. Such
   * a swap would quietly wire one field to another view, so the argument order there must match
   * this parameter list.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout avatarContainer, @NonNull TextView balanceTextView,
      @NonNull TextView cancelledCountTextView, @NonNull LinearLayout cancelledLayout,
      @NonNull TextView completedCountTextView, @NonNull LinearLayout completedLayout,
      @NonNull TextView disputeCountTextView, @NonNull LinearLayout disputeLayout,
      @NonNull MaterialButton editProfileButton, @NonNull TextView joinDateTextView,
      @NonNull MaterialButton loginButton, @NonNull LinearLayout loginPrompt,
      @NonNull TextView myStoreCountTextView, @NonNull LinearLayout myStoreLayout,
      @NonNull TextView pendingCountTextView, @NonNull LinearLayout pendingLayout,
      @NonNull TextView presetsBoughtTextView, @NonNull TextView presetsSoldTextView,
      @NonNull LinearLayout profileContent, @NonNull RelativeLayout profileHeader,
      @NonNull ImageView profileImageView, @NonNull MaterialButton settingsButton,
      @NonNull UnifiedDraggableCards unifiedDraggableCards, @NonNull TextView userEmailTextView,
      @NonNull TextView userNameTextView, @NonNull TextView voucherCountTextView,
      @NonNull LinearLayout vouchersLayout, @NonNull TextView walletBalanceTextView,
      @NonNull LinearLayout walletLayout, @NonNull TextView wishlistCountTextView,
      @NonNull LinearLayout wishlistLayout, @NonNull TextView wishlistStatsTextView) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.balanceTextView = balanceTextView;
    this.cancelledCountTextView = cancelledCountTextView;
    this.cancelledLayout = cancelledLayout;
    this.completedCountTextView = completedCountTextView;
    this.completedLayout = completedLayout;
    this.disputeCountTextView = disputeCountTextView;
    this.disputeLayout = disputeLayout;
    this.editProfileButton = editProfileButton;
    this.joinDateTextView = joinDateTextView;
    this.loginButton = loginButton;
    this.loginPrompt = loginPrompt;
    this.myStoreCountTextView = myStoreCountTextView;
    this.myStoreLayout = myStoreLayout;
    this.pendingCountTextView = pendingCountTextView;
    this.pendingLayout = pendingLayout;
    this.presetsBoughtTextView = presetsBoughtTextView;
    this.presetsSoldTextView = presetsSoldTextView;
    this.profileContent = profileContent;
    this.profileHeader = profileHeader;
    this.profileImageView = profileImageView;
    this.settingsButton = settingsButton;
    this.unifiedDraggableCards = unifiedDraggableCards;
    this.userEmailTextView = userEmailTextView;
    this.userNameTextView = userNameTextView;
    this.voucherCountTextView = voucherCountTextView;
    this.vouchersLayout = vouchersLayout;
    this.walletBalanceTextView = walletBalanceTextView;
    this.walletLayout = walletLayout;
    this.wishlistCountTextView = wishlistCountTextView;
    this.wishlistLayout = wishlistLayout;
    this.wishlistStatsTextView = wishlistStatsTextView;
  }

  /**
   * Returns the ScrollView that wraps the whole layout; this is the view to hand back as the
   * screen's content.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching. Inflating without a parent means the root's layout_
   * attributes get no LayoutParams from a container until the view is added somewhere.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is asked for. With true,
    // LayoutInflater would return the parent rather than the layout's root, and bind needs the
    // root. Passing the parent still lets the inflater build LayoutParams that fit it.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attaching needs a parent: attachToParent true with a null parent throws a
    // NullPointerException from addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated tree that holds all the ids below, not only one made by inflate.
   * ViewBindings.findChildViewById searches below rootView, so the ids must sit on descendants and
   * not on rootView itself.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Only the first failing lookup is reported, because checks stop at the first break. If
    // balanceTextView and wishlistLayout were both absent, the message would name balanceTextView,
    // which is checked second, and would say nothing of wishlistLayout.
    missingId: {
      // Each step assigns id before the lookup, so after a break the variable still holds the id
      // that failed and not the id of the last view that was found.
      id = R.id.avatarContainer;
      RelativeLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.balanceTextView;
      TextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTextView == null) {
        break missingId;
      }

      id = R.id.cancelledCountTextView;
      TextView cancelledCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelledCountTextView == null) {
        break missingId;
      }

      id = R.id.cancelledLayout;
      LinearLayout cancelledLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelledLayout == null) {
        break missingId;
      }

      id = R.id.completedCountTextView;
      TextView completedCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (completedCountTextView == null) {
        break missingId;
      }

      id = R.id.completedLayout;
      LinearLayout completedLayout = ViewBindings.findChildViewById(rootView, id);
      if (completedLayout == null) {
        break missingId;
      }

      id = R.id.disputeCountTextView;
      TextView disputeCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (disputeCountTextView == null) {
        break missingId;
      }

      id = R.id.disputeLayout;
      LinearLayout disputeLayout = ViewBindings.findChildViewById(rootView, id);
      if (disputeLayout == null) {
        break missingId;
      }

      id = R.id.editProfileButton;
      MaterialButton editProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (editProfileButton == null) {
        break missingId;
      }

      id = R.id.joinDateTextView;
      TextView joinDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (joinDateTextView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginPrompt;
      LinearLayout loginPrompt = ViewBindings.findChildViewById(rootView, id);
      if (loginPrompt == null) {
        break missingId;
      }

      id = R.id.myStoreCountTextView;
      TextView myStoreCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (myStoreCountTextView == null) {
        break missingId;
      }

      id = R.id.myStoreLayout;
      LinearLayout myStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (myStoreLayout == null) {
        break missingId;
      }

      id = R.id.pendingCountTextView;
      TextView pendingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (pendingCountTextView == null) {
        break missingId;
      }

      id = R.id.pendingLayout;
      LinearLayout pendingLayout = ViewBindings.findChildViewById(rootView, id);
      if (pendingLayout == null) {
        break missingId;
      }

      id = R.id.presetsBoughtTextView;
      TextView presetsBoughtTextView = ViewBindings.findChildViewById(rootView, id);
      if (presetsBoughtTextView == null) {
        break missingId;
      }

      id = R.id.presetsSoldTextView;
      TextView presetsSoldTextView = ViewBindings.findChildViewById(rootView, id);
      if (presetsSoldTextView == null) {
        break missingId;
      }

      id = R.id.profileContent;
      LinearLayout profileContent = ViewBindings.findChildViewById(rootView, id);
      if (profileContent == null) {
        break missingId;
      }

      id = R.id.profileHeader;
      RelativeLayout profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      MaterialButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.unifiedDraggableCards;
      UnifiedDraggableCards unifiedDraggableCards = ViewBindings.findChildViewById(rootView, id);
      if (unifiedDraggableCards == null) {
        break missingId;
      }

      id = R.id.userEmailTextView;
      TextView userEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTextView == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.voucherCountTextView;
      TextView voucherCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (voucherCountTextView == null) {
        break missingId;
      }

      id = R.id.vouchersLayout;
      LinearLayout vouchersLayout = ViewBindings.findChildViewById(rootView, id);
      if (vouchersLayout == null) {
        break missingId;
      }

      id = R.id.walletBalanceTextView;
      TextView walletBalanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletBalanceTextView == null) {
        break missingId;
      }

      id = R.id.walletLayout;
      LinearLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      id = R.id.wishlistCountTextView;
      TextView wishlistCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (wishlistCountTextView == null) {
        break missingId;
      }

      id = R.id.wishlistLayout;
      LinearLayout wishlistLayout = ViewBindings.findChildViewById(rootView, id);
      if (wishlistLayout == null) {
        break missingId;
      }

      id = R.id.wishlistStatsTextView;
      TextView wishlistStatsTextView = ViewBindings.findChildViewById(rootView, id);
      if (wishlistStatsTextView == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A layout whose top view is not a
      // ScrollView therefore throws a ClassCastException here, and only when all thirty-two
      // children are present.
      return new FragmentProfileBinding((ScrollView) rootView, avatarContainer, balanceTextView,
          cancelledCountTextView, cancelledLayout, completedCountTextView, completedLayout,
          disputeCountTextView, disputeLayout, editProfileButton, joinDateTextView, loginButton,
          loginPrompt, myStoreCountTextView, myStoreLayout, pendingCountTextView, pendingLayout,
          presetsBoughtTextView, presetsSoldTextView, profileContent, profileHeader,
          profileImageView, settingsButton, unifiedDraggableCards, userEmailTextView,
          userNameTextView, voucherCountTextView, vouchersLayout, walletBalanceTextView,
          walletLayout, wishlistCountTextView, wishlistLayout, wishlistStatsTextView);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form. This only
    // runs on the failure path, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing balanceTextView the message reads "Missing required view with ID:
    // com.example.tincorix:id/balanceTextView". The NullPointerException stands for the null that
    // the lookup returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
