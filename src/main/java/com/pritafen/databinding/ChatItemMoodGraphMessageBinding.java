/*
 * Declares the binding for a mood-graph chat item from chat_item_mood_graph_message, exposing an
 * ImageView and a message TextView. Its static factories hand the layout id to
 * ViewDataBinding.inflateInternal or to the base bind. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public abstract class ChatItemMoodGraphMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView messageText;

  protected ChatItemMoodGraphMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView messageText) {
    // The subclass passes 0, so the base class watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    // Assigned once here; both fields are final and point at views inside the inflated layout.
    this.messageText = messageText;
  }

  @NonNull
  public static ChatItemMoodGraphMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatItemMoodGraphMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ChatItemMoodGraphMessageBinding>inflateInternal(inflater, R.layout.chat_item_mood_graph_message, root, attachToRoot, component);
  }

  @NonNull
  public static ChatItemMoodGraphMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatItemMoodGraphMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached view with no parent layout parameters.
    return ViewDataBinding.<ChatItemMoodGraphMessageBinding>inflateInternal(inflater, R.layout.chat_item_mood_graph_message, null, false, component);
  }

  public static ChatItemMoodGraphMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatItemMoodGraphMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind finds the binding by the chat_item_mood_graph_message layout id, and the
    // result is cast.
    return (ChatItemMoodGraphMessageBinding)bind(component, view, R.layout.chat_item_mood_graph_message);
  }
}
