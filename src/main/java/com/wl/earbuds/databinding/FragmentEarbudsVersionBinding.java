/*
 * Declares the handles for the fragment_earbuds_version layout: the check-and-update button,
 * product image, item list, version text and included toolbar binding. It also holds two bindable
 * variables, the view model and click proxy, in protected fields. The subclass implements the
 * abstract setters so that storing a variable also schedules a rebind, while the getters only
 * return the stored field. All inflate and bind factories resolve to ViewDataBinding with
 * R.layout.fragment_earbuds_version, using DataBindingUtil's default component when none is given.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.upgrade.EarbudsVersionFragment;
import com.wl.earbuds.ui.upgrade.EarbudsVersionViewModel;

public abstract class FragmentEarbudsVersionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCheckAndUpdate;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView tvVersionDesc;

  /**
   * Null until setViewModel runs; the subclass reads it while binding the version text.
   */
  @Bindable
  protected EarbudsVersionViewModel mViewModel;

  /**
   * Read by the subclass at the moment the button is clicked, so a proxy set after binding is
   * still used.
   */
  @Bindable
  protected EarbudsVersionFragment.ProxyClick mClick;

  /**
   * Views arrive already located by the subclass; _localFieldCount is the number of observable
   * slots it registers.
   */
  protected FragmentEarbudsVersionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCheckAndUpdate, ImageView ivProduct, RecyclerView rvItem,
      IncludeToolbarBinding toolbar, TextView tvVersionDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckAndUpdate = btnCheckAndUpdate;
    this.ivProduct = ivProduct;
    this.rvItem = rvItem;
    this.toolbar = toolbar;
    this.tvVersionDesc = tvVersionDesc;
  }

  public abstract void setViewModel(@Nullable EarbudsVersionViewModel viewModel);

  @Nullable
  public EarbudsVersionViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setClick(@Nullable EarbudsVersionFragment.ProxyClick click);

  @Nullable
  public EarbudsVersionFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentEarbudsVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant; root supplies layout params and is attached to only when
   * attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static FragmentEarbudsVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEarbudsVersionBinding>inflateInternal(inflater, R.layout.fragment_earbuds_version, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEarbudsVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEarbudsVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEarbudsVersionBinding>inflateInternal(inflater, R.layout.fragment_earbuds_version, null, false, component);
  }

  public static FragmentEarbudsVersionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout.
   */
  @Deprecated
  public static FragmentEarbudsVersionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEarbudsVersionBinding)bind(component, view, R.layout.fragment_earbuds_version);
  }
}
