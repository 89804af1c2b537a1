/*
 * Holds the views of one follower card in item_follower: avatar image, name, follow date, a
 * MaterialButton for following and a progress bar. The inflate overloads create the layout and
 * pass the root to bind. bind checks five children in a fixed order and builds the holder only
 * when all are present. The holder keeps no state beyond these references, so showing or hiding
 * the progress bar and button is left to the caller.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.button.MaterialButton;

public final class ItemFollowerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * From the Material library; a child with this id that is not a MaterialButton fails in bind
   * with ClassCastException at the assignment.
   */
  @NonNull
  public final MaterialButton followButton;

  @NonNull
  public final TextView followDate;

  @NonNull
  public final ProgressBar followProgressBar;

  @NonNull
  public final ImageView followerImage;

  @NonNull
  public final TextView followerName;

  /**
   * Private, so bind, after all five lookups succeed, is the only caller.
   */
  private ItemFollowerBinding(@NonNull CardView rootView, @NonNull MaterialButton followButton,
      @NonNull TextView followDate, @NonNull ProgressBar followProgressBar,
      @NonNull ImageView followerImage, @NonNull TextView followerName) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.followDate = followDate;
    this.followProgressBar = followProgressBar;
    this.followerImage = followerImage;
    this.followerName = followerName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching waits for addView, which runs when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_follower, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowerBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run button, date, progress bar, image, name. If followerImage is missing, the first
    // three are found, id holds R.id.followerImage, and followerName is never searched.
    missingId: {
      id = R.id.followButton;
      MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.followDate;
      TextView followDate = ViewBindings.findChildViewById(rootView, id);
      if (followDate == null) {
        break missingId;
      }

      id = R.id.followProgressBar;
      ProgressBar followProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (followProgressBar == null) {
        break missingId;
      }

      id = R.id.followerImage;
      ImageView followerImage = ViewBindings.findChildViewById(rootView, id);
      if (followerImage == null) {
        break missingId;
      }

      id = R.id.followerName;
      TextView followerName = ViewBindings.findChildViewById(rootView, id);
      if (followerName == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a CardView.
      return new ItemFollowerBinding((CardView) rootView, followButton, followDate,
          followProgressBar, followerImage, followerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break, naming the first missing id by resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
