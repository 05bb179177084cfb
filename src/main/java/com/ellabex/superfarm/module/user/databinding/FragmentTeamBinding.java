/*
 * Declares each id-tagged view of the team fragment layout as a final field, plus a TeamIndex
 * variable, and leaves setItem to a subclass. The constructor takes the views in the same order as
 * the fields are declared, so a subclass must pass them in exactly that order. Static inflate and
 * bind methods build a binding from the fragment_team layout or from a view already inflated from
 * it. They use the default binding component or one the caller supplies.
 */
package com.ellabex.superfarm.module.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellabex.superfarm.module.user.R;
import com.ellabex.superfarm.module.user.data.TeamIndex;

import de.hdodenhof.circleimageview.CircleImageView;

import ezy.ui.background.BackgroundTextView;

public abstract class FragmentTeamBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor, so a binding stays tied to the
   * single view tree it was built from.
   */
  @NonNull
  public final BackgroundTextView agentContact;

  @NonNull
  public final BackgroundTextView agentContactNot;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final TextView btnAgentRule;

  @NonNull
  public final TextView btnInviter;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView btnUpperAgent;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final CircleImageView imgAvatar0;

  @NonNull
  public final CircleImageView imgAvatar1;

  @NonNull
  public final CircleImageView imgAvatar2;

  @NonNull
  public final LinearLayout lytAgent;

  @NonNull
  public final LinearLayout lytAgentProfit;

  @NonNull
  public final LinearLayout lytAgentRate;

  @NonNull
  public final LinearLayout lytNotAgent;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final TextView txtAgentRate;

  @NonNull
  public final TextView txtAgentRule;

  @NonNull
  public final TextView txtAgentRule1;

  @NonNull
  public final TextView txtRate;

  @Bindable
  protected TeamIndex mItem;

  /**
   * Each view argument is copied straight into the field of the same name; swapping two arguments
   * of the same type would silently bind the wrong view.
   */
  protected FragmentTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BackgroundTextView agentContact, BackgroundTextView agentContactNot, LinearLayout body,
      TextView btnAgentRule, TextView btnInviter, TextView btnShare, TextView btnUpperAgent,
      LinearLayout content, CircleImageView imgAvatar, CircleImageView imgAvatar0,
      CircleImageView imgAvatar1, CircleImageView imgAvatar2, LinearLayout lytAgent,
      LinearLayout lytAgentProfit, LinearLayout lytAgentRate, LinearLayout lytNotAgent,
      ProgressBar progressbar, SmartRefreshLayout refresh, TextView txtAgentRate,
      TextView txtAgentRule, TextView txtAgentRule1, TextView txtRate) {
    // The superclass receives the component, root and local field count before any view field is
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.agentContact = agentContact;
    this.agentContactNot = agentContactNot;
    this.body = body;
    this.btnAgentRule = btnAgentRule;
    this.btnInviter = btnInviter;
    this.btnShare = btnShare;
    this.btnUpperAgent = btnUpperAgent;
    this.content = content;
    this.imgAvatar = imgAvatar;
    this.imgAvatar0 = imgAvatar0;
    this.imgAvatar1 = imgAvatar1;
    this.imgAvatar2 = imgAvatar2;
    this.lytAgent = lytAgent;
    this.lytAgentProfit = lytAgentProfit;
    this.lytAgentRate = lytAgentRate;
    this.lytNotAgent = lytNotAgent;
    this.progressbar = progressbar;
    this.refresh = refresh;
    this.txtAgentRate = txtAgentRate;
    this.txtAgentRule = txtAgentRule;
    this.txtAgentRule1 = txtAgentRule1;
    this.txtRate = txtRate;
  }

  /**
   * Implementations decide how storing a TeamIndex updates the views; nothing in this class reacts
   * to it.
   */
  public abstract void setItem(@Nullable TeamIndex item);

  @Nullable
  public TeamIndex getItem() {
    return mItem;
  }

  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so this overload and the deprecated one
    // inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTeamBinding>inflateInternal(inflater, R.layout.fragment_team, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTeamBinding>inflateInternal(inflater, R.layout.fragment_team, null, false, component);
  }

  @NonNull
  public static FragmentTeamBinding bind(@NonNull View view) {
    // Uses the default binding component for a view that was already inflated from fragment_team.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes the binding component as a plain Object.
   */
  @Deprecated
  @NonNull
  public static FragmentTeamBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the view against the fragment_team layout id and casts the result to this type.
    return (FragmentTeamBinding)bind(component, view, R.layout.fragment_team);
  }
}
