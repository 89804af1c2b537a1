/*
 * Gives typed, non-null access to the thirteen descendants of the R.layout.activity_top_up tree,
 * among them an amount field, four spinners and three LinearLayouts. Both inflate overloads end in
 * bind, which checks each id in order and builds the binding only when all are present. getRoot()
 * returns the CoordinatorLayout at the top, and each instance refers only to the tree it was bound
 * from.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

/**
 * All references are final and fixed at construction, so binding a new tree means creating another
 * instance.
 */
public final class ActivityTopUpBinding implements ViewBinding {
  /**
   * bind casts the root to CoordinatorLayout, so the layout's top element must have that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnTopUp;

  /**
   * Typed as the Material TextInputEditText, so the element with this id must be of that class or
   * a subclass, not a plain EditText.
   */
  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final LinearLayout layoutBank;

  @NonNull
  public final LinearLayout layoutCStore;

  @NonNull
  public final LinearLayout layoutEWallet;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spinnerBank;

  @NonNull
  public final Spinner spinnerCStore;

  @NonNull
  public final Spinner spinnerEWallet;

  @NonNull
  public final Spinner spinnerPaymentMethod;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, after its null checks. The parameter order must match that call, because
   * the four Spinner and three LinearLayout parameters could be swapped without a compile error.
   */
  private ActivityTopUpBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageButton btnBack, @NonNull Button btnTopUp, @NonNull TextInputEditText etAmount,
      @NonNull LinearLayout layoutBank, @NonNull LinearLayout layoutCStore,
      @NonNull LinearLayout layoutEWallet, @NonNull ProgressBar progressBar,
      @NonNull Spinner spinnerBank, @NonNull Spinner spinnerCStore, @NonNull Spinner spinnerEWallet,
      @NonNull Spinner spinnerPaymentMethod, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnTopUp = btnTopUp;
    this.etAmount = etAmount;
    this.layoutBank = layoutBank;
    this.layoutCStore = layoutCStore;
    this.layoutEWallet = layoutEWallet;
    this.progressBar = progressBar;
    this.spinnerBank = spinnerBank;
    this.spinnerCStore = spinnerCStore;
    this.spinnerEWallet = spinnerEWallet;
    this.spinnerPaymentMethod = spinnerPaymentMethod;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root as CoordinatorLayout rather than View, sparing callers a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root's layout_ attributes are not applied
   * against a container.
   */
  @NonNull
  public static ActivityTopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root; the parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_top_up, parent, false);
    // When attachToParent is true the parent has to be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids from appBar through toolbar in order: with btnBack and etAmount both absent,
   * btnBack is the one reported.
   */
  @NonNull
  public static ActivityTopUpBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The block either returns a binding or is left by break, so the code after it runs only for a
    // missing view.
    missingId: {
      id = R.id.appBar;
      // Searches only below rootView; a view found with the wrong class fails the implied cast
      // with ClassCastException rather than counting as missing.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnTopUp;
      Button btnTopUp = ViewBindings.findChildViewById(rootView, id);
      if (btnTopUp == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.layoutBank;
      LinearLayout layoutBank = ViewBindings.findChildViewById(rootView, id);
      if (layoutBank == null) {
        break missingId;
      }

      id = R.id.layoutCStore;
      LinearLayout layoutCStore = ViewBindings.findChildViewById(rootView, id);
      if (layoutCStore == null) {
        break missingId;
      }

      id = R.id.layoutEWallet;
      LinearLayout layoutEWallet = ViewBindings.findChildViewById(rootView, id);
      if (layoutEWallet == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinnerBank;
      Spinner spinnerBank = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBank == null) {
        break missingId;
      }

      id = R.id.spinnerCStore;
      Spinner spinnerCStore = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCStore == null) {
        break missingId;
      }

      id = R.id.spinnerEWallet;
      Spinner spinnerEWallet = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEWallet == null) {
        break missingId;
      }

      id = R.id.spinnerPaymentMethod;
      Spinner spinnerPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPaymentMethod == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens after all thirteen lookups, so a wrongly typed root surfaces as
      // ClassCastException here.
      return new ActivityTopUpBinding((CoordinatorLayout) rootView, appBar, btnBack, btnTopUp,
          etAmount, layoutBank, layoutCStore, layoutEWallet, progressBar, spinnerBank, spinnerCStore,
          spinnerEWallet, spinnerPaymentMethod, toolbar);
    }
    // Converts the failing integer id to its full resource name, so the exception message points
    // at the layout element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
