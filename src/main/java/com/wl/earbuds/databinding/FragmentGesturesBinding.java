/*
 * Holds typed references to the views of the fragment_gestures layout, plus a bindable
 * GesturesViewModel slot. The views are two ImageViews, three RadioButtons inside a RadioGroup, a
 * RecyclerView and an included toolbar binding. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_gestures, and DataBindingUtil's
 * default component fills in when the caller passes none. A concrete subclass fills the view
 * fields through the protected constructor and implements setViewmodel, and callers read the model
 * back through getViewmodel.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.wl.earbuds.ui.gestures.GesturesViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;

public abstract class FragmentGesturesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivEarbudsLeft;

  @NonNull
  public final ImageView ivEarbudsRight;

  @NonNull
  public final RadioButton rbAnc;

  @NonNull
  public final RadioButton rbLeft;

  @NonNull
  public final RadioButton rbRight;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final RadioGroup switchRg;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * Written by the subclass's setViewmodel, so getViewmodel returns null until a model has been
   * bound.
   */
  @Bindable
  protected GesturesViewModel mViewmodel;

  /**
   * Receives views already looked up from the inflated layout and stores them in declaration
   * order. _localFieldCount tells ViewDataBinding how many observable slots to reserve for change
   * tracking.
   */
  protected FragmentGesturesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEarbudsLeft, ImageView ivEarbudsRight, RadioButton rbAnc, RadioButton rbLeft, RadioButton rbRight, RecyclerView rvItem, RadioGroup switchRg, IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEarbudsLeft = ivEarbudsLeft;
    this.ivEarbudsRight = ivEarbudsRight;
    this.rbAnc = rbAnc;
    this.rbLeft = rbLeft;
    this.rbRight = rbRight;
    this.rvItem = rvItem;
    this.switchRg = switchRg;
    this.toolbar = toolbar;
  }

  public abstract void setViewmodel(@Nullable GesturesViewModel viewmodel);

  @Nullable
  public GesturesViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentGesturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and defers to the four-argument overload;
    // attachToRoot decides whether the new root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGesturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGesturesBinding>inflateInternal(inflater, R.layout.fragment_gestures, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGesturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGesturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so no parent layout params are applied and the root comes back
    // detached.
    return ViewDataBinding.<FragmentGesturesBinding>inflateInternal(inflater, R.layout.fragment_gestures, null, false, component);
  }

  public static FragmentGesturesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGesturesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a layout inflated from fragment_gestures.
    return (FragmentGesturesBinding)bind(component, view, R.layout.fragment_gestures);
  }
}
