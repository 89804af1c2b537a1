/*
 * Holds a tab layout with a LinearLayout root, an icon, an indicator view and a title text view.
 * inflate builds the views and hands the root to bind. bind finds the three children by ID and
 * stops with a NullPointerException naming the first one missing. tabRoot is the root view itself,
 * not a separate child.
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

public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTabIcon;

  /**
   * Typed as a plain View, so whatever view carries this ID in the layout is accepted.
   */
  @NonNull
  public final View tabIndicator;

  /**
   * The same object as rootView and getRoot().
   */
  @NonNull
  public final LinearLayout tabRoot;

  @NonNull
  public final TextView tvTabTitle;

  private TabItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTabIcon,
      @NonNull View tabIndicator, @NonNull LinearLayout tabRoot, @NonNull TextView tvTabTitle) {
    this.rootView = rootView;
    this.ivTabIcon = ivTabIcon;
    this.tabIndicator = tabIndicator;
    this.tabRoot = tabRoot;
    this.tvTabTitle = tvTabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view as the tab's root. Attaching below needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups sets which ID is reported. For example, if both ivTabIcon and
    // tvTabTitle are absent, id holds ivTabIcon at the break.
    missingId: {
      id = R.id.ivTabIcon;
      ImageView ivTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabIcon == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      // The root is taken as is with no lookup. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout tabRoot = (LinearLayout) rootView;

      id = R.id.tvTabTitle;
      TextView tvTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTitle == null) {
        break missingId;
      }

      return new TabItemBinding((LinearLayout) rootView, ivTabIcon, tabIndicator, tabRoot,
          tvTabTitle);
    }
    // Reached only through a break. It turns the pending id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
