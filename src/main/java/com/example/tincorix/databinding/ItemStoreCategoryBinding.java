/*
 * Turns the item_store_category layout, rooted at a CardView, into a binding with one icon and
 * three text views. Callers can inflate through either inflate method or call bind on an existing
 * view. Both paths construct the object only after every required id is found. An absent view
 * stops bind with an exception, so code holding a binding can use each field without null checks.
 */
package com.example.tincorix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tincorix.R;

/**
 * A ViewBinding implementation for item_store_category.xml
 */
public final class ItemStoreCategoryBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView categoryCount;

    @NonNull
    public final ImageView categoryIcon;

    @NonNull
    public final TextView categoryName;

    @NonNull
    public final TextView categoryType;

    /**
     * Being private, it is reached only from bind after every lookup has passed; it just stores
     * the found views.
     */
    private ItemStoreCategoryBinding(@NonNull CardView rootView, @NonNull TextView categoryCount,
                                     @NonNull ImageView categoryIcon, @NonNull TextView categoryName,
                                     @NonNull TextView categoryType) {
        this.rootView = rootView;
        this.categoryCount = categoryCount;
        this.categoryIcon = categoryIcon;
        this.categoryName = categoryName;
        this.categoryType = categoryType;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStoreCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so attachToParent false is the only workable pairing here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStoreCategoryBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root rather than the parent because inflation is never told to
        // attach.
        View root = inflater.inflate(R.layout.item_store_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStoreCategoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Checks run in the order categoryCount, categoryIcon, categoryName, categoryType, and
            // the first one missing is reported. For example, categoryName is named when
            // categoryName and categoryType are both absent.
            id = R.id.categoryCount;
            TextView categoryCount = ViewBindings.findChildViewById(rootView, id);
            if (categoryCount == null) {
                break missingId;
            }

            id = R.id.categoryIcon;
            ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
            if (categoryIcon == null) {
                break missingId;
            }

            id = R.id.categoryName;
            TextView categoryName = ViewBindings.findChildViewById(rootView, id);
            if (categoryName == null) {
                break missingId;
            }

            id = R.id.categoryType;
            TextView categoryType = ViewBindings.findChildViewById(rootView, id);
            if (categoryType == null) {
                break missingId;
            }

            // All four lookups succeeded by here; the cast then requires the root itself to be a
            // CardView.
            return new ItemStoreCategoryBinding((CardView) rootView, categoryCount, categoryIcon,
                    categoryName, categoryType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
