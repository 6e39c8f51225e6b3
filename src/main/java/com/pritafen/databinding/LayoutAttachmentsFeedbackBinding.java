/*
 * Declares the data-binding class for the attachments-feedback layout, whose single field is the
 * GridLayout that holds uploads. Its static inflate and bind overloads all go through the
 * data-binding framework with this layout's resource id, and the binding class the framework
 * builds for that id is cast to this type. The overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import com.pritafen.R;

public abstract class LayoutAttachmentsFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final GridLayout uploadGrid;

    protected LayoutAttachmentsFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , GridLayout uploadGrid
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Set once by the subclass constructor; the Impl class passes the view from slot 0 of its
        // mapped array, which is the root.
        this.uploadGrid = uploadGrid;
    }

    @NonNull
    public static LayoutAttachmentsFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attaching form: inflates the layout under parent, attaching it when attachToParent
        // is true, using the default binding component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
     }
    @Deprecated
    @NonNull
    public static LayoutAttachmentsFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal inflates this layout id and returns the binding the framework builds for
        // it; the component is passed through unchanged.
        return ViewDataBinding.<LayoutAttachmentsFeedbackBinding>inflateInternal(inflater, R.layout.layout_attachments_feedback, parent, attachToParent, component);
    }
    @NonNull
    public static LayoutAttachmentsFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // The detached form, with no parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutAttachmentsFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attaching, so the root has no container layout params.
        return ViewDataBinding.<LayoutAttachmentsFeedbackBinding>inflateInternal(inflater, R.layout.layout_attachments_feedback, null, false, component);
    }
    public static LayoutAttachmentsFeedbackBinding bind(@NonNull View view) {
        // Binds an already-inflated view of this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutAttachmentsFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
        // The framework's bind looks up the binding for the given layout id, and the result is
        // cast to this abstract type.
        return (LayoutAttachmentsFeedbackBinding)bind(component, view, R.layout.layout_attachments_feedback);
    }
}
