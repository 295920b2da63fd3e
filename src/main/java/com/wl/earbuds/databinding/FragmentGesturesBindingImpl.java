/*
 * Keeps the alpha of the two earbud images in step with GesturesViewModel.leftAlpha and
 * rightAlpha. Setting the model, or a change in either observed field, ORs a bit into mDirtyFlags
 * and requests a rebind. executeBindings then snapshots and clears those bits under the lock,
 * reads only the values whose bits are set, re-registers on the fields and applies setAlpha. The
 * included toolbar binding is invalidated, checked for pending work, given the lifecycle owner and
 * rebound alongside this one.
 */
package com.wl.earbuds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wl.earbuds.BR;

public class FragmentGesturesBindingImpl extends FragmentGesturesBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots in all, with the root at index 0. Slot 3 is filled by the
        // include_toolbar layout, so bindings[3] arrives as an IncludeToolbarBinding rather than a
        // plain View.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {3},
            new int[] {com.wl.earbuds.R.layout.include_toolbar});
        // Maps view ids to their slot in the bindings array. Slots 1 and 2, the earbud images, are
        // not listed here; they are found by their tags, which the constructor later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.wl.earbuds.R.id.switch_rg, 4);
        sViewsWithIds.put(com.wl.earbuds.R.id.rb_left, 5);
        sViewsWithIds.put(com.wl.earbuds.R.id.rb_anc, 6);
        sViewsWithIds.put(com.wl.earbuds.R.id.rb_right, 7);
        sViewsWithIds.put(com.wl.earbuds.R.id.rv_item, 8);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentGesturesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns 9 entries, indexed as declared in
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentGesturesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves 3 observable slots: 0 for the toolbar, 1 for leftAlpha and 2 for rightAlpha,
        // matching the cases in onFieldChange. The casts depend on the fixed indices; for example,
        // bindings[6] is rb_anc.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.RadioGroup) bindings[4]
            , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[3]
            );
        // Clears the lookup tags now that these views are held in fields.
        this.ivEarbudsLeft.setTag(null);
        this.ivEarbudsRight.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the toolbar as a child binding so that its changes and rebinds are tied to
        // this binding.
        setContainedBinding(this.toolbar);
        // mDirtyFlags starts as all ones, but invalidateAll just below narrows it to 0x10, which
        // forces every binding in the first pass.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 alone is set here, and every mask in executeBindings includes 0x10, so
                // the next pass recomputes both alphas. The toolbar keeps its own flags, so it is
                // invalidated separately.
                mDirtyFlags = 0x10L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pending bit here, or pending work in the toolbar, means a rebind would still
            // change something.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel id is recognised; any other id returns false so the caller can tell
        // the variable did not apply.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.wl.earbuds.ui.gestures.GesturesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.wl.earbuds.ui.gestures.GesturesViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Flag 3 falls within both 0x1a and 0x1c, so a new model causes both alpha fields to
            // be read again and re-registered.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, or 0 for the contained toolbar.
        // Returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.wl.earbuds.databinding.IncludeToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewmodelLeftAlpha((me.hgj.jetpackmvvm.callback.databind.FloatObservableField) object, fieldId);
            case 2 :
                return onChangeViewmodelRightAlpha((me.hgj.jetpackmvvm.callback.databind.FloatObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.wl.earbuds.databinding.IncludeToolbarBinding Toolbar, int fieldId) {
        // Only whole-object notifications (BR._all) set a bit; notifications for single property
        // ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Flag 0 is in none of the alpha masks, so a toolbar change leads only to
                    // executeBindingsOn(toolbar) in the next pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelLeftAlpha(me.hgj.jetpackmvvm.callback.databind.FloatObservableField ViewmodelLeftAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Flag 1 sits only in 0x1a, so a leftAlpha change updates the left image and
                    // leaves the right one alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelRightAlpha(me.hgj.jetpackmvvm.callback.databind.FloatObservableField ViewmodelRightAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so any change arriving during this pass
        // sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Float viewmodelLeftAlphaGet = null;
        me.hgj.jetpackmvvm.callback.databind.FloatObservableField viewmodelRightAlpha = null;
        me.hgj.jetpackmvvm.callback.databind.FloatObservableField viewmodelLeftAlpha = null;
        float viewmodelRightAlphaGetUnboxed = 0f;
        java.lang.Float viewmodelRightAlphaGet = null;
        float viewmodelLeftAlphaGetUnboxed = 0f;
        com.wl.earbuds.ui.gestures.GesturesViewModel viewmodel = mViewmodel;

        // 0x1e covers flags 1 to 4, which is every bit except the toolbar's. Example: after
        // setViewmodel alone dirtyFlags is 0x8, and 0x8 & 0x1a and 0x8 & 0x1c are both nonzero, so
        // both branches run.
        if ((dirtyFlags & 0x1eL) != 0) {


            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.leftAlpha
                        viewmodelLeftAlpha = viewmodel.getLeftAlpha();
                    }
                    // Points slot 1 at whatever field the model now returns, so later changes to
                    // that field reach onChangeViewmodelLeftAlpha.
                    updateRegistration(1, viewmodelLeftAlpha);


                    // A null model or field leaves the value null, and the unbox below turns that
                    // into 0f, which makes the left image fully transparent.
                    if (viewmodelLeftAlpha != null) {
                        // read viewmodel.leftAlpha.get()
                        viewmodelLeftAlphaGet = viewmodelLeftAlpha.get();
                    }


                    // read safeUnbox(viewmodel.leftAlpha.get())
                    viewmodelLeftAlphaGetUnboxed = viewmodelLeftAlphaGet == null ? 0f : viewmodelLeftAlphaGet;
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.rightAlpha
                        viewmodelRightAlpha = viewmodel.getRightAlpha();
                    }
                    // Same pattern for slot 2: without a model or value, the right image also gets
                    // alpha 0f.
                    updateRegistration(2, viewmodelRightAlpha);


                    if (viewmodelRightAlpha != null) {
                        // read viewmodel.rightAlpha.get()
                        viewmodelRightAlphaGet = viewmodelRightAlpha.get();
                    }


                    // read safeUnbox(viewmodel.rightAlpha.get())
                    viewmodelRightAlphaGetUnboxed = viewmodelRightAlphaGet == null ? 0f : viewmodelRightAlphaGet;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 11

            this.ivEarbudsLeft.setAlpha(viewmodelLeftAlphaGetUnboxed);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 11

            this.ivEarbudsRight.setAlpha(viewmodelRightAlphaGetUnboxed);
        }
        // Runs the toolbar's own pending bindings on every pass, whatever bits were set here.
        executeBindingsOn(toolbar);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewmodel.leftAlpha
        flag 2 (0x4L): viewmodel.rightAlpha
        flag 3 (0x8L): viewmodel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
