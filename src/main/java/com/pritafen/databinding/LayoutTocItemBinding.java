/*
 * View binding for layout_toc_item, holding its one text view under a LinearLayout root. inflate
 * inflates detached, attaches to parent only on request, and delegates to bind. bind builds the
 * instance, or throws a NullPointerException naming toc_item_text_view when that view is absent.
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

public final class LayoutTocItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tocItemTextView;

  private LayoutTocItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tocItemTextView) {
    this.rootView = rootView;
    this.tocItemTextView = tocItemTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTocItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTocItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root; attaching is done by the next step instead.
    View root = inflater.inflate(R.layout.layout_toc_item, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTocItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.toc_item_text_view;
      TextView tocItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (tocItemTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new LayoutTocItemBinding((LinearLayout) rootView, tocItemTextView);
    }
    // Only reachable when the single lookup failed, so id is always toc_item_text_view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
