/*
 * Wraps one inflated toolbox row, a RelativeLayout holding an image, a progress bar and a label,
 * and exposes those views as final fields. Both inflate overloads end in bind, which looks up each
 * child by id. It then either builds the holder or throws an error naming the first id it could
 * not find.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class RecyclerViewHolderToolboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView toolImageView;

  @NonNull
  public final RelativeLayout toolLayout;

  @NonNull
  public final ProgressBar toolProgressBar;

  @NonNull
  public final TextView toolTextView;

  private RecyclerViewHolderToolboxBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView toolImageView, @NonNull RelativeLayout toolLayout,
      @NonNull ProgressBar toolProgressBar, @NonNull TextView toolTextView) {
    this.rootView = rootView;
    this.toolImageView = toolImageView;
    this.toolLayout = toolLayout;
    this.toolProgressBar = toolProgressBar;
    this.toolTextView = toolTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewHolderToolboxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to derive layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewHolderToolboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. The false keeps
    // the return value the inflated root rather than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.recycler_view_holder_toolbox, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewHolderToolboxBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; a missing view breaks out and is reported by name.
    int id;
    // The labelled block either returns the holder or breaks out, so the code after it runs only
    // when a lookup failed.
    missingId: {
      id = R.id.tool_image_view;
      ImageView toolImageView = ViewBindings.findChildViewById(rootView, id);
      if (toolImageView == null) {
        break missingId;
      }

      // toolLayout is the root itself, not a child, so it needs no lookup and cannot be missing. A
      // root that is not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout toolLayout = (RelativeLayout) rootView;

      id = R.id.tool_progress_bar;
      ProgressBar toolProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (toolProgressBar == null) {
        break missingId;
      }

      id = R.id.tool_text_view;
      TextView toolTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolTextView == null) {
        break missingId;
      }

      return new RecyclerViewHolderToolboxBinding((RelativeLayout) rootView, toolImageView,
          toolLayout, toolProgressBar, toolTextView);
    }
    // id still holds the lookup that failed. For example, if the image is found but the progress
    // bar is not, the message carries the full resource name of tool_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
