/*
 * Binds one Message to a four-view row. setItem and invalidateAll set bits in mDirtyFlags under
 * the object's lock and ask for a rebind. executeBindings takes and clears the bits in one step,
 * reads the title, read flag and start time, and sets the two texts and the dot's visibility
 * through binding adapters.
 */
package com.ellabex.superfarm.module.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ellabex.superfarm.module.main.BR;
import com.ellabex.superfarm.module.main.data.Message;

import me.dradalin.framework.ui.databinding.adapters.ViewAdapter;

/**
 * Shows a message's title and start time; the dot is shown while the message is unread.
 */
public class ItemMessageBindingImpl extends ItemMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the row's four bound views into an array indexed 0..3, and the
        // constructor below reads those indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules a first full bind. With no item the texts are null, and the dot is visible
        // because read defaults to false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment drops a pending 0x1 bit, which the full rebind already covers.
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
        // Any id other than BR.item returns false, and a value that isn't a Message throws
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((Message) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable Message Item) {
        this.mItem = Item;
        synchronized(this) {
            // The OR keeps any pending full-rebind bit.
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
            // Reading and clearing under the lock means a setItem during binding sets its bit
            // again and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Message item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemStartTime = null;
        boolean itemRead = false;
        boolean itemReadNot = false;

        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                itemTitle = item.getTitle();
                itemRead = item.getRead();
                itemStartTime = item.getStartTime();
            }
            // The dot's flag is the opposite of read, so an unread message shows it.
            itemReadNot = !itemRead;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, itemTitle);
            ViewAdapter.adapt_visible(this.mboundView2, itemReadNot);
            TextViewBindingAdapter.setText(this.mboundView3, itemStartTime);
        }
    }
}
