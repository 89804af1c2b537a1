/*
 * Holds the views of one preset card in item_manage_preset: image, title, price, rating, download
 * and sales counts, a verified badge, and edit and delete image buttons. Both inflate overloads
 * create the layout and pass its root to bind. bind checks nine children in alphabetical order of
 * their ids and builds the holder only when all nine are found. The holder sets no text and no
 * listeners, so filling the card and handling edit or delete clicks stays with the code that uses
 * it.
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

public final class ItemManagePresetBinding implements ViewBinding {
  /**
   * The card root returned by getRoot, the same object bind received.
   */
  @NonNull
  private final CardView rootView;

  /**
   * An ImageButton with no listener attached here; edit and delete behaviour comes from the
   * caller.
   */
  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final TextView downloadCount;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final ImageView presetImage;

  @NonNull
  public final TextView presetPrice;

  @NonNull
  public final TextView presetTitle;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView salesCount;

  /**
   * Typed as a plain View, so only base View methods such as visibility are available on it
   * through this field.
   */
  @NonNull
  public final View verifiedBadge;

  /**
   * Private; bind calls it only after all nine lookups returned non-null views.
   */
  private ItemManagePresetBinding(@NonNull CardView rootView,
      @NonNull ImageButton deleteButton, @NonNull TextView downloadCount,
      @NonNull ImageButton editButton, @NonNull ImageView presetImage,
      @NonNull TextView presetPrice, @NonNull TextView presetTitle, @NonNull TextView ratingText,
      @NonNull TextView salesCount, @NonNull View verifiedBadge) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.downloadCount = downloadCount;
    this.editButton = editButton;
    this.presetImage = presetImage;
    this.presetPrice = presetPrice;
    this.presetTitle = presetTitle;
    this.ratingText = ratingText;
    this.salesCount = salesCount;
    this.verifiedBadge = verifiedBadge;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManagePresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManagePresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done by addView, and only on
    // request.
    View root = inflater.inflate(R.layout.item_manage_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManagePresetBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Searches stop at the first miss. For example, if ratingText is missing, the six lookups
    // before it succeed, id holds R.id.ratingText, and salesCount and verifiedBadge are never
    // searched.
    missingId: {
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.downloadCount;
      TextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.presetImage;
      ImageView presetImage = ViewBindings.findChildViewById(rootView, id);
      if (presetImage == null) {
        break missingId;
      }

      id = R.id.presetPrice;
      TextView presetPrice = ViewBindings.findChildViewById(rootView, id);
      if (presetPrice == null) {
        break missingId;
      }

      id = R.id.presetTitle;
      TextView presetTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.ratingText;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      // A view under this id that is not a TextView fails with ClassCastException here, as with
      // every typed lookup.
      id = R.id.salesCount;
      TextView salesCount = ViewBindings.findChildViewById(rootView, id);
      if (salesCount == null) {
        break missingId;
      }

      id = R.id.verifiedBadge;
      View verifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (verifiedBadge == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a CardView, even if all nine children were
      // found.
      return new ItemManagePresetBinding((CardView) rootView, deleteButton, downloadCount, editButton,
          presetImage, presetPrice, presetTitle, ratingText, salesCount, verifiedBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the first missing id by its full resource name, read from the root's Resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
