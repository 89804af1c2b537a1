/*
 * Gives the device-management screen typed, non-null handles to its LinearLayout root and five
 * child views. Both inflate overloads end in bind, which looks up every child by id before the
 * private constructor stores them in final fields. bind either returns a complete holder or
 * throws, so callers never hold one with a null field.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityDeviceManagementBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceInfoText;

  @NonNull
  public final RecyclerView devicesRecyclerView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityDeviceManagementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceInfoText, @NonNull RecyclerView devicesRecyclerView,
      @NonNull LinearLayout emptyState, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.deviceInfoText = deviceInfoText;
    this.devicesRecyclerView = devicesRecyclerView;
    this.emptyState = emptyState;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater means a non-null parent only supplies layout parameters to the
   * inflated root; this method then adds the view to parent itself when attachToParent is true,
   * before binding.
   */
  @NonNull
  public static ActivityDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceManagementBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id and throws below.
    int id;
    // Each lookup overwrites id first, so a break leaves id holding the one that failed. If
    // emptyState and toolbar were both absent, the message would name only emptyState, because it
    // is checked first.
    missingId: {
      id = R.id.deviceInfoText;
      TextView deviceInfoText = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoText == null) {
        break missingId;
      }

      id = R.id.devicesRecyclerView;
      RecyclerView devicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (devicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root class fails here
      // with ClassCastException rather than a missing-view error.
      return new ActivityDeviceManagementBinding((LinearLayout) rootView, deviceInfoText,
          devicesRecyclerView, emptyState, progressBar, toolbar);
    }
    // getResourceName turns the numeric id into its readable resource name, so the exception
    // message names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
