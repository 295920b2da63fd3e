/*
 * Declares the typed binding for the earbuds space layout: a switch, an included toolbar binding
 * and two text views. It has two bindable variables, an EarbudsSpaceFragment.ProxyClick and an
 * EarbudsSpaceViewModel, whose setters a subclass must supply. The static inflate and bind
 * overloads pass R.layout.fragment_earbuds_space to ViewDataBinding and return the typed binding.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.earbuds.EarbudsSpaceFragment;
import com.wl.earbuds.ui.earbuds.EarbudsSpaceViewModel;

public abstract class FragmentEarbudsSpaceBinding extends ViewDataBinding {
  /**
   * Views from the layout are exposed directly so the fragment can read or change them.
   */
  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView tvEarbudsDualHint2;

  @NonNull
  public final TextView tvSupport2;

  /**
   * Tap handler variable. The getter returns whatever the subclass's setClick stored, which may be
   * null.
   */
  @Bindable
  protected EarbudsSpaceFragment.ProxyClick mClick;

  /**
   * A second bindable variable, stored next to mClick and set on its own through setViewModel.
   */
  @Bindable
  protected EarbudsSpaceViewModel mViewModel;

  protected FragmentEarbudsSpaceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat switchBtn, IncludeToolbarBinding toolbar,
      TextView tvEarbudsDualHint2, TextView tvSupport2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchBtn = switchBtn;
    this.toolbar = toolbar;
    this.tvEarbudsDualHint2 = tvEarbudsDualHint2;
    this.tvSupport2 = tvSupport2;
  }

  public abstract void setClick(@Nullable EarbudsSpaceFragment.ProxyClick Click);

  @Nullable
  public EarbudsSpaceFragment.ProxyClick getClick() {
    return mClick;
  }

  /**
   * Abstract so the concrete binding can mark its dirty flags and schedule a rebind when the view
   * model changes.
   */
  public abstract void setViewModel(@Nullable EarbudsSpaceViewModel ViewModel);

  @Nullable
  public EarbudsSpaceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEarbudsSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEarbudsSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the inflated root view to root.
    return ViewDataBinding.<FragmentEarbudsSpaceBinding>inflateInternal(inflater, R.layout.fragment_earbuds_space, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEarbudsSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEarbudsSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so layout parameters come from the caller's
    // container later.
    return ViewDataBinding.<FragmentEarbudsSpaceBinding>inflateInternal(inflater, R.layout.fragment_earbuds_space, null, false, component);
  }

  @NonNull
  public static FragmentEarbudsSpaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEarbudsSpaceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view inflated elsewhere. The cast assumes it came from fragment_earbuds_space.
    return (FragmentEarbudsSpaceBinding)bind(component, view, R.layout.fragment_earbuds_space);
  }
}
