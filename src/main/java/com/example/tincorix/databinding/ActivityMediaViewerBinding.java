package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.tincorix.R;

/**
 * Binding for activity_media_viewer. counterText sits inside topBar and is bound on its own, so it
 * can be shown and hidden by itself.
 */
public final class ActivityMediaViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final TextView reviewInfoText;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMediaViewerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton closeButton, @NonNull TextView counterText,
      @NonNull TextView reviewInfoText, @NonNull LinearLayout topBar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.counterText = counterText;
    this.reviewInfoText = reviewInfoText;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind gets the layout root; attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_media_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaViewerBinding bind(@NonNull View rootView) {
    // If one of the five views is missing, control breaks to the throw, which names the id.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.counterText;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.reviewInfoText;
      TextView reviewInfoText = ViewBindings.findChildViewById(rootView, id);
      if (reviewInfoText == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ActivityMediaViewerBinding((FrameLayout) rootView, closeButton, counterText,
          reviewInfoText, topBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
