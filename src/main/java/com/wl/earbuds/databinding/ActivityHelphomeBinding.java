/*
 * Gives typed access to the activity_helphome layout, which exposes no views or variables to code.
 * Its inflate and bind overloads end in ViewDataBinding with R.layout.activity_helphome. When no
 * component is passed, they default to DataBindingUtil.getDefaultComponent().
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;

public abstract class ActivityHelphomeBinding extends ViewDataBinding {
  /**
   * The local field count comes from the subclass, which passes zero.
   */
  protected ActivityHelphomeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityHelphomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the view is added to root; otherwise root only shapes the layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHelphomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHelphomeBinding>inflateInternal(inflater, R.layout.activity_helphome, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHelphomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add getRoot() to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHelphomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHelphomeBinding>inflateInternal(inflater, R.layout.activity_helphome, null, false, component);
  }

  public static ActivityHelphomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHelphomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for an existing view from this layout.
    return (ActivityHelphomeBinding)bind(component, view, R.layout.activity_helphome);
  }
}
