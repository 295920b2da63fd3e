/*
 * Declares the binding for the fragment_about layout. It exposes ten ConstraintLayout rows, two
 * plain border views, a disconnect text, an included toolbar binding and two bindable variables: a
 * click proxy and a view model. Callers set the variables through the abstract setters, which the
 * implementation uses to refresh texts and route taps; the getters return whatever was last set.
 * The factories resolve to the data binding runtime with R.layout.fragment_about, using the
 * default component when none is given.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.wl.earbuds.ui.about.AboutFragment;
import com.wl.earbuds.ui.about.AboutViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;

public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAppVersion;

  @NonNull
  public final ConstraintLayout clDeleteDevice;

  @NonNull
  public final ConstraintLayout clEarbudsName;

  @NonNull
  public final ConstraintLayout clEarbudsVoice;

  @NonNull
  public final ConstraintLayout clOta;

  /**
   * Typed as a plain View, unlike the rows; the implementation attaches no listener to it.
   */
  @NonNull
  public final View clOtaBorder;

  @NonNull
  public final ConstraintLayout clPrivacyPolicy;

  @NonNull
  public final ConstraintLayout clRecovery;

  @NonNull
  public final ConstraintLayout clSelectLanguage;

  @NonNull
  public final ConstraintLayout clUse;

  @NonNull
  public final View clUseBorder;

  @NonNull
  public final ConstraintLayout clUserProtocol;

  /**
   * Nested binding for the included toolbar layout.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView tvDisconnect;

  /**
   * Receives tap callbacks. The implementation reads it at the moment of each tap, so it may be
   * null, and taps then do nothing.
   */
  @Bindable
  protected AboutFragment.ProxyClick mClick;

  /**
   * Source of the device name, language and version strings that the implementation shows in text
   * views.
   */
  @Bindable
  protected AboutViewModel mViewModel;

  /**
   * Only stores references; the implementation decides which bindings-array slot feeds each
   * parameter.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clAppVersion, ConstraintLayout clDeleteDevice, ConstraintLayout clEarbudsName, ConstraintLayout clEarbudsVoice, ConstraintLayout clOta, View clOtaBorder, ConstraintLayout clPrivacyPolicy, ConstraintLayout clRecovery, ConstraintLayout clSelectLanguage, ConstraintLayout clUse, View clUseBorder, ConstraintLayout clUserProtocol, IncludeToolbarBinding toolbar, TextView tvDisconnect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAppVersion = clAppVersion;
    this.clDeleteDevice = clDeleteDevice;
    this.clEarbudsName = clEarbudsName;
    this.clEarbudsVoice = clEarbudsVoice;
    this.clOta = clOta;
    this.clOtaBorder = clOtaBorder;
    this.clPrivacyPolicy = clPrivacyPolicy;
    this.clRecovery = clRecovery;
    this.clSelectLanguage = clSelectLanguage;
    this.clUse = clUse;
    this.clUseBorder = clUseBorder;
    this.clUserProtocol = clUserProtocol;
    this.toolbar = toolbar;
    this.tvDisconnect = tvDisconnect;
  }

  /**
   * Implementations store the proxy and schedule a rebind; null is allowed.
   */
  public abstract void setClick(@Nullable AboutFragment.ProxyClick click);

  /**
   * Implementations store the view model and re-read all three of its strings on the next binding
   * pass.
   */
  public abstract void setViewModel(@Nullable AboutViewModel viewModel);

  @Nullable
  public AboutFragment.ProxyClick getClick() {
    // Returns the last value set, or null before any value has been set.
    return mClick;
  }

  @Nullable
  public AboutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent; the caller attaches the root view.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}
