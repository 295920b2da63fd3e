/*
 * Exposes the views of the fragment_h_q_decode layout: a RecyclerView, a SwitchCompat, a codec
 * TextView and an included toolbar binding. It also holds two bindable variables, an
 * HQDecodeFragment.ProxyClick and an HQDecodeViewModel. The inflate and bind factories all resolve
 * to R.layout.fragment_h_q_decode through ViewDataBinding, using DataBindingUtil's default
 * component when the caller gives none. A concrete subclass implements both setters and passes the
 * looked-up views into the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.hq.HQDecodeFragment;
import com.wl.earbuds.ui.hq.HQDecodeViewModel;

public abstract class FragmentHQDecodeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView tvCodec;

  /**
   * Source of the switch's checked-change listener; it is null until setClick runs.
   */
  @Bindable
  protected HQDecodeFragment.ProxyClick mClick;

  /**
   * Source of the codec text; it is null until setViewModel runs.
   */
  @Bindable
  protected HQDecodeViewModel mViewModel;

  /**
   * Stores views already resolved from the inflated layout. Callers must pass them in this order:
   * rvItem, switchBtn, toolbar, tvCodec.
   */
  protected FragmentHQDecodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvItem, SwitchCompat switchBtn, IncludeToolbarBinding toolbar,
      TextView tvCodec) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvItem = rvItem;
    this.switchBtn = switchBtn;
    this.toolbar = toolbar;
    this.tvCodec = tvCodec;
  }

  public abstract void setClick(@Nullable HQDecodeFragment.ProxyClick click);

  @Nullable
  public HQDecodeFragment.ProxyClick getClick() {
    return mClick;
  }

  public abstract void setViewModel(@Nullable HQDecodeViewModel viewModel);

  @Nullable
  public HQDecodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHQDecodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; attachToRoot decides whether the new root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHQDecodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHQDecodeBinding>inflateInternal(inflater, R.layout.fragment_h_q_decode, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHQDecodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHQDecodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout params are applied and the root comes back
    // detached.
    return ViewDataBinding.<FragmentHQDecodeBinding>inflateInternal(inflater, R.layout.fragment_h_q_decode, null, false, component);
  }

  public static FragmentHQDecodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHQDecodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of a layout inflated from fragment_h_q_decode.
    return (FragmentHQDecodeBinding)bind(component, view, R.layout.fragment_h_q_decode);
  }
}
