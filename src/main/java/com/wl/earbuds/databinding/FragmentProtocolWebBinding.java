/*
 * Declares the binding for the protocol web layout, which has a withdraw button, an included
 * toolbar, a WebView and a bindable click handler, along with static factories that inflate or
 * bind that layout. The factories without a component use DataBindingUtil's default component and
 * delegate to the deprecated overloads. Those overloads call inflateInternal or bind in
 * ViewDataBinding with R.layout.fragment_protocol_web.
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
import com.wl.earbuds.ui.web.ProtocolWebFragment;

public abstract class FragmentProtocolWebBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnWithdraw;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final WebView webview;

  /**
   * The handler whose onWithDraw action the withdraw button triggers; it may be null.
   */
  @Bindable
  protected ProtocolWebFragment.ProxyClick mClick;

  /**
   * The subclass supplies the views after mapping; localFieldCount is how many observed fields the
   * base class tracks.
   */
  protected FragmentProtocolWebBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnWithdraw, IncludeToolbarBinding toolbar, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWithdraw = btnWithdraw;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  /**
   * Implemented by the generated subclass, which also marks the binding dirty and requests a
   * rebind.
   */
  public abstract void setClick(@Nullable ProtocolWebFragment.ProxyClick click);

  @Nullable
  public ProtocolWebFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentProtocolWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProtocolWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProtocolWebBinding>inflateInternal(inflater, R.layout.fragment_protocol_web, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProtocolWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProtocolWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root is not attached and gets no layout params from a parent.
    return ViewDataBinding.<FragmentProtocolWebBinding>inflateInternal(inflater, R.layout.fragment_protocol_web, null, false, component);
  }

  public static FragmentProtocolWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProtocolWebBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from this layout, cast to this type.
    return (FragmentProtocolWebBinding)bind(component, view, R.layout.fragment_protocol_web);
  }
}
