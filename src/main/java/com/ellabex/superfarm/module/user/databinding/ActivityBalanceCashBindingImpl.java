/*
 * Binds the balance-cash layout to a balance string and a cash config. It keeps three untagged
 * views itself and passes six id-tagged views to the superclass constructor. Setters record
 * changes as bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits and updates only the views that depend on them.
 */
package com.ellabex.superfarm.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.user.BR;
import com.ellabex.superfarm.module.user.R;

import me.dradalin.framework.ui.databinding.adapters.ViewAdapter;

public class ActivityBalanceCashBindingImpl extends ActivityBalanceCashBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array that mapBindings fills; slots 0 to 2 hold the
        // untagged views kept in this class.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.list_type, 4);
        sViewsWithIds.put(R.id.list_amount, 5);
        sViewsWithIds.put(R.id.txt_fee_explain, 6);
        sViewsWithIds.put(R.id.lyt_container, 7);
        sViewsWithIds.put(R.id.btn_cash, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ActivityBalanceCashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 sizes that array to slots 0 through 8, the highest being the cash button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityBalanceCashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (ezy.ui.widget.CenteredTitleBar) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Starting with only bit 0x4 set makes the first pass apply both the route and the balance
        // text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing, which loses nothing because both masks in
                // executeBindings include 0x4.
                mDirtyFlags = 0x4L;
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
        if (BR.balance == variableId) {
            setBalance((java.lang.String) variable);
        }
        else if (BR.config == variableId) {
            setConfig((com.ellabex.superfarm.module.user.data.CashConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBalance(@Nullable java.lang.String Balance) {
        this.mBalance = Balance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.balance);
        super.requestRebind();
    }
    @Override
    public void setConfig(@Nullable com.ellabex.superfarm.module.user.data.CashConfig Config) {
        this.mConfig = Config;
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
            // Clearing under the lock means a setter running during binding leaves its bit for the
            // next pass instead of having it wiped.
            mDirtyFlags = 0;
        }
        java.lang.String balanceMboundView2 = null;
        java.lang.String balance = mBalance;

        // Mask 0x5 means balance or full invalidation; after setBalance alone the flags are 0x1,
        // so the text updates while 0x1 & 0x4 is zero and the route is skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // read "" + balance
                balanceMboundView2 = "" + balance;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            ViewAdapter.adapt_route(this.mboundView1, "balance/logs");
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The text comes from string concatenation, so a null balance shows as the word null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, balanceMboundView2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): balance
        flag 1 (0x2L): config
        flag 2 (0x4L): null
    flag mapping end*/
}
