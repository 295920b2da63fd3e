/*
 * Gives typed access to the views of the activity_content layout (a withdraw button, an included
 * toolbar binding and a web view) plus the ContentActivity.ProxyClick handler bound to it. The
 * static inflate and bind methods all lead into ViewDataBinding with R.layout.activity_content,
 * using DataBindingUtil.getDefaultComponent() unless a component is passed. The concrete subclass
 * maps the views and does the rebinding. Callers set the handler through setClick and read it back
 * through getClick, and the subclass consults mClick when the button is tapped.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.web.ContentActivity;

public abstract class ActivityContentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnWithdraw;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final WebView webview;

  /**
   * Holds the handler last passed to setClick; it is null until then.
   */
  @Bindable
  protected ContentActivity.ProxyClick mClick;

  protected ActivityContentBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnWithdraw, IncludeToolbarBinding toolbar, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWithdraw = btnWithdraw;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  /**
   * The subclass implements this, and its version also marks the binding dirty and requests a
   * rebind.
   */
  public abstract void setClick(@Nullable ContentActivity.ProxyClick click);

  @Nullable
  public ContentActivity.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityContentBinding>inflateInternal(inflater, R.layout.activity_content, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityContentBinding>inflateInternal(inflater, R.layout.activity_content, null, false, component);
  }

  public static ActivityContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityContentBinding)bind(component, view, R.layout.activity_content);
  }
}
