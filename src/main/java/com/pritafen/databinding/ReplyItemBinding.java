/*
 * Declares the single text view of the reply item layout and the static entry points that produce
 * its binding through the data binding runtime. inflate and bind pass this layout's id to
 * ViewDataBinding, and the protected constructor takes the text view found by a subclass.
 * Overloads without a component argument use DataBindingUtil's default.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public abstract class ReplyItemBinding extends ViewDataBinding {

  @NonNull
  public final TextView textView;

  @NonNull
  public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and otherwise forwards root and attachToRoot unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passing the layout id lets the runtime choose the matching binding for the reply item.
    return ViewDataBinding.<ReplyItemBinding>inflateInternal(inflater, R.layout.reply_item, root, attachToRoot, component);
  }

  @NonNull
  public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attach set to false, so the caller must add the view itself.
    return ViewDataBinding.<ReplyItemBinding>inflateInternal(inflater, R.layout.reply_item, null, false, component);
  }

  public static ReplyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReplyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from the reply item layout, or the cast fails.
    return (ReplyItemBinding)bind(component, view, R.layout.reply_item);
  }

  protected ReplyItemBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, TextView textView) {
    // The field count says how many observed fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
