/*
 * Shows a CashResult on the cash result layout: a description, amount, fee and channel text view,
 * with the toolbar and done button passed to the superclass. setItem stores the item, sets bit 0x1
 * and requests a rebind, and invalidateAll sets bit 0x2. executeBindings takes and clears the
 * bits; if either is set it reads the four fields and writes all four views together.
 */
package com.ellabex.superfarm.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.user.BR;
import com.ellabex.superfarm.module.user.R;

public class ActivityBalanceCashResultBindingImpl extends ActivityBalanceCashResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        // Slots 5 and 6 become the superclass fields; slots 0 to 4 are the untagged views held
        // below.
        sViewsWithIds.put(R.id.btn_done, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final ezy.ui.widget.ThreeTextView mboundView2;
    @NonNull
    private final ezy.ui.widget.ThreeTextView mboundView3;
    @NonNull
    private final ezy.ui.widget.ThreeTextView mboundView4;

    public ActivityBalanceCashResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 sizes the view array to slots 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityBalanceCashResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (ezy.ui.widget.CenteredTitleBar) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ezy.ui.widget.ThreeTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ezy.ui.widget.ThreeTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ezy.ui.widget.ThreeTextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Bit 0x2 makes the first pass fill every text view even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits; nothing is lost because mask 0x3 in executeBindings
                // covers this bit as well.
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
            setItem((com.ellabex.superfarm.module.user.data.CashResult) variable);
        }
        else {
            // Any id other than item returns false, and a wrong type for item fails at the cast.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.ellabex.superfarm.module.user.data.CashResult Item) {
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
            // Clearing inside the lock lets a setItem that arrives during binding keep its bit for
            // another pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemAmount = null;
        com.ellabex.superfarm.module.user.data.CashResult item = mItem;
        java.lang.String itemChannel = null;
        java.lang.String itemFee = null;
        java.lang.String itemDesc = null;
        java.lang.String FeeAmountItemFee = null;
        java.lang.String AmountItemAmount = null;

        // Both bits share mask 0x3, so any change rewrites all four views at once rather than only
        // the changed field.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all four strings stay null, so the description and channel
                // views are cleared while amount and fee show the yen sign followed by the word
                // null.
                if (item != null) {
                    // read item.desc
                    itemDesc = item.getDesc();
                    // read item.fee
                    itemFee = item.getFee();
                    // read item.channel
                    itemChannel = item.getChannel();
                    // read item.amount
                    itemAmount = item.getAmount();
                }


                // read ¥ + item.fee
                FeeAmountItemFee = ("¥") + (itemFee);
                // read ¥ + item.amount
                AmountItemAmount = ("¥") + (itemAmount);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemDesc);
            // An amount of 12.50 shows as ¥12.50; the next line does the same for the fee.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, AmountItemAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, FeeAmountItemFee);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemChannel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
