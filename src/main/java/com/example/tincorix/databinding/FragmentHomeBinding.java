/*
 * Gives typed access to fifteen views of the fragment_home layout plus its LinearLayout root. Both
 * inflate overloads inflate the layout and hand the root to bind. bind looks each view up by id in
 * a fixed order and builds the binding only when every lookup succeeds; the first missing id stops
 * the search and is reported in a NullPointerException. Every field is final and set once by the
 * private constructor, so the references stay fixed for the binding's life.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root view of the layout, handed back by getRoot; bind casts the given root to LinearLayout to
   * fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout balanceSection;

  @NonNull
  public final ProgressBar bannerProgress;

  @NonNull
  public final RecyclerView bannerRecyclerView;

  @NonNull
  public final TextView categoryEmptyState;

  @NonNull
  public final ProgressBar categoryProgress;

  @NonNull
  public final RecyclerView categoryRecyclerView;

  @NonNull
  public final TextView chatBadge;

  /**
   * Declared as plain View, so a view of any class with the chatBadgeDot id satisfies the lookup.
   */
  @NonNull
  public final View chatBadgeDot;

  @NonNull
  public final FrameLayout chatButtonCard;

  @NonNull
  public final TextView popularEmptyState;

  @NonNull
  public final RecyclerView popularPresetsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvSaldo;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout balanceSection,
      @NonNull ProgressBar bannerProgress, @NonNull RecyclerView bannerRecyclerView,
      @NonNull TextView categoryEmptyState, @NonNull ProgressBar categoryProgress,
      @NonNull RecyclerView categoryRecyclerView, @NonNull TextView chatBadge,
      @NonNull View chatBadgeDot, @NonNull FrameLayout chatButtonCard,
      @NonNull TextView popularEmptyState, @NonNull RecyclerView popularPresetsRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout searchContainer,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvSaldo) {
    this.rootView = rootView;
    this.balanceSection = balanceSection;
    this.bannerProgress = bannerProgress;
    this.bannerRecyclerView = bannerRecyclerView;
    this.categoryEmptyState = categoryEmptyState;
    this.categoryProgress = categoryProgress;
    this.categoryRecyclerView = categoryRecyclerView;
    this.chatBadge = chatBadge;
    this.chatBadgeDot = chatBadgeDot;
    this.chatButtonCard = chatButtonCard;
    this.popularEmptyState = popularEmptyState;
    this.popularPresetsRecyclerView = popularPresetsRecyclerView;
    this.progressBar = progressBar;
    this.searchContainer = searchContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvSaldo = tvSaldo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached inflate; the caller attaches getRoot itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params for the root; inflate never attaches it, so the
    // addView below is the single place the root joins parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // With attachToParent true, a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Any break leaves this block and skips the return, falling through to the throw; reaching the
    // return means all lookups passed.
    missingId: {
      // Lookup order decides which id is reported: if both balanceSection and tvSaldo are missing,
      // only balanceSection appears in the message.
      id = R.id.balanceSection;
      // findChildViewById searches below the root, not the root itself; a view of another class
      // under this id makes the assignment throw ClassCastException.
      LinearLayout balanceSection = ViewBindings.findChildViewById(rootView, id);
      if (balanceSection == null) {
        break missingId;
      }

      id = R.id.bannerProgress;
      ProgressBar bannerProgress = ViewBindings.findChildViewById(rootView, id);
      if (bannerProgress == null) {
        break missingId;
      }

      id = R.id.bannerRecyclerView;
      RecyclerView bannerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerRecyclerView == null) {
        break missingId;
      }

      id = R.id.categoryEmptyState;
      TextView categoryEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (categoryEmptyState == null) {
        break missingId;
      }

      id = R.id.categoryProgress;
      ProgressBar categoryProgress = ViewBindings.findChildViewById(rootView, id);
      if (categoryProgress == null) {
        break missingId;
      }

      id = R.id.categoryRecyclerView;
      RecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.chatBadge;
      TextView chatBadge = ViewBindings.findChildViewById(rootView, id);
      if (chatBadge == null) {
        break missingId;
      }

      id = R.id.chatBadgeDot;
      View chatBadgeDot = ViewBindings.findChildViewById(rootView, id);
      if (chatBadgeDot == null) {
        break missingId;
      }

      id = R.id.chatButtonCard;
      FrameLayout chatButtonCard = ViewBindings.findChildViewById(rootView, id);
      if (chatButtonCard == null) {
        break missingId;
      }

      id = R.id.popularEmptyState;
      TextView popularEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (popularEmptyState == null) {
        break missingId;
      }

      id = R.id.popularPresetsRecyclerView;
      RecyclerView popularPresetsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (popularPresetsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // A SwipeRefreshLayout nested anywhere under the root is found, since the search descends
      // into child view groups.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvSaldo;
      TextView tvSaldo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaldo == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast still throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, balanceSection, bannerProgress,
          bannerRecyclerView, categoryEmptyState, categoryProgress, categoryRecyclerView, chatBadge,
          chatBadgeDot, chatButtonCard, popularEmptyState, popularPresetsRecyclerView, progressBar,
          searchContainer, swipeRefreshLayout, tvSaldo);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.example.tincorix:id/tvSaldo, and that is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
