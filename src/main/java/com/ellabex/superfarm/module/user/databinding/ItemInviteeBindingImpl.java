/*
 * Shows one InviterInfo in four views under a LinearLayout root: an avatar image, nickname, date
 * and an identification label. setItem stores the row, sets the item dirty bit and schedules a
 * rebind. executeBindings then takes and clears the bits under the lock, reads the values once,
 * and hands the avatar to ImageViewAdapter.adaptAvatar and the texts to TextViewBindingAdapter.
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
import com.ellabex.superfarm.module.user.data.InviterInfo;

import me.dradalin.framework.ui.databinding.adapters.ImageViewAdapter;

/**
 * Fills an invited friend row: avatar, nickname, date and whether the friend is identified.
 */
public class ItemInviteeBindingImpl extends ItemInviteeBinding {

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
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemInviteeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five tagged views: the root, one image and three texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemInviteeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Overwrites the initial -1 with the full-rebind bit, so the first pass runs before any
        // item is set.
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
        // Only BR.item is handled; a value of the wrong type throws ClassCastException at the
        // cast, and any other id returns false.
        if (BR.item == variableId) {
            setItem((InviterInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable InviterInfo Item) {
        // Stored before the dirty bit, so the next pass reads it.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes inside an InviterInfo are not observed; call setItem again to show them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a setItem that arrives during the pass for its own
            // later pass.
            mDirtyFlags = 0;
        }
        InviterInfo item = mItem;
        java.lang.String itemAvatar = null;
        java.lang.String itemNickname = null;
        java.lang.String itemDate = null;
        // Starts false, so a missing item gets the second of the two labels below.
        boolean itemIsIdentified = false;
        java.lang.String itemIsIdentifiedText = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                itemAvatar = item.getAvatar();
                itemNickname = item.getNickname();
                itemDate = item.getDate();
                itemIsIdentified = item.isIdentified();
            }
            // Picks one of two fixed labels: true selects the first, and false or no item selects
            // the second.
            itemIsIdentifiedText = itemIsIdentified ? "已实名" : "未实名";
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The avatar string goes to the adapter as is, and it is null when there is no item.
            ImageViewAdapter.adaptAvatar(this.mboundView1, itemAvatar);
            TextViewBindingAdapter.setText(this.mboundView2, itemNickname);
            TextViewBindingAdapter.setText(this.mboundView3, itemDate);
            TextViewBindingAdapter.setText(this.mboundView4, itemIsIdentifiedText);
        }
    }
}
