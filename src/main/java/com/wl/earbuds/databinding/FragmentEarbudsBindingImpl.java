/*
 * Binds the earbuds screen layout, whose root LinearLayoutCompat holds five card views and an
 * included toolbar with its own binding. This class has no binding expressions of its own. Each
 * binding pass clears the flags and runs the toolbar's pending bindings. It forwards invalidation,
 * pending-binding checks and the lifecycle owner to the toolbar, and treats any toolbar change as
 * a reason to rebind. setClick only stores the handler.
 */
package com.wl.earbuds.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.wl.earbuds.BR;
import com.wl.earbuds.R;

public class FragmentEarbudsBindingImpl extends FragmentEarbudsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seven binding slots. The include_toolbar layout sits inside the view at slot 0 (the root),
    // and its binding is stored in slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
        new String[] {"include_toolbar"},
        new int[] {1},
        new int[] {R.layout.include_toolbar});
    // The cards are found by id and placed in slots 2 to 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card_product, 2);
    sViewsWithIds.put(R.id.card_battery_and_tip, 3);
    sViewsWithIds.put(R.id.card_anc, 4);
    sViewsWithIds.put(R.id.card_adjustment, 5);
    sViewsWithIds.put(R.id.card_menu, 6);
  }
  // views
  @NonNull
  private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

  public FragmentEarbudsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 7 matches the slot count used for the include table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private FragmentEarbudsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1: the toolbar binding is the one watched field, at local field id 0,
    // which onFieldChange handles.
    super(bindingComponent, root, 1
        , (com.wl.earbuds.weight.card.AdjustmentCard) bindings[5]
        , (com.wl.earbuds.weight.card.AncCard) bindings[4]
        , (com.wl.earbuds.weight.card.BatteryAndTipsCard) bindings[3]
        , (com.wl.earbuds.weight.card.MenuCard) bindings[6]
        , (com.wl.earbuds.weight.card.ProductCard) bindings[2]
        , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[1]
        );
    this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    this.rootLayout.setTag(null);
    // Registers the toolbar as a child binding so its changes reach onFieldChange.
    setContainedBinding(this.toolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x4 is the full-rebind bit. Bit 0x1 is for toolbar changes.
      mDirtyFlags = 0x4L;
    }
    // Invalidates the toolbar as well, so its own bindings are redone along with this layout's.
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included toolbar counts as pending here too, even when this binding's
    // flags are 0.
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.click == variableId) {
      setClick((com.wl.earbuds.ui.earbuds.EarbudsFragment.ProxyClick) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClick(@Nullable com.wl.earbuds.ui.earbuds.EarbudsFragment.ProxyClick Click) {
    // Stores the handler without setting a flag, notifying or requesting a rebind, so no binding
    // pass follows this call.
    this.mClick = Click;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner to the included toolbar so that its LiveData-based bindings follow
    // this fragment's lifecycle.
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((com.wl.earbuds.databinding.IncludeToolbarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(com.wl.earbuds.databinding.IncludeToolbarBinding Toolbar, int fieldId) {
    // Only a whole-binding change (BR._all) marks the toolbar bit. A change to a single property
    // returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // No expressions here read the flags, so they are cleared without being copied before the
    // toolbar's bindings run.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(toolbar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbar
  flag mapping end*/
}
