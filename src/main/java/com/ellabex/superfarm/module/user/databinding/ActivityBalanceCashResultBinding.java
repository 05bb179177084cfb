/*
 * Declares the done button, toolbar and CashResult variable for the cash result layout, and leaves
 * setItem to a subclass. Static inflate and bind methods turn the layout or an already inflated
 * view into a binding. They use either the default binding component or one the caller supplies.
 */
package com.ellabex.superfarm.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.user.R;
import com.ellabex.superfarm.module.user.data.CashResult;

import ezy.ui.widget.CenteredTitleBar;

public abstract class ActivityBalanceCashResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnDone;

  @NonNull
  public final CenteredTitleBar toolbar;

  /**
   * This class never writes the field; getItem returns whatever a subclass's setItem stored, or
   * null before that.
   */
  @Bindable
  protected CashResult mItem;

  /**
   * The two views are assigned as given; the subclass in this document takes them from slots 6 and
   * 5 of its mapped view array.
   */
  protected ActivityBalanceCashResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDone, CenteredTitleBar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.toolbar = toolbar;
  }

  /**
   * ActivityBalanceCashResultBindingImpl stores the value in mItem, sets its dirty bit and
   * requests a rebind, which is what makes the views refresh.
   */
  public abstract void setItem(@Nullable CashResult item);

  @Nullable
  public CashResult getItem() {
    return mItem;
  }

  @NonNull
  public static ActivityBalanceCashResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so both overloads inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static ActivityBalanceCashResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBalanceCashResultBinding>inflateInternal(inflater, R.layout.activity_balance_cash_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBalanceCashResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to place the root view in
    // a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static ActivityBalanceCashResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBalanceCashResultBinding>inflateInternal(inflater, R.layout.activity_balance_cash_result, null, false, component);
  }

  @NonNull
  public static ActivityBalanceCashResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static ActivityBalanceCashResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds the existing view against the activity_balance_cash_result layout id and casts the
    // result to this type.
    return (ActivityBalanceCashResultBinding)bind(component, view, R.layout.activity_balance_cash_result);
  }
}
