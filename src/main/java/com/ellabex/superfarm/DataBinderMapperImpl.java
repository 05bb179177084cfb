/*
 * Registers the names of four binding variable ids and six dependency mappers, and binds no layout
 * itself. The app-level merged mapper adds this one and reaches the listed mappers through
 * collectDependencies, so the modules' layouts are found there.
 */
package com.ellabex.superfarm;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper for a module without binding layouts of its own: it only names its BR ids and the
 * mappers it depends on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Both getDataBinder overloads return null and getLayoutId returns 0, so this mapper never
    // claims a layout id or a tag.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id outside 0..3.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ezy.ui.recycleview.DataBinderMapperImpl());
    result.add(new me.dradalin.framework.DataBinderMapperImpl());
    result.add(new com.ellabex.superfarm.module.game.DataBinderMapperImpl());
    result.add(new com.ellabex.superfarm.module.main.DataBinderMapperImpl());
    result.add(new com.ellabex.superfarm.module.user.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "balance");
      sKeys.put(2, "config");
      sKeys.put(3, "item");
    }
  }
}
