/*
 * Holds references to the rescan button and the included toolbar binding of the
 * fragment_no_bluetooth layout, plus a bindable NoBluetoothFragment.ProxyClick. The inflate and
 * bind factories resolve to R.layout.fragment_no_bluetooth through ViewDataBinding, using
 * DataBindingUtil's default component when none is passed. The abstract setClick is left to a
 * subclass, which also fills the view fields through the protected constructor.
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
import com.wl.earbuds.ui.device.NoBluetoothFragment;

public abstract class FragmentNoBluetoothBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRescan;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * Written by the subclass's setClick, so getClick returns null until a click object has been
   * bound.
   */
  @Bindable
  protected NoBluetoothFragment.ProxyClick mClick;

  /**
   * Views arrive already resolved from the inflated layout, the button first and then the toolbar.
   */
  protected FragmentNoBluetoothBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRescan,
      IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRescan = btnRescan;
    this.toolbar = toolbar;
  }

  public abstract void setClick(@Nullable NoBluetoothFragment.ProxyClick click);

  @Nullable
  public NoBluetoothFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentNoBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; attachToRoot decides whether the new root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNoBluetoothBinding>inflateInternal(inflater, R.layout.fragment_no_bluetooth, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNoBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout params are applied and the root comes back
    // detached.
    return ViewDataBinding.<FragmentNoBluetoothBinding>inflateInternal(inflater, R.layout.fragment_no_bluetooth, null, false, component);
  }

  public static FragmentNoBluetoothBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNoBluetoothBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of a layout inflated from fragment_no_bluetooth.
    return (FragmentNoBluetoothBinding)bind(component, view, R.layout.fragment_no_bluetooth);
  }
}
