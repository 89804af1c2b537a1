/*
 * Binds the item_review_media layout, a CardView with a media image, a play icon, a duration label
 * and a remove button, to typed fields. Both inflate overloads end in bind, which resolves the
 * four child IDs in order and returns a binding only when all four exist; otherwise it throws with
 * the first missing ID's name.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemReviewMediaBinding implements ViewBinding {
  /**
   * Exposed with its CardView type through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnRemove;

  @NonNull
  public final ImageView ivMedia;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvDuration;

  /**
   * Private, so every binding comes from bind with all four views already checked for null.
   */
  private ItemReviewMediaBinding(@NonNull CardView rootView, @NonNull ImageButton btnRemove,
      @NonNull ImageView ivMedia, @NonNull ImageView ivPlay, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.ivMedia = ivMedia;
    this.ivPlay = ivPlay;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the card, not the parent, reaches bind; attachToParent true then requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_review_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewMediaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup so the code after the block can report the failing ID.
      id = R.id.btnRemove;
      ImageButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.ivMedia;
      ImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      // Example: if ivPlay is missing, btnRemove and ivMedia are found, id becomes R.id.ivPlay,
      // tvDuration is never looked up, and the message ends in id/ivPlay.
      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root must be a CardView or this cast throws ClassCastException; ivMedia and ivPlay
      // share a type, so their argument order matters.
      return new ItemReviewMediaBinding((CardView) rootView, btnRemove, ivMedia, ivPlay,
          tvDuration);
    }
    // Reached only by a break; the numeric ID becomes a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
