/*
 * View binding for layout_urp_item, exposing a FrameLayout root and its urpReplyTextView. inflate
 * inflates detached, adds the root to parent on request and calls bind. bind returns a new
 * instance, or throws a NullPointerException naming urp_reply_text_view when that view is missing.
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

public final class LayoutUrpItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView urpReplyTextView;

  private LayoutUrpItemBinding(@NonNull FrameLayout rootView,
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
  public static LayoutUrpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUrpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself; parent contributes layout params.
    View root = inflater.inflate(R.layout.layout_urp_item, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUrpItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.urp_reply_text_view;
      TextView urpReplyTextView = ViewBindings.findChildViewById(rootView, id);
      if (urpReplyTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new LayoutUrpItemBinding((FrameLayout) rootView, urpReplyTextView);
    }
    // Reached only after the one lookup fails, so id is always urp_reply_text_view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
