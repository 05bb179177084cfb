/*
 * Concrete item_market binding that writes a MarketItem's name, count and price into text views
 * and passes the item to ImageViewAdapter for the produce image. Setters mark bits in mDirtyFlags
 * and request a rebind. executeBindings snapshots and clears those bits under the lock, derives
 * the texts, and applies them when either bit is set. Seven binding slots hold the five tagged
 * views plus the buy and sell buttons, which are handed to the parent class.
 */
package com.ellabex.superfarm.module.game.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ellabex.superfarm.module.game.BR;
import com.ellabex.superfarm.module.game.R;
import com.ellabex.superfarm.module.game.data.MarketItem;
import com.ellabex.superfarm.module.game.ui.adapter.ImageViewAdapter;

public class ItemMarketBindingImpl extends ItemMarketBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The buttons are found by id rather than by binding tag, so they go into slots 5 and 6,
        // after the five tagged views in slots 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_buy, 5);
        sViewsWithIds.put(R.id.btn_sell, 6);
    }

    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final android.widget.ImageView produceView;
    @NonNull
    private final android.widget.TextView nameView;
    @NonNull
    private final android.widget.TextView numView;
    @NonNull
    private final android.widget.TextView priceView;
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemMarketBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: five bound views plus the two id-mapped buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemMarketBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The buttons are cast from slots 5 and 6 inside the super call, because the parent class
        // owns those final fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.produceView = (android.widget.ImageView) bindings[1];
        this.produceView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        this.numView = (android.widget.TextView) bindings[3];
        this.numView.setTag(null);
        this.priceView = (android.widget.TextView) bindings[4];
        this.priceView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to 0x2 alone, so the next executeBindings refreshes every view
                // whatever bits were set before.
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
        // Any id other than BR.item returns false without touching the binding.
        if (BR.item == variableId) {
            setItem((MarketItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable MarketItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings clears it with, so no change
            // is lost between snapshot and reset.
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
        java.lang.String nameItem = null;
        java.lang.String numItemInt = null;
        // Defaults to 0, so with a null item the count view still shows "0" while the name and
        // price views get null.
        int numItem = 0;
        java.lang.String priceItem = null;

        MarketItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    nameItem = item.getName();
                    priceItem = item.getPrice();
                    numItem = item.getNum();
                }

                // Converted outside the null check; a count of 12 becomes "12".
                numItemInt = java.lang.String.valueOf(numItem);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewAdapter.adaptProduce(this.produceView, item);
            TextViewBindingAdapter.setText(this.nameView, nameItem);
            TextViewBindingAdapter.setText(this.numView, numItemInt);
            TextViewBindingAdapter.setText(this.priceView, priceItem);
        }
    }
}
