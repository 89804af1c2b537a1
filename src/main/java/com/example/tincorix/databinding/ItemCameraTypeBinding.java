/*
 * Holds typed references to the views of the item_camera_type layout: a selection image and a
 * camera-type label inside a LinearLayout root. Both inflate overloads end in bind, which looks
 * the children up by id and fails fast when one is absent, so a constructed instance never has a
 * null field.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemCameraTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvCameraType;

  private ItemCameraTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelected,
      @NonNull TextView tvCameraType) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.tvCameraType = tvCameraType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_camera_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    // Lookups run in field order, so when several views are missing, the first one checked is the
    // one reported.
    missingId: {
      id = R.id.ivSelected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvCameraType;
      TextView tvCameraType = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraType == null) {
        break missingId;
      }

      return new ItemCameraTypeBinding((LinearLayout) rootView, ivSelected, tvCameraType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
