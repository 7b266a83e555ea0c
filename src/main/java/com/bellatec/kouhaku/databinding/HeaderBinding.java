/*
 * Declares the typed binding for the header layout, with one variable of type
 * MessageDetailFragment and no views with ids.
 */
package com.bellatec.kouhaku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bellatec.kouhaku.R;
import com.bellatec.kouhaku.fragments.MessageDetailFragment;

/**
 * Binding for the header layout included by fragment_msg_detail. It holds the msg variable only.
 */
public abstract class HeaderBinding extends ViewDataBinding {
  @Bindable
  protected MessageDetailFragment mMsg;

  protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMsg(@Nullable MessageDetailFragment msg);

  @Nullable
  public MessageDetailFragment getMsg() {
    return mMsg;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component straight through; there is no component overload as
    // FragmentInitialSettingBinding has.
    return ViewDataBinding.inflateInternal(inflater, R.layout.header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View view) {
    // The app mapper returns HeaderBindingImpl only when the layout is header and the root's tag
    // is "layout/header_0"; otherwise null is cast and returned.
    return (HeaderBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.header);
  }
}
