/*
 * Holds the views of the chat message-send bar, a RelativeLayout with a text field and a send
 * button. The inflate overloads inflate the layout and call bind, which requires both children by
 * id and throws on the first one that is missing. The send-message layout field is the root
 * itself, so it needs no lookup.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class LayoutChatSendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final RelativeLayout sendMessageLayout;

  private LayoutChatSendBinding(@NonNull RelativeLayout rootView, @NonNull EditText editText,
      @NonNull ImageView sendButton, @NonNull RelativeLayout sendMessageLayout) {
    this.rootView = rootView;
    this.editText = editText;
    this.sendButton = sendButton;
    this.sendMessageLayout = sendMessageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatSendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_chat_send, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatSendBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block to the error code, skipping the constructor.
    missingId: {
      // Set before each lookup so that after a break it names the view not found; with edit_text
      // absent, the send button is never looked up.
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, R.id.edit_text);
      if (editText == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, R.id.send_button);
      if (sendButton == null) {
        break missingId;
      }

      // The send-message layout is the root view, so it needs no lookup and cannot be missing.
      RelativeLayout sendMessageLayout = (RelativeLayout) rootView;

      return new LayoutChatSendBinding((RelativeLayout) rootView, editText, sendButton,
          sendMessageLayout);
    }
    // The resource name in package:id/entry form shows which required id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
