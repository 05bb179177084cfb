/*
 * Declares the binding type for the activity_agent layout: it holds one bindable AgentIndex and
 * offers static factories that inflate or bind that layout and return the concrete binding. The
 * overloads without a component pass DataBindingUtil's default component to their component-taking
 * twins, which hand the layout id to ViewDataBinding. setItem is left to the subclass, which
 * stores the value here and schedules the rebind.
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
import com.ellabex.superfarm.module.user.data.AgentIndex;

/**
 * Binding for the agent overview; the concrete subclass fills the figures from an AgentIndex.
 */
public abstract class ActivityAgentBinding extends ViewDataBinding {
  /**
   * Written only by the subclass setter; getItem returns it as stored, null before any setItem
   * call.
   */
  @Bindable
  protected AgentIndex mItem;

  /**
   * The subclass passes its count of observed local fields straight through to ViewDataBinding.
   */
  protected ActivityAgentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable AgentIndex item);

  @Nullable
  public AgentIndex getItem() {
    return mItem;
  }

  @NonNull
  public static ActivityAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot act as in LayoutInflater.inflate: with attachToRoot false the root
    // only supplies layout parameters and the caller attaches the view.
    return ViewDataBinding.<ActivityAgentBinding>inflateInternal(inflater, R.layout.activity_agent, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root gets no parent layout params until it is added
    // somewhere.
    return ViewDataBinding.<ActivityAgentBinding>inflateInternal(inflater, R.layout.activity_agent, null, false, component);
  }

  public static ActivityAgentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAgentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view's tag must be "layout/activity_agent_0", or DataBinderMapperImpl throws.
    return (ActivityAgentBinding)bind(component, view, R.layout.activity_agent);
  }
}
