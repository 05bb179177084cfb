/*
 * Declares the binding for the item_payment_channel row and builds one either by inflating that
 * layout or by attaching to a view already inflated from it. The item lives in the bindable mItem
 * field, which setItem in the implementing class fills and getItem reads back. Each inflate and
 * bind overload without a component argument passes DataBindingUtil's default component to its
 * deprecated twin, which does the work.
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
import com.ellabex.superfarm.module.user.data.CashChannel;

/**
 * Binding for a cash-out channel row; WalletActivity reads the item back from a clicked row.
 */
public abstract class ItemPaymentChannelBinding extends ViewDataBinding {
  @Bindable
  protected CashChannel mItem;

  /**
   * The local field count is how many observable fields the subclass tracks; it goes straight to
   * ViewDataBinding.
   */
  protected ItemPaymentChannelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable CashChannel item);

  @Nullable
  public CashChannel getItem() {
    return mItem;
  }

  @NonNull
  public static ItemPaymentChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPaymentChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPaymentChannelBinding>inflateInternal(inflater, R.layout.item_payment_channel, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPaymentChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPaymentChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must add the returned root view
    // to a parent itself.
    return ViewDataBinding.<ItemPaymentChannelBinding>inflateInternal(inflater, R.layout.item_payment_channel, null, false, component);
  }

  public static ItemPaymentChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPaymentChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view's tag must be "layout/item_payment_channel_0", or DataBinderMapperImpl throws.
    return (ItemPaymentChannelBinding)bind(component, view, R.layout.item_payment_channel);
  }
}
