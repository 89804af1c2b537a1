/*
 * Gives typed, non-null access to the views of the store dashboard layout, so callers never look
 * views up by ID themselves. inflate builds the view tree from R.layout.activity_store_dashboard,
 * adds it to a parent only if asked, and then passes the root to bind. bind finds every required
 * child by ID and stops at the first one that is absent, throwing an error that names that ID's
 * resource. When all are found, bind passes them to the private constructor. The resulting object
 * holds references into that one inflated tree, so each new inflation needs its own binding.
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
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.example.tincorix.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding so generic code can ask for the root view. Every view field is public and
 * final and is set once, by the constructor only.
 */
public final class ActivityStoreDashboardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each field name matches its layout ID exactly, capitalised one included, because bind resolves
   * each view through the R.id constant of the same name.
   */
  @NonNull
  public final LinearLayout PesananSelesaiButton;

  @NonNull
  public final TextView activePresetsCount;

  @NonNull
  public final TextView averageRatingText;

  /**
   * Progress bars and their texts have separate IDs and separate checks, so a layout that keeps
   * only one of a pair fails in bind.
   */
  @NonNull
  public final ProgressBar avgDownloadProgress;

  @NonNull
  public final TextView avgDownloadText;

  @NonNull
  public final CardView bannerCard;

  @NonNull
  public final LinearLayout bannerDots;

  @NonNull
  public final TextView bannerIndicator;

  @NonNull
  public final ViewPager2 bannerViewPager;

  @NonNull
  public final ProgressBar completionRateProgress;

  @NonNull
  public final TextView completionRateText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar conversionRateProgress;

  @NonNull
  public final TextView conversionRateText;

  /**
   * A chart view from an external library, bound with the same rules as the platform views: it
   * must exist under this ID and be a BarChart.
   */
  @NonNull
  public final BarChart earningsChart;

  @NonNull
  public final TextView emptyOrdersText;

  @NonNull
  public final TextView emptyPresetsText;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout manageAllPresetsButton;

  @NonNull
  public final NestedScrollView nestedScrollView2;

  @NonNull
  public final LinearLayout ordersContainer;

  @NonNull
  public final TextView pendingOrdersText;

  @NonNull
  public final LinearLayout presetsContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout ratingStars;

  @NonNull
  public final LinearLayout recentOrdersLayout;

  @NonNull
  public final LinearLayout storeDetailButton;

  /**
   * Typed as MaterialToolbar, so a view of another class under this ID would make bind throw
   * ClassCastException instead of binding.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout topPresetsLayout;

  @NonNull
  public final TextView totalEarningsText;

  @NonNull
  public final TextView totalFollowersText;

  @NonNull
  public final TextView totalOrdersText;

  @NonNull
  public final TextView totalPresetsCount;

  @NonNull
  public final TextView totalProductsText;

  @NonNull
  public final MaterialButton uploadProductButton;

  @NonNull
  public final TextView verifiedPresetsCount;

  @NonNull
  public final TextView verifiedProductsText;

  private ActivityStoreDashboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout PesananSelesaiButton, @NonNull TextView activePresetsCount,
      @NonNull TextView averageRatingText, @NonNull ProgressBar avgDownloadProgress,
      @NonNull TextView avgDownloadText, @NonNull CardView bannerCard,
      @NonNull LinearLayout bannerDots, @NonNull TextView bannerIndicator,
      @NonNull ViewPager2 bannerViewPager, @NonNull ProgressBar completionRateProgress,
      @NonNull TextView completionRateText, @NonNull LinearLayout contentLayout,
      @NonNull ProgressBar conversionRateProgress, @NonNull TextView conversionRateText,
      @NonNull BarChart earningsChart, @NonNull TextView emptyOrdersText,
      @NonNull TextView emptyPresetsText, @NonNull LinearLayout errorLayout,
      @NonNull TextView errorText, @NonNull LinearLayout manageAllPresetsButton,
      @NonNull NestedScrollView nestedScrollView2, @NonNull LinearLayout ordersContainer,
      @NonNull TextView pendingOrdersText, @NonNull LinearLayout presetsContainer,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout ratingStars,
      @NonNull LinearLayout recentOrdersLayout, @NonNull LinearLayout storeDetailButton,
      @NonNull MaterialToolbar toolbar, @NonNull LinearLayout topPresetsLayout,
      @NonNull TextView totalEarningsText, @NonNull TextView totalFollowersText,
      @NonNull TextView totalOrdersText, @NonNull TextView totalPresetsCount,
      @NonNull TextView totalProductsText, @NonNull MaterialButton uploadProductButton,
      @NonNull TextView verifiedPresetsCount, @NonNull TextView verifiedProductsText) {
    // Only stores references and checks nothing itself, relying on bind's checks; the views are
    // the live ones in the tree, not copies.
    this.rootView = rootView;
    this.PesananSelesaiButton = PesananSelesaiButton;
    this.activePresetsCount = activePresetsCount;
    this.averageRatingText = averageRatingText;
    this.avgDownloadProgress = avgDownloadProgress;
    this.avgDownloadText = avgDownloadText;
    this.bannerCard = bannerCard;
    this.bannerDots = bannerDots;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.completionRateProgress = completionRateProgress;
    this.completionRateText = completionRateText;
    this.contentLayout = contentLayout;
    this.conversionRateProgress = conversionRateProgress;
    this.conversionRateText = conversionRateText;
    this.earningsChart = earningsChart;
    this.emptyOrdersText = emptyOrdersText;
    this.emptyPresetsText = emptyPresetsText;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.manageAllPresetsButton = manageAllPresetsButton;
    this.nestedScrollView2 = nestedScrollView2;
    this.ordersContainer = ordersContainer;
    this.pendingOrdersText = pendingOrdersText;
    this.presetsContainer = presetsContainer;
    this.progressBar = progressBar;
    this.ratingStars = ratingStars;
    this.recentOrdersLayout = recentOrdersLayout;
    this.storeDetailButton = storeDetailButton;
    this.toolbar = toolbar;
    this.topPresetsLayout = topPresetsLayout;
    this.totalEarningsText = totalEarningsText;
    this.totalFollowersText = totalFollowersText;
    this.totalOrdersText = totalOrdersText;
    this.totalPresetsCount = totalPresetsCount;
    this.totalProductsText = totalProductsText;
    this.uploadProductButton = uploadProductButton;
    this.verifiedPresetsCount = verifiedPresetsCount;
    this.verifiedProductsText = verifiedProductsText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout passed to the constructor; every other field is a view
    // found beneath it.
    return rootView;
  }

  @NonNull
  public static ActivityStoreDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static ActivityStoreDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so inflate returns the inflated root itself rather than the parent,
    // which bind needs. A given parent still supplies layout params for the root, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_store_dashboard, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child before bind runs, so if a required view is
      // missing the root stays attached even though bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View, but it must be a CoordinatorLayout or the cast in the final return throws
   * ClassCastException, and only after every lookup has passed.
   */
  @NonNull
  public static ActivityStoreDashboardBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    // A labeled block used as a forward jump: break missingId skips the return and continues after
    // the block, with id still holding the value that failed.
    missingId: {
      // id is set before each lookup rather than after, so at the moment of a break it names the
      // view that was not found.
      id = R.id.PesananSelesaiButton;
      // The generic return type is taken from the local variable. A view with this ID that is not
      // a LinearLayout fails with ClassCastException on assignment, not with the missing-view
      // error.
      LinearLayout PesananSelesaiButton = ViewBindings.findChildViewById(rootView, id);
      if (PesananSelesaiButton == null) {
        break missingId;
      }

      // Lookups run in field order, so when several views are missing only the first is reported.
      // With both errorText and toolbar absent, the message names errorText.
      id = R.id.activePresetsCount;
      TextView activePresetsCount = ViewBindings.findChildViewById(rootView, id);
      if (activePresetsCount == null) {
        break missingId;
      }

      id = R.id.averageRatingText;
      TextView averageRatingText = ViewBindings.findChildViewById(rootView, id);
      if (averageRatingText == null) {
        break missingId;
      }

      id = R.id.avgDownloadProgress;
      ProgressBar avgDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (avgDownloadProgress == null) {
        break missingId;
      }

      id = R.id.avgDownloadText;
      TextView avgDownloadText = ViewBindings.findChildViewById(rootView, id);
      if (avgDownloadText == null) {
        break missingId;
      }

      id = R.id.bannerCard;
      CardView bannerCard = ViewBindings.findChildViewById(rootView, id);
      if (bannerCard == null) {
        break missingId;
      }

      id = R.id.bannerDots;
      LinearLayout bannerDots = ViewBindings.findChildViewById(rootView, id);
      if (bannerDots == null) {
        break missingId;
      }

      id = R.id.bannerIndicator;
      TextView bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.bannerViewPager;
      ViewPager2 bannerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.completionRateProgress;
      ProgressBar completionRateProgress = ViewBindings.findChildViewById(rootView, id);
      if (completionRateProgress == null) {
        break missingId;
      }

      id = R.id.completionRateText;
      TextView completionRateText = ViewBindings.findChildViewById(rootView, id);
      if (completionRateText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.conversionRateProgress;
      ProgressBar conversionRateProgress = ViewBindings.findChildViewById(rootView, id);
      if (conversionRateProgress == null) {
        break missingId;
      }

      id = R.id.conversionRateText;
      TextView conversionRateText = ViewBindings.findChildViewById(rootView, id);
      if (conversionRateText == null) {
        break missingId;
      }

      id = R.id.earningsChart;
      // Same pattern as the platform views: a null result here means no view with this ID was
      // found under the root.
      BarChart earningsChart = ViewBindings.findChildViewById(rootView, id);
      if (earningsChart == null) {
        break missingId;
      }

      id = R.id.emptyOrdersText;
      TextView emptyOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrdersText == null) {
        break missingId;
      }

      id = R.id.emptyPresetsText;
      TextView emptyPresetsText = ViewBindings.findChildViewById(rootView, id);
      if (emptyPresetsText == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.manageAllPresetsButton;
      LinearLayout manageAllPresetsButton = ViewBindings.findChildViewById(rootView, id);
      if (manageAllPresetsButton == null) {
        break missingId;
      }

      id = R.id.nestedScrollView2;
      NestedScrollView nestedScrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView2 == null) {
        break missingId;
      }

      id = R.id.ordersContainer;
      LinearLayout ordersContainer = ViewBindings.findChildViewById(rootView, id);
      if (ordersContainer == null) {
        break missingId;
      }

      id = R.id.pendingOrdersText;
      TextView pendingOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (pendingOrdersText == null) {
        break missingId;
      }

      id = R.id.presetsContainer;
      LinearLayout presetsContainer = ViewBindings.findChildViewById(rootView, id);
      if (presetsContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingStars;
      LinearLayout ratingStars = ViewBindings.findChildViewById(rootView, id);
      if (ratingStars == null) {
        break missingId;
      }

      id = R.id.recentOrdersLayout;
      LinearLayout recentOrdersLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentOrdersLayout == null) {
        break missingId;
      }

      id = R.id.storeDetailButton;
      LinearLayout storeDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailButton == null) {
        break missingId;
      }

      // toolbar is checked like any other child, so a layout without it cannot be bound even if
      // the caller never uses it.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topPresetsLayout;
      LinearLayout topPresetsLayout = ViewBindings.findChildViewById(rootView, id);
      if (topPresetsLayout == null) {
        break missingId;
      }

      id = R.id.totalEarningsText;
      TextView totalEarningsText = ViewBindings.findChildViewById(rootView, id);
      if (totalEarningsText == null) {
        break missingId;
      }

      id = R.id.totalFollowersText;
      TextView totalFollowersText = ViewBindings.findChildViewById(rootView, id);
      if (totalFollowersText == null) {
        break missingId;
      }

      id = R.id.totalOrdersText;
      TextView totalOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (totalOrdersText == null) {
        break missingId;
      }

      id = R.id.totalPresetsCount;
      TextView totalPresetsCount = ViewBindings.findChildViewById(rootView, id);
      if (totalPresetsCount == null) {
        break missingId;
      }

      id = R.id.totalProductsText;
      TextView totalProductsText = ViewBindings.findChildViewById(rootView, id);
      if (totalProductsText == null) {
        break missingId;
      }

      id = R.id.uploadProductButton;
      MaterialButton uploadProductButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadProductButton == null) {
        break missingId;
      }

      id = R.id.verifiedPresetsCount;
      TextView verifiedPresetsCount = ViewBindings.findChildViewById(rootView, id);
      if (verifiedPresetsCount == null) {
        break missingId;
      }

      id = R.id.verifiedProductsText;
      TextView verifiedProductsText = ViewBindings.findChildViewById(rootView, id);
      if (verifiedProductsText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no argument is null; the cast of rootView is
      // the last check and can still throw.
      return new ActivityStoreDashboardBinding((CoordinatorLayout) rootView, PesananSelesaiButton,
          activePresetsCount, averageRatingText, avgDownloadProgress, avgDownloadText, bannerCard,
          bannerDots, bannerIndicator, bannerViewPager, completionRateProgress, completionRateText,
          contentLayout, conversionRateProgress, conversionRateText, earningsChart, emptyOrdersText,
          emptyPresetsText, errorLayout, errorText, manageAllPresetsButton, nestedScrollView2,
          ordersContainer, pendingOrdersText, presetsContainer, progressBar, ratingStars,
          recentOrdersLayout, storeDetailButton, toolbar, topPresetsLayout, totalEarningsText,
          totalFollowersText, totalOrdersText, totalPresetsCount, totalProductsText,
          uploadProductButton, verifiedPresetsCount, verifiedProductsText);
    }
    // getResourceName turns the numeric ID into package:type/name form. A missing errorText yields
    // com.example.tincorix:id/errorText; an ID unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, and concat appends the name, giving e.g. "Missing required
    // view with ID: com.example.tincorix:id/toolbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
