/*
 * Concrete binding for the gratitude journal layout that only wires up views. It has no variables
 * or observed fields, so its rebinding cycle does nothing beyond clearing a dirty flag.
 */
package com.pritafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.pritafen.R;

public class FragmentGratitudeJournalBindingImpl extends FragmentGratitudeJournalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the array that mapBindings fills. Slot 0 is the root,
        // so the seven views take slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.reflections_light_image_view, 2);
        sViewsWithIds.put(R.id.gratitude_title_textview, 3);
        sViewsWithIds.put(R.id.journal_blank_text, 4);
        sViewsWithIds.put(R.id.gratitude_recyclerview, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.add_journal_button, 7);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public FragmentGratitudeJournalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are the root plus the seven IDs above. sIncludes is null because no included
        // layouts are tracked.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentGratitudeJournalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index matches sViewsWithIds; for example, add_journal_button is slot 7. The 0
        // passed as local field count means no observable fields.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[7]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (ProgressBar) bindings[6]
            , (ImageView) bindings[2]
            , (Toolbar) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root, so later bind
        // calls on the same view can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks bit 0x1 dirty; requestRebind then schedules executeBindings, which clears
                // it.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports pending work until the first
     * executeBindings resets it to 0. The synchronized blocks guard it between the thread that
     * invalidates and the thread that executes.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
