/*
 * Declares the binding for an outgoing chat message item from chat_item_outgoing_message, exposing
 * its message TextView. Inflate overloads go through ViewDataBinding.inflateInternal and bind
 * overloads through the base bind, both with the same layout id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ChatItemOutgoingMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageText;

  protected ChatItemOutgoingMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageText) {
    // ChatItemOutgoingMessageBindingImpl passes 0, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
  }

  @NonNull
  public static ChatItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, so callers need only the inflater, the parent and the attach
    // flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatItemOutgoingMessageBinding>inflateInternal(inflater, R.layout.chat_item_outgoing_message, root, attachToRoot, component);
  }

  @NonNull
  public static ChatItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatItemOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so no parent layout parameters apply.
    return ViewDataBinding.<ChatItemOutgoingMessageBinding>inflateInternal(inflater, R.layout.chat_item_outgoing_message, null, false, component);
  }

  public static ChatItemOutgoingMessageBinding bind(@NonNull View view) {
    // Wraps a view already inflated from chat_item_outgoing_message.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatItemOutgoingMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result, which is looked up by layout id.
    return (ChatItemOutgoingMessageBinding)bind(component, view, R.layout.chat_item_outgoing_message);
  }
}
