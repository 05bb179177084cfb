/*
 * Resolves the four item layouts of this module to their generated binding classes. A layout
 * resource id is first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. The
 * root view's tag is then checked against the expected "layout/<name>_0" string before the
 * matching Impl is built. The nested tables run the other way, turning a tag string into a layout
 * id and a BR id into a variable name, and collectDependencies lists the library mappers that sit
 * alongside this one.
 */
package com.ellabex.superfarm.module.game;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellabex.superfarm.module.game.databinding.ItemHandbookBindingImpl;
import com.ellabex.superfarm.module.game.databinding.ItemMarketBindingImpl;
import com.ellabex.superfarm.module.game.databinding.ItemProduceBindingImpl;
import com.ellabex.superfarm.module.game.databinding.ItemRankBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get yields 0 for an absent key, so 0 can
   * stand for "not one of this module's layouts".
   */
  private static final int LAYOUT_ITEMHANDBOOK = 1;

  private static final int LAYOUT_ITEMMARKET = 2;

  private static final int LAYOUT_ITEMPRODUCE = 3;

  private static final int LAYOUT_ITEMRANK = 4;

  /**
   * Keyed by R.layout id and valued by the local constants above; it is sized for the four entries
   * the static block adds.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_handbook, LAYOUT_ITEMHANDBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market, LAYOUT_ITEMMARKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_produce, LAYOUT_ITEMPRODUCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank, LAYOUT_ITEMRANK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_market gives 2 and selects the item_market case, while any other
    // layout id gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout requires a tag, because the tag is the only thing the cases below can
      // check.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMHANDBOOK: {
          // The tag must match this exact string; a view tagged for another layout but passed with
          // this id throws IllegalArgumentException instead of being bound to the wrong fields.
          if("layout/item_handbook_0".equals(tag)) {
            return new ItemHandbookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_handbook is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKET: {
          if("layout/item_market_0".equals(tag)) {
            return new ItemMarketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRODUCE: {
          if("layout/item_produce_0".equals(tag)) {
            return new ItemProduceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_produce is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANK: {
          if("layout/item_rank_0".equals(tag)) {
            return new ItemRankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rank is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no case for any of the four layouts, so a recognised id with a tagged first view
      // still returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0; "layout/item_rank_0", for example, yields
    // R.layout.item_rank.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in InnerBrLookup; id 2 returns "config".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ezy.ui.recycleview.DataBinderMapperImpl());
    result.add(new me.dradalin.framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so its table is built only when convertBrIdToString first touches it;
   * the ids mirror the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "balance");
      sKeys.put(2, "config");
      sKeys.put(3, "item");
    }
  }

  /**
   * Loaded lazily like InnerBrLookup; its keys are the same tag strings that getDataBinder
   * compares against, so the two must stay in step.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/item_handbook_0", com.ellabex.superfarm.module.game.R.layout.item_handbook);
      sKeys.put("layout/item_market_0", com.ellabex.superfarm.module.game.R.layout.item_market);
      sKeys.put("layout/item_produce_0", com.ellabex.superfarm.module.game.R.layout.item_produce);
      sKeys.put("layout/item_rank_0", com.ellabex.superfarm.module.game.R.layout.item_rank);
    }
  }
}
