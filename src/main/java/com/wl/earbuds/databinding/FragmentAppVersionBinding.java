/*
 * Declares the typed handle for the app-version screen. Its public final fields hold the
 * check-and-update button, the product image, the list, the included toolbar binding and the
 * description text, all taken from the inflated view tree. Two bindable slots hold the click proxy
 * and the view model. Every inflate and bind overload goes through ViewDataBinding with
 * R.layout.fragment_app_version and casts the result to this type. Because the class is abstract,
 * that result is always an instance of a subclass, which implements the two setters.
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
import com.wl.earbuds.ui.upgrade.AppVersionFragment;
import com.wl.earbuds.ui.upgrade.AppVersionViewModel;

public abstract class FragmentAppVersionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCheckAndUpdate;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView tvDesc;

  /**
   * FragmentAppVersionBindingImpl reads this when the button is clicked, not at bind time, so a
   * new value applies to the next click; it stays null until setClick runs.
   */
  @Bindable
  protected AppVersionFragment.ProxyClick mClick;

  /**
   * View model whose versionDesc field supplies the tvDesc text; it is null until setViewModel
   * runs.
   */
  @Bindable
  protected AppVersionViewModel mViewModel;

  /**
   * _localFieldCount is the number of observed slots the subclass tracks
   * (FragmentAppVersionBindingImpl passes 2). The views arrive already cast from the subclass's
   * bindings array, in this parameter order.
   */
  protected FragmentAppVersionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCheckAndUpdate, ImageView ivProduct, RecyclerView rvItem,
      IncludeToolbarBinding toolbar, TextView tvDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckAndUpdate = btnCheckAndUpdate;
    this.ivProduct = ivProduct;
    this.rvItem = rvItem;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
  }

  public abstract void setClick(@Nullable AppVersionFragment.ProxyClick click);

  public abstract void setViewModel(@Nullable AppVersionViewModel viewModel);

  /**
   * Returns whatever setViewModel last stored, which may be null.
   */
  @Nullable
  public AppVersionViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public AppVersionFragment.ProxyClick getClick() {
    return mClick;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, the parent only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAppVersionBinding>inflateInternal(inflater, R.layout.fragment_app_version, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAppVersionBinding>inflateInternal(inflater, R.layout.fragment_app_version, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_app_version, using the default component, and
   * casts the result to this type.
   */
  public static FragmentAppVersionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAppVersionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAppVersionBinding)bind(component, view, R.layout.fragment_app_version);
  }
}
