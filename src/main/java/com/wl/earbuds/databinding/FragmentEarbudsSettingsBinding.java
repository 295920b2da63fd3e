/*
 * Declares the typed binding for the earbuds settings layout: two clickable rows, an included
 * toolbar binding and a bindable EarbudsSettingsFragment.ProxyClick. A subclass supplies setClick.
 * The static inflate and bind overloads pass R.layout.fragment_earbuds_settings to ViewDataBinding
 * and return the typed result.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.earbuds.EarbudsSettingsFragment;

public abstract class FragmentEarbudsSettingsBinding extends ViewDataBinding {
  /**
   * Rows that the subclass wires to click callbacks, one opening the name screen and one opening
   * the voice screen.
   */
  @NonNull
  public final ConstraintLayout clEarbudsName;

  @NonNull
  public final ConstraintLayout clSelectVoice;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * The handler that click callbacks read when a row is tapped. It may be null.
   */
  @Bindable
  protected EarbudsSettingsFragment.ProxyClick mClick;

  protected FragmentEarbudsSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clEarbudsName, ConstraintLayout clSelectVoice,
      IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clEarbudsName = clEarbudsName;
    this.clSelectVoice = clSelectVoice;
    this.toolbar = toolbar;
  }

  public abstract void setClick(@Nullable EarbudsSettingsFragment.ProxyClick Click);

  @Nullable
  public EarbudsSettingsFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentEarbudsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so this is the usual entry point when inflating from a fragment.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEarbudsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the root view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentEarbudsSettingsBinding>inflateInternal(inflater, R.layout.fragment_earbuds_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEarbudsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEarbudsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the root view returned is not attached to anything.
    return ViewDataBinding.<FragmentEarbudsSettingsBinding>inflateInternal(inflater, R.layout.fragment_earbuds_settings, null, false, component);
  }

  @NonNull
  public static FragmentEarbudsSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEarbudsSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_earbuds_settings.
    return (FragmentEarbudsSettingsBinding)bind(component, view, R.layout.fragment_earbuds_settings);
  }
}
