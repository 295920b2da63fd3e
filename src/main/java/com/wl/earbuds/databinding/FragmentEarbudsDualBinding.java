/*
 * Declares the typed view handles and bindable variables for the fragment_earbuds_dual layout. The
 * item list, the switch and the included toolbar's own binding are fixed at construction. The
 * click proxy and view model live in protected fields that a concrete subclass writes through its
 * setters. Every inflate and bind factory resolves to ViewDataBinding with
 * R.layout.fragment_earbuds_dual, and the overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.earbuds.EarbudsDualFragment;
import com.wl.earbuds.ui.earbuds.EarbudsDualViewModel;

public abstract class FragmentEarbudsDualBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * Written only by the subclass's setClick, which also schedules a rebind; getClick just returns
   * it, so it is null until a proxy is set.
   */
  @Bindable
  protected EarbudsDualFragment.ProxyClick mClick;

  @Bindable
  protected EarbudsDualViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers, and the three views
   * arrive already located in the inflated tree.
   */
  protected FragmentEarbudsDualBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvItem, SwitchCompat switchBtn, IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvItem = rvItem;
    this.switchBtn = switchBtn;
    this.toolbar = toolbar;
  }

  public abstract void setClick(@Nullable EarbudsDualFragment.ProxyClick click);

  @Nullable
  public EarbudsDualFragment.ProxyClick getClick() {
    return mClick;
  }

  public abstract void setViewModel(@Nullable EarbudsDualViewModel viewModel);

  @Nullable
  public EarbudsDualViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEarbudsDualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant; root supplies layout params and receives the inflated view only
   * when attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static FragmentEarbudsDualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEarbudsDualBinding>inflateInternal(inflater, R.layout.fragment_earbuds_dual, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEarbudsDualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEarbudsDualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEarbudsDualBinding>inflateInternal(inflater, R.layout.fragment_earbuds_dual, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_earbuds_dual instead of inflating a new
   * tree.
   */
  public static FragmentEarbudsDualBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEarbudsDualBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEarbudsDualBinding)bind(component, view, R.layout.fragment_earbuds_dual);
  }
}
