/*
 * Abstract binding for the item_market layout that holds one MarketItem and exposes the buy and
 * sell image views as public fields. The static inflate and bind methods all resolve through
 * ViewDataBinding with R.layout.item_market, using the default component when none is passed. The
 * concrete subclass supplies setItem.
 */
package com.ellabex.superfarm.module.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.game.R;
import com.ellabex.superfarm.module.game.data.MarketItem;

public abstract class ItemMarketBinding extends ViewDataBinding {
  /**
   * The subclass supplies this view from its id-mapped slot; executeBindings writes nothing to the
   * buy or sell buttons, so any behaviour on them is attached by the caller.
   */
  @NonNull
  public final ImageView btnBuy;

  @NonNull
  public final ImageView btnSell;

  @Bindable
  protected MarketItem mItem;

  /**
   * The two buttons arrive already resolved from the subclass, so they are final and non-null once
   * the binding is constructed.
   */
  protected ItemMarketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBuy, ImageView btnSell) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBuy = btnBuy;
    this.btnSell = btnSell;
  }

  public abstract void setItem(@Nullable MarketItem item);

  @Nullable
  public MarketItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMarketBinding>inflateInternal(inflater, R.layout.item_market, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller attaches the returned root
    // itself.
    return ViewDataBinding.<ItemMarketBinding>inflateInternal(inflater, R.layout.item_market, null, false, component);
  }

  public static ItemMarketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMarketBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper throws if the view's tag is not "layout/item_market_0", so the cast only sees a
    // matching binding.
    return (ItemMarketBinding)bind(component, view, R.layout.item_market);
  }
}
