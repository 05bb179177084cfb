/*
 * Declares the binding type for the activity_balance_cash layout. It exposes six views with ids (a
 * cash button, two RecyclerViews, a container, a CenteredTitleBar toolbar and a fee-explain text)
 * and two bindable values, a balance string and a CashConfig. Callers inflate or bind through the
 * static factories, reach the views through the public fields, and supply data through setBalance
 * and setConfig, which the subclass implements.
 */
package com.ellabex.superfarm.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellabex.superfarm.module.user.R;
import com.ellabex.superfarm.module.user.data.CashConfig;

import ezy.ui.widget.CenteredTitleBar;

/**
 * Base type for the cash-out screen; fields are the views with ids, in constructor order.
 */
public abstract class ActivityBalanceCashBinding extends ViewDataBinding {
  /**
   * Public final fields are set once in the constructor and never reassigned, so callers may keep
   * them for the binding's whole life.
   */
  @NonNull
  public final TextView btnCash;

  @NonNull
  public final RecyclerView listAmount;

  @NonNull
  public final RecyclerView listType;

  @NonNull
  public final LinearLayout lytContainer;

  @NonNull
  public final CenteredTitleBar toolbar;

  @NonNull
  public final TextView txtFeeExplain;

  /**
   * Both values start null; getBalance and getConfig return whatever the subclass setters last
   * stored.
   */
  @Bindable
  protected String mBalance;

  @Bindable
  protected CashConfig mConfig;

  protected ActivityBalanceCashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCash,
      RecyclerView listAmount,
      RecyclerView listType,
      LinearLayout lytContainer,
      CenteredTitleBar toolbar,
      TextView txtFeeExplain) {
    // The local field count comes from the subclass, and the view arguments are stored without any
    // checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCash = btnCash;
    this.listAmount = listAmount;
    this.listType = listType;
    this.lytContainer = lytContainer;
    this.toolbar = toolbar;
    this.txtFeeExplain = txtFeeExplain;
  }

  public abstract void setBalance(@Nullable String balance);

  @Nullable
  public String getBalance() {
    return mBalance;
  }

  public abstract void setConfig(@Nullable CashConfig config);

  @Nullable
  public CashConfig getConfig() {
    return mConfig;
  }

  @NonNull
  public static ActivityBalanceCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBalanceCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Resolves R.layout.activity_balance_cash through ViewDataBinding, which returns the concrete
    // subclass registered for that layout.
    return ViewDataBinding.<ActivityBalanceCashBinding>inflateInternal(inflater, R.layout.activity_balance_cash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBalanceCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBalanceCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must put getRoot() into the
    // screen itself.
    return ViewDataBinding.<ActivityBalanceCashBinding>inflateInternal(inflater, R.layout.activity_balance_cash, null, false, component);
  }

  public static ActivityBalanceCashBinding bind(@NonNull View view) {
    // For a view already inflated from activity_balance_cash, with DataBindingUtil's default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBalanceCashBinding bind(@NonNull View view, @Nullable Object component) {
    // The view's tag must be "layout/activity_balance_cash_0", or DataBinderMapperImpl throws.
    return (ActivityBalanceCashBinding)bind(component, view, R.layout.activity_balance_cash);
  }
}
