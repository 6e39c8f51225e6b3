/*
 * Binds a layout whose root is a FrameLayout holding one reply text view. Either inflate overload
 * builds the tree and passes it to bind. bind finds the child by id and returns a binding holding
 * both views, or throws naming that id when the child is absent.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class LayoutUrpOddItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView urpReplyTextView;

  private LayoutUrpOddItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView urpReplyTextView) {
    this.rootView = rootView;
    this.urpReplyTextView = urpReplyTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUrpOddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUrpOddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are derived from it. The view is added to it
    // afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_urp_odd_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUrpOddItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if that view is missing.
    int id;
    // With a single lookup, a break from this block always reports the reply text view's id.
    missingId: {
      id = R.id.urp_reply_text_view;
      TextView urpReplyTextView = ViewBindings.findChildViewById(rootView, id);
      if (urpReplyTextView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException instead of
      // the missing-view error.
      return new LayoutUrpOddItemBinding((FrameLayout) rootView, urpReplyTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
