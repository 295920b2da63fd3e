/*
 * Binds the device-list screen's layout to a DeviceFragment.ProxyClick handler so that four
 * clickable views (an info icon and add-device, delete and cancel buttons) forward taps to that
 * handler. The constructor resolves views from the inflated tree, creates four OnClickListener
 * wrappers and schedules a first binding pass. executeBindings attaches those wrappers through
 * CustomBindAdapter.setSingleClick, but only when the full-rebind bit 0x2 is set. On a tap,
 * _internalCallbackOnClick reads the current mClick, so a handler set later still takes effect
 * without new listeners. Dirty bits in mDirtyFlags are changed only under synchronized(this).
 */
package com.wl.earbuds.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wl.earbuds.BR;
import com.wl.earbuds.R;
import com.wl.earbuds.generated.callback.OnClickListener;

public class FragmentDeviceBindingImpl extends FragmentDeviceBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings needs no include table for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no binding expression get the fixed slots 5, 6 and 7 in the
        // bindings array. Slots 0 to 4 hold the root and the four views that have expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_hi, 5);
        sViewsWithIds.put(R.id.tv_add_your_device, 6);
        sViewsWithIds.put(R.id.rv_item, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @NonNull
    private final View.OnClickListener infoClickCallback;
    @NonNull
    private final View.OnClickListener addDeviceClickCallback;
    @NonNull
    private final View.OnClickListener deleteClickCallback;
    @NonNull
    private final View.OnClickListener cancelClickCallback;

    public FragmentDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 8 slots (0 to 7): the root at 0, the tagged views at 1 to 4 and
        // the id-only views at 5 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false. The slot order here must match the parent
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (Button) bindings[4]
            , (Button) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find these views, so the tags do not
        // linger on the live views.
        this.btnAddDevice.setTag(null);
        this.btnCancel.setTag(null);
        this.btnDelete.setTag(null);
        this.ivInfo.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        infoClickCallback = new OnClickListener(this, 1);
        addDeviceClickCallback = new OnClickListener(this, 2);
        deleteClickCallback = new OnClickListener(this, 3);
        cancelClickCallback = new OnClickListener(this, 4);
        // Marks everything dirty so the listeners are attached on the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of ORing it in, because the full-rebind bit already covers
                // the click bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.click is accepted. Any other id returns false so the caller knows the variable
        // does not belong to this layout.
        if (BR.click == variableId) {
            setClick((com.wl.earbuds.ui.device.DeviceFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.wl.earbuds.ui.device.DeviceFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Sets bit 0x1 for the click variable. executeBindings does not test this bit, so it
            // only makes a binding pass run.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one lock, so a flag set during the pass is kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.wl.earbuds.ui.device.DeviceFragment.ProxyClick click = mClick;


        // Worked example: after invalidateAll the flags are 0x2, and setClick makes them 0x3.
        // Since 0x3 & 0x2 is nonzero, the four listeners are attached. A later setClick alone
        // gives 0x1, and 0x1 & 0x2 is 0, so the attachment is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.btnAddDevice, addDeviceClickCallback);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.btnCancel, cancelClickCallback);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.btnDelete, deleteClickCallback);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.ivInfo, infoClickCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mClick at tap time. While it is null the tap is ignored, and an unknown sourceId
        // falls through with no action.
        switch(sourceId) {
            case 1: {
                com.wl.earbuds.ui.device.DeviceFragment.ProxyClick click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.goDeviceAbout();
                }
                break;
            }
            case 2: {
                com.wl.earbuds.ui.device.DeviceFragment.ProxyClick click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.goSearching();
                }
                break;
            }
            case 3: {
                com.wl.earbuds.ui.device.DeviceFragment.ProxyClick click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.deleteDevice();
                }
                break;
            }
            case 4: {
                com.wl.earbuds.ui.device.DeviceFragment.ProxyClick click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.cancelDelete();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): null
    flag mapping end*/
}
