/*
 * Typed access to the include_toolbar_fit layout, with the same three views as
 * IncludeToolbarBinding: the Toolbar at the root and two TextViews for the title and the
 * right-hand text. The two types are unrelated, so code that takes one cannot be handed the other.
 * Inflation and binding go through ViewDataBinding with R.layout.include_toolbar_fit. The
 * overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.wl.earbuds.R;

public abstract class IncludeToolbarFitBinding extends ViewDataBinding {
  /**
   * This is the root view of the layout, not a child of it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * IncludeToolbarFitBindingImpl gives 0 local fields, so nothing in this layout is observed.
   */
  protected IncludeToolbarFitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar,
      TextView tvRight,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static IncludeToolbarFitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeToolbarFitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeToolbarFitBinding>inflateInternal(inflater, R.layout.include_toolbar_fit, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeToolbarFitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeToolbarFitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns an unattached root, because the parent is null and attachToRoot is false.
    return ViewDataBinding.<IncludeToolbarFitBinding>inflateInternal(inflater, R.layout.include_toolbar_fit, null, false, component);
  }

  public static IncludeToolbarFitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeToolbarFitBinding bind(@NonNull View view, @Nullable Object component) {
    // Assumes the view was inflated from include_toolbar_fit.
    return (IncludeToolbarFitBinding)bind(component, view, R.layout.include_toolbar_fit);
  }
}
