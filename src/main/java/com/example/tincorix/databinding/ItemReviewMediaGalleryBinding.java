/*
 * Builds typed references to the delete button and the two image views of the
 * item_review_media_gallery layout, whose root is a RelativeLayout. Both inflate overloads end in
 * bind, which is the only caller of the private constructor, and bind can also wrap a view
 * inflated elsewhere. bind either returns a binding with every field set or throws, so no field is
 * ever left null.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A ViewBinding implementation for item_review_media_gallery.xml
 */
public final class ItemReviewMediaGalleryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FloatingActionButton btnDeleteMedia;

    @NonNull
    public final ImageView ivMedia;

    @NonNull
    public final ImageView ivPlay;

    private ItemReviewMediaGalleryBinding(@NonNull RelativeLayout rootView,
                                          @NonNull FloatingActionButton btnDeleteMedia, @NonNull ImageView ivMedia,
                                          @NonNull ImageView ivPlay) {
        this.rootView = rootView;
        this.btnDeleteMedia = btnDeleteMedia;
        this.ivMedia = ivMedia;
        this.ivPlay = ivPlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReviewMediaGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and stays detached until the
        // caller adds it to a view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReviewMediaGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root instead of the parent; the parent
        // only shapes the layout params. Calling with attachToParent true and a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.item_review_media_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReviewMediaGalleryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btnDeleteMedia;
            FloatingActionButton btnDeleteMedia = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteMedia == null) {
                break missingId;
            }

            id = R.id.ivMedia;
            ImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
            if (ivMedia == null) {
                break missingId;
            }

            id = R.id.ivPlay;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new ItemReviewMediaGalleryBinding((RelativeLayout) rootView, btnDeleteMedia,
                    ivMedia, ivPlay);
        }
        // Reached only through a break, so id holds the first missing id in check order; with
        // btnDeleteMedia and ivPlay both absent, only btnDeleteMedia is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
