/*
 * Abstract binding for the item_cash_amount layout: holds the bound CashItem in mItem, leaves
 * setItem to the implementation, and offers static factories that either inflate the layout or
 * attach to an existing view, using the default binding component when none is given.
 */
package com.ellabex.superfarm.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.user.R;
import com.ellabex.superfarm.module.user.data.CashItem;

public abstract class ItemCashAmountBinding extends ViewDataBinding {
  /**
   * Protected so the implementation's setItem can write it; getItem only returns it, null until an
   * item is set.
   */
  @Bindable
  protected CashItem mItem;

  protected ItemCashAmountBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable CashItem item);

  @Nullable
  public CashItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemCashAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass DataBindingUtil.getDefaultComponent() on, ending in
    // inflateInternal with R.layout.item_cash_amount.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCashAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCashAmountBinding>inflateInternal(inflater, R.layout.item_cash_amount, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCashAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCashAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCashAmountBinding>inflateInternal(inflater, R.layout.item_cash_amount, null, false, component);
  }

  public static ItemCashAmountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCashAmountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_cash_amount, the layout id passed
    // here.
    return (ItemCashAmountBinding)bind(component, view, R.layout.item_cash_amount);
  }
}
