/*
 * Binds a CashItem to the cash-amount item view: the value goes into one text view, the selected
 * flag to three views and the first flag to the visibility of a fourth. setItem and invalidateAll
 * set bits in mDirtyFlags and request a rebind; executeBindings takes and clears the mask under
 * the lock and applies all five bindings together.
 */
package com.ellabex.superfarm.module.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.user.BR;
import com.ellabex.superfarm.module.user.data.CashItem;

import me.dradalin.framework.ui.databinding.adapters.ViewAdapter;

public class ItemCashAmountBindingImpl extends ItemCashAmountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null because the layout has no included sub-layouts and no views reached by id
        // alone, so mapBindings fills only the slots of the views below.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // variables
    private long mDirtyFlags = -1L;

    public ItemCashAmountBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 5 covers slots 0 to 4, one per view field, slot 0 being the FrameLayout
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemCashAmountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 means a full refresh and 0x1 a new item; this layout has no fixed values, so both
     * checks in executeBindings use 0x3 and either bit causes the same full update.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is accepted and anything else returns false; a non-null value that is not a
        // CashItem makes the cast throw ClassCastException.
        if (BR.item == variableId) {
            setItem((CashItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null item is allowed: executeBindings then leaves every view unselected, clears the text
     * and hides mboundView4.
     */
    @Override
    public void setItem(@Nullable CashItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and resetting the mask inside the lock means a setItem during this pass sets a
        // new bit and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading mItem once keeps the whole pass on one object even if setItem runs meanwhile.
        CashItem item = mItem;
        boolean itemIsSelected = false;
        boolean itemFirst = false;
        java.lang.String itemValue = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read item.isSelected
                itemIsSelected = item.isSelected();
                // read item.value
                itemValue = item.getValue();
                // read item.first
                itemFirst = item.isFirst();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // mboundView1, mboundView2 and mboundView3 all receive the same selected state, so the
            // container and both texts switch together.
            ViewAdapter.adaptSelected(this.mboundView1, itemIsSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemValue);
            ViewAdapter.adaptSelected(this.mboundView2, itemIsSelected);
            ViewAdapter.adaptSelected(this.mboundView3, itemIsSelected);
            ViewAdapter.adapt_visible(this.mboundView4, itemFirst);
        }
    }
}
