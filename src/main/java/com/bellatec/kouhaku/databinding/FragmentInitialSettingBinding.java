/*
 * Declares the typed binding for fragment_initial_setting: the two views with ids, plus the
 * presenter and fragment variables. The static inflate and bind methods create instances through
 * ViewDataBinding. ViewDataBinding finds the concrete class through the app's
 * DataBinderMapperImpl, by layout id and root tag. Subclasses supply the variable setters.
 */
package com.bellatec.kouhaku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bellatec.kouhaku.R;
import com.bellatec.kouhaku.initialsetting.InitialSettingFragment;
import com.bellatec.kouhaku.initialsetting.InitialSettingPresenter;

/**
 * Binding for fragment_initial_setting: the background image and the frame the pages go in.
 */
public abstract class FragmentInitialSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final FrameLayout initialSettingContent;

  @Bindable
  protected InitialSettingPresenter mPresenter;

  @Bindable
  protected InitialSettingFragment mFragment;

  protected FragmentInitialSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImageView, FrameLayout initialSettingContent) {
    // The views are handed in by the subclass, so these final fields are set once and never
    // change.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImageView = backgroundImageView;
    this.initialSettingContent = initialSettingContent;
  }

  /**
   * The setter is left to the subclass; getPresenter returns whatever that setter last stored, and
   * null before any call.
   */
  public abstract void setPresenter(@Nullable InitialSettingPresenter presenter);

  @Nullable
  public InitialSettingPresenter getPresenter() {
    return mPresenter;
  }

  public abstract void setFragment(@Nullable InitialSettingFragment fragment);

  @Nullable
  public InitialSettingFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentInitialSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInitialSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_initial_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInitialSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInitialSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's root carries the fragment_initial_setting tag. Otherwise the app
    // mapper returns null.
    return (FragmentInitialSettingBinding)bind(component, view, R.layout.fragment_initial_setting);
  }
}
