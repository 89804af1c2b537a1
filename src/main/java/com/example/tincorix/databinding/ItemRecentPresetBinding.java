/*
 * Binds the item_recent_preset layout, an androidx CardView holding a preset image and title, to
 * typed fields. Either inflate overload builds the layout and hands its root to bind; bind finds
 * both children by ID and returns a binding only when both exist, otherwise it throws with the
 * missing ID's name.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemRecentPresetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView presetImageView;

  @NonNull
  public final TextView presetTitleTextView;

  private ItemRecentPresetBinding(@NonNull CardView rootView, @NonNull ImageView presetImageView,
      @NonNull TextView presetTitleTextView) {
    this.rootView = rootView;
    this.presetImageView = presetImageView;
    this.presetTitleTextView = presetTitleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentPresetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the card gets no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so bind receives the card rather than the parent; when
    // attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_recent_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentPresetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id first means an early break leaves it holding the ID that failed.
      id = R.id.presetImageView;
      ImageView presetImageView = ViewBindings.findChildViewById(rootView, id);
      if (presetImageView == null) {
        break missingId;
      }

      id = R.id.presetTitleTextView;
      TextView presetTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (presetTitleTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type throws ClassCastException
      // here.
      return new ItemRecentPresetBinding((CardView) rootView, presetImageView, presetTitleTextView);
    }
    // Example: if only presetTitleTextView is missing, the image lookup succeeds, id is
    // R.id.presetTitleTextView, and the message ends in id/presetTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
