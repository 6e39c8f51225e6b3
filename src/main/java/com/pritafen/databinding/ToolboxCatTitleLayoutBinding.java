/*
 * Wraps the toolbox category title layout, whose root is itself the title TextView. inflate builds
 * the view, optionally attaches it, and then calls bind. bind returns a holder in which the root
 * and the title field are the same object.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritafen.R;

public final class ToolboxCatTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView toolCatTextView;

  private ToolboxCatTitleLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView toolCatTextView) {
    this.rootView = rootView;
    this.toolCatTextView = toolCatTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolboxCatTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolboxCatTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; false defers attaching to the addView call below.
    View root = inflater.inflate(R.layout.toolbox_cat_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolboxCatTitleLayoutBinding bind(@NonNull View rootView) {
    // Guards the null case explicitly and throws with the parameter name, even though the
    // parameter is marked non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child to look up: the root is the title, so a root that is not a TextView fails
    // with a ClassCastException.
    TextView toolCatTextView = (TextView) rootView;

    return new ToolboxCatTitleLayoutBinding((TextView) rootView, toolCatTextView);
  }
}
