/*
 * Declares the binding type for the item_log layout, holding one bindable Log from the framework's
 * data package and offering static inflate and bind factories for R.layout.item_log. The factories
 * without a component pass DataBindingUtil's default component on, and setItem is left to a
 * subclass.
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

import me.dradalin.framework.data.Log;

/**
 * Binding for a balance or withdrawal log row.
 */
public abstract class ItemLogBinding extends ViewDataBinding {
  /**
   * Null until a setItem call; getItem returns the stored value unchanged.
   */
  @Bindable
  protected Log mItem;

  protected ItemLogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Log item);

  @Nullable
  public Log getItem() {
    return mItem;
  }

  @NonNull
  public static ItemLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding returns the concrete binding registered for item_log.
    return ViewDataBinding.<ItemLogBinding>inflateInternal(inflater, R.layout.item_log, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root gets no parent layout params here.
    return ViewDataBinding.<ItemLogBinding>inflateInternal(inflater, R.layout.item_log, null, false, component);
  }

  public static ItemLogBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from item_log.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view's tag must be "layout/item_log_0", or DataBinderMapperImpl throws.
    return (ItemLogBinding)bind(component, view, R.layout.item_log);
  }
}
