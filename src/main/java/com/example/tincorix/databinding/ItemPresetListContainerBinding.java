/*
 * Binds the item_preset_list_container layout, a LinearLayout whose one required child is a
 * RecyclerView. inflate creates the tree and calls bind, which either returns a binding holding
 * both views or throws naming the missing list.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemPresetListContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView presetRecyclerView;

  private ItemPresetListContainerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView presetRecyclerView) {
    this.rootView = rootView;
    this.presetRecyclerView = presetRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with false so that parent only supplies layout parameters; a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_preset_list_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetListContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This layout's ID is written in camel case, unlike the snake-case IDs of the card layouts,
      // so renaming it in the layout must be matched here.
      id = R.id.presetRecyclerView;
      RecyclerView presetRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (presetRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemPresetListContainerBinding((LinearLayout) rootView, presetRecyclerView);
    }
    // Reached only when the RecyclerView lookup returned null, so the message always names
    // presetRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
