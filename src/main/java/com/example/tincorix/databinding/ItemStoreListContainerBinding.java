/*
 * Binds the single RecyclerView of the item_store_list_container layout under a LinearLayout root.
 * inflate builds the tree and passes its root to bind, the only caller of the private constructor.
 * bind returns a binding only when the RecyclerView is present and otherwise throws.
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

/**
 * A ViewBinding implementation for item_store_list_container.xml
 */
public final class ItemStoreListContainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound as found; this class attaches no adapter or layout manager to it.
     */
    @NonNull
    public final RecyclerView storeRecyclerView;

    private ItemStoreListContainerBinding(@NonNull LinearLayout rootView,
                                          @NonNull RecyclerView storeRecyclerView) {
        this.rootView = rootView;
        this.storeRecyclerView = storeRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStoreListContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStoreListContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation, so the layout root is returned; if attachToParent is
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.item_store_list_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStoreListContainerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the required view if it is missing.
        int id;
        missingId: {
            id = R.id.storeRecyclerView;
            // With one required view the labeled block has a single exit, and whenever it is taken
            // id is storeRecyclerView.
            RecyclerView storeRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (storeRecyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ItemStoreListContainerBinding((LinearLayout) rootView, storeRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
