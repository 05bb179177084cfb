/*
 * Abstract binding for the item_handbook layout that carries one HandbookItem in mItem and leaves
 * setItem to the concrete subclass. Each static factory ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.item_handbook, and passes the default binding component when the caller gives
 * none.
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
import com.ellabex.superfarm.module.game.data.HandbookItem;

public abstract class ItemHandbookBinding extends ViewDataBinding {
  @Bindable
  protected HandbookItem mItem;

  protected ItemHandbookBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable HandbookItem item);

  @Nullable
  public HandbookItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemHandbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHandbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHandbookBinding>inflateInternal(inflater, R.layout.item_handbook, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHandbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHandbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root view is not
    // attached anywhere.
    return ViewDataBinding.<ItemHandbookBinding>inflateInternal(inflater, R.layout.item_handbook, null, false, component);
  }

  public static ItemHandbookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHandbookBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning an ItemHandbookBinding for R.layout.item_handbook;
    // if the view's tag is not "layout/item_handbook_0", the mapper throws first.
    return (ItemHandbookBinding)bind(component, view, R.layout.item_handbook);
  }
}
