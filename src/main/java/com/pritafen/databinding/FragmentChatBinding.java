/*
 * Holds typed references to the chat layout's RelativeLayout root and the eight views inside it,
 * including a RecyclerView, a SwipeRefreshLayout, an EditText, a Lottie animation view and an
 * ImageView. Callers either inflate fragment_chat through inflate, which always ends in bind, or
 * pass an already inflated root to bind directly. bind looks up every view by ID and builds the
 * object only when all eight are found, so each public field is non-null once an instance exists.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pritafen.R;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout actionMenuContainer;

  @NonNull
  public final LinearLayout chatInputLayout;

  @NonNull
  public final RecyclerView chatRecyclerView;

  @NonNull
  public final SwipeRefreshLayout chatSwipeRefreshLayout;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LottieAnimationView lottieNetworkLoader;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final RelativeLayout sendMessageLayout;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentChatBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout actionMenuContainer, @NonNull LinearLayout chatInputLayout,
      @NonNull RecyclerView chatRecyclerView, @NonNull SwipeRefreshLayout chatSwipeRefreshLayout,
      @NonNull EditText editText, @NonNull LottieAnimationView lottieNetworkLoader,
      @NonNull ImageView sendButton, @NonNull RelativeLayout sendMessageLayout) {
    this.rootView = rootView;
    this.actionMenuContainer = actionMenuContainer;
    this.chatInputLayout = chatInputLayout;
    this.chatRecyclerView = chatRecyclerView;
    this.chatSwipeRefreshLayout = chatSwipeRefreshLayout;
    this.editText = editText;
    this.lottieNetworkLoader = lottieNetworkLoader;
    this.sendButton = sendButton;
    this.sendMessageLayout = sendMessageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated standalone and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attachToRoot stays
    // false so the call returns the layout's own root rather than the parent; attaching is then
    // done by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the ID of the view that
    // was not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the exception,
    // and lookups run in order, so only the first missing view is reported. Example: if edit_text
    // is absent, the four views before it are found, id equals R.id.edit_text, and the error names
    // that resource.
    missingId: {
      id = R.id.action_menu_container;
      FrameLayout actionMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionMenuContainer == null) {
        break missingId;
      }

      id = R.id.chat_input_layout;
      LinearLayout chatInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatInputLayout == null) {
        break missingId;
      }

      id = R.id.chat_recycler_view;
      RecyclerView chatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatRecyclerView == null) {
        break missingId;
      }

      id = R.id.chat_swipe_refresh_layout;
      SwipeRefreshLayout chatSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.lottie_network_loader;
      LottieAnimationView lottieNetworkLoader = ViewBindings.findChildViewById(rootView, id);
      if (lottieNetworkLoader == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_message_layout;
      RelativeLayout sendMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentChatBinding((RelativeLayout) rootView, actionMenuContainer, chatInputLayout,
          chatRecyclerView, chatSwipeRefreshLayout, editText, lottieNetworkLoader, sendButton,
          sendMessageLayout);
    }
    // getResourceName turns the numeric ID into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
