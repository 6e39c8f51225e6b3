/*
 * Binds the update-database screen's layout to typed view fields and keeps the dirty-flag state
 * that the binding framework polls. The constructor maps the inflated tree into an eight-slot
 * array, passes the typed views to the parent class, clears the root's tag, registers the binding
 * on the root and schedules a first rebind. No variables or observable fields are bound, so a
 * rebind only clears the flags.
 */
package com.pritafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.pritafen.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FragmentUpdateDataBaseBindingImpl extends FragmentUpdateDataBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry pairs a view id with its slot in the array that mapBindings fills; slot 0 is
        // kept for the root layout, so the seven listed views take slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.sub_title_text, 4);
        sViewsWithIds.put(R.id.update_text_layout, 5);
        sViewsWithIds.put(R.id.update_edit_text, 6);
        sViewsWithIds.put(R.id.save_button, 7);
    }
    /**
     * All bits start set and invalidateAll then narrows this to 0x1; any non-zero value means a
     * rebind is pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentUpdateDataBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root RelativeLayout in slot 0 plus the seven ids in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentUpdateDataBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialProgressBar) bindings[2]
            , (Button) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (Toolbar) bindings[1]
            , (EditText) bindings[6]
            , (TextInputLayout) bindings[5]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's tag was read during mapping; clearing it leaves the view with no layout
        // marker once it is bound.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the binding can be found from the view later.
        setRootTag(root);
        // Marks the binding dirty straight away, so hasPendingBindings is true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flags are read and written under the instance lock in every method here, so this
                // write and the checks in hasPendingBindings and executeBindings cannot
                // interleave.
                mDirtyFlags = 0x1L;
        }
        // Asks the framework to schedule executeBindings; the flag is set first so the rebind sees
        // it.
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
        // Any variable id is accepted and nothing is stored, because the layout declares no
        // variables to hold.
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
            // With no expressions to evaluate, a rebind only resets the flags to 0, which makes
            // hasPendingBindings false again until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
