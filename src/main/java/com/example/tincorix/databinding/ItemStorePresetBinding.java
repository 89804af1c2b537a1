/*
 * Holds typed references to the views of the store preset item layout: a LinearLayout root with
 * download, image, rating, title and verified views. Both inflate overloads end in bind, and
 * callers with an inflated root can call bind directly. bind looks up the five child IDs in a
 * fixed order and wraps them with the root in one immutable instance. The first ID that is not
 * found stops the lookup with an exception that names it.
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

public final class ItemStorePresetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView presetDownloads;

  @NonNull
  public final ImageView presetImage;

  @NonNull
  public final TextView presetRating;

  @NonNull
  public final TextView presetTitle;

  @NonNull
  public final TextView presetVerified;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ItemStorePresetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView presetDownloads, @NonNull ImageView presetImage,
      @NonNull TextView presetRating, @NonNull TextView presetTitle,
      @NonNull TextView presetVerified) {
    this.rootView = rootView;
    this.presetDownloads = presetDownloads;
    this.presetImage = presetImage;
    this.presetRating = presetRating;
    this.presetTitle = presetTitle;
    this.presetVerified = presetVerified;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStorePresetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStorePresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build the parent's layout params without
    // adding the view; the add happens below only on request, and then the parent must not be
    // null.
    View root = inflater.inflate(R.layout.item_store_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStorePresetBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID for the error below.
    int id;
    // The order of lookups decides which ID is reported: if presetTitle and presetVerified are
    // both absent, the message names presetTitle.
    missingId: {
      id = R.id.presetDownloads;
      TextView presetDownloads = ViewBindings.findChildViewById(rootView, id);
      if (presetDownloads == null) {
        break missingId;
      }

      id = R.id.presetImage;
      ImageView presetImage = ViewBindings.findChildViewById(rootView, id);
      if (presetImage == null) {
        break missingId;
      }

      id = R.id.presetRating;
      TextView presetRating = ViewBindings.findChildViewById(rootView, id);
      if (presetRating == null) {
        break missingId;
      }

      id = R.id.presetTitle;
      TextView presetTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.presetVerified;
      TextView presetVerified = ViewBindings.findChildViewById(rootView, id);
      if (presetVerified == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ItemStorePresetBinding((LinearLayout) rootView, presetDownloads, presetImage,
          presetRating, presetTitle, presetVerified);
    }
    // id still holds the ID whose lookup returned null, and it is turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
