/*
 * Builds the view holder for the item_payment_instruction layout: a MaterialCardView root with two
 * TextViews, tvInstructionSteps and tvInstructionTitle. inflate creates the root, optionally adds
 * it to a parent, and passes it to bind. bind locates both text views by id, or throws a
 * NullPointerException naming the first one missing.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPaymentInstructionBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a MaterialCardView. A root of another class makes bind throw
   * ClassCastException after both lookups succeed.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvInstructionSteps;

  @NonNull
  public final TextView tvInstructionTitle;

  private ItemPaymentInstructionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvInstructionSteps, @NonNull TextView tvInstructionTitle) {
    this.rootView = rootView;
    this.tvInstructionSteps = tvInstructionSteps;
    this.tvInstructionTitle = tvInstructionTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the card is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the card itself rather than the parent. Adding it
    // to parent afterwards requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_payment_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentInstructionBinding bind(@NonNull View rootView) {
    int id;
    // Steps are looked up before the title. If both are missing, the message names
    // tvInstructionSteps, since id keeps that value at the break.
    missingId: {
      id = R.id.tvInstructionSteps;
      TextView tvInstructionSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructionSteps == null) {
        break missingId;
      }

      id = R.id.tvInstructionTitle;
      TextView tvInstructionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructionTitle == null) {
        break missingId;
      }

      return new ItemPaymentInstructionBinding((MaterialCardView) rootView, tvInstructionSteps,
          tvInstructionTitle);
    }
    // Reached only by a break. The saved id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
