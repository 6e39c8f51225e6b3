/*
 * Declares the binding for the chat item from chat_item_youtube_message, exposing a single
 * WebView. Its static factories pass the layout id to ViewDataBinding.inflateInternal or to the
 * base bind. The overloads without a component supply DataBindingUtil.getDefaultComponent().
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public abstract class ChatItemYoutubeMessageBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  protected ChatItemYoutubeMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    // _localFieldCount is the number of observable fields the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static ChatItemYoutubeMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatItemYoutubeMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the view is left
    // detached.
    return ViewDataBinding.<ChatItemYoutubeMessageBinding>inflateInternal(inflater, R.layout.chat_item_youtube_message, root, attachToRoot, component);
  }

  @NonNull
  public static ChatItemYoutubeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatItemYoutubeMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so the view gets no parent layout parameters.
    return ViewDataBinding.<ChatItemYoutubeMessageBinding>inflateInternal(inflater, R.layout.chat_item_youtube_message, null, false, component);
  }

  public static ChatItemYoutubeMessageBinding bind(@NonNull View view) {
    // Forwards with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatItemYoutubeMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks the binding up by the chat_item_youtube_message layout id, and the
    // result is cast to this type.
    return (ChatItemYoutubeMessageBinding)bind(component, view, R.layout.chat_item_youtube_message);
  }
}
