/*
 * Gives typed, ready-made access to every view in the activity_preset_detail layout, so callers
 * never call findViewById themselves. An instance comes from inflate, which builds the layout and
 * passes its root to bind, or from bind called directly on a view that is already inflated. bind
 * looks up each required id under the root in a fixed order, stops at the first one that is absent
 * and throws, and otherwise hands all the found views to the private constructor. Every field is
 * final and set once, so a binding stays tied to the one view tree it was built from.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the layout root through
 * getRoot. The 34 public view fields are final, so callers can read them but never reassign them.
 */
public final class ActivityPresetDetailBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it typed as
   * RelativeLayout rather than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView afterImage;

  /**
   * bind assigns the looked-up view to a CircleImageView variable. If the layout declares another
   * widget class under this id, that assignment fails with ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final CircleImageView authorImage;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView beforeImage;

  @NonNull
  public final LinearLayout bottomActionBar;

  @NonNull
  public final LinearLayout buyButton;

  @NonNull
  public final ImageView buyButtonIcon;

  @NonNull
  public final TextView buyButtonText;

  @NonNull
  public final TextView cameraTypeChip;

  @NonNull
  public final TextView categoryChip;

  @NonNull
  public final LinearLayout chatButton;

  @NonNull
  public final TextView chatButtonText;

  @NonNull
  public final ImageView chatIcon;

  @NonNull
  public final SeekBar comparisonSlider;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView downloadCount;

  @NonNull
  public final TextView ownerBadge;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView relatedEmptyState;

  /**
   * Only the view reference is held here. Adapters and layout managers for this list and
   * reviewsRecyclerView are left to whoever uses the binding.
   */
  @NonNull
  public final RecyclerView relatedPresetsRecyclerView;

  @NonNull
  public final TextView reviewsEmptyState;

  @NonNull
  public final RecyclerView reviewsRecyclerView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View sliderHandle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView updatedAt;

  @NonNull
  public final LinearLayout viewAllReviewsButton;

  @NonNull
  public final LinearLayout wishlistButton;

  @NonNull
  public final TextView wishlistButtonText;

  @NonNull
  public final ImageView wishlistIcon;

  @NonNull
  public final ProgressBar wishlistProgressBar;

  /**
   * Private, so bind is the only way to build an instance, and by then every argument has passed a
   * null check.
   */
  private ActivityPresetDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView afterImage, @NonNull CircleImageView authorImage,
      @NonNull TextView authorName, @NonNull ImageButton backButton,
      @NonNull ImageView beforeImage, @NonNull LinearLayout bottomActionBar,
      @NonNull LinearLayout buyButton, @NonNull ImageView buyButtonIcon,
      @NonNull TextView buyButtonText, @NonNull TextView cameraTypeChip,
      @NonNull TextView categoryChip, @NonNull LinearLayout chatButton,
      @NonNull TextView chatButtonText, @NonNull ImageView chatIcon,
      @NonNull SeekBar comparisonSlider, @NonNull LinearLayout content,
      @NonNull TextView descriptionText, @NonNull TextView downloadCount,
      @NonNull TextView ownerBadge, @NonNull TextView priceText, @NonNull ProgressBar progressBar,
      @NonNull TextView ratingText, @NonNull TextView relatedEmptyState,
      @NonNull RecyclerView relatedPresetsRecyclerView, @NonNull TextView reviewsEmptyState,
      @NonNull RecyclerView reviewsRecyclerView, @NonNull View sliderHandle,
      @NonNull TextView titleText, @NonNull TextView updatedAt,
      @NonNull LinearLayout viewAllReviewsButton, @NonNull LinearLayout wishlistButton,
      @NonNull TextView wishlistButtonText, @NonNull ImageView wishlistIcon,
      @NonNull ProgressBar wishlistProgressBar) {
    this.rootView = rootView;
    this.afterImage = afterImage;
    this.authorImage = authorImage;
    this.authorName = authorName;
    this.backButton = backButton;
    this.beforeImage = beforeImage;
    this.bottomActionBar = bottomActionBar;
    this.buyButton = buyButton;
    this.buyButtonIcon = buyButtonIcon;
    this.buyButtonText = buyButtonText;
    this.cameraTypeChip = cameraTypeChip;
    this.categoryChip = categoryChip;
    this.chatButton = chatButton;
    this.chatButtonText = chatButtonText;
    this.chatIcon = chatIcon;
    this.comparisonSlider = comparisonSlider;
    this.content = content;
    this.descriptionText = descriptionText;
    this.downloadCount = downloadCount;
    this.ownerBadge = ownerBadge;
    this.priceText = priceText;
    this.progressBar = progressBar;
    this.ratingText = ratingText;
    this.relatedEmptyState = relatedEmptyState;
    this.relatedPresetsRecyclerView = relatedPresetsRecyclerView;
    this.reviewsEmptyState = reviewsEmptyState;
    this.reviewsRecyclerView = reviewsRecyclerView;
    this.sliderHandle = sliderHandle;
    this.titleText = titleText;
    this.updatedAt = updatedAt;
    this.viewAllReviewsButton = viewAllReviewsButton;
    this.wishlistButton = wishlistButton;
    this.wishlistButtonText = wishlistButtonText;
    this.wishlistIcon = wishlistIcon;
    this.wishlistProgressBar = wishlistProgressBar;
  }

  /**
   * Returns the same root object on every call, the one bind ran its lookups against.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach. Without a parent, LayoutInflater ignores the layout_
   * attributes on the layout's root element.
   */
  @NonNull
  public static ActivityPresetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPresetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root, not the
    // parent, so bind receives the right view. The parent, when given, still supplies layout
    // parameters for that root.
    View root = inflater.inflate(R.layout.activity_preset_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because it receives the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any view already inflated from this layout. It performs 34 lookups and either
   * returns a complete binding or throws on the first id that has no view.
   */
  @NonNull
  public static ActivityPresetDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw. That gives one shared error path instead of 34 separate throws.
    missingId: {
      // id is updated before each lookup, so on a break it still holds the id that was not found.
      // The error message depends on this order of steps.
      id = R.id.afterImage;
      // Looks for a descendant of rootView carrying this id and returns it already typed to the
      // variable's class, or null if none exists.
      ImageView afterImage = ViewBindings.findChildViewById(rootView, id);
      if (afterImage == null) {
        break missingId;
      }

      id = R.id.authorImage;
      CircleImageView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      id = R.id.authorName;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.beforeImage;
      ImageView beforeImage = ViewBindings.findChildViewById(rootView, id);
      if (beforeImage == null) {
        break missingId;
      }

      id = R.id.bottomActionBar;
      LinearLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.buyButton;
      LinearLayout buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buyButtonIcon;
      ImageView buyButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonIcon == null) {
        break missingId;
      }

      id = R.id.buyButtonText;
      TextView buyButtonText = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonText == null) {
        break missingId;
      }

      id = R.id.cameraTypeChip;
      TextView cameraTypeChip = ViewBindings.findChildViewById(rootView, id);
      if (cameraTypeChip == null) {
        break missingId;
      }

      id = R.id.categoryChip;
      TextView categoryChip = ViewBindings.findChildViewById(rootView, id);
      if (categoryChip == null) {
        break missingId;
      }

      id = R.id.chatButton;
      LinearLayout chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.chatButtonText;
      TextView chatButtonText = ViewBindings.findChildViewById(rootView, id);
      if (chatButtonText == null) {
        break missingId;
      }

      id = R.id.chatIcon;
      ImageView chatIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }

      // The checks run in the same order as the constructor parameters. When several views are
      // missing, only the first in this sequence, for example afterImage before chatIcon, is
      // reported.
      id = R.id.comparisonSlider;
      SeekBar comparisonSlider = ViewBindings.findChildViewById(rootView, id);
      if (comparisonSlider == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.downloadCount;
      TextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.ownerBadge;
      TextView ownerBadge = ViewBindings.findChildViewById(rootView, id);
      if (ownerBadge == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingText;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.relatedEmptyState;
      TextView relatedEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (relatedEmptyState == null) {
        break missingId;
      }

      id = R.id.relatedPresetsRecyclerView;
      RecyclerView relatedPresetsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (relatedPresetsRecyclerView == null) {
        break missingId;
      }

      id = R.id.reviewsEmptyState;
      TextView reviewsEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (reviewsEmptyState == null) {
        break missingId;
      }

      id = R.id.reviewsRecyclerView;
      RecyclerView reviewsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reviewsRecyclerView == null) {
        break missingId;
      }

      id = R.id.sliderHandle;
      View sliderHandle = ViewBindings.findChildViewById(rootView, id);
      if (sliderHandle == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.updatedAt;
      TextView updatedAt = ViewBindings.findChildViewById(rootView, id);
      if (updatedAt == null) {
        break missingId;
      }

      id = R.id.viewAllReviewsButton;
      LinearLayout viewAllReviewsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAllReviewsButton == null) {
        break missingId;
      }

      id = R.id.wishlistButton;
      LinearLayout wishlistButton = ViewBindings.findChildViewById(rootView, id);
      if (wishlistButton == null) {
        break missingId;
      }

      id = R.id.wishlistButtonText;
      TextView wishlistButtonText = ViewBindings.findChildViewById(rootView, id);
      if (wishlistButtonText == null) {
        break missingId;
      }

      id = R.id.wishlistIcon;
      ImageView wishlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (wishlistIcon == null) {
        break missingId;
      }

      id = R.id.wishlistProgressBar;
      ProgressBar wishlistProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (wishlistProgressBar == null) {
        break missingId;
      }

      // Reached only after all 34 lookups succeeded. The cast requires the layout root to be a
      // RelativeLayout, otherwise it throws ClassCastException.
      return new ActivityPresetDetailBinding((RelativeLayout) rootView, afterImage, authorImage,
          authorName, backButton, beforeImage, bottomActionBar, buyButton, buyButtonIcon,
          buyButtonText, cameraTypeChip, categoryChip, chatButton, chatButtonText, chatIcon,
          comparisonSlider, content, descriptionText, downloadCount, ownerBadge, priceText,
          progressBar, ratingText, relatedEmptyState, relatedPresetsRecyclerView, reviewsEmptyState,
          reviewsRecyclerView, sliderHandle, titleText, updatedAt, viewAllReviewsButton,
          wishlistButton, wishlistButtonText, wishlistIcon, wishlistProgressBar);
    }
    // Turns the numeric id into its resource name in package:type/entry form. For example, if the
    // layout lacks chatIcon but has every earlier view, the break leaves id at R.id.chatIcon and
    // the name ends in id/chatIcon.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals a missing view, and the message names the exact id so the
    // layout can be checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
