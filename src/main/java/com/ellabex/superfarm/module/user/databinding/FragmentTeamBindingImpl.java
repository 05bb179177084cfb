/*
 * Connects a TeamIndex item to the views of the team screen layout: it keeps the layout's views in
 * numbered slots, tracks pending work in a bit mask, and on each rebind copies the item's figures,
 * texts, avatars and agent, inviter, upper-agent and stage details into those views. setItem and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears the mask under the object's lock, reads every value from the item with null guards, and
 * applies texts, visibilities and routes. Bit 0x1 stands for a new item and bit 0x2 for a full
 * refresh, which also writes the fixed route targets. The view fields are set once in the
 * constructor and never replaced.
 */
package com.ellabex.superfarm.module.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.user.BR;
import com.ellabex.superfarm.module.user.R;
import com.ellabex.superfarm.module.user.data.Agent;
import com.ellabex.superfarm.module.user.data.Inviter;
import com.ellabex.superfarm.module.user.data.ProfitStage;
import com.ellabex.superfarm.module.user.data.TeamIndex;

import me.dradalin.framework.ui.databinding.adapters.ImageViewAdapter;
import me.dradalin.framework.ui.databinding.adapters.TextViewAdapter;
import me.dradalin.framework.ui.databinding.adapters.ViewAdapter;

/**
 * Extends FragmentTeamBinding, which holds the id-bearing views passed up from the constructor and
 * the mItem field read in executeBindings.
 */
public class FragmentTeamBindingImpl extends FragmentTeamBinding  {

    /**
     * No included sub-layouts, so mapBindings only collects views of this layout itself.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 37 to 48 hold views that have an id but take no value in executeBindings; mapBindings
     * puts each view with the listed id into that slot, after the slots used by views that do take
     * values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.body, 37);
        sViewsWithIds.put(R.id.content, 38);
        sViewsWithIds.put(R.id.img_avatar0, 39);
        sViewsWithIds.put(R.id.img_avatar1, 40);
        sViewsWithIds.put(R.id.img_avatar2, 41);
        sViewsWithIds.put(R.id.progressbar, 42);
        sViewsWithIds.put(R.id.btn_share, 43);
        sViewsWithIds.put(R.id.txt_agent_rule, 44);
        sViewsWithIds.put(R.id.txt_agent_rule1, 45);
        sViewsWithIds.put(R.id.lyt_agent_profit, 46);
        sViewsWithIds.put(R.id.btn_inviter, 47);
        sViewsWithIds.put(R.id.btn_upper_agent, 48);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Each mboundViewN field, starting with mboundView1 above, is a view without an id reached
     * through slot N of the bindings array; every one of them is given a text, visibility,
     * selection, image or route in executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final ezy.ui.widget.CamelTextView mboundView12;
    @NonNull
    private final ezy.ui.widget.CamelTextView mboundView13;
    @NonNull
    private final ezy.ui.widget.CamelTextView mboundView14;
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final ezy.ui.background.ShadowedLayout mboundView17;
    @NonNull
    private final ezy.ui.widget.CamelTextView mboundView19;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView23;
    @NonNull
    private final ezy.ui.widget.CamelTextView mboundView24;
    @NonNull
    private final ezy.ui.widget.CamelTextView mboundView25;
    @NonNull
    private final ezy.ui.background.ShadowedLayout mboundView29;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView31;
    @NonNull
    private final android.widget.TextView mboundView32;
    @NonNull
    private final ezy.ui.background.ShadowedLayout mboundView33;
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView mboundView34;
    @NonNull
    private final android.widget.TextView mboundView35;
    @NonNull
    private final android.widget.TextView mboundView36;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final ezy.ui.widget.CamelTextView mboundView5;
    @NonNull
    private final ezy.ui.widget.CamelTextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // variables
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree into an array of 49 slots, indices 0 to 48, the
     * highest being btn_upper_agent at 48, and hands it to the private constructor.
     */
    public FragmentTeamBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private FragmentTeamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here must match the parameter order of FragmentTeamBinding's constructor;
        // for example slot 0 is the refresh layout and slot 10 is txtRate. The 0 is the number of
        // observed local fields, in line with onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (ezy.ui.background.BackgroundTextView) bindings[20]
            , (ezy.ui.background.BackgroundTextView) bindings[21]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[48]
            , (android.widget.LinearLayout) bindings[38]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[30]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[39]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[40]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[41]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ProgressBar) bindings[42]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[10]
            );
        // Clearing the tags that were used to locate views leaves each view's tag free for other
        // code; the id-only views in slots 37 to 48 are not touched.
        this.agentContact.setTag(null);
        this.agentContactNot.setTag(null);
        this.btnAgentRule.setTag(null);
        this.imgAvatar.setTag(null);
        this.lytAgent.setTag(null);
        this.lytAgentRate.setTag(null);
        this.lytNotAgent.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (ezy.ui.widget.CamelTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ezy.ui.widget.CamelTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (ezy.ui.widget.CamelTextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (ezy.ui.background.ShadowedLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (ezy.ui.widget.CamelTextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (ezy.ui.widget.CamelTextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (ezy.ui.widget.CamelTextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView29 = (ezy.ui.background.ShadowedLayout) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (android.widget.TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (android.widget.TextView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView33 = (ezy.ui.background.ShadowedLayout) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView34 = (de.hdodenhof.circleimageview.CircleImageView) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView35 = (android.widget.TextView) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (android.widget.TextView) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ezy.ui.widget.CamelTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ezy.ui.widget.CamelTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.refresh.setTag(null);
        this.txtAgentRate.setTag(null);
        this.txtRate.setTag(null);
        // setRootTag links this binding to the root view so it can be found from that view later;
        // invalidateAll comes after every view field is assigned and marks everything dirty, so
        // the first pass fills every view, including the fixed routes.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the mask with 0x2 rather than OR-ing it: both item blocks in executeBindings test
     * 0x3 and the route block tests 0x2, so 0x2 alone already triggers all of them. The field
     * starts at -1L with every bit set, so a pass before this call would also update everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any remaining bit, 0x1 from setItem or 0x2 from invalidateAll, means executeBindings has not
     * yet consumed it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.item is accepted; any other id returns false so the caller knows the variable does
     * not belong to this layout. The cast throws ClassCastException for a value that is not a
     * TeamIndex, while null passes through to setItem.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((TeamIndex) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item before setting bit 0x1 so the next executeBindings reads it;
     * notifyPropertyChanged informs listeners of the bindable item property and requestRebind
     * schedules the pass. A null item is allowed and resets the screen to the defaults in
     * executeBindings.
     */
    @Override
    public void setItem(@Nullable TeamIndex Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }


    /**
     * No observable fields are registered, so there is never a field change to react to and
     * nothing is rebound from here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies the mask and resets it to 0 inside the lock, so a setItem that arrives while this
     * pass runs sets a fresh bit and gets a pass of its own instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mItem once into a local so the whole pass works on the same object even if setItem
        // runs meanwhile. The defaults declared below are what the views receive when the item or
        // a nested object is null: false for booleans and null for strings.
        TeamIndex item = mItem;
        java.lang.String itemTodayInvitee2Profit = null;
        java.lang.String itemTodayProfit = null;
        java.lang.String itemRuleUrl = null;
        boolean itemAgentCanApply = false;
        boolean itemAgentIsAgent = false;
        java.lang.String itemAgentDesc = null;
        java.lang.String itemInactivateText = null;
        java.lang.String itemStageTarget = null;
        java.lang.String itemStageProfit = null;
        java.lang.String itemStageRateText = null;
        java.lang.String itemStagePercentText = null;
        java.lang.String itemUpperAgentDesc = null;
        java.lang.String itemTodayInvitee1Profit = null;
        java.lang.String itemActiveText = null;
        java.lang.String itemInviterNickname = null;
        java.lang.String itemInviterAvatar = null;
        java.lang.String itemUpperAgentAvatar = null;
        java.lang.String itemUpperAgentNickname = null;
        java.lang.String itemInviterDesc = null;
        java.lang.String itemAgentTodayProfit = null;
        boolean itemAgentNotNull = false;
        boolean itemInviterNotNull = false;
        boolean itemUpperAgentNotNull = false;
        boolean itemActiveTextNotEmpty = false;
        boolean itemInactivateTextNotEmpty = false;
        boolean itemAgentDescNotEmpty = false;
        boolean itemAgentNotAgent = false;
        boolean itemAgentCannotApply = false;
        java.lang.String stringValueOfItemMemberCount = null;
        java.lang.String stringValueOfItemAgentMemberCount = null;
        java.lang.String stringValueOfItemAgentTodayProfit = null;
        java.lang.String itemAgentRateAdd = null;
        java.lang.String itemStageRateAdd = null;

        // Runs for a new item (0x1) or a full refresh (0x2). Each nested object (agent, inviter,
        // upper agent, stage) is read only when non-null, so a missing part leaves its values at
        // the defaults.
        if ((dirtyFlags & 0x3L) != 0) {
            Agent itemAgent = null;
            Inviter itemInviter = null;
            Inviter itemUpperAgent = null;
            int itemMemberCount = 0;
            ProfitStage itemStage = null;
            java.lang.Integer itemAgentMemberCount = null;
            java.lang.String itemAgentRate = null;
            java.lang.String itemStageRate = null;

            // With a null item every nested local stays null and memberCount stays 0, which later
            // turns into the text "0" for mboundView2.
            if (item != null) {
                // read item.todayInvitee2Profit
                itemTodayInvitee2Profit = item.getTodayInvitee2Profit();
                // read item.todayProfit
                itemTodayProfit = item.getTodayProfit();
                // read item.agent
                itemAgent = item.getAgent();
                // read item.inviter
                itemInviter = item.getInviter();
                // read item.upperAgent
                itemUpperAgent = item.getUpperAgent();
                // read item.activeText
                itemActiveText = item.getActiveText();
                // read item.memberCount
                itemMemberCount = item.getMemberCount();
                // read item.inactivateText
                itemInactivateText = item.getInactivateText();
                // read item.todayInvitee1Profit
                itemTodayInvitee1Profit = item.getTodayInvitee1Profit();
                // read item.ruleUrl
                itemRuleUrl = item.getRuleUrl();
                // read item.stage
                itemStage = item.getStage();
            }
            // Besides filling the agent's own texts, these values drive visibility flags: with the
            // agent null, isAgent and canApply stay false, so their negations become true, and
            // lytNotAgent and agentContactNot are shown while lytAgent, lytAgentRate,
            // btnAgentRule, agentContact and the card mboundView17 are hidden.
            if (itemAgent != null) {
                // read item.agent.memberCount
                itemAgentMemberCount = itemAgent.getMemberCount();
                // read item.agent.isAgent
                itemAgentIsAgent = itemAgent.isAgent();
                // read item.agent.desc
                itemAgentDesc = itemAgent.getDesc();
                // read item.agent.todayProfit
                itemAgentTodayProfit = itemAgent.getTodayProfit();
                // read item.agent.rate
                itemAgentRate = itemAgent.getRate();
                // read item.agent.canApply
                itemAgentCanApply = itemAgent.getCanApply();
            }
            // read item.agent != null
            itemAgentNotNull = itemAgent != null;
            // read item.inviter != null
            itemInviterNotNull = itemInviter != null;
            // read item.upperAgent != null
            itemUpperAgentNotNull = itemUpperAgent != null;
            // read !TextUtils.isEmpty(item.activeText)
            itemActiveTextNotEmpty = !android.text.TextUtils.isEmpty(itemActiveText);
            // read `` + item.memberCount
            stringValueOfItemMemberCount = "" + itemMemberCount;
            // read !TextUtils.isEmpty(item.inactivateText)
            itemInactivateTextNotEmpty = !android.text.TextUtils.isEmpty(itemInactivateText);

            // Inviter values feed imgAvatar, mboundView31 and mboundView32; when the inviter is
            // null they stay null and its card mboundView29 is hidden through the null check
            // above.
            if (itemInviter != null) {
                // read item.inviter.avatar
                itemInviterAvatar = itemInviter.getAvatar();
                // read item.inviter.desc
                itemInviterDesc = itemInviter.getDesc();
                // read item.inviter.nickname
                itemInviterNickname = itemInviter.getNickname();
            }
            // Upper-agent values feed mboundView34 to mboundView36 in the same way, and their card
            // mboundView33 is hidden when the upper agent is null.
            if (itemUpperAgent != null) {
                // read item.upperAgent.avatar
                itemUpperAgentAvatar = itemUpperAgent.getAvatar();
                // read item.upperAgent.desc
                itemUpperAgentDesc = itemUpperAgent.getDesc();
                // read item.upperAgent.nickname
                itemUpperAgentNickname = itemUpperAgent.getNickname();
            }
            // Stage values fill mboundView5 to mboundView8 and txtRate; the stage rate is joined
            // with a fixed suffix text, so a rate of "1.5" appears in txtRate as "1.5" followed by
            // that suffix.
            if (itemStage != null) {
                // read item.stage.target
                itemStageTarget = itemStage.getTarget();
                // read item.stage.percentText
                itemStagePercentText = itemStage.getPercentText();
                // read item.stage.profit
                itemStageProfit = itemStage.getProfit();
                // read item.stage.rate
                itemStageRate = itemStage.getRate();
                // read item.stage.rateText
                itemStageRateText = itemStage.getRateText();
            }

            // read `` + item.agent.memberCount
            stringValueOfItemAgentMemberCount = "" + itemAgentMemberCount;
            // read !TextUtils.isEmpty(item.agent.desc)
            itemAgentDescNotEmpty = !android.text.TextUtils.isEmpty(itemAgentDesc);
            // read !item.agent.isAgent
            itemAgentNotAgent = !itemAgentIsAgent;
            // read `` + item.agent.todayProfit
            stringValueOfItemAgentTodayProfit = "" + itemAgentTodayProfit;
            // read item.agent.rate + '倍加速'
            itemAgentRateAdd = (itemAgentRate) + ("倍加速");
            // read item.stage.rate + '倍加速'
            itemStageRateAdd = (itemStageRate) + ("倍加速");
            // read !item.agent.canApply
            itemAgentCannotApply = !itemAgentCanApply;
        }

        // Uses the same 0x3 test as the read block, so the values computed above are applied in
        // the same pass. The visibility pairs are complementary: agentContact follows canApply and
        // agentContactNot its negation, while lytAgent, lytAgentRate and btnAgentRule follow
        // isAgent and lytNotAgent its negation, so only one side of each pair is shown.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.adapt_visible(this.agentContact, itemAgentCanApply);
            ViewAdapter.adapt_visible(this.agentContactNot, itemAgentCannotApply);
            ViewAdapter.adapt_visible(this.btnAgentRule, itemAgentIsAgent);
            ImageViewAdapter.adaptAvatar(this.imgAvatar, itemInviterAvatar);
            ViewAdapter.adapt_visible(this.lytAgent, itemAgentIsAgent);
            ViewAdapter.adapt_visible(this.lytAgentRate, itemAgentIsAgent);
            ViewAdapter.adapt_visible(this.lytNotAgent, itemAgentNotAgent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, itemTodayProfit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, itemTodayInvitee1Profit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, itemTodayInvitee2Profit);
            // TextUtils.isEmpty treats null and "" alike, so mboundView15 is hidden whether
            // inactivateText is missing or empty; its text in mboundView16 goes through adaptHtml
            // rather than setText, as do the inviter and upper-agent descriptions and the active
            // text.
            ViewAdapter.adapt_visible(this.mboundView15, itemInactivateTextNotEmpty);
            TextViewAdapter.adaptHtml(this.mboundView16, itemInactivateText);
            ViewAdapter.adapt_visible(this.mboundView17, itemAgentNotNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, itemAgentTodayProfit);
            // The member count is an int joined to an empty string, so an item with 12 members
            // shows "12" and a null item shows "0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringValueOfItemMemberCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView23, itemAgentDesc);
            // mboundView23 takes both its text and its visibility from the agent's description, so
            // an empty description hides the view instead of leaving a blank line; mboundView9
            // does the same with the active text below.
            ViewAdapter.adapt_visible(this.mboundView23, itemAgentDescNotEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView24, stringValueOfItemAgentMemberCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView25, stringValueOfItemAgentTodayProfit);
            ViewAdapter.adapt_visible(this.mboundView29, itemInviterNotNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView31, itemInviterNickname);
            TextViewAdapter.adaptHtml(this.mboundView32, itemInviterDesc);
            ViewAdapter.adapt_visible(this.mboundView33, itemUpperAgentNotNull);
            ImageViewAdapter.adaptAvatar(this.mboundView34, itemUpperAgentAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView35, itemUpperAgentNickname);
            TextViewAdapter.adaptHtml(this.mboundView36, itemUpperAgentDesc);
            // This route target comes from the item's ruleUrl and so is rewritten with every item,
            // unlike the fixed targets set under bit 0x2.
            me.dradalin.framework.ui.databinding.adapters.ViewAdapter.adapt_route(this.mboundView4, itemRuleUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemStageProfit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, itemStageTarget);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, itemStageRateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, itemStagePercentText);
            TextViewAdapter.adaptHtml(this.mboundView9, itemActiveText);
            ViewAdapter.adapt_visible(this.mboundView9, itemActiveTextNotEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtAgentRate, itemAgentRateAdd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtRate, itemStageRateAdd);
        }
        // Only a full refresh (0x2) writes these fixed route targets; setItem sets 0x1 alone, so
        // they are written after invalidateAll and kept across item changes. mboundView1 and
        // mboundView3 share one target, and mboundView15 adds a tab query to it.
        if ((dirtyFlags & 0x2L) != 0) {
            me.dradalin.framework.ui.databinding.adapters.ViewAdapter.adapt_route(this.mboundView1, "invite/logs");
            me.dradalin.framework.ui.databinding.adapters.ViewAdapter.adapt_route(this.mboundView11, "team/profit/logs");
            me.dradalin.framework.ui.databinding.adapters.ViewAdapter.adapt_route(this.mboundView15, "invite/logs?tab=2");
            me.dradalin.framework.ui.databinding.adapters.ViewAdapter.adapt_route(this.mboundView3, "invite/logs");
        }
    }
}
