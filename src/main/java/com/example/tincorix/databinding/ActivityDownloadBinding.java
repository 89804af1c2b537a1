/*
 * Gives the download screen typed, non-null references to its ScrollView root and fifteen views
 * beneath it. inflate turns the layout resource into views and hands the root to bind. bind finds
 * each view by id in a fixed sequence and calls the private constructor only once all of them
 * exist. A missing id ends binding with an exception that names it, so no partly filled instance
 * is ever returned. All fields are final and set once.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ActivityDownloadBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as ScrollView, so callers can use scroll methods without
   * casting.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Typed as LinearLayout, so bind rejects a layout where the view with this id is some other
   * container class.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final TextView downloadCount;

  @NonNull
  public final TextView downloadDate;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final ImageView presetImage;

  @NonNull
  public final TextView presetTitle;

  /**
   * Uses the androidx CardView class, so the view under R.id.priceSection must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final CardView priceSection;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView purchasePrice;

  @NonNull
  public final TextView sellerName;

  @NonNull
  public final Button shareButton;

  /**
   * Private; the only path to an instance is bind, which has confirmed every argument is non-null.
   */
  private ActivityDownloadBinding(@NonNull ScrollView rootView, @NonNull ImageButton backButton,
      @NonNull LinearLayout content, @NonNull Button downloadButton,
      @NonNull TextView downloadCount, @NonNull TextView downloadDate,
      @NonNull TextView downloadStatus, @NonNull TextView fileName, @NonNull TextView fileSize,
      @NonNull ImageView presetImage, @NonNull TextView presetTitle,
      @NonNull CardView priceSection, @NonNull ProgressBar progressBar,
      @NonNull TextView purchasePrice, @NonNull TextView sellerName, @NonNull Button shareButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.content = content;
    this.downloadButton = downloadButton;
    this.downloadCount = downloadCount;
    this.downloadDate = downloadDate;
    this.downloadStatus = downloadStatus;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.presetImage = presetImage;
    this.presetTitle = presetTitle;
    this.priceSection = priceSection;
    this.progressBar = progressBar;
    this.purchasePrice = purchasePrice;
    this.sellerName = sellerName;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): no parent supplies layout parameters and nothing
   * is attached.
   */
  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so a non-null parent only shapes the root's layout
   * parameters; when attachToParent is true, the root is added to parent explicitly and then
   * bound.
   */
  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id and throws below.
    int id;
    // Each step assigns id before searching, so when a lookup returns null and breaks, id still
    // names that view. With fileName and shareButton both missing, only fileName would be
    // reported, since its check comes first.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadCount;
      TextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.downloadDate;
      TextView downloadDate = ViewBindings.findChildViewById(rootView, id);
      if (downloadDate == null) {
        break missingId;
      }

      id = R.id.downloadStatus;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.presetImage;
      ImageView presetImage = ViewBindings.findChildViewById(rootView, id);
      if (presetImage == null) {
        break missingId;
      }

      id = R.id.presetTitle;
      TextView presetTitle = ViewBindings.findChildViewById(rootView, id);
      if (presetTitle == null) {
        break missingId;
      }

      id = R.id.priceSection;
      CardView priceSection = ViewBindings.findChildViewById(rootView, id);
      if (priceSection == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Declared as the framework ProgressBar, so any ProgressBar subclass with this id satisfies
      // the lookup.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.purchasePrice;
      TextView purchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (purchasePrice == null) {
        break missingId;
      }

      id = R.id.sellerName;
      TextView sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view. The cast needs the inflated root to be a
      // ScrollView; a different root class throws ClassCastException here instead of the
      // missing-view error.
      return new ActivityDownloadBinding((ScrollView) rootView, backButton, content, downloadButton,
          downloadCount, downloadDate, downloadStatus, fileName, fileSize, presetImage, presetTitle,
          priceSection, progressBar, purchasePrice, sellerName, shareButton);
    }
    // Reached only through a break. getResourceName turns id into its readable resource name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
