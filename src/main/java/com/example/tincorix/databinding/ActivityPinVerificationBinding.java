/*
 * Turns the PIN verification layout into a typed holder of its views. inflate builds the tree from
 * R.layout.activity_pin_verification and passes its root to bind. bind resolves each required
 * child by id, from the digit keys through the PIN fields to the text views, and hands them to the
 * private constructor, so a returned instance has every public field filled. getRoot exposes the
 * LinearLayout at the top of the tree. Any absent id stops binding with an exception that names
 * it, so a layout edit that drops or renames a view fails at inflation.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityPinVerificationBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout when building the instance, and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnKey0 to btnKey9 are separate fields, each with its own id. bind checks them in ascending
   * order, so the lowest absent digit key is the one reported.
   */
  @NonNull
  public final Button btnKey0;

  @NonNull
  public final Button btnKey1;

  @NonNull
  public final Button btnKey2;

  @NonNull
  public final Button btnKey3;

  @NonNull
  public final Button btnKey4;

  @NonNull
  public final Button btnKey5;

  @NonNull
  public final Button btnKey6;

  @NonNull
  public final Button btnKey7;

  @NonNull
  public final Button btnKey8;

  @NonNull
  public final Button btnKey9;

  @NonNull
  public final Button btnKeyBackspace;

  @NonNull
  public final Button btnKeyClear;

  @NonNull
  public final Button btnVerify;

  /**
   * etPin1 to etPin6 are six separate EditText fields, not a list or array. Code that reads or
   * clears the PIN must address each one by name.
   */
  @NonNull
  public final EditText etPin1;

  @NonNull
  public final EditText etPin2;

  @NonNull
  public final EditText etPin3;

  @NonNull
  public final EditText etPin4;

  @NonNull
  public final EditText etPin5;

  @NonNull
  public final EditText etPin6;

  @NonNull
  public final LinearLayout layoutCheckoutInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCheckoutAmount;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvError;

  /**
   * Thirteen Button parameters come in a row, so a swapped argument still compiles. This order
   * must match both bind's call and the field assignments exactly.
   */
  private ActivityPinVerificationBinding(@NonNull LinearLayout rootView, @NonNull Button btnKey0,
      @NonNull Button btnKey1, @NonNull Button btnKey2, @NonNull Button btnKey3,
      @NonNull Button btnKey4, @NonNull Button btnKey5, @NonNull Button btnKey6,
      @NonNull Button btnKey7, @NonNull Button btnKey8, @NonNull Button btnKey9,
      @NonNull Button btnKeyBackspace, @NonNull Button btnKeyClear, @NonNull Button btnVerify,
      @NonNull EditText etPin1, @NonNull EditText etPin2, @NonNull EditText etPin3,
      @NonNull EditText etPin4, @NonNull EditText etPin5, @NonNull EditText etPin6,
      @NonNull LinearLayout layoutCheckoutInfo, @NonNull ProgressBar progressBar,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvCheckoutAmount,
      @NonNull TextView tvDescription, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnKey0 = btnKey0;
    this.btnKey1 = btnKey1;
    this.btnKey2 = btnKey2;
    this.btnKey3 = btnKey3;
    this.btnKey4 = btnKey4;
    this.btnKey5 = btnKey5;
    this.btnKey6 = btnKey6;
    this.btnKey7 = btnKey7;
    this.btnKey8 = btnKey8;
    this.btnKey9 = btnKey9;
    this.btnKeyBackspace = btnKeyBackspace;
    this.btnKeyClear = btnKeyClear;
    this.btnVerify = btnVerify;
    this.etPin1 = etPin1;
    this.etPin2 = etPin2;
    this.etPin3 = etPin3;
    this.etPin4 = etPin4;
    this.etPin5 = etPin5;
    this.etPin6 = etPin6;
    this.layoutCheckoutInfo = layoutCheckoutInfo;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvCheckoutAmount = tvCheckoutAmount;
    this.tvDescription = tvDescription;
    this.tvError = tvError;
  }

  /**
   * Returns the LinearLayout that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, so it returns the layout's own root,
   * which bind can cast to LinearLayout; attaching through the inflater would return the parent
   * instead. parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityPinVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pin_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout at the top of this layout. A wrapping ancestor would let
   * every lookup succeed and then fail the cast at construction.
   */
  @NonNull
  public static ActivityPinVerificationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out
    // of the block so its id can be reported below.
    int id;
    missingId: {
      // Assigning id first keeps it pointing at the view being checked, which the code after the
      // block relies on.
      id = R.id.btnKey0;
      Button btnKey0 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey0 == null) {
        break missingId;
      }

      id = R.id.btnKey1;
      Button btnKey1 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey1 == null) {
        break missingId;
      }

      id = R.id.btnKey2;
      Button btnKey2 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey2 == null) {
        break missingId;
      }

      id = R.id.btnKey3;
      Button btnKey3 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey3 == null) {
        break missingId;
      }

      id = R.id.btnKey4;
      Button btnKey4 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey4 == null) {
        break missingId;
      }

      id = R.id.btnKey5;
      Button btnKey5 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey5 == null) {
        break missingId;
      }

      id = R.id.btnKey6;
      Button btnKey6 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey6 == null) {
        break missingId;
      }

      id = R.id.btnKey7;
      Button btnKey7 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey7 == null) {
        break missingId;
      }

      id = R.id.btnKey8;
      Button btnKey8 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey8 == null) {
        break missingId;
      }

      id = R.id.btnKey9;
      Button btnKey9 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey9 == null) {
        break missingId;
      }

      id = R.id.btnKeyBackspace;
      Button btnKeyBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyBackspace == null) {
        break missingId;
      }

      id = R.id.btnKeyClear;
      Button btnKeyClear = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyClear == null) {
        break missingId;
      }

      id = R.id.btnVerify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.etPin1;
      EditText etPin1 = ViewBindings.findChildViewById(rootView, id);
      if (etPin1 == null) {
        break missingId;
      }

      id = R.id.etPin2;
      EditText etPin2 = ViewBindings.findChildViewById(rootView, id);
      if (etPin2 == null) {
        break missingId;
      }

      id = R.id.etPin3;
      EditText etPin3 = ViewBindings.findChildViewById(rootView, id);
      if (etPin3 == null) {
        break missingId;
      }

      id = R.id.etPin4;
      EditText etPin4 = ViewBindings.findChildViewById(rootView, id);
      if (etPin4 == null) {
        break missingId;
      }

      id = R.id.etPin5;
      EditText etPin5 = ViewBindings.findChildViewById(rootView, id);
      if (etPin5 == null) {
        break missingId;
      }

      id = R.id.etPin6;
      EditText etPin6 = ViewBindings.findChildViewById(rootView, id);
      if (etPin6 == null) {
        break missingId;
      }

      id = R.id.layoutCheckoutInfo;
      LinearLayout layoutCheckoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckoutInfo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCheckoutAmount;
      TextView tvCheckoutAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckoutAmount == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Runs only when all lookups succeeded. The argument order mirrors the constructor's
      // parameter list.
      return new ActivityPinVerificationBinding((LinearLayout) rootView, btnKey0, btnKey1, btnKey2,
          btnKey3, btnKey4, btnKey5, btnKey6, btnKey7, btnKey8, btnKey9, btnKeyBackspace,
          btnKeyClear, btnVerify, etPin1, etPin2, etPin3, etPin4, etPin5, etPin6, layoutCheckoutInfo,
          progressBar, toolbar, tvCheckoutAmount, tvDescription, tvError);
    }
    // Example: with every earlier view present but etPin6 absent, id holds R.id.etPin6. The
    // message then ends with id/etPin6, a name resolved through the root view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
