/*
 * Declares the typed handle for the device-about screen. Its public final fields expose five row
 * containers, two arrow images, the included toolbar binding, the language and version labels and
 * an upgrade indicator view from the inflated tree. Two bindable slots hold the click proxy and
 * the view model. Every inflate and bind overload resolves R.layout.fragment_device_about through
 * ViewDataBinding and casts the result to this abstract type, so what comes back is a subclass
 * instance that implements the setters.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.about.DeviceAboutFragment;
import com.wl.earbuds.ui.about.DeviceAboutViewModel;

public abstract class FragmentDeviceAboutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAppVersion;

  @NonNull
  public final ConstraintLayout clFeedback;

  @NonNull
  public final ConstraintLayout clPrivacyPolicy;

  @NonNull
  public final ConstraintLayout clSelectLanguage;

  @NonNull
  public final ConstraintLayout clUserProtocol;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final ImageView ivArrow3;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final View upgradePoint;

  /**
   * FragmentDeviceAboutBindingImpl looks this up each time a row is clicked; it is null until
   * setClick runs.
   */
  @Bindable
  protected DeviceAboutFragment.ProxyClick mClick;

  /**
   * Source of the language and version strings shown in tvLanguage and tvVersion.
   */
  @Bindable
  protected DeviceAboutViewModel mViewModel;

  /**
   * The parameter order must match the casts in the subclass constructor; there, for example,
   * bindings[5] becomes clAppVersion and bindings[11] becomes clFeedback.
   */
  protected FragmentDeviceAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clAppVersion, ConstraintLayout clFeedback, ConstraintLayout clPrivacyPolicy,
      ConstraintLayout clSelectLanguage, ConstraintLayout clUserProtocol, ImageView ivArrow2,
      ImageView ivArrow3, IncludeToolbarBinding toolbar, TextView tvLanguage, TextView tvVersion,
      View upgradePoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAppVersion = clAppVersion;
    this.clFeedback = clFeedback;
    this.clPrivacyPolicy = clPrivacyPolicy;
    this.clSelectLanguage = clSelectLanguage;
    this.clUserProtocol = clUserProtocol;
    this.ivArrow2 = ivArrow2;
    this.ivArrow3 = ivArrow3;
    this.toolbar = toolbar;
    this.tvLanguage = tvLanguage;
    this.tvVersion = tvVersion;
    this.upgradePoint = upgradePoint;
  }

  public abstract void setClick(@Nullable DeviceAboutFragment.ProxyClick click);

  public abstract void setViewModel(@Nullable DeviceAboutViewModel viewModel);

  /**
   * Returns the last view model passed to setViewModel, or null.
   */
  @Nullable
  public DeviceAboutViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public DeviceAboutFragment.ProxyClick getClick() {
    return mClick;
  }

  /**
   * Default-component overload. When attachToRoot is false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentDeviceAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component and passes it through unchanged to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentDeviceAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceAboutBinding>inflateInternal(inflater, R.layout.fragment_device_about, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root view.
   */
  @NonNull
  public static FragmentDeviceAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceAboutBinding>inflateInternal(inflater, R.layout.fragment_device_about, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_device_about, using the default component, and
   * casts the result to this type.
   */
  public static FragmentDeviceAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDeviceAboutBinding)bind(component, view, R.layout.fragment_device_about);
  }
}
