/*
 * Wraps the toolbox empty-state layout: a RelativeLayout root holding an image and a label. The
 * two inflate overloads end in bind, which finds the image and label by id and uses the root as
 * toolLayout. It either builds the holder or throws an error naming the first id that is missing.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class ToolboxNoToolsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView toolImageView;

  @NonNull
  public final RelativeLayout toolLayout;

  @NonNull
  public final TextView toolTextView;

  private ToolboxNoToolsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView toolImageView, @NonNull RelativeLayout toolLayout,
      @NonNull TextView toolTextView) {
    this.rootView = rootView;
    this.toolImageView = toolImageView;
    this.toolLayout = toolLayout;
    this.toolTextView = toolTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolboxNoToolsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolboxNoToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent layout params are applied without attaching. The attach step happens separately so
    // the returned view is always this layout's root.
    View root = inflater.inflate(R.layout.toolbox_no_tools_layout, parent, false);
    // attachToParent with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolboxNoToolsLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; a missing view breaks out and is reported by name.
    int id;
    // The code after this block runs only when a break leaves it, that is, when a lookup returned
    // null.
    missingId: {
      id = R.id.tool_image_view;
      ImageView toolImageView = ViewBindings.findChildViewById(rootView, id);
      if (toolImageView == null) {
        break missingId;
      }

      // toolLayout reuses the root, so it needs no lookup; it is read between the two lookups and
      // cannot be missing.
      RelativeLayout toolLayout = (RelativeLayout) rootView;

      id = R.id.tool_text_view;
      TextView toolTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolTextView == null) {
        break missingId;
      }

      return new ToolboxNoToolsLayoutBinding((RelativeLayout) rootView, toolImageView, toolLayout,
          toolTextView);
    }
    // id holds the last id tried. If only the label is absent, the message gives tool_text_view's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
