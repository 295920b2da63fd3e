/*
 * Declares the typed handle for the device list screen. Its public final fields expose three
 * buttons, an info icon, the device list and two text views from the inflated tree. A single
 * bindable slot holds the click proxy, and this layout binds no view model. The inflate and bind
 * overloads all resolve R.layout.fragment_device through ViewDataBinding and cast the result to
 * this abstract type, so what comes back is a subclass instance that implements setClick.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.device.DeviceFragment;

public abstract class FragmentDeviceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddDevice;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final TextView tvAddYourDevice;

  @NonNull
  public final TextView tvHi;

  /**
   * Click proxy stored by the subclass's setClick; it is null until that runs.
   */
  @Bindable
  protected DeviceFragment.ProxyClick mClick;

  /**
   * The subclass supplies the count of observed slots and passes the views already cast, in this
   * parameter order.
   */
  protected FragmentDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddDevice, Button btnCancel, Button btnDelete, AppCompatImageView ivInfo,
      RecyclerView rvItem, TextView tvAddYourDevice, TextView tvHi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddDevice = btnAddDevice;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.ivInfo = ivInfo;
    this.rvItem = rvItem;
    this.tvAddYourDevice = tvAddYourDevice;
    this.tvHi = tvHi;
  }

  public abstract void setClick(@Nullable DeviceFragment.ProxyClick click);

  /**
   * Returns the last proxy given to setClick, which may be null.
   */
  @Nullable
  public DeviceFragment.ProxyClick getClick() {
    return mClick;
  }

  /**
   * Default-component overload. When attachToRoot is false, the parent only provides layout
   * parameters.
   */
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and the default component, so the caller must attach the returned root
   * view.
   */
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, null, false, component);
  }

  public static FragmentDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing fragment_device view with an explicit component and casts the result to this
   * type.
   */
  @Deprecated
  public static FragmentDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDeviceBinding)bind(component, view, R.layout.fragment_device);
  }
}
