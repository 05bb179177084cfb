/*
 * Concrete item_produce binding that fills a name text, a reward text and a produce image from a
 * ProduceItem. Setters record dirty bits under the object lock and request a rebind.
 * executeBindings takes and clears the bits, reads the item's fields and prefixes the reward with
 * a fixed label. It then passes the item id and lock value to ImageViewAdapter. The four tagged
 * views occupy binding slots 0 to 3 in layout order.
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
import com.ellabex.superfarm.module.game.data.ProduceItem;
import com.ellabex.superfarm.module.game.ui.adapter.ImageViewAdapter;

public class ItemProduceBindingImpl extends ItemProduceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout linearLayout;
    @NonNull
    private final android.widget.TextView nameView;
    @NonNull
    private final android.widget.ImageView produceView;
    @NonNull
    private final android.widget.TextView rewardView;
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemProduceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots for the four tagged views; nothing is mapped by id and nothing is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemProduceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.linearLayout = (android.widget.LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.nameView = (android.widget.TextView) bindings[1];
        this.nameView.setTag(null);
        this.produceView = (android.widget.ImageView) bindings[2];
        this.produceView.setTag(null);
        this.rewardView = (android.widget.TextView) bindings[3];
        this.rewardView.setTag(null);
        setRootTag(root);
        // Called after every view field is set, so the first rebind has all of its targets.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 with 0x2, which the 0x3 mask in executeBindings still
                // accepts.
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
        // Returns false for any id other than BR.item.
        if (BR.item == variableId) {
            setItem((ProduceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ProduceItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Set under the lock, so a concurrent executeBindings either sees this bit or leaves
            // it for the next pass.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Id and lock default to 0, so a null item sends 0 and 0 to adaptProduce and null to the
        // name view.
        int itemItemId = 0;
        int itemLock = 0;
        java.lang.String nameItem = null;
        java.lang.String itemReward = null;

        ProduceItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    nameItem = item.getName();
                    itemItemId = item.getItemId();
                    itemReward = item.getReward();
                    itemLock = item.getLock();
                }

                // The label is prepended on every pass that passes the mask, after the null check,
                // so the reward text always starts with the fixed prefix.
                itemReward = ("收获：") + (itemReward);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nameView, nameItem);
            // Unlike the other item bindings, this one gives the image adapter the item id and
            // lock value rather than the item object.
            ImageViewAdapter.adaptProduce(this.produceView, itemItemId, itemLock);
            TextViewBindingAdapter.setText(this.rewardView, itemReward);
        }
    }
}
