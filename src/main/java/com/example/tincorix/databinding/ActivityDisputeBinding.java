/*
 * Gives the dispute screen typed, non-null access to its CoordinatorLayout root and fifteen views
 * inside it. Both inflate overloads end in bind, which resolves every view by id, one after
 * another, before the private constructor stores them in final fields. If any id is absent, bind
 * throws instead of returning a partial object, so code holding an instance can use every field
 * without null checks. The holder keeps no other state and never changes after construction.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.example.tincorix.ui.custom.ElasticNestedScrollView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityDisputeBinding implements ViewBinding {
  /**
   * Private, with getRoot returning it as a CoordinatorLayout rather than a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnRemoveProof;

  @NonNull
  public final MaterialButton btnSelectProof;

  @NonNull
  public final MaterialButton btnSubmitDispute;

  /**
   * Typed as TextInputEditText, so bind needs the view with this id to be that class or a
   * subclass; a plain EditText under the same id would fail the cast in bind.
   */
  @NonNull
  public final TextInputEditText etDetails;

  @NonNull
  public final ImageView ivProductImage;

  @NonNull
  public final ImageView ivProofPreview;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Declared with the app's ElasticNestedScrollView type, so the view found under R.id.scrollView
   * must be an instance of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ElasticNestedScrollView scrollView;

  @NonNull
  public final Spinner spinnerReason;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvProofFileName;

  @NonNull
  public final TextView tvPurchaseDate;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvTransactionId;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private ActivityDisputeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnRemoveProof, @NonNull MaterialButton btnSelectProof,
      @NonNull MaterialButton btnSubmitDispute, @NonNull TextInputEditText etDetails,
      @NonNull ImageView ivProductImage, @NonNull ImageView ivProofPreview,
      @NonNull ProgressBar progressBar, @NonNull ElasticNestedScrollView scrollView,
      @NonNull Spinner spinnerReason, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvProductTitle, @NonNull TextView tvProofFileName,
      @NonNull TextView tvPurchaseDate, @NonNull TextView tvStoreName,
      @NonNull TextView tvTransactionId) {
    this.rootView = rootView;
    this.btnRemoveProof = btnRemoveProof;
    this.btnSelectProof = btnSelectProof;
    this.btnSubmitDispute = btnSubmitDispute;
    this.etDetails = etDetails;
    this.ivProductImage = ivProductImage;
    this.ivProofPreview = ivProofPreview;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.spinnerReason = spinnerReason;
    this.toolbar = toolbar;
    this.tvProductTitle = tvProductTitle;
    this.tvProofFileName = tvProofFileName;
    this.tvPurchaseDate = tvPurchaseDate;
    this.tvStoreName = tvStoreName;
    this.tvTransactionId = tvTransactionId;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no layout parameters from a parent
   * container until some caller attaches it.
   */
  @NonNull
  public static ActivityDisputeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; a non-null parent is used only for layout
   * parameters, and the explicit addView below performs the attachment when attachToParent is
   * true.
   */
  @NonNull
  public static ActivityDisputeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dispute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisputeBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id and throws below.
    int id;
    // id is reassigned before every lookup, so after a break it holds exactly the failed id. The
    // checks run in the order written, so if both etDetails and toolbar were missing, the
    // exception would name etDetails and say nothing about toolbar.
    missingId: {
      id = R.id.btnRemoveProof;
      MaterialButton btnRemoveProof = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveProof == null) {
        break missingId;
      }

      id = R.id.btnSelectProof;
      MaterialButton btnSelectProof = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectProof == null) {
        break missingId;
      }

      id = R.id.btnSubmitDispute;
      MaterialButton btnSubmitDispute = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitDispute == null) {
        break missingId;
      }

      id = R.id.etDetails;
      TextInputEditText etDetails = ViewBindings.findChildViewById(rootView, id);
      if (etDetails == null) {
        break missingId;
      }

      id = R.id.ivProductImage;
      ImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.ivProofPreview;
      ImageView ivProofPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivProofPreview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Typed as the framework ProgressBar here, so the layout may use any ProgressBar subclass
      // under this id.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ElasticNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinnerReason;
      Spinner spinnerReason = ViewBindings.findChildViewById(rootView, id);
      if (spinnerReason == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvProductTitle;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tvProofFileName;
      TextView tvProofFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvProofFileName == null) {
        break missingId;
      }

      id = R.id.tvPurchaseDate;
      TextView tvPurchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseDate == null) {
        break missingId;
      }

      id = R.id.tvStoreName;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tvTransactionId;
      TextView tvTransactionId = ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionId == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the layout's root to be
      // a CoordinatorLayout, so any other root class throws ClassCastException here.
      return new ActivityDisputeBinding((CoordinatorLayout) rootView, btnRemoveProof,
          btnSelectProof, btnSubmitDispute, etDetails, ivProductImage, ivProofPreview, progressBar,
          scrollView, spinnerReason, toolbar, tvProductTitle, tvProofFileName, tvPurchaseDate,
          tvStoreName, tvTransactionId);
    }
    // Runs only after a break. getResourceName gives the readable resource name for id, and the
    // failure is reported as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
