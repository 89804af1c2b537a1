/*
 * Gives typed access to the views of the item_purchase layout, a MaterialCardView root holding
 * purchase text, a preset image and a row of five action buttons. Both inflate overloads pass the
 * inflated root to bind, and bind resolves the twelve child IDs in a fixed order. Only when all
 * twelve are found does bind create an instance; otherwise it throws, naming the first ID it could
 * not find. Every public field of a returned binding is therefore a live, non-null view.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemPurchaseBinding implements ViewBinding {
  /**
   * Exposed through getRoot with the card's own type, so callers can use card methods on it
   * without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The public fields are final and filled once by the constructor; a binding never swaps one of
   * its views for another.
   */
  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final MaterialButton btnDispute;

  @NonNull
  public final MaterialButton btnDownload;

  @NonNull
  public final MaterialButton btnRelease;

  @NonNull
  public final MaterialButton btnReview;

  @NonNull
  public final MaterialButton btnViewReview;

  @NonNull
  public final ImageView ivPresetImage;

  @NonNull
  public final TextView tvPurchaseDate;

  @NonNull
  public final TextView tvPurchasePrice;

  @NonNull
  public final TextView tvPurchaseTitle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStoreName;

  /**
   * Reachable only from bind, which guarantees every argument is non-null before calling it.
   */
  private ItemPurchaseBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout actionButtons, @NonNull MaterialButton btnDispute,
      @NonNull MaterialButton btnDownload, @NonNull MaterialButton btnRelease,
      @NonNull MaterialButton btnReview, @NonNull MaterialButton btnViewReview,
      @NonNull ImageView ivPresetImage, @NonNull TextView tvPurchaseDate,
      @NonNull TextView tvPurchasePrice, @NonNull TextView tvPurchaseTitle,
      @NonNull TextView tvStatus, @NonNull TextView tvStoreName) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.btnDispute = btnDispute;
    this.btnDownload = btnDownload;
    this.btnRelease = btnRelease;
    this.btnReview = btnReview;
    this.btnViewReview = btnViewReview;
    this.ivPresetImage = ivPresetImage;
    this.tvPurchaseDate = tvPurchaseDate;
    this.tvPurchasePrice = tvPurchasePrice;
    this.tvPurchaseTitle = tvPurchaseTitle;
    this.tvStatus = tvStatus;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the views with no parent container, so the card gets no layout parameters from one
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that inflate returns the card itself; the parent, when given,
    // only shapes the layout parameters.
    View root = inflater.inflate(R.layout.item_purchase, parent, false);
    // A true attachToParent requires a non-null parent, since parent.addView runs on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be a MaterialCardView whose subtree holds all twelve IDs; a root of
   * another type fails with ClassCastException in the return statement.
   */
  @NonNull
  public static ItemPurchaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Writing id before each lookup lets the code after the block report exactly which ID was
      // missing.
      id = R.id.actionButtons;
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.btnDispute;
      MaterialButton btnDispute = ViewBindings.findChildViewById(rootView, id);
      if (btnDispute == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      MaterialButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnRelease;
      MaterialButton btnRelease = ViewBindings.findChildViewById(rootView, id);
      if (btnRelease == null) {
        break missingId;
      }

      id = R.id.btnReview;
      MaterialButton btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = R.id.btnViewReview;
      MaterialButton btnViewReview = ViewBindings.findChildViewById(rootView, id);
      if (btnViewReview == null) {
        break missingId;
      }

      // Example: with ivPresetImage absent from the layout, the six lookups above pass, id becomes
      // R.id.ivPresetImage, the break jumps past the block, and the message ends in
      // id/ivPresetImage.
      id = R.id.ivPresetImage;
      ImageView ivPresetImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPresetImage == null) {
        break missingId;
      }

      id = R.id.tvPurchaseDate;
      TextView tvPurchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseDate == null) {
        break missingId;
      }

      id = R.id.tvPurchasePrice;
      TextView tvPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasePrice == null) {
        break missingId;
      }

      id = R.id.tvPurchaseTitle;
      TextView tvPurchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseTitle == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStoreName;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      // Five of the arguments are MaterialButtons, so their order must match the constructor's
      // exactly; a swap would compile but wire the wrong buttons.
      return new ItemPurchaseBinding((MaterialCardView) rootView, actionButtons, btnDispute,
          btnDownload, btnRelease, btnReview, btnViewReview, ivPresetImage, tvPurchaseDate,
          tvPurchasePrice, tvPurchaseTitle, tvStatus, tvStoreName);
    }
    // Reached only through a break; getResourceName turns the failing numeric ID into a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
