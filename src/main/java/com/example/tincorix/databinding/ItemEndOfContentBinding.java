/*
 * Holds the LinearLayout root of item_end_of_content and its one TextView, endOfContentText. Both
 * inflate overloads create the layout and pass the root to bind. bind finds the text view by id,
 * and if it is absent it throws with that id's resource name instead of returning a holder.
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

public final class ItemEndOfContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endOfContentText;

  /**
   * Private; bind calls it only after endOfContentText was found.
   */
  private ItemEndOfContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView endOfContentText) {
    this.rootView = rootView;
    this.endOfContentText = endOfContentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEndOfContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEndOfContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens through addView, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_end_of_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEndOfContentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the resource-name lookup after the block can read
    // which id was being searched.
    int id;
    missingId: {
      id = R.id.endOfContentText;
      TextView endOfContentText = ViewBindings.findChildViewById(rootView, id);
      if (endOfContentText == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new ItemEndOfContentBinding((LinearLayout) rootView, endOfContentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With only one lookup, this message always names endOfContentText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
