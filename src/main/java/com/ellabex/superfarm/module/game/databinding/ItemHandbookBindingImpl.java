/*
 * Concrete item_handbook binding that copies a HandbookItem's name, id and city into three text
 * views and hands the item to ImageViewAdapter for the image. setItem and invalidateAll only mark
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the object lock, then writes the views. The five views come from mapBindings in tag order,
 * with the root LinearLayout at index 0.
 */
package com.ellabex.superfarm.module.game.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ellabex.superfarm.module.game.BR;
import com.ellabex.superfarm.module.game.data.HandbookItem;
import com.ellabex.superfarm.module.game.ui.adapter.ImageViewAdapter;

import ezy.ui.background.BackgroundTextView;

public class ItemHandbookBindingImpl extends ItemHandbookBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout linearLayout;
    @NonNull
    private final BackgroundTextView cityView;
    @NonNull
    private final android.widget.TextView idView;
    @NonNull
    private final android.widget.ImageView produceView;
    @NonNull
    private final android.widget.TextView nameView;
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemHandbookBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five binding slots match the five tagged views; the layout has no id-mapped views or
        // included layouts, hence the two null tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemHandbookBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.linearLayout = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once the view has been captured into its field.
        this.linearLayout.setTag(null);
        this.cityView = (BackgroundTextView) bindings[1];
        this.cityView.setTag(null);
        this.idView = (android.widget.TextView) bindings[2];
        this.idView.setTag(null);
        this.produceView = (android.widget.ImageView) bindings[3];
        this.produceView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[4];
        this.nameView.setTag(null);
        setRootTag(root);
        // Runs last so that every view field is assigned before the first rebind is requested.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending 0x1; 0x2 alone still passes the
                // 0x3 mask in executeBindings, so every view refreshes.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item (3) is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.item == variableId) {
            setItem((HandbookItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable HandbookItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses, so a change made
            // during a bind is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together, so bits set after this point trigger another
            // pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nameItem = null;
        java.lang.String cityItem = null;
        java.lang.String idItem = null;

        HandbookItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the three strings stay null and the text views are given null
                // text, while adaptProduce still receives the null item.
                if (item != null) {
                    nameItem = item.getName();
                    idItem = item.getId();
                    cityItem = item.getCity();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.cityView, cityItem);
            TextViewBindingAdapter.setText(this.idView, idItem);
            ImageViewAdapter.adaptProduce(this.produceView, item);
            TextViewBindingAdapter.setText(this.nameView, nameItem);
        }
    }
}
