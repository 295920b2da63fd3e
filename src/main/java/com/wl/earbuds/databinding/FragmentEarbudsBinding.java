/*
 * Declares the typed binding for the earbuds screen layout: five card views, an included toolbar
 * binding and a bindable EarbudsFragment.ProxyClick. A concrete subclass supplies setClick. The
 * static inflate and bind methods all end in ViewDataBinding.inflateInternal or bind, passing
 * R.layout.fragment_earbuds. They differ only in parent, attach flag and component.
 */
package com.wl.earbuds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.R;
import com.wl.earbuds.ui.earbuds.EarbudsFragment;
import com.wl.earbuds.weight.card.AdjustmentCard;
import com.wl.earbuds.weight.card.AncCard;
import com.wl.earbuds.weight.card.BatteryAndTipsCard;
import com.wl.earbuds.weight.card.MenuCard;
import com.wl.earbuds.weight.card.ProductCard;

public abstract class FragmentEarbudsBinding extends ViewDataBinding {
  @NonNull
  public final AdjustmentCard cardAdjustment;

  @NonNull
  public final AncCard cardAnc;

  @NonNull
  public final BatteryAndTipsCard cardBatteryAndTip;

  @NonNull
  public final MenuCard cardMenu;

  @NonNull
  public final ProductCard cardProduct;

  /**
   * Holds the nested binding for the included toolbar layout, not a plain view, so it has its own
   * variables and binding passes.
   */
  @NonNull
  public final IncludeToolbarBinding toolbar;

  /**
   * Stored by the subclass's setClick and returned by getClick.
   */
  @Bindable
  protected EarbudsFragment.ProxyClick mClick;

  protected FragmentEarbudsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdjustmentCard cardAdjustment, AncCard cardAnc, BatteryAndTipsCard cardBatteryAndTip,
      MenuCard cardMenu, ProductCard cardProduct, IncludeToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardAdjustment = cardAdjustment;
    this.cardAnc = cardAnc;
    this.cardBatteryAndTip = cardBatteryAndTip;
    this.cardMenu = cardMenu;
    this.cardProduct = cardProduct;
    this.toolbar = toolbar;
  }

  public abstract void setClick(@Nullable EarbudsFragment.ProxyClick Click);

  @Nullable
  public EarbudsFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentEarbudsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads pass DataBindingUtil.getDefaultComponent() in place of an
    // explicit component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEarbudsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned view is not
    // added to it.
    return ViewDataBinding.<FragmentEarbudsBinding>inflateInternal(inflater, R.layout.fragment_earbuds, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEarbudsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEarbudsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container.
    return ViewDataBinding.<FragmentEarbudsBinding>inflateInternal(inflater, R.layout.fragment_earbuds, null, false, component);
  }

  @NonNull
  public static FragmentEarbudsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEarbudsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast assumes the view came from fragment_earbuds.
    return (FragmentEarbudsBinding)bind(component, view, R.layout.fragment_earbuds);
  }
}
