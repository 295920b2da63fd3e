/*
 * Declares the typed view fields and bindable variables for the earbuds-upgrade screen layout,
 * together with static factories that inflate that layout or bind an existing view. Each factory
 * ends in the data-binding library, which returns a concrete subclass for the layout. A caller
 * inflates or binds, then passes in a view model and a click handler through the abstract setters.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.upgrade.EarbudsUpgradeFragment;
import com.wl.earbuds.ui.upgrade.EarbudsUpgradeViewModel;

/**
 * Base type for the upgrade-screen binding; it holds the views but leaves the variable setters and
 * the binding logic to a subclass.
 */
public abstract class FragmentEarbudsUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnUpgradeStatus;

  @NonNull
  public final LinearLayoutCompat clVersion;

  @NonNull
  public final ConstraintLayout clVersionInfo;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final IncludeToolbarBinding toolbar;

  @NonNull
  public final TextView tvCautions;

  @NonNull
  public final TextView tvCautionsContent;

  @NonNull
  public final TextView tvRecommandUpgrade;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUpgradeDesc;

  @NonNull
  public final TextView tvUpgradeDescContent;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionData;

  @Bindable
  protected EarbudsUpgradeViewModel mViewModel;

  /**
   * Holds the click handler; it is read when the upgrade button is tapped.
   */
  @Bindable
  protected EarbudsUpgradeFragment.ProxyClick mClick;

  protected FragmentEarbudsUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnUpgradeStatus, LinearLayoutCompat clVersion, ConstraintLayout clVersionInfo,
      ImageView ivProduct, IncludeToolbarBinding toolbar, TextView tvCautions, TextView tvCautionsContent,
      TextView tvRecommandUpgrade, TextView tvSize, TextView tvStatus, TextView tvUpgradeDesc,
      TextView tvUpgradeDescContent, TextView tvVersion, TextView tvVersionData) {
    // _localFieldCount sets how many observable slots the base class reserves for this binding's
    // field listeners.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpgradeStatus = btnUpgradeStatus;
    this.clVersion = clVersion;
    this.clVersionInfo = clVersionInfo;
    this.ivProduct = ivProduct;
    this.toolbar = toolbar;
    this.tvCautions = tvCautions;
    this.tvCautionsContent = tvCautionsContent;
    this.tvRecommandUpgrade = tvRecommandUpgrade;
    this.tvSize = tvSize;
    this.tvStatus = tvStatus;
    this.tvUpgradeDesc = tvUpgradeDesc;
    this.tvUpgradeDescContent = tvUpgradeDescContent;
    this.tvVersion = tvVersion;
    this.tvVersionData = tvVersionData;
  }

  /**
   * Implementations store the model and schedule a rebind so its strings are displayed again.
   */
  public abstract void setViewModel(@Nullable EarbudsUpgradeViewModel viewModel);

  @Nullable
  public EarbudsUpgradeViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setClick(@Nullable EarbudsUpgradeFragment.ProxyClick click);

  @Nullable
  public EarbudsUpgradeFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentEarbudsUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot has the usual inflater meaning of adding
    // the inflated view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEarbudsUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_earbuds_upgrade and returns the binding object created for it.
    return ViewDataBinding.<FragmentEarbudsUpgradeBinding>inflateInternal(inflater, R.layout.fragment_earbuds_upgrade, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEarbudsUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEarbudsUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so layout params from a container are not
    // applied.
    return ViewDataBinding.<FragmentEarbudsUpgradeBinding>inflateInternal(inflater, R.layout.fragment_earbuds_upgrade, null, false, component);
  }

  public static FragmentEarbudsUpgradeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEarbudsUpgradeBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_earbuds_upgrade; the cast assumes the view came
    // from that layout.
    return (FragmentEarbudsUpgradeBinding)bind(component, view, R.layout.fragment_earbuds_upgrade);
  }
}
