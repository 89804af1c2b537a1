/*
 * Binds the item_category_with_presets layout: a LinearLayout root holding a category title, a
 * RecyclerView of presets and a see-all text view. Both inflate overloads end in bind, which
 * resolves the three children in order. If one is missing, bind throws with the first id it cannot
 * find, so all public fields are non-null once an instance is constructed.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemCategoryWithPresetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final RecyclerView presetsRecyclerView;

  @NonNull
  public final TextView seeAllButton;

  private ItemCategoryWithPresetsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryTitle, @NonNull RecyclerView presetsRecyclerView,
      @NonNull TextView seeAllButton) {
    this.rootView = rootView;
    this.categoryTitle = categoryTitle;
    this.presetsRecyclerView = presetsRecyclerView;
    this.seeAllButton = seeAllButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryWithPresetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryWithPresetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which is what bind
    // needs. Adding it afterwards with addView still leaves that same root in hand.
    View root = inflater.inflate(R.layout.item_category_with_presets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryWithPresetsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.presets_recycler_view;
      RecyclerView presetsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (presetsRecyclerView == null) {
        break missingId;
      }

      // Example: if the layout lacked see_all_button, the first two lookups succeed, id is left at
      // see_all_button, and the exception message carries that resource's name.
      id = R.id.see_all_button;
      TextView seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }

      return new ItemCategoryWithPresetsBinding((LinearLayout) rootView, categoryTitle,
          presetsRecyclerView, seeAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
