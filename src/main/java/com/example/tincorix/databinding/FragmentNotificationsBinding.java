/*
 * Binds the notifications screen layout, whose root is a SwipeRefreshLayout, to typed fields for
 * its clear-all button, login prompt, progress bar, tab strip and ViewPager2. inflate loads the
 * layout and passes the root to bind. bind finds each child by ID, reuses the root itself as the
 * swipe-refresh field, and throws a NullPointerException naming the first missing ID.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.tincorix.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button clearAllButton;

  @NonNull
  public final LinearLayout loginPrompt;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Refers to the same object as rootView once bind has run. Both fields are filled from the
   * single view passed to bind.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentNotificationsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Button clearAllButton, @NonNull LinearLayout loginPrompt,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clearAllButton = clearAllButton;
    this.loginPrompt = loginPrompt;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's root, not the parent, while parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clearAllButton;
      Button clearAllButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.loginPrompt;
      LinearLayout loginPrompt = ViewBindings.findChildViewById(rootView, id);
      if (loginPrompt == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The swipe-refresh view is the root itself, so it is cast here instead of searched for
      // among the children. A root of another class throws ClassCastException at this point,
      // before tabLayout and viewPager are looked up.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentNotificationsBinding((SwipeRefreshLayout) rootView, clearAllButton,
          loginPrompt, progressBar, swipeRefreshLayout, tabLayout, viewPager);
    }
    // id holds the lookup that broke out. For example, with the tab strip absent it is
    // R.id.tabLayout, and the message ends in ":id/tabLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
