/*
 * Builds the concrete feedback binding by collecting sixteen views in one pass over the hierarchy
 * and passing them to FragmentFeedbackBinding's fields. Apart from the view fields, its only live
 * state is mDirtyFlags plus the included attachments binding. invalidateAll, onFieldChange,
 * hasPendingBindings and executeBindings read or write those flags under the lock on this, and
 * they forward work to screenshotLayout. A rebind therefore just clears the flags and runs
 * whatever bindings the include still has pending.
 */
package com.pritafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public class FragmentFeedbackBindingImpl extends FragmentFeedbackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are sixteen slots: 0 and 1 are the two LinearLayouts held below, 2 is the included
        // binding, and 3 to 15 are views found by ID. setIncludes records that the view in slot 1
        // contains one include of layout_attachments_feedback, whose binding goes in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"layout_attachments_feedback"},
            new int[] {2},
            new int[] {R.layout.layout_attachments_feedback});
        // Maps each view ID to its slot in the bindings array so mapBindings can place each view
        // it meets during the walk.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.contact_title_text_view, 5);
        sViewsWithIds.put(R.id.reason_title_text_view, 6);
        sViewsWithIds.put(R.id.reason_spinner, 7);
        sViewsWithIds.put(R.id.email_text_layout, 8);
        sViewsWithIds.put(R.id.email_edit_text, 9);
        sViewsWithIds.put(R.id.subject_text_layout, 10);
        sViewsWithIds.put(R.id.subject_edit_text, 11);
        sViewsWithIds.put(R.id.detail_text_layout, 12);
        sViewsWithIds.put(R.id.detail_edit_text, 13);
        sViewsWithIds.put(R.id.screenshot_title_text_view, 14);
        sViewsWithIds.put(R.id.save_button, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills an array of 16 using the two tables above; the
        // private constructor then unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count, with screenshotLayout tracked as local field 0 to match
        // onFieldChange. Slot indexes must line up with sViewsWithIds; for example, bindings[13]
        // is the view registered as detail_edit_text.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[4]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.pritafen.databinding.LayoutAttachmentsFeedbackBinding) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // These tags only mark the views for mapBindings, so they are cleared once the slots are
        // filled.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.screenshotLayout);
        setRootTag(root);
        // Field initialisers have already set every dirty bit by now; invalidateAll narrows this
        // to 0x2 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the include as well keeps its views in step whenever this binding is fully
        // invalidated.
        screenshotLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, because executeBindings runs it.
        if (screenshotLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        screenshotLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeScreenshotLayout((com.pritafen.databinding.LayoutAttachmentsFeedbackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScreenshotLayout(com.pritafen.databinding.LayoutAttachmentsFeedbackBinding ScreenshotLayout, int fieldId) {
        // Only field ID 0 marks the include as changed by setting flag 0x1; any other ID returns
        // false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before any work starts, so a change flagged during
            // the pass is kept for the next one.
            mDirtyFlags = 0;
        }
        executeBindingsOn(screenshotLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): screenshotLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
