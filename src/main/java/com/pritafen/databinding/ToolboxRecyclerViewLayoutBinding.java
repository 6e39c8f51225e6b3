/*
 * Wraps the toolbox list layout, whose root is the RecyclerView itself. inflate builds the view,
 * attaches it when asked, and passes it to bind. bind sets both the root and the list field to
 * that same RecyclerView.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pritafen.R;

public final class ToolboxRecyclerViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView toolboxRecyclerView;

  private ToolboxRecyclerViewLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView toolboxRecyclerView) {
    this.rootView = rootView;
    this.toolboxRecyclerView = toolboxRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolboxRecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolboxRecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the false keeps the returned view the RecyclerView,
    // and attaching happens below.
    View root = inflater.inflate(R.layout.toolbox_recycler_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolboxRecyclerViewLayoutBinding bind(@NonNull View rootView) {
    // Throws with the parameter name when given null, even though the parameter is marked
    // non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root itself; any other root type fails this cast with a ClassCastException.
    RecyclerView toolboxRecyclerView = (RecyclerView) rootView;

    return new ToolboxRecyclerViewLayoutBinding((RecyclerView) rootView, toolboxRecyclerView);
  }
}
