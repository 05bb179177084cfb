/*
 * Turns each of this module's ten binding layouts into its binding class after checking the root
 * view's tag, and maps tag strings back to layout ids. Resource ids are first reduced to local ids
 * 1 to 10 in a SparseIntArray, and a switch dispatches on them. BR ids convert to names through a
 * fixed four-entry table, and three dependency mappers are named for the merged mapper.
 */
package com.ellabex.superfarm.module.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.user.databinding.ActivityAgentBindingImpl;
import com.ellabex.superfarm.module.user.databinding.ActivityBalanceCashBindingImpl;
import com.ellabex.superfarm.module.user.databinding.ActivityBalanceCashResultBindingImpl;
import com.ellabex.superfarm.module.user.databinding.FragmentTeamBindingImpl;
import com.ellabex.superfarm.module.user.databinding.ItemCashAmountBindingImpl;
import com.ellabex.superfarm.module.user.databinding.ItemIncomeLogsBindingImpl;
import com.ellabex.superfarm.module.user.databinding.ItemInviteeBindingImpl;
import com.ellabex.superfarm.module.user.databinding.ItemLogBindingImpl;
import com.ellabex.superfarm.module.user.databinding.ItemPaymentChannelBindingImpl;
import com.ellabex.superfarm.module.user.databinding.ItemSettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's binding layouts, found by their root tag, to their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run 1..10 and are never 0, because 0 is what the lookup returns for a layout it
   * doesn't hold.
   */
  private static final int LAYOUT_ACTIVITYAGENT = 1;

  private static final int LAYOUT_ACTIVITYBALANCECASH = 2;

  private static final int LAYOUT_ACTIVITYBALANCECASHRESULT = 3;

  private static final int LAYOUT_FRAGMENTTEAM = 4;

  private static final int LAYOUT_ITEMCASHAMOUNT = 5;

  private static final int LAYOUT_ITEMINCOMELOGS = 6;

  private static final int LAYOUT_ITEMINVITEE = 7;

  private static final int LAYOUT_ITEMLOG = 8;

  private static final int LAYOUT_ITEMPAYMENTCHANNEL = 9;

  private static final int LAYOUT_ITEMSETTING = 10;

  /**
   * The capacity of 10 fits the one entry per layout put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Resource ids may be any int; only their mapping to the local constants matters to the
    // switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agent, LAYOUT_ACTIVITYAGENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_balance_cash, LAYOUT_ACTIVITYBALANCECASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_balance_cash_result, LAYOUT_ACTIVITYBALANCECASHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_team, LAYOUT_FRAGMENTTEAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cash_amount, LAYOUT_ITEMCASHAMOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_income_logs, LAYOUT_ITEMINCOMELOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invitee, LAYOUT_ITEMINVITEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_log, LAYOUT_ITEMLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_payment_channel, LAYOUT_ITEMPAYMENTCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting, LAYOUT_ITEMSETTING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_log gives 8, the ITEMLOG case, and a layout from another module
    // gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero skips to the null return, which tells the caller this mapper has no binding for the id.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout's root must carry a tag, so a null tag throws before any case runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case works the same way: an exact tag match builds the binding, and any other tag
      // throws IllegalArgumentException naming the layout and the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAGENT: {
          // The tag must end in _0; it is the only root tag accepted for activity_agent.
          if("layout/activity_agent_0".equals(tag)) {
            return new ActivityAgentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_agent is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBALANCECASH: {
          if("layout/activity_balance_cash_0".equals(tag)) {
            return new ActivityBalanceCashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_balance_cash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBALANCECASHRESULT: {
          if("layout/activity_balance_cash_result_0".equals(tag)) {
            return new ActivityBalanceCashResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_balance_cash_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEAM: {
          if("layout/fragment_team_0".equals(tag)) {
            return new FragmentTeamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_team is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCASHAMOUNT: {
          if("layout/item_cash_amount_0".equals(tag)) {
            return new ItemCashAmountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cash_amount is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINCOMELOGS: {
          if("layout/item_income_logs_0".equals(tag)) {
            return new ItemIncomeLogsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_income_logs is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINVITEE: {
          if("layout/item_invitee_0".equals(tag)) {
            return new ItemInviteeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_invitee is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOG: {
          if("layout/item_log_0".equals(tag)) {
            return new ItemLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAYMENTCHANNEL: {
          if("layout/item_payment_channel_0".equals(tag)) {
            return new ItemPaymentChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_payment_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTING: {
          if("layout/item_setting_0".equals(tag)) {
            return new ItemSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts not in the table. Every local id 1..10 has a case that either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without a map lookup.
    if (tag == null) {
      return 0;
    }
    // HashMap.get yields null for an unknown tag, which becomes 0. For example,
    // "layout/item_log_0" gives R.layout.item_log.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The table matches the other mappers shown, so an id converts to the same name whichever
    // mapper is asked.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists only the three shared library mappers, without the sibling modules that the app-level
    // list adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ezy.ui.recycleview.DataBinderMapperImpl());
    result.add(new me.dradalin.framework.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "balance");
      sKeys.put(2, "config");
      sKeys.put(3, "item");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The inverse of the layout table above: ten tags, each ending in _0, mapped back to the same
     * ten layout ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_agent_0", com.ellabex.superfarm.module.user.R.layout.activity_agent);
      sKeys.put("layout/activity_balance_cash_0", com.ellabex.superfarm.module.user.R.layout.activity_balance_cash);
      sKeys.put("layout/activity_balance_cash_result_0", com.ellabex.superfarm.module.user.R.layout.activity_balance_cash_result);
      sKeys.put("layout/fragment_team_0", com.ellabex.superfarm.module.user.R.layout.fragment_team);
      sKeys.put("layout/item_cash_amount_0", com.ellabex.superfarm.module.user.R.layout.item_cash_amount);
      sKeys.put("layout/item_income_logs_0", com.ellabex.superfarm.module.user.R.layout.item_income_logs);
      sKeys.put("layout/item_invitee_0", com.ellabex.superfarm.module.user.R.layout.item_invitee);
      sKeys.put("layout/item_log_0", com.ellabex.superfarm.module.user.R.layout.item_log);
      sKeys.put("layout/item_payment_channel_0", com.ellabex.superfarm.module.user.R.layout.item_payment_channel);
      sKeys.put("layout/item_setting_0", com.ellabex.superfarm.module.user.R.layout.item_setting);
    }
  }
}
