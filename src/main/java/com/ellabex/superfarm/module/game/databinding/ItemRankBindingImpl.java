/*
 * Binds one RankItem to a six-view row and redraws it on request. setItem and invalidateAll set
 * bits in mDirtyFlags under the object's lock and ask for a rebind. executeBindings later takes
 * and clears those bits, reads the item's fields once and pushes them to the views through binding
 * adapters. The medal image and the rank text get opposite visibility flags from isTop3.
 */
package com.ellabex.superfarm.module.game.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ellabex.superfarm.module.game.BR;
import com.ellabex.superfarm.module.game.data.RankItem;
import com.ellabex.superfarm.module.game.ui.adapter.ImageViewAdapter;

import me.dradalin.framework.ui.databinding.adapters.ViewAdapter;

/**
 * Fills a rank row: the medal image for the top three, the rank number otherwise.
 */
public class ItemRankBindingImpl extends ItemRankBinding {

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
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the row's six bound views into an array indexed 0..5, and the
        // constructor below reads those indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemRankBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field listeners: nothing here is observed, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each tag that marked a view for lookup is cleared once the view is held in its field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Schedules a first full bind so the views are filled even if setItem is never called;
        // with no item the row shows rank "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, because a full rebind already covers a pending
                // 0x1 item bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item, which is 3, is accepted. Any other id returns false so the caller can tell
        // it was ignored, and a value of another type throws ClassCastException.
        if (BR.item == variableId) {
            setItem((RankItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable RankItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The OR keeps a pending full-rebind bit set.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding learn that the item property changed before the views are
        // redrawn.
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
            // The flags are read and cleared in one locked step. A setItem that lands during the
            // bind sets its bit again and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RankItem item = mItem;
        int itemRankResId = 0;
        boolean itemIsTop3 = false;
        boolean itemIsTop3Not = false;
        java.lang.String rankItem = null;
        int itemRank = 0;
        java.lang.String itemAvatar = null;
        java.lang.String itemNickname = null;
        java.lang.String itemAmount = null;

        // Either bit, item changed or full rebind, needs the values read. With a null item the
        // defaults stay: resource id 0, isTop3 false and rank 0.
        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                itemRankResId = item.getRankResId();
                itemIsTop3 = item.isTop3();
                itemRank = item.getRank();
                itemAvatar = item.getAvatar();
                itemNickname = item.getNickname();
                itemAmount = item.getAmount();
            }
            itemIsTop3Not = !itemIsTop3;
            // String concatenation turns the int into its decimal text; for example, rank 12
            // becomes "12".
            rankItem = "" + itemRank;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both the image and the number are set on each pass, and only their visibility
            // decides which one is seen.
            ImageViewAdapter.adaptSrc(this.mboundView1, itemRankResId);
            ViewAdapter.adapt_visible(this.mboundView1, itemIsTop3);
            TextViewBindingAdapter.setText(this.mboundView2, rankItem);
            ViewAdapter.adapt_visible(this.mboundView2, itemIsTop3Not);
            me.dradalin.framework.ui.databinding.adapters.ImageViewAdapter.adaptAvatar(this.mboundView3, itemAvatar);
            TextViewBindingAdapter.setText(this.mboundView4, itemNickname);
            TextViewBindingAdapter.setText(this.mboundView5, itemAmount);
        }
    }
}
