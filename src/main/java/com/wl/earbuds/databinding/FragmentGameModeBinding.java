/*
 * Declares the typed holder for the fragment_game_mode layout, exposing a SwitchCompat, the
 * included toolbar binding and one bindable GameModeFragment.ProxyClick variable. The subclass
 * implements setClick and uses the stored handler to supply the switch's checked-change listener
 * when it binds. Every inflate and bind overload ends in ViewDataBinding with this layout id.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.game.GameModeFragment;

public abstract class FragmentGameModeBinding extends ViewDataBinding {
  /**
   * Its checked-change listener comes from the click handler when bindings run; the checked state
   * is not bound back.
   */
  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * Null until setClick is called; a null handler leaves the switch with no listener after the
   * next bind.
   */
  @Bindable
  protected GameModeFragment.ProxyClick mClick;

  protected FragmentGameModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat switchBtn, IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchBtn = switchBtn;
    this.toolbar = toolbar;
  }

  /**
   * Implemented by the subclass, which marks the click flag and schedules a rebind so that the
   * switch listener is refreshed.
   */
  public abstract void setClick(@Nullable GameModeFragment.ProxyClick click);

  @Nullable
  public GameModeFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentGameModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGameModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGameModeBinding>inflateInternal(inflater, R.layout.fragment_game_mode, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGameModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGameModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the root to its container.
    return ViewDataBinding.<FragmentGameModeBinding>inflateInternal(inflater, R.layout.fragment_game_mode, null, false, component);
  }

  public static FragmentGameModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGameModeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentGameModeBinding)bind(component, view, R.layout.fragment_game_mode);
  }
}
