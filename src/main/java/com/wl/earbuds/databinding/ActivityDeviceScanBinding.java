/*
 * Gives typed access to the activity_device_scan layout through one FrameLayout, flContainer,
 * which serves as a container. All inflate and bind overloads end in ViewDataBinding with
 * R.layout.activity_device_scan. The forms without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.wl.earbuds.R;

public abstract class ActivityDeviceScanBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the subclass's mapped root, and non-null afterwards.
   */
  @NonNull
  public final FrameLayout flContainer;

  protected ActivityDeviceScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
  }

  @NonNull
  public static ActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated form that takes an explicit binding component instead of the default one.
    return ViewDataBinding.<ActivityDeviceScanBinding>inflateInternal(inflater, R.layout.activity_device_scan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add getRoot() to the view tree.
    return ViewDataBinding.<ActivityDeviceScanBinding>inflateInternal(inflater, R.layout.activity_device_scan, null, false, component);
  }

  public static ActivityDeviceScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceScanBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the layout's binding for an existing view to this type.
    return (ActivityDeviceScanBinding)bind(component, view, R.layout.activity_device_scan);
  }
}
