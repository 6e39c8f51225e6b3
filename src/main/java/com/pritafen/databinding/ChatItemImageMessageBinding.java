/*
 * Declares the binding for one image chat item from chat_item_image_message, exposing its single
 * ImageView. The static inflate and bind factories pass the layout id to the ViewDataBinding base.
 * Overloads that lack a component use DataBindingUtil.getDefaultComponent().
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public abstract class ChatItemImageMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  protected ChatItemImageMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    // ChatItemImageMessageBindingImpl passes 0 here, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  @NonNull
  public static ChatItemImageMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing a parent with attachToRoot false lets the view take that parent's layout parameters
    // without being added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatItemImageMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatItemImageMessageBinding>inflateInternal(inflater, R.layout.chat_item_image_message, root, attachToRoot, component);
  }

  @NonNull
  public static ChatItemImageMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatItemImageMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout parameters.
    return ViewDataBinding.<ChatItemImageMessageBinding>inflateInternal(inflater, R.layout.chat_item_image_message, null, false, component);
  }

  public static ChatItemImageMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatItemImageMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result, which is found by the chat_item_image_message layout id.
    return (ChatItemImageMessageBinding)bind(component, view, R.layout.chat_item_image_message);
  }
}
