/*
 * Binds the views of R.layout.activity_all_transactions to typed fields, so callers can reach them
 * without doing their own lookups. Callers get an instance either from inflate, which builds the
 * view tree and then calls bind, or from bind directly on a tree that already exists. bind looks
 * up each of the nine required ids under the root. It either returns a fully populated binding or
 * throws, so no field of a constructed instance is ever null. getRoot returns the root
 * LinearLayout that the other fields were found under.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityAllTransactionsBinding implements ViewBinding {
  /**
   * Root that every public field was looked up under. getRoot exposes it and narrows the View
   * return type of ViewBinding.getRoot to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final MaterialButton btnRetryLoadMore;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final LinearLayout errorState;

  @NonNull
  public final LinearLayout loadMoreErrorLayout;

  @NonNull
  public final LinearLayout loadingMoreLayout;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView transactionRecyclerView;

  private ActivityAllTransactionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnRetry, @NonNull MaterialButton btnRetryLoadMore,
      @NonNull LinearLayout emptyState, @NonNull LinearLayout errorState,
      @NonNull LinearLayout loadMoreErrorLayout, @NonNull LinearLayout loadingMoreLayout,
      @NonNull CircularProgressIndicator progressBar, @NonNull MaterialToolbar toolbar,
      @NonNull RecyclerView transactionRecyclerView) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.btnRetryLoadMore = btnRetryLoadMore;
    this.emptyState = emptyState;
    this.errorState = errorState;
    this.loadMoreErrorLayout = loadMoreErrorLayout;
    this.loadingMoreLayout = loadingMoreLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.transactionRecyclerView = transactionRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes are not
   * turned into layout params and nothing is attached, so the caller must add getRoot() to a
   * hierarchy itself.
   */
  @NonNull
  public static ActivityAllTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told false, even when attachToParent is true. Passing parent still
    // gives the root layout params that fit parent, and the explicit addView below does the
    // attaching. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_all_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the single path to an instance, so freshly inflated trees get the same checks as
    // existing ones.
    return bind(root);
  }

  /**
   * Looks up each id under rootView in the same order as the constructor parameters and builds a
   * binding only if all nine are present. If a found view is not of the declared local type, the
   * assignment throws ClassCastException. A root that is not a LinearLayout fails at the cast in
   * the return.
   */
  @NonNull
  public static ActivityAllTransactionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup and never after, so when a lookup returns null and break leaves
    // the block, id still names that view. Only the first missing view is reported.
    missingId: {
      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnRetryLoadMore;
      MaterialButton btnRetryLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryLoadMore == null) {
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

      id = R.id.loadMoreErrorLayout;
      LinearLayout loadMoreErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreErrorLayout == null) {
        break missingId;
      }

      id = R.id.loadingMoreLayout;
      LinearLayout loadingMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingMoreLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transactionRecyclerView;
      RecyclerView transactionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (transactionRecyclerView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null.
      return new ActivityAllTransactionsBinding((LinearLayout) rootView, btnRetry, btnRetryLoadMore,
          emptyState, errorState, loadMoreErrorLayout, loadingMoreLayout, progressBar, toolbar,
          transactionRecyclerView);
    }
    // getResourceName turns the int id into a package:type/entry name. For example, if btnRetry is
    // found but btnRetryLoadMore is not, id holds R.id.btnRetryLoadMore and the message ends with
    // com.example.tincorix:id/btnRetryLoadMore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
