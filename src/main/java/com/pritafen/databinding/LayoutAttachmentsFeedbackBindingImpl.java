/*
 * Concrete binding for the attachments-feedback layout, whose root GridLayout is its only bound
 * view. The constructor maps the tree into a one-slot array, passes that slot to the parent as
 * uploadGrid, clears its tag, registers the binding on the root and marks it dirty. There are no
 * variables or expressions, so a rebind only resets the dirty flags.
 */
package com.pritafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

public class LayoutAttachmentsFeedbackBindingImpl extends LayoutAttachmentsFeedbackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids need slots, because the root itself is the only bound view and it always takes
        // slot 0.
        sViewsWithIds = null;
    }
    /**
     * All bits are set at first; invalidateAll narrows this to 0x1, and any non-zero value counts
     * as a pending rebind.
     */
    private long mDirtyFlags = -1L;

    public LayoutAttachmentsFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot is enough: the root GridLayout in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayoutAttachmentsFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (GridLayout) bindings[0]
            );
        // uploadGrid is the root, so this clears the root's tag after mapping has read it;
        // setRootTag below then stores this binding on the root.
        this.uploadGrid.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the instance lock, like every read and write of the flags, so
                // hasPendingBindings and executeBindings see a consistent value.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings after the flag is set, so the rebind finds it dirty.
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
        // Accepts any variable id without storing anything, because the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is evaluated; clearing the flags to 0 is the whole rebind, and
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
