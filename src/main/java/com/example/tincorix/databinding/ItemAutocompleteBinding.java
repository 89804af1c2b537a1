/*
 * Binds a single suggestion row that has one TextView under a LinearLayout root. inflate builds
 * the row and bind checks that the text view is present before it wraps both views.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

public final class ItemAutocompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView suggestionText;

  private ItemAutocompleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView suggestionText) {
    this.rootView = rootView;
    this.suggestionText = suggestionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that root is the row itself. A list host can pass its
    // parent with false, to get fitting LayoutParams without adding the row.
    View root = inflater.inflate(R.layout.item_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutocompleteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The resource id is written in snake case, while the field is suggestionText. A missing
      // view is reported as com.example.tincorix:id/suggestion_text and not by the field name.
      id = R.id.suggestion_text;
      TextView suggestionText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws otherwise, even when the text view
      // exists.
      return new ItemAutocompleteBinding((LinearLayout) rootView, suggestionText);
    }
    // With only one lookup, a failure here always names suggestion_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
