/*
 * Typed access to the fragment_userhelp layout. Its two LinearLayouts and the binding of the
 * included toolbar become final fields, set once by the subclass constructor. The inflate
 * overloads that take no component pass DataBindingUtil.getDefaultComponent() on, and every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.fragment_userhelp. bind
 * wraps a view that was already inflated from that layout.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;

public abstract class FragmentUserhelpBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCompatibility;

  @NonNull
  public final LinearLayout llFaq;

  /**
   * This field is a binding, not a View; the toolbar's own views are reached through its fields,
   * such as tvTitle.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * FragmentUserhelpBindingImpl passes 1 as _localFieldCount, and that one observed slot is this
   * toolbar binding.
   */
  protected FragmentUserhelpBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llCompatibility, LinearLayout llFaq, IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCompatibility = llCompatibility;
    this.llFaq = llFaq;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentUserhelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserhelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserhelpBinding>inflateInternal(inflater, R.layout.fragment_userhelp, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserhelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserhelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached, and the caller must
    // add it to a container itself.
    return ViewDataBinding.<FragmentUserhelpBinding>inflateInternal(inflater, R.layout.fragment_userhelp, null, false, component);
  }

  public static FragmentUserhelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserhelpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_userhelp.
    return (FragmentUserhelpBinding)bind(component, view, R.layout.fragment_userhelp);
  }
}
