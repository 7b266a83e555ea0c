/*
 * Declares typed view references and two bindable variables for the message-detail layout, and
 * leaves the variable setters to a subclass. The constructor fills the view fields once from
 * whatever the concrete binding looks up. The included header appears as its own HeaderBinding
 * rather than as a plain view. The static inflate and bind methods all resolve against
 * R.layout.fragment_msg_detail; the short forms pass the default binding component to the longer
 * deprecated ones, which call into ViewDataBinding.
 */
package com.bellatec.kouhaku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.bellatec.kouhaku.R;
import com.bellatec.kouhaku.fragments.MessageDetailFragment;
import com.bellatec.kouhaku.util.ScaleImageViewSetHeight;
import com.bellatec.kouhaku.view.AutoLinkTextView;
import com.bellatec.kouhaku.view.MyFontTextView;

public abstract class FragmentMsgDetailBinding extends ViewDataBinding {
  @NonNull
  public final AutoLinkTextView body;

  @NonNull
  public final ImageView couponImg;

  @NonNull
  public final MyFontTextView date;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final MyFontTextView deleteText;

  @NonNull
  public final FrameLayout flYoutube;

  /**
   * This is a nested binding for the included header layout, so the header's own variables and
   * views are reached through it.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageButton introduce;

  @NonNull
  public final MyFontTextView introduceText;

  @NonNull
  public final ImageView ivPlayButton;

  @NonNull
  public final ImageView ivYoutubethumbnailErr;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final ImageButton mail;

  @NonNull
  public final MyFontTextView mailText;

  @NonNull
  public final Space negaiveMargin;

  @NonNull
  public final ProgressBar progressbarLarge;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ScrollView scrollViewContent;

  @NonNull
  public final ImageButton tel;

  @NonNull
  public final MyFontTextView telText;

  @NonNull
  public final MyFontTextView title;

  @NonNull
  public final YouTubeThumbnailView youtubethumbnailview;

  /**
   * Held here for the getter; the concrete subclass decides whether setting it triggers a rebind.
   */
  @Bindable
  protected ScaleImageViewSetHeight mScaleViewModel;

  /**
   * The message fragment whose click handlers the concrete binding wires to the tel, mail, delete
   * and introduce buttons.
   */
  @Bindable
  protected MessageDetailFragment mMsg;

  protected FragmentMsgDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoLinkTextView body, ImageView couponImg, MyFontTextView date, ImageButton delete,
      MyFontTextView deleteText, FrameLayout flYoutube, HeaderBinding header, ImageView img,
      ImageButton introduce, MyFontTextView introduceText, ImageView ivPlayButton,
      ImageView ivYoutubethumbnailErr, ConstraintLayout layoutTitle, ImageButton mail,
      MyFontTextView mailText, Space negaiveMargin, ProgressBar progressbarLarge,
      ConstraintLayout rootLayout, ScrollView scrollViewContent, ImageButton tel,
      MyFontTextView telText, MyFontTextView title, YouTubeThumbnailView youtubethumbnailview) {
    // _localFieldCount tells the parent how many observable fields the subclass tracks; the view
    // arguments are stored as given, with no null check here.
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.couponImg = couponImg;
    this.date = date;
    this.delete = delete;
    this.deleteText = deleteText;
    this.flYoutube = flYoutube;
    this.header = header;
    this.img = img;
    this.introduce = introduce;
    this.introduceText = introduceText;
    this.ivPlayButton = ivPlayButton;
    this.ivYoutubethumbnailErr = ivYoutubethumbnailErr;
    this.layoutTitle = layoutTitle;
    this.mail = mail;
    this.mailText = mailText;
    this.negaiveMargin = negaiveMargin;
    this.progressbarLarge = progressbarLarge;
    this.rootLayout = rootLayout;
    this.scrollViewContent = scrollViewContent;
    this.tel = tel;
    this.telText = telText;
    this.title = title;
    this.youtubethumbnailview = youtubethumbnailview;
  }

  /**
   * Abstract, so each concrete binding controls whether changing the value marks views dirty.
   */
  public abstract void setScaleViewModel(@Nullable ScaleImageViewSetHeight scaleViewModel);

  @Nullable
  public ScaleImageViewSetHeight getScaleViewModel() {
    return mScaleViewModel;
  }

  public abstract void setMsg(@Nullable MessageDetailFragment msg);

  @Nullable
  public MessageDetailFragment getMsg() {
    return mMsg;
  }

  @NonNull
  public static FragmentMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the returned binding's
    // root view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_msg_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMsgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, the same as passing a null root with attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with no parent and no attachment.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_msg_detail, null, false, component);
  }

  @NonNull
  public static FragmentMsgDetailBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_msg_detail, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMsgDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout.
    return (FragmentMsgDetailBinding)bind(component, view, R.layout.fragment_msg_detail);
  }
}
