/*
 * Declares the typed holder for the fragment_find_earbuds layout. It exposes public references to
 * the earbud images, labels and animation views, the two ring views, the reconnect controls and
 * the included toolbar binding. Two bindable variables, a FindViewModel and a
 * FindEarbudsFragment.ProxyClick, are set through abstract setters that the subclass implements
 * and are read back through plain getters. All inflate and bind overloads end in ViewDataBinding
 * with the fragment_find_earbuds layout id.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.find.FindEarbudsFragment;
import com.wl.earbuds.ui.find.FindViewModel;
import com.wl.earbuds.weight.RingPlayView;

public abstract class FragmentFindEarbudsBinding extends ViewDataBinding {
  @NonNull
  public final Group groupReconnect;

  @NonNull
  public final ImageView ivEarbudsLeft;

  @NonNull
  public final ImageView ivEarbudsRight;

  @NonNull
  public final ImageView ivLabelLeft;

  @NonNull
  public final ImageView ivLabelLeft2;

  @NonNull
  public final ImageView ivLabelRight;

  @NonNull
  public final ImageView ivLabelRight2;

  @NonNull
  public final ImageView ivLeftAnim;

  @NonNull
  public final ImageView ivRightAnim;

  /**
   * The subclass passes this view, with a callback that calls the click handler's clickLeft, to a
   * custom single-click adapter.
   */
  @NonNull
  public final RingPlayView rpvLeft;

  @NonNull
  public final RingPlayView rpvRight;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView tvFindEarbudsHint;

  /**
   * The subclass pairs this view with a callback that calls the click handler's reconnect.
   */
  @NonNull
  public final TextView tvReconnect;

  /**
   * Stored by setViewModel; it is null until that setter is called.
   */
  @Bindable
  protected FindViewModel mViewModel;

  /**
   * Read by the subclass's click callbacks each time they fire, so a replacement handler takes
   * effect on the next tap without new listeners.
   */
  @Bindable
  protected FindEarbudsFragment.ProxyClick mClick;

  protected FragmentFindEarbudsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group groupReconnect, ImageView ivEarbudsLeft, ImageView ivEarbudsRight, ImageView ivLabelLeft,
      ImageView ivLabelLeft2, ImageView ivLabelRight, ImageView ivLabelRight2, ImageView ivLeftAnim,
      ImageView ivRightAnim, RingPlayView rpvLeft, RingPlayView rpvRight, IncludeToolbarBinding toolbar,
      TextView tvFindEarbudsHint, TextView tvReconnect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupReconnect = groupReconnect;
    this.ivEarbudsLeft = ivEarbudsLeft;
    this.ivEarbudsRight = ivEarbudsRight;
    this.ivLabelLeft = ivLabelLeft;
    this.ivLabelLeft2 = ivLabelLeft2;
    this.ivLabelRight = ivLabelRight;
    this.ivLabelRight2 = ivLabelRight2;
    this.ivLeftAnim = ivLeftAnim;
    this.ivRightAnim = ivRightAnim;
    this.rpvLeft = rpvLeft;
    this.rpvRight = rpvRight;
    this.toolbar = toolbar;
    this.tvFindEarbudsHint = tvFindEarbudsHint;
    this.tvReconnect = tvReconnect;
  }

  /**
   * Implemented in the subclass; unlike setClick, it only stores the value and triggers no rebind.
   */
  public abstract void setViewModel(@Nullable FindViewModel viewModel);

  @Nullable
  public FindViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implemented by the subclass, which marks the click flag and requests a rebind.
   */
  public abstract void setClick(@Nullable FindEarbudsFragment.ProxyClick click);

  @Nullable
  public FindEarbudsFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentFindEarbudsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFindEarbudsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFindEarbudsBinding>inflateInternal(inflater, R.layout.fragment_find_earbuds, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFindEarbudsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFindEarbudsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFindEarbudsBinding>inflateInternal(inflater, R.layout.fragment_find_earbuds, null, false, component);
  }

  public static FragmentFindEarbudsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFindEarbudsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view using the fragment_find_earbuds layout id instead of
    // inflating a new one.
    return (FragmentFindEarbudsBinding)bind(component, view, R.layout.fragment_find_earbuds);
  }
}
