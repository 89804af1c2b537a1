/*
 * Gives typed access to the nine child views of the item_review layout, a CardView with reviewer
 * details, a rating bar and text, a comment, and a media section built around a RecyclerView. Both
 * inflate overloads hand the inflated root to bind, which looks up each child by ID in a fixed
 * order. An instance is built only when all nine are found, so each public field is non-null;
 * otherwise bind throws, naming the first ID that is missing. The RecyclerView field is only the
 * view; nothing here sets its adapter or layout manager.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemReviewBinding implements ViewBinding {
  /**
   * Returned by getRoot with the CardView type, so no cast is needed to reach card methods.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Public fields are final and assigned once in the constructor, so each binding stays tied to
   * one inflated tree.
   */
  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout mediaContainer;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final TextView mediaSectionTitle;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView usernameText;

  /**
   * Only bind calls this, after confirming all nine views are non-null.
   */
  private ItemReviewBinding(@NonNull CardView rootView, @NonNull TextView commentText,
      @NonNull TextView dateText, @NonNull LinearLayout mediaContainer,
      @NonNull RecyclerView mediaRecyclerView, @NonNull TextView mediaSectionTitle,
      @NonNull ImageView profileImage, @NonNull RatingBar ratingBar,
      @NonNull TextView ratingText, @NonNull TextView usernameText) {
    this.rootView = rootView;
    this.commentText = commentText;
    this.dateText = dateText;
    this.mediaContainer = mediaContainer;
    this.mediaRecyclerView = mediaRecyclerView;
    this.mediaSectionTitle = mediaSectionTitle;
    this.profileImage = profileImage;
    this.ratingBar = ratingBar;
    this.ratingText = ratingText;
    this.usernameText = usernameText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the card no container layout parameters and leaves it
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that bind gets the card itself; the parent, if any, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.item_review, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root has to be a CardView whose subtree contains all nine IDs; a root of another type
   * fails the cast in the return statement.
   */
  @NonNull
  public static ItemReviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labelled block by break is the only failure route; the return inside it is the
    // only success route.
    missingId: {
      // Each step stores the ID before searching, so after a break id holds the failing one.
      id = R.id.commentText;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.mediaContainer;
      LinearLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      // Example: if the layout has no mediaRecyclerView, commentText, dateText and mediaContainer
      // are found, id becomes R.id.mediaRecyclerView, and the exception message ends in
      // id/mediaRecyclerView.
      id = R.id.mediaRecyclerView;
      RecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecyclerView == null) {
        break missingId;
      }

      id = R.id.mediaSectionTitle;
      TextView mediaSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaSectionTitle == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingText;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.usernameText;
      TextView usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      // Several arguments are TextViews, so their order must match the constructor's parameter
      // order or the wrong text views get bound.
      return new ItemReviewBinding((CardView) rootView, commentText, dateText, mediaContainer,
          mediaRecyclerView, mediaSectionTitle, profileImage, ratingBar, ratingText, usernameText);
    }
    // getResourceName turns the numeric ID into a package:id/name string; only the first missing
    // view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
