/*
 * Abstract binding for the item_produce layout that stores one ProduceItem and leaves setItem to
 * the subclass. Each static inflate or bind overload ends in ViewDataBinding with
 * R.layout.item_produce, and fills in the default binding component when none is supplied.
 */
package com.ellabex.superfarm.module.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.game.R;
import com.ellabex.superfarm.module.game.data.ProduceItem;

public abstract class ItemProduceBinding extends ViewDataBinding {
  /**
   * Notified under BR.item and read back through getItem, which returns null until setItem runs.
   */
  @Bindable
  protected ProduceItem mItem;

  protected ItemProduceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable ProduceItem item);

  @Nullable
  public ProduceItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemProduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The view is added to root only when attachToRoot is true; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProduceBinding>inflateInternal(inflater, R.layout.item_produce, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root.
    return ViewDataBinding.<ItemProduceBinding>inflateInternal(inflater, R.layout.item_produce, null, false, component);
  }

  public static ItemProduceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProduceBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper throws if the view's tag is not "layout/item_produce_0", so the cast only sees an
    // ItemProduceBinding.
    return (ItemProduceBinding)bind(component, view, R.layout.item_produce);
  }
}
