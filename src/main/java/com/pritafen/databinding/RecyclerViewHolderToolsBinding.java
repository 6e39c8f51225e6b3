/*
 * Declares the typed view fields for the tools row layout and the static entry points that create
 * a binding for it through the data binding runtime. Every inflate and bind overload passes this
 * layout's id to ViewDataBinding, which builds the instance. The protected constructor is how a
 * subclass hands over the views it found. Overloads without a component argument fill in
 * DataBindingUtil's default component.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public abstract class RecyclerViewHolderToolsBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout toolConstraint;

  @NonNull
  public final ImageView toolImageView;

  @NonNull
  public final ProgressBar toolProgressBar;

  @NonNull
  public final TextView toolTextView;

  @NonNull
  public static RecyclerViewHolderToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only supplies the default component. attachToRoot is passed through unchanged, so the new
    // view is attached to root when it is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewHolderToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is what tells the runtime which binding to create; the explicit type argument
    // returns it typed as this class.
    return ViewDataBinding.<RecyclerViewHolderToolsBinding>inflateInternal(inflater, R.layout.recycler_view_holder_tools, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerViewHolderToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewHolderToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is fixed to null and attach to false, so the view is inflated standalone with no parent
    // layout params.
    return ViewDataBinding.<RecyclerViewHolderToolsBinding>inflateInternal(inflater, R.layout.recycler_view_holder_tools, null, false, component);
  }

  public static RecyclerViewHolderToolsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerViewHolderToolsBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view that is already inflated. The cast assumes that view came from this same
    // layout.
    return (RecyclerViewHolderToolsBinding)bind(component, view, R.layout.recycler_view_holder_tools);
  }

  protected RecyclerViewHolderToolsBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, RelativeLayout toolConstraint, ImageView toolImageView,
      ProgressBar toolProgressBar, TextView toolTextView) {
    // _localFieldCount is the number of observed fields the subclass tracks, handed on to the base
    // class.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolConstraint = toolConstraint;
    this.toolImageView = toolImageView;
    this.toolProgressBar = toolProgressBar;
    this.toolTextView = toolTextView;
  }
}
