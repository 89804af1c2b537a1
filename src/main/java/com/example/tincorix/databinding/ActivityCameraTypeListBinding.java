/*
 * Gives typed, non-null access to the nine views that R.layout.activity_camera_type_list must
 * contain under its CoordinatorLayout root. Both inflate overloads build the tree and hand it to
 * bind, and bind can also be called on a tree inflated elsewhere. bind either finds every required
 * id and calls the private constructor, or stops at the first absent id and throws with that id's
 * resource name. A returned instance therefore never carries a null field.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityCameraTypeListBinding implements ViewBinding {
  /**
   * Root that the nine public fields were found under. getRoot returns it as a CoordinatorLayout,
   * which narrows the View type declared by ViewBinding.getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final MaterialCardView cardCurrentSelection;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final LinearLayout errorState;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCameraTypes;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCurrentSelection;

  private ActivityCameraTypeListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnRetry, @NonNull MaterialCardView cardCurrentSelection,
      @NonNull LinearLayout emptyState, @NonNull LinearLayout errorState,
      @NonNull TextInputEditText etSearch, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvCameraTypes, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvCurrentSelection) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.cardCurrentSelection = cardCurrentSelection;
    this.emptyState = emptyState;
    this.errorState = errorState;
    this.etSearch = etSearch;
    this.progressBar = progressBar;
    this.rvCameraTypes = rvCameraTypes;
    this.toolbar = toolbar;
    this.tvCurrentSelection = tvCurrentSelection;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and attachToParent false. Without a parent, the root's
   * layout_ attributes are not turned into layout params, and the caller must add getRoot() to a
   * hierarchy.
   */
  @NonNull
  public static ActivityCameraTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The tree first takes parent's layout params and is
    // attached only by the explicit addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in constructor-parameter order and stops at the first one not found under rootView.
   * A found view whose class differs from the declared local type throws ClassCastException on
   * assignment, and a root that is not a CoordinatorLayout fails at the cast before construction.
   */
  @NonNull
  public static ActivityCameraTypeListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, and break exits this labeled block with id left at the
    // failing lookup. The code after the block therefore runs only on failure.
    missingId: {
      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.cardCurrentSelection;
      MaterialCardView cardCurrentSelection = ViewBindings.findChildViewById(rootView, id);
      if (cardCurrentSelection == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.errorState;
      LinearLayout errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.etSearch;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvCameraTypes;
      RecyclerView rvCameraTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvCameraTypes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCurrentSelection;
      TextView tvCurrentSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSelection == null) {
        break missingId;
      }

      return new ActivityCameraTypeListBinding((CoordinatorLayout) rootView, btnRetry,
          cardCurrentSelection, emptyState, errorState, etSearch, progressBar, rvCameraTypes,
          toolbar, tvCurrentSelection);
    }
    // Example: if btnRetry and cardCurrentSelection are found but emptyState is not, id is
    // R.id.emptyState and the exception message ends with com.example.tincorix:id/emptyState.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
