/*
 * Binds a MenuItem onto a single ThreeTextView that is also the row's root. Title and icon go
 * through ThreeTextViewAdapter, the value becomes the view's own text, and the url is handed to
 * ViewAdapter.adapt_route. setItem stores the item, sets a dirty bit under the instance lock and
 * requests a rebind; executeBindings reads and clears the bits, then pushes all four properties at
 * once. invalidateAll in the constructor schedules the first pass before any item is set.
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
import com.ellabex.superfarm.module.user.data.MenuItem;

import me.dradalin.framework.ui.databinding.adapters.ThreeTextViewAdapter;
import me.dradalin.framework.ui.databinding.adapters.ViewAdapter;

/**
 * A menu row is one ThreeTextView: title and icon on the left, value on the right;
 * a click opens the item's route.
 */
public class ItemSettingBindingImpl extends ItemSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ezy.ui.widget.ThreeTextView mboundView0;
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one bound view exists, so mapBindings returns a one-element array holding the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root at index 0 must be a ThreeTextView, or this cast throws.
        this.mboundView0 = (ezy.ui.widget.ThreeTextView) bindings[0];
        this.mboundView0.setTag(null);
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
            // Any other value type under BR.item throws ClassCastException; other ids return false
            // and change nothing.
            setItem((MenuItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable MenuItem Item) {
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
            // Taking and clearing under the lock keeps a setItem made during this pass from being
            // lost: it sets a new bit and schedules another pass.
            mDirtyFlags = 0;
        }
        MenuItem item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemValue = null;
        java.lang.String itemImage = null;
        java.lang.String itemUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item all four values stay null, and every adapter call still runs with
            // null.
            if (item != null) {
                itemTitle = item.getTitle();
                itemValue = item.getValue();
                itemImage = item.getImage();
                itemUrl = item.getUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ThreeTextViewAdapter.adaptTitle(this.mboundView0, itemTitle);
            // The value goes through TextViewBindingAdapter, which works because ThreeTextView is
            // a TextView subclass.
            TextViewBindingAdapter.setText(this.mboundView0, itemValue);
            ThreeTextViewAdapter.adaptIcon(this.mboundView0, itemImage);
            ViewAdapter.adapt_route(this.mboundView0, itemUrl);
        }
    }
}
