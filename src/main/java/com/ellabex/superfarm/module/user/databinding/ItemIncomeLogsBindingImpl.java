/*
 * Shows one IncomeLogsItem in six text views under a LinearLayout root: date, profit, direct and
 * spread profit, new-member count and rate. setItem stores the row, sets the item dirty bit and
 * schedules a rebind. executeBindings then takes and clears the dirty bits under the lock and, if
 * either bit is set, reads all six values and writes them to the views. A reused row can be
 * rebound with another item at any time, since each pass rewrites every view.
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
import com.ellabex.superfarm.module.user.data.IncomeLogsItem;

/**
 * Fills one day of team income.
 */
public class ItemIncomeLogsBindingImpl extends ItemIncomeLogsBinding {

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
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemIncomeLogsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the seven tagged views, the root plus six texts, into an array
        // indexed by tag number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemIncomeLogsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Registers this binding on the root so DataBindingUtil.getBinding(root) returns it, for
        // example from a list holder.
        setRootTag(root);
        // Turns the initial all-ones flags into the full-rebind bit, so the first pass binds even
        // before setItem.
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
            setItem((IncomeLogsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable IncomeLogsItem Item) {
        // Assigned before the dirty bit is set, so the pass that clears the bit reads this item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        // Goes through ViewDataBinding's scheduler, so several setItem calls in one frame lead to
        // one pass using the last item.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes inside the item are not tracked; a changed item needs setItem or invalidateAll
        // again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared while holding the lock, so a setItem arriving during the pass is kept for
            // the next one.
            mDirtyFlags = 0;
        }
        IncomeLogsItem item = mItem;
        java.lang.String itemDate = null;
        java.lang.String itemProfit = null;
        java.lang.String itemDirectProfit = null;
        java.lang.String itemSpreadProfit = null;
        // Kept boxed, so a missing item or count leaves it null and no unboxing takes place.
        java.lang.Integer itemNewMemberCount = null;
        java.lang.String stringValueOfItemNewMemberCount = null;
        java.lang.String itemRate = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                itemDate = item.getDate();
                itemProfit = item.getProfit();
                itemDirectProfit = item.getDirectProfit();
                itemSpreadProfit = item.getSpreadProfit();
                itemNewMemberCount = item.getNewMemberCount();
                itemRate = item.getRate();
            }
            // Runs whether or not there is an item; concatenation turns a count of 7 into "7" and
            // a null count into the text "null".
            stringValueOfItemNewMemberCount = "" + itemNewMemberCount;
        }
        // Either dirty bit rewrites all six views, and setText leaves a view alone when its text
        // is unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            // A null item writes null texts, which blanks the row instead of keeping a previous
            // item's values.
            TextViewBindingAdapter.setText(this.mboundView1, itemDate);
            TextViewBindingAdapter.setText(this.mboundView2, itemProfit);
            TextViewBindingAdapter.setText(this.mboundView3, itemDirectProfit);
            TextViewBindingAdapter.setText(this.mboundView4, itemSpreadProfit);
            TextViewBindingAdapter.setText(this.mboundView5, stringValueOfItemNewMemberCount);
            TextViewBindingAdapter.setText(this.mboundView6, itemRate);
        }
    }
}
