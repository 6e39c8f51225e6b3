/*
 * View binding for layout_topics_module_shadow, exposing a FrameLayout root and one child view,
 * graphDivider. inflate inflates detached, optionally adds the root to parent and calls bind. bind
 * builds the instance, or throws a NullPointerException naming graph_divider if that view is
 * absent.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class LayoutTopicsModuleShadowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class carrying graph_divider satisfies the lookup.
   */
  @NonNull
  public final View graphDivider;

  private LayoutTopicsModuleShadowBinding(@NonNull FrameLayout rootView,
      @NonNull View graphDivider) {
    this.rootView = rootView;
    this.graphDivider = graphDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopicsModuleShadowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopicsModuleShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root; parent only informs layout params.
    View root = inflater.inflate(R.layout.layout_topics_module_shadow, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopicsModuleShadowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.graph_divider;
      View graphDivider = ViewBindings.findChildViewById(rootView, id);
      if (graphDivider == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new LayoutTopicsModuleShadowBinding((FrameLayout) rootView, graphDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
