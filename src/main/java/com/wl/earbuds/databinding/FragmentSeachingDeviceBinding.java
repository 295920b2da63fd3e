/*
 * Declares the binding for the seaching-device layout, which exposes only an included toolbar and
 * has no bindable variables. Its static factories inflate or bind
 * R.layout.fragment_seaching_device. They fill in DataBindingUtil's default component where none
 * is given and delegate to the deprecated overloads.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.wl.earbuds.R;

public abstract class FragmentSeachingDeviceBinding extends ViewDataBinding {
  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * The subclass passes the toolbar after mapping; localFieldCount is the number of observed
   * fields the base class tracks.
   */
  protected FragmentSeachingDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentSeachingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSeachingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSeachingDeviceBinding>inflateInternal(inflater, R.layout.fragment_seaching_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSeachingDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSeachingDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is not attached and gets no layout params from a parent.
    return ViewDataBinding.<FragmentSeachingDeviceBinding>inflateInternal(inflater, R.layout.fragment_seaching_device, null, false, component);
  }

  public static FragmentSeachingDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSeachingDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from this layout, cast to this type.
    return (FragmentSeachingDeviceBinding)bind(component, view, R.layout.fragment_seaching_device);
  }
}
