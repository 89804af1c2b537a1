/*
 * Maps the item_seller_banner layout, rooted at a ConstraintLayout, onto five typed fields: the
 * banner texts, the banner image, an overlay view and a text container. A binding is created by
 * inflate followed by bind, or by bind alone on an existing view. bind checks every required id
 * before calling the private constructor. The result cannot be changed, and a failure is reported
 * by an exception naming the first absent view.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * A ViewBinding implementation for item_seller_banner.xml
 */
public final class ItemSellerBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView bannerDescription;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final TextView bannerTitle;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View gradientOverlay;

    @NonNull
    public final LinearLayout textContainer;

    private ItemSellerBannerBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull TextView bannerDescription, @NonNull ImageView bannerImage,
                                    @NonNull TextView bannerTitle, @NonNull View gradientOverlay,
                                    @NonNull LinearLayout textContainer) {
        this.rootView = rootView;
        this.bannerDescription = bannerDescription;
        this.bannerImage = bannerImage;
        this.bannerTitle = bannerTitle;
        this.gradientOverlay = gradientOverlay;
        this.textContainer = textContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSellerBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no parent layout params; it must be attached before it can
        // be shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSellerBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly, so the returned view is the banner root;
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_seller_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSellerBannerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Because bind checks ids in a fixed order, a missing bannerDescription is reported
            // even when later ids such as textContainer are also absent.
            id = R.id.bannerDescription;
            TextView bannerDescription = ViewBindings.findChildViewById(rootView, id);
            if (bannerDescription == null) {
                break missingId;
            }

            id = R.id.bannerImage;
            ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = R.id.bannerTitle;
            TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (bannerTitle == null) {
                break missingId;
            }

            id = R.id.gradientOverlay;
            // Any View subclass fits this variable, so this lookup fails only when the id is
            // absent.
            View gradientOverlay = ViewBindings.findChildViewById(rootView, id);
            if (gradientOverlay == null) {
                break missingId;
            }

            id = R.id.textContainer;
            // The generic lookup is cast to LinearLayout at this assignment, so a view of another
            // class under this id throws ClassCastException rather than the missing-view error.
            LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
            if (textContainer == null) {
                break missingId;
            }

            // All five lookups succeeded by here; the cast still requires the root itself to be a
            // ConstraintLayout.
            return new ItemSellerBannerBinding((ConstraintLayout) rootView, bannerDescription,
                    bannerImage, bannerTitle, gradientOverlay, textContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
