/*
 * Binds a layout whose root is a LinearLayout holding two reply text views, giving typed
 * references to both. The inflate overloads build the view tree and hand it to bind. bind looks up
 * each child by id in order and returns a binding holding the root and both children, or throws
 * naming the first id it could not find.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class LayoutUrpItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView urpReply1TextView;

  @NonNull
  public final TextView urpReply2TextView;

  private LayoutUrpItemsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView urpReply1TextView, @NonNull TextView urpReply2TextView) {
    this.rootView = rootView;
    this.urpReply1TextView = urpReply1TextView;
    this.urpReply2TextView = urpReply2TextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUrpItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUrpItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from the parent
    // without adding the view. The view is added below only when asked, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_urp_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUrpItemsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // A break out of this labeled block skips the return and reaches the throw with id still set
    // to the lookup that failed. For example, if the first reply view is found but the second is
    // not, the message names the second id.
    missingId: {
      id = R.id.urp_reply1_text_view;
      TextView urpReply1TextView = ViewBindings.findChildViewById(rootView, id);
      if (urpReply1TextView == null) {
        break missingId;
      }

      id = R.id.urp_reply2_text_view;
      TextView urpReply2TextView = ViewBindings.findChildViewById(rootView, id);
      if (urpReply2TextView == null) {
        break missingId;
      }

      // Both children exist here, so the only remaining failure is a root that is not a
      // LinearLayout, which makes this cast throw ClassCastException.
      return new LayoutUrpItemsBinding((LinearLayout) rootView, urpReply1TextView,
          urpReply2TextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
