/*
 * Concrete settings binding: a static table maps each view id to a slot in a bindings array, the
 * public constructor fills that array with mapBindings, and the private constructor hands the
 * slots to the parent in the parent's parameter order. A dirty-flag field, read and written under
 * synchronized(this), records whether a rebind is pending. The layout declares no variables and no
 * observed fields, so setVariable stores nothing, onFieldChange reports no change and
 * executeBindings only clears the flag. Construction ends with invalidateAll, which marks the
 * binding dirty and requests a rebind.
 */
package com.pritafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    /**
     * Null because the layout includes no other layouts, and it is handed to mapBindings as such.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its index in the bindings array; indices run 1 to 23 and
        // index 0 is the root view. For example card_block1 maps to 5, and the private constructor
        // casts bindings[5] to LinearLayout for cardBlock1, so changing an index here requires
        // changing the matching cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settings_image_view, 1);
        sViewsWithIds.put(R.id.network_progress, 2);
        sViewsWithIds.put(R.id.text_title, 3);
        sViewsWithIds.put(R.id.text_subtitle, 4);
        sViewsWithIds.put(R.id.card_block1, 5);
        sViewsWithIds.put(R.id.text_invite, 6);
        sViewsWithIds.put(R.id.text_feedback, 7);
        sViewsWithIds.put(R.id.text_security, 8);
        sViewsWithIds.put(R.id.card_block2, 9);
        sViewsWithIds.put(R.id.text_checkin, 10);
        sViewsWithIds.put(R.id.text_checkin_current, 11);
        sViewsWithIds.put(R.id.card_block3, 12);
        sViewsWithIds.put(R.id.text_name, 13);
        sViewsWithIds.put(R.id.text_change_email, 14);
        sViewsWithIds.put(R.id.text_change_referral, 15);
        sViewsWithIds.put(R.id.card_block4, 16);
        sViewsWithIds.put(R.id.notification_switch, 17);
        sViewsWithIds.put(R.id.text_terms, 18);
        sViewsWithIds.put(R.id.text_policy, 19);
        sViewsWithIds.put(R.id.text_licenses, 20);
        sViewsWithIds.put(R.id.card_block5, 21);
        sViewsWithIds.put(R.id.text_logout, 22);
        sViewsWithIds.put(R.id.text_version, 23);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the array size: slot 0 for the root plus the 23 ids above, so it must stay one
        // more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing in this layout is observed, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[9]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[16]
            , (RelativeLayout) bindings[21]
            , (MaterialProgressBar) bindings[2]
            , (SwitchCompat) bindings[17]
            , (ImageView) bindings[1]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[20]
            , (TextView) bindings[22]
            , (TextView) bindings[13]
            , (TextView) bindings[19]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[18]
            , (TextView) bindings[3]
            , (TextView) bindings[23]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag on the root view; setRootTag below then stores this binding on the root
        // so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so that every field is set before the dirty flag is raised and a rebind is
        // requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only bit this class sets; any nonzero value means bindings are
                // pending. The write is locked because executeBindings clears the same field.
                mDirtyFlags = 0x1L;
        }
        // Requests that executeBindings run later; it is not run synchronously here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so nothing is stored and the method returns true
        // whatever variableId is.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no bound expressions to update, so executing bindings only clears the
            // dirty state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
