/*
 * Declares the message row's binding type. It holds the bound Message and offers static ways to
 * inflate item_message or bind an existing view, each passing this module's layout id. The
 * overloads without a component pass DataBindingUtil's default component, and setItem is left to
 * the concrete class.
 */
package com.ellabex.superfarm.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.main.R;
import com.ellabex.superfarm.module.main.data.Message;

/**
 * Binding for a message row; the concrete subclass shows the title, time and unread mark.
 */
public abstract class ItemMessageBinding extends ViewDataBinding {
  /**
   * Marked Bindable so that a change can be announced under the property id BR.item.
   */
  @Bindable
  protected Message mItem;

  protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Message item);

  @Nullable
  public Message getItem() {
    // Returns the last value passed to setItem, or null before the first call.
    return mItem;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add the row to a parent.
    return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, null, false, component);
  }

  public static ItemMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view's tag must be "layout/item_message_0", or DataBinderMapperImpl throws.
    return (ItemMessageBinding)bind(component, view, R.layout.item_message);
  }
}
