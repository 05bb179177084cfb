/*
 * Copies an AgentIndex into ten text views under a LinearLayout root: six profit and member
 * figures and four stage texts. setItem stores the item, sets the item dirty bit and asks
 * ViewDataBinding to schedule a rebind. executeBindings later takes and clears the dirty bits
 * under the lock, reads every value once and writes them all to the text views. The constructor
 * marks a full rebind, so the views are filled on the first pass even if no item is ever set.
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
import com.ellabex.superfarm.module.user.data.AgentIndex;
import com.ellabex.superfarm.module.user.data.ProfitStage;

/**
 * Fills the agent overview figures and, when a stage is present, its texts.
 */
public class ActivityAgentBindingImpl extends ActivityAgentBinding {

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
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    @NonNull
    private final android.widget.TextView mboundView10;
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ActivityAgentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 11 views indexed by their
        // binding tags; there are no includes and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityAgentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tags are only needed by mapBindings; clearing them leaves each view's tag
        // free for other code.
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
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Replaces the initial -1 flags with the full-rebind bit, so the first executeBindings
        // fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock; requestRebind folds repeated requests into one pending pass.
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
            setItem((AgentIndex) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AgentIndex Item) {
        // The field is written before the dirty bit is set under the lock, so a pass that sees the
        // bit also sees this item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the change now; the views themselves update only in the scheduled
        // pass.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This layout observes no fields, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setItem arriving during this pass sets its bit
            // again and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AgentIndex item = mItem;
        java.lang.String itemTodayProfit = null;
        java.lang.String stringValueOfItemTodayNewMemberCount = null;
        java.lang.String itemMonthProfit = null;
        java.lang.String stringValueOfItemMonthNewMemberCount = null;
        java.lang.String itemHistoryProfit = null;
        java.lang.String stringValueOfItemMemberCount = null;
        java.lang.String itemStageRateText = null;
        java.lang.String itemStageRateAdd = null;
        java.lang.String itemStagePercentText = null;
        java.lang.String itemStageTargetText = null;
        ProfitStage itemStage = null;

        // 0x3 covers the item bit and the full-rebind bit; the constructor's 0x2 followed by
        // setItem before the first frame gives 0x3, and one pass binds the item once.
        if ((dirtyFlags & 0x3L) != 0) {

            // With no item every value stays null and every view is set to no text.
            if (item != null) {
                itemTodayProfit = item.getTodayProfit();
                // Counts are joined to an empty string, so a count of 12 is shown as "12".
                stringValueOfItemTodayNewMemberCount = "" + item.getTodayNewMemberCount();
                itemMonthProfit = item.getMonthProfit();
                stringValueOfItemMonthNewMemberCount = "" + item.getMonthNewMemberCount();
                itemHistoryProfit = item.getHistoryProfit();
                stringValueOfItemMemberCount = "" + item.getMemberCount();
                itemStage = item.getStage();
            }
            // The stage is read only from a non-null item; with no stage the four stage views are
            // emptied while the six figures stay filled.
            if (itemStage != null) {
                itemStageRateText = itemStage.getRateText();
                // String concatenation puts getRate() as Java prints it in front of the fixed
                // suffix.
                itemStageRateAdd = (itemStage.getRate()) + ("倍加速");
                itemStagePercentText = itemStage.getPercentText();
                itemStageTargetText = itemStage.getTargetText();
            }
        }
        // Same mask as above: any dirty pass rewrites every view, because the item is the only
        // input.
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, which
            // avoids needless relayout.
            TextViewBindingAdapter.setText(this.mboundView1, itemTodayProfit);
            TextViewBindingAdapter.setText(this.mboundView2, stringValueOfItemTodayNewMemberCount);
            TextViewBindingAdapter.setText(this.mboundView3, itemMonthProfit);
            TextViewBindingAdapter.setText(this.mboundView4, stringValueOfItemMonthNewMemberCount);
            TextViewBindingAdapter.setText(this.mboundView5, itemHistoryProfit);
            TextViewBindingAdapter.setText(this.mboundView6, stringValueOfItemMemberCount);
            TextViewBindingAdapter.setText(this.mboundView7, itemStageRateText);
            TextViewBindingAdapter.setText(this.mboundView8, itemStageRateAdd);
            TextViewBindingAdapter.setText(this.mboundView9, itemStagePercentText);
            TextViewBindingAdapter.setText(this.mboundView10, itemStageTargetText);
        }
    }
}
