/*
 * Binds the earbuds settings layout: two rows that forward taps to
 * EarbudsSettingsFragment.ProxyClick, plus an included toolbar with its own binding. The
 * constructor builds two OnClickListener wrappers and invalidates everything. executeBindings
 * attaches the wrappers only on a full rebind (bit 0x4) and always runs the toolbar's pending
 * bindings. Taps go through _internalCallbackOnClick, which reads mClick at that moment.
 * Invalidation, pending checks and the lifecycle owner are all forwarded to the toolbar.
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

public class FragmentEarbudsSettingsBindingImpl extends FragmentEarbudsSettingsBinding implements com.wl.earbuds.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Four binding slots. The include_toolbar layout inside the root at slot 0 is bound into slot
    // 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"include_toolbar"},
        new int[] {3},
        new int[] {R.layout.include_toolbar});
    // There are no id-only views. Slots 0 to 2 are found through binding tags, and slot 3 comes
    // from the include.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener clickCallback1;
  @Nullable
  private final android.view.View.OnClickListener clickCallback2;

  public FragmentEarbudsSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentEarbudsSettingsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field 0 is the toolbar binding, matching the case in onFieldChange. The rows come from
    // slots 1 and 2.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[3]
        );
    this.clEarbudsName.setTag(null);
    this.clSelectVoice.setTag(null);
    this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    this.rootLayout.setTag(null);
    // Registers the toolbar as a child binding so its changes reach onChangeToolbar.
    setContainedBinding(this.toolbar);
    setRootTag(root);
    // listeners
    clickCallback1 = new com.wl.earbuds.generated.callback.OnClickListener(this, 1);
    clickCallback2 = new com.wl.earbuds.generated.callback.OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Flag bits are 0x1 for the toolbar, 0x2 for click and 0x4 for a full rebind.
      mDirtyFlags = 0x4L;
    }
    // The toolbar is invalidated too, so one full rebind covers both layouts.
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
    // Pending toolbar work counts as pending here, even when this binding's own flags are 0.
    if (toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.click == variableId) {
      setClick((com.wl.earbuds.ui.earbuds.EarbudsSettingsFragment.ProxyClick) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClick(@Nullable com.wl.earbuds.ui.earbuds.EarbudsSettingsFragment.ProxyClick Click) {
    this.mClick = Click;
    synchronized(this) {
      // Bit 0x2 makes a binding pass run, but executeBindings tests only 0x4. The new handler is
      // still used, because the callbacks read mClick on each tap.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.click);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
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
    // Only a whole-binding change of the toolbar (BR._all) marks bit 0x1.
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying and clearing the flags under one lock keeps any flags set during this pass for the
      // next one.
      mDirtyFlags = 0;
    }
    com.wl.earbuds.ui.earbuds.EarbudsSettingsFragment.ProxyClick click = mClick;


    // Worked example: the first pass sees 0x4 and attaches both callbacks. A later setClick leaves
    // the flags at 0x2, and 0x2 & 0x4 is 0, so the callbacks stay as they are.
    if ((dirtyFlags & 0x4L) != 0) {

      com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clEarbudsName, clickCallback1);
      com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clSelectVoice, clickCallback2);
    }
    // Runs on every pass, so toolbar changes are applied even when nothing here is dirty.
    executeBindingsOn(toolbar);
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // A tap while mClick is null does nothing. A sourceId other than 1 or 2 is ignored.
    switch(sourceId) {
      case 1: {
        com.wl.earbuds.ui.earbuds.EarbudsSettingsFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




          click.goEarbudsName();
        }
        break;
      }
      case 2: {
        com.wl.earbuds.ui.earbuds.EarbudsSettingsFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




          click.goEarbudsVoice();
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): toolbar
      flag 1 (0x2L): click
  flag mapping end*/
}
