/*
 * Holds the logout bottom sheet: a LinearLayout root with a cancel button, two option rows and two
 * info text views. inflate builds the views and passes the root to bind. bind finds the five
 * children by ID in a fixed order. The first one not found aborts construction with a
 * NullPointerException naming it, so a built instance always has all five fields set.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.button.MaterialButton;

public final class LogoutBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final LinearLayout optionAllDevices;

  @NonNull
  public final LinearLayout optionCurrentDevice;

  @NonNull
  public final TextView tvAllDevicesInfo;

  @NonNull
  public final TextView tvCurrentDeviceInfo;

  /**
   * Private, so instances come only through bind once all five views are resolved.
   */
  private LogoutBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull LinearLayout optionAllDevices, @NonNull LinearLayout optionCurrentDevice,
      @NonNull TextView tvAllDevicesInfo, @NonNull TextView tvCurrentDeviceInfo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.optionAllDevices = optionAllDevices;
    this.optionCurrentDevice = optionCurrentDevice;
    this.tvAllDevicesInfo = tvAllDevicesInfo;
    this.tvCurrentDeviceInfo = tvCurrentDeviceInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is created without a container's layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, so bind receives the sheet's own
    // root. Manual attachment below requires a non-null parent.
    View root = inflater.inflate(R.layout.logout_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnCancel, optionAllDevices, optionCurrentDevice, tvAllDevicesInfo,
    // tvCurrentDeviceInfo. If, for example, both info text views are absent, id still holds
    // tvAllDevicesInfo when the break happens, so only that one is named.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.optionAllDevices;
      LinearLayout optionAllDevices = ViewBindings.findChildViewById(rootView, id);
      if (optionAllDevices == null) {
        break missingId;
      }

      id = R.id.optionCurrentDevice;
      LinearLayout optionCurrentDevice = ViewBindings.findChildViewById(rootView, id);
      if (optionCurrentDevice == null) {
        break missingId;
      }

      id = R.id.tvAllDevicesInfo;
      TextView tvAllDevicesInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAllDevicesInfo == null) {
        break missingId;
      }

      id = R.id.tvCurrentDeviceInfo;
      TextView tvCurrentDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDeviceInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LogoutBottomSheetBinding((LinearLayout) rootView, btnCancel, optionAllDevices,
          optionCurrentDevice, tvAllDevicesInfo, tvCurrentDeviceInfo);
    }
    // Runs only after a break. The resource name of the pending id becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
