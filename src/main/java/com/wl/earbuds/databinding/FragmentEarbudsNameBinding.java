/*
 * Exposes the name edit field and the included toolbar's binding as fixed handles for the
 * fragment_earbuds_name layout, with no bindable variables. Every inflate and bind factory
 * resolves to ViewDataBinding with R.layout.fragment_earbuds_name, and the overloads without a
 * component argument pass DataBindingUtil's default component.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;


public abstract class FragmentEarbudsNameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * Both views are located by the subclass before this constructor stores them; _localFieldCount
   * counts the observable slots the subclass tracks.
   */
  protected FragmentEarbudsNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etName, IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentEarbudsNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant; root supplies layout params and receives the view only when
   * attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static FragmentEarbudsNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEarbudsNameBinding>inflateInternal(inflater, R.layout.fragment_earbuds_name, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEarbudsNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEarbudsNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEarbudsNameBinding>inflateInternal(inflater, R.layout.fragment_earbuds_name, null, false, component);
  }

  /**
   * Wraps an existing view inflated from fragment_earbuds_name rather than inflating a new one.
   */
  public static FragmentEarbudsNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEarbudsNameBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEarbudsNameBinding)bind(component, view, R.layout.fragment_earbuds_name);
  }
}
