/*
 * Abstract binding for the item_income_logs layout: keeps the bound IncomeLogsItem in mItem,
 * declares setItem for an implementation to write it, and offers static factories that inflate the
 * layout or bind an existing view, falling back to the default binding component.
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
import com.ellabex.superfarm.module.user.data.IncomeLogsItem;

public abstract class ItemIncomeLogsBinding extends ViewDataBinding {
  /**
   * Read back by getItem; null until setItem runs.
   */
  @Bindable
  protected IncomeLogsItem mItem;

  protected ItemIncomeLogsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable IncomeLogsItem item);

  @Nullable
  public IncomeLogsItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemIncomeLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component pass DataBindingUtil.getDefaultComponent() and end in
    // inflateInternal with R.layout.item_income_logs.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncomeLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIncomeLogsBinding>inflateInternal(inflater, R.layout.item_income_logs, root, attachToRoot, component);
  }

  @NonNull
  public static ItemIncomeLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIncomeLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view is inflated detached (null root, attachToRoot false), so the caller
    // must add it to a container itself.
    return ViewDataBinding.<ItemIncomeLogsBinding>inflateInternal(inflater, R.layout.item_income_logs, null, false, component);
  }

  public static ItemIncomeLogsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemIncomeLogsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from item_income_logs, the layout id given to bind.
    return (ItemIncomeLogsBinding)bind(component, view, R.layout.item_income_logs);
  }
}
