/*
 * Declares the binding type for the item_invitee layout: it carries one bindable InviterInfo and
 * provides static inflate and bind factories that resolve R.layout.item_invitee and return the
 * matching concrete binding. The overloads without a component forward DataBindingUtil's default
 * component, and setItem is left to the subclass.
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
import com.ellabex.superfarm.module.user.data.InviterInfo;

/**
 * Binding for an invited friend row.
 */
public abstract class ItemInviteeBinding extends ViewDataBinding {
  /**
   * May be null; getItem returns it as last stored by setItem.
   */
  @Bindable
  protected InviterInfo mItem;

  protected ItemInviteeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass stores the row here, marks it dirty and schedules a rebind of its views.
   */
  public abstract void setItem(@Nullable InviterInfo item);

  @Nullable
  public InviterInfo getItem() {
    return mItem;
  }

  @NonNull
  public static ItemInviteeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInviteeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root at once; RecyclerView rows must
    // pass false, because the list attaches them itself.
    return ViewDataBinding.<ItemInviteeBinding>inflateInternal(inflater, R.layout.item_invitee, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInviteeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInviteeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemInviteeBinding>inflateInternal(inflater, R.layout.item_invitee, null, false, component);
  }

  public static ItemInviteeBinding bind(@NonNull View view) {
    // Binds an existing item_invitee view and casts the result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInviteeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view's tag must be "layout/item_invitee_0", or DataBinderMapperImpl throws.
    return (ItemInviteeBinding)bind(component, view, R.layout.item_invitee);
  }
}
