/*
 * Resolves which binding class goes with an inflated view of this app. getDataBinder needs both
 * the requested layout id and the matching "layout/<name>_0" tag on the root, and getLayoutId maps
 * such a tag back to its layout. Both methods cover the same four layouts, and anything else gives
 * null or 0.
 */
package com.bellatec.kouhaku;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellatec.kouhaku.databinding.FragmentInitialSettingBindingImpl;
import com.bellatec.kouhaku.databinding.FragmentMsgDetailBindingImpl;
import com.bellatec.kouhaku.databinding.FragmentMsgListBindingImpl;
import com.bellatec.kouhaku.databinding.HeaderBindingImpl;

/**
 * Maps the app's data binding layouts to their bindings by the root's tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A root whose tag doesn't match falls through every check to null, for example a layout id of
    // fragment_msg_list with a tag of "layout/header_0".
    Object tag = view.getTag();
    if (layoutId == R.layout.fragment_initial_setting && "layout/fragment_initial_setting_0".equals(tag)) {
      return new FragmentInitialSettingBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_msg_detail && "layout/fragment_msg_detail_0".equals(tag)) {
      return new FragmentMsgDetailBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_msg_list && "layout/fragment_msg_list_0".equals(tag)) {
      return new FragmentMsgListBindingImpl(component, view);
    }
    if (layoutId == R.layout.header && "layout/header_0".equals(tag)) {
      return new HeaderBindingImpl(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of the app has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the switch, because a Java switch on a null String throws
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/fragment_initial_setting_0": return R.layout.fragment_initial_setting;
      case "layout/fragment_msg_detail_0": return R.layout.fragment_msg_detail;
      case "layout/fragment_msg_list_0": return R.layout.fragment_msg_list;
      case "layout/header_0": return R.layout.header;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding-variable ids are named here, so every id maps to null.
    return null;
  }
}
