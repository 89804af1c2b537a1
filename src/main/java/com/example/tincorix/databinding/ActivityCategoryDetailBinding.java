/*
 * Binds R.layout.activity_category_detail, whose LinearLayout root must hold two views: a
 * RecyclerView and an androidx.appcompat Toolbar. inflate builds the tree and passes it to bind.
 * bind returns an instance only when both ids are found, and otherwise throws a
 * NullPointerException naming the absent id.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ActivityCategoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView presetsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCategoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView presetsRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.presetsRecyclerView = presetsRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so parent only supplies layout params during
    // inflation. attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_category_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is presetsRecyclerView, then toolbar, and id holds the last id tried. If only
    // toolbar is missing, the message ends with com.example.tincorix:id/toolbar; if
    // presetsRecyclerView is missing, toolbar is never looked up.
    missingId: {
      id = R.id.presetsRecyclerView;
      RecyclerView presetsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (presetsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCategoryDetailBinding((LinearLayout) rootView, presetsRecyclerView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
