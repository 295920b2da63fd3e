/*
 * Exposes fixed handles for the fragment_earbuds_voice layout, with no bindable variables: the
 * item list, seek bar, volume tip container, its value text and the included toolbar binding.
 * Every inflate and bind factory resolves to ViewDataBinding with R.layout.fragment_earbuds_voice,
 * and the shorter overloads pass DataBindingUtil's default component.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;


public abstract class FragmentEarbudsVoiceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final LinearLayoutCompat tipsVolume;

  @NonNull
  public final TextView tipsVolumeVal;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * All five views arrive already located by the subclass; _localFieldCount counts the observable
   * slots it tracks.
   */
  protected FragmentEarbudsVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvItem, SeekBar seekbar, LinearLayoutCompat tipsVolume, TextView tipsVolumeVal, IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvItem = rvItem;
    this.seekbar = seekbar;
    this.tipsVolume = tipsVolume;
    this.tipsVolumeVal = tipsVolumeVal;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentEarbudsVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component variant; root supplies layout params and receives the view only when
   * attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static FragmentEarbudsVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEarbudsVoiceBinding>inflateInternal(inflater, R.layout.fragment_earbuds_voice, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEarbudsVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the returned root gets no layout params from a container.
   */
  @NonNull
  @Deprecated
  public static FragmentEarbudsVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEarbudsVoiceBinding>inflateInternal(inflater, R.layout.fragment_earbuds_voice, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_earbuds_voice.
   */
  public static FragmentEarbudsVoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEarbudsVoiceBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEarbudsVoiceBinding)bind(component, view, R.layout.fragment_earbuds_voice);
  }
}
