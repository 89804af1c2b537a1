/*
 * Holds typed references to the views of the item_device layout: a CardView root with five text
 * views and one plain status indicator view. Both inflate overloads create the layout and hand its
 * root to bind, so every holder comes out of bind. bind looks up each child by id in a fixed order
 * and builds the holder only when all six are found. After that the references never change, and
 * callers read the views straight from the public fields with no further lookups.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemDeviceBinding implements ViewBinding {
  /**
   * The same object bind received, already cast to CardView; getRoot hands it back.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView currentBadge;

  @NonNull
  public final TextView deviceInfo;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceStatus;

  /**
   * Typed only as View, so callers get no widget-specific methods on it, just the base View API.
   */
  @NonNull
  public final View statusIndicator;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * returned a non-null view.
   */
  private ItemDeviceBinding(@NonNull CardView rootView, @NonNull TextView appVersion,
      @NonNull TextView currentBadge, @NonNull TextView deviceInfo, @NonNull TextView deviceName,
      @NonNull TextView deviceStatus, @NonNull View statusIndicator) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.currentBadge = currentBadge;
    this.deviceInfo = deviceInfo;
    this.deviceName = deviceName;
    this.deviceStatus = deviceStatus;
    this.statusIndicator = statusIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to derive layout parameters from, and the new
    // view is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout parameters from it, while
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each step sets id before searching, and a null result breaks out of the block. For example,
    // if deviceName is missing, then appVersion, currentBadge and deviceInfo are found, id still
    // holds R.id.deviceName, and deviceStatus and statusIndicator are never searched.
    missingId: {
      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.currentBadge;
      TextView currentBadge = ViewBindings.findChildViewById(rootView, id);
      if (currentBadge == null) {
        break missingId;
      }

      id = R.id.deviceInfo;
      TextView deviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfo == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceStatus;
      TextView deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.statusIndicator;
      View statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView, even when all six children exist.
      return new ItemDeviceBinding((CardView) rootView, appVersion, currentBadge, deviceInfo,
          deviceName, deviceStatus, statusIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so id names the first lookup that failed; the message carries that
    // id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
