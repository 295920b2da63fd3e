/*
 * Declares the typed view holder for the fragment_equlizer2 layout. Every inflate and bind
 * overload ends in ViewDataBinding with that layout id. The subclass created there fills the two
 * public view fields through the protected constructor, so callers get the list and the nested
 * toolbar binding without looking up views.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;


public abstract class FragmentEqulizer2Binding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it refers to the same list view for the binding's
   * whole life.
   */
  @NonNull
  public final RecyclerView rvItem;

  /**
   * This is the nested binding for the included toolbar layout rather than a plain View; reach the
   * toolbar's views through its own fields.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  protected FragmentEqulizer2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvItem, IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvItem = rvItem;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentEqulizer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEqulizer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEqulizer2Binding>inflateInternal(inflater, R.layout.fragment_equlizer2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEqulizer2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEqulizer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root has no parent layout
    // params until the caller adds it to a container.
    return ViewDataBinding.<FragmentEqulizer2Binding>inflateInternal(inflater, R.layout.fragment_equlizer2, null, false, component);
  }

  public static FragmentEqulizer2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEqulizer2Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEqulizer2Binding)bind(component, view, R.layout.fragment_equlizer2);
  }
}
