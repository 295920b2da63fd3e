/*
 * Declares the binding for the no-device-found layout, which has two buttons, an included toolbar
 * and a bindable click handler, along with static factories that inflate or bind that layout. The
 * factories without a component pass DataBindingUtil's default component on to the deprecated
 * overloads. Those overloads call inflateInternal or bind in ViewDataBinding with
 * R.layout.fragment_no_device_found.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.wl.earbuds.R;
import com.wl.earbuds.ui.device.NoDeviceFoundFragment;

public abstract class FragmentNoDeviceFoundBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFinish;

  @NonNull
  public final Button btnRescan;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * The handler whose rescan and finish actions the buttons trigger; it may be null and is set
   * through setClick.
   */
  @Bindable
  protected NoDeviceFoundFragment.ProxyClick mClick;

  /**
   * The subclass passes in the views after mapping; localFieldCount is the number of observed
   * fields the base class tracks.
   */
  protected FragmentNoDeviceFoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFinish,
      Button btnRescan,
      IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFinish = btnFinish;
    this.btnRescan = btnRescan;
    this.toolbar = toolbar;
  }

  public abstract void setClick(@Nullable NoDeviceFoundFragment.ProxyClick click);

  @Nullable
  public NoDeviceFoundFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentNoDeviceFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated root is added to the given parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoDeviceFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNoDeviceFoundBinding>inflateInternal(inflater, R.layout.fragment_no_device_found, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNoDeviceFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoDeviceFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root is not attached and gets no layout params from a parent.
    return ViewDataBinding.<FragmentNoDeviceFoundBinding>inflateInternal(inflater, R.layout.fragment_no_device_found, null, false, component);
  }

  public static FragmentNoDeviceFoundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNoDeviceFoundBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from this layout, cast to this type.
    return (FragmentNoDeviceFoundBinding)bind(component, view, R.layout.fragment_no_device_found);
  }
}
