/*
 * Builds the view holder for the item_new_media layout: a RelativeLayout root holding two
 * ImageViews, btnRemoveMedia and ivNewMedia. inflate creates the root, optionally adds it to a
 * parent, and calls bind. bind finds both children by id, or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemNewMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnRemoveMedia;

  @NonNull
  public final ImageView ivNewMedia;

  private ItemNewMediaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnRemoveMedia,
      @NonNull ImageView ivNewMedia) {
    this.rootView = rootView;
    this.btnRemoveMedia = btnRemoveMedia;
    this.ivNewMedia = ivNewMedia;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so inflate returns it rather than the parent. attachToParent
    // then adds it manually, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_new_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewMediaBinding bind(@NonNull View rootView) {
    int id;
    // btnRemoveMedia is checked first. If both views are missing, the message names
    // btnRemoveMedia, because id still holds that value when the block is left.
    missingId: {
      id = R.id.btnRemoveMedia;
      ImageView btnRemoveMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveMedia == null) {
        break missingId;
      }

      id = R.id.ivNewMedia;
      ImageView ivNewMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivNewMedia == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // both children were found.
      return new ItemNewMediaBinding((RelativeLayout) rootView, btnRemoveMedia, ivNewMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
