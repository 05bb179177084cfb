/*
 * Reads three values from a CashChannel and pushes them into the root layout, an ImageView and a
 * TextView. setItem stores the item, sets a dirty bit under the instance lock and requests a
 * rebind. executeBindings takes and clears those bits before reading the item, so one pass serves
 * any number of calls made before it runs. The constructor's invalidateAll makes sure a first pass
 * happens even if no item is ever set.
 */
package com.ellabex.superfarm.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ellabex.superfarm.module.user.BR;
import com.ellabex.superfarm.module.user.data.CashChannel;

import me.dradalin.framework.ui.databinding.adapters.ImageViewAdapter;
import me.dradalin.framework.ui.databinding.adapters.ViewAdapter;

/**
 * Shows a cash-out channel's icon and name; the row follows the channel's selected state.
 */
public class ItemPaymentChannelBindingImpl extends ItemPaymentChannelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemPaymentChannelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three bound views come back from mapBindings by index: the root at 0, the icon at 1 and
        // the name at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemPaymentChannelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields nothing observable is tracked, so onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
        if (BR.item == variableId) {
            // A value of another type under this id fails the cast with a ClassCastException.
            setItem((CashChannel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CashChannel Item) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets a concurrent setItem raise a new bit for the next pass
            // rather than lose it.
            mDirtyFlags = 0;
        }
        CashChannel item = mItem;
        boolean itemIsSelected = false;
        int itemImageResId = 0;
        java.lang.String itemName = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null item keeps the defaults, so the row is bound as not selected, with resource
            // id 0 and a null name.
            if (item != null) {
                itemIsSelected = item.isSelected();
                itemImageResId = item.getImageResId();
                itemName = item.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.adaptSelected(this.mboundView0, itemIsSelected);
            ImageViewAdapter.adaptSrc(this.mboundView1, itemImageResId);
            TextViewBindingAdapter.setText(this.mboundView2, itemName);
        }
    }
}
