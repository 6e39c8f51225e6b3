/*
 * Concrete binding for layout_gratitude_item that declares no variables and observes no fields, so
 * binding reduces to clearing a dirty flag. The public constructor has mapBindings fill a
 * three-slot array, with the root in slot 0 and the text views in the slots sViewsWithIds assigns.
 * The private constructor then unpacks that array. mDirtyFlags is read and written under the
 * instance lock: invalidateAll sets it to 1, executeBindings resets it to 0 and hasPendingBindings
 * reports whether it is non-zero.
 */
package com.pritafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public class LayoutGratitudeItemBindingImpl extends LayoutGratitudeItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.journal_entry_textview, 1);
    sViewsWithIds.put(R.id.journal_time_textview, 2);
  }
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts at -1 so a binding counts as pending even before the constructor's invalidateAll sets
   * it to 1.
   */
  private long mDirtyFlags = -1L;

  public LayoutGratitudeItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LayoutGratitudeItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the layout tag on the root before setRootTag tags the root with this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Stores nothing and reports true for every variable id.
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
}
