/*
 * Declares the list view reference and the bindable message-list fragment for the message-list
 * layout, and leaves the setter to a subclass. The static inflate and bind methods all resolve
 * R.layout.fragment_msg_list, with the short forms supplying the default binding component.
 */
package com.bellatec.kouhaku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bellatec.kouhaku.R;
import com.bellatec.kouhaku.fragments.MessageListFragment;

public abstract class FragmentMsgListBinding extends ViewDataBinding {
  @NonNull
  public final ListView listview;

  /**
   * Kept for getMsglist; whether setting it rebinds is up to the subclass.
   */
  @Bindable
  protected MessageListFragment mMsglist;

  protected FragmentMsgListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView listview) {
    // _localFieldCount is passed through to the parent; listview is stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.listview = listview;
  }

  public abstract void setMsglist(@Nullable MessageListFragment msglist);

  @Nullable
  public MessageListFragment getMsglist() {
    return mMsglist;
  }

  @NonNull
  public static FragmentMsgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters and, when attachToRoot is true, also receives the inflated
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMsgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_msg_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMsgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMsgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_msg_list, null, false, component);
  }

  @NonNull
  public static FragmentMsgListBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_msg_list; the cast in the overload below assumes
    // that layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMsgListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMsgListBinding)bind(component, view, R.layout.fragment_msg_list);
  }
}
