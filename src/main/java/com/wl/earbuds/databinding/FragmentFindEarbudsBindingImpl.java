/*
 * Maps the fragment_find_earbuds views into fifteen slots, holds one click callback per tappable
 * view, and routes each tap by source id to the current ProxyClick. The constructor maps the
 * views, creates the three callbacks and calls invalidateAll. The resulting full-rebind flag makes
 * executeBindings hand those callbacks to setSingleClick. Because each callback reads mClick only
 * when it fires, setClick just marks its flag and the listeners stay as they are. The included
 * toolbar is observed as local field 0 and is rebound at the end of every pass.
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

public class FragmentFindEarbudsBindingImpl extends FragmentFindEarbudsBinding implements com.wl.earbuds.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are fifteen slots: 0 is the root, 1 and 2 are the two ring views, 3 is the
        // reconnect text, 4 is the included toolbar, and 5 to 14 are the views found by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {4},
            new int[] {R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_earbuds_left, 5);
        sViewsWithIds.put(R.id.iv_left_anim, 6);
        sViewsWithIds.put(R.id.iv_label_left, 7);
        sViewsWithIds.put(R.id.iv_label_left2, 8);
        sViewsWithIds.put(R.id.iv_earbuds_right, 9);
        sViewsWithIds.put(R.id.iv_right_anim, 10);
        sViewsWithIds.put(R.id.iv_label_right, 11);
        sViewsWithIds.put(R.id.iv_label_right2, 12);
        sViewsWithIds.put(R.id.tv_find_earbuds_hint, 13);
        sViewsWithIds.put(R.id.group_reconnect, 14);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Each callback is built with a source id from 1 to 3, which _internalCallbackOnClick switches
     * on.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentFindEarbudsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentFindEarbudsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here must match the super constructor's parameter order; for example,
        // slot 14 becomes groupReconnect and slot 3 becomes tvReconnect.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (com.wl.earbuds.weight.RingPlayView) bindings[1]
            , (com.wl.earbuds.weight.RingPlayView) bindings[2]
            , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // The ring views and reconnect text are not in sViewsWithIds; they get slots 1 to 3 during
        // mapping, and their tags are reset here.
        this.rpvLeft.setTag(null);
        this.rpvRight.setTag(null);
        setContainedBinding(this.toolbar);
        this.tvReconnect.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.wl.earbuds.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.wl.earbuds.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.wl.earbuds.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind flag and the only flag that makes executeBindings pass
                // the click callbacks to setSingleClick.
                mDirtyFlags = 0x8L;
        }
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
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than viewModel and click return false, so the caller knows the variable does
        // not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.wl.earbuds.ui.find.FindViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((com.wl.earbuds.ui.find.FindEarbudsFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.wl.earbuds.ui.find.FindViewModel ViewModel) {
        // Only stores the value: no flag is set, no rebind is requested, and executeBindings never
        // reads it.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setClick(@Nullable com.wl.earbuds.ui.find.FindEarbudsFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Flag 0x2 marks click; notifyPropertyChanged then informs this binding's observers,
            // and requestRebind schedules a pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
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
        // Only a change to the whole toolbar object sets flag 0x1; any other field id is ignored.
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
            // Copy and clear under the lock, so flags set during this pass are kept for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.wl.earbuds.ui.find.FindEarbudsFragment.ProxyClick click = mClick;
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.rpvLeft, mCallback1);
            // Worked case: after setClick alone the snapshot is 0x2, and 0x2 & 0x8 is 0, so these
            // calls are skipped. The callbacks handed over on the first pass already read the new
            // mClick.
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.rpvRight, mCallback2);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.tvReconnect, mCallback3);
        }
        // Runs the toolbar's own pending bindings on every pass, even when none of this layout's
        // flags were set.
        executeBindingsOn(toolbar);
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mClick into a local before the null check, so a concurrent
        // setClick(null) cannot slip in between the check and the call; with no handler, a tap
        // does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // click
                com.wl.earbuds.ui.find.FindEarbudsFragment.ProxyClick click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Source 1 is the left ring view.
                    click.clickLeft();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // click
                com.wl.earbuds.ui.find.FindEarbudsFragment.ProxyClick click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Source 2 is the right ring view.
                    click.clickRight();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // click
                com.wl.earbuds.ui.find.FindEarbudsFragment.ProxyClick click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Source 3 is the reconnect text.
                    click.reconnect();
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
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
