/*
 * View binding for the fragment_sham_main layout, holding a progress bar, a text view and a linear
 * layout found under a RelativeLayout root. Both inflate overloads inflate the layout and then
 * hand the root to bind, which looks up each required view and either builds an immutable holder
 * or throws NullPointerException naming the first id it could not find.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentShamMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar shamProgressBar;

  @NonNull
  public final TextView shamTextView;

  @NonNull
  public final LinearLayout shamTocLayout;

  private FragmentShamMainBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar shamProgressBar, @NonNull TextView shamTextView,
      @NonNull LinearLayout shamTocLayout) {
    this.rootView = rootView;
    this.shamProgressBar = shamProgressBar;
    this.shamTextView = shamTextView;
    this.shamTocLayout = shamTocLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShamMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShamMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching is done by the explicit addView below, so parent
    // must be non-null whenever attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.fragment_sham_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShamMainBinding bind(@NonNull View rootView) {
    // id holds the first required view id that could not be found.
    int id;
    // Any missing view breaks out to the throw after this block; reaching the return means all
    // three were found. Lookups run in order, so if both sham_text_view and sham_toc_layout are
    // absent, the error names sham_text_view.
    missingId: {
      id = R.id.sham_progress_bar;
      ProgressBar shamProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (shamProgressBar == null) {
        break missingId;
      }

      id = R.id.sham_text_view;
      TextView shamTextView = ViewBindings.findChildViewById(rootView, id);
      if (shamTextView == null) {
        break missingId;
      }

      id = R.id.sham_toc_layout;
      LinearLayout shamTocLayout = ViewBindings.findChildViewById(rootView, id);
      if (shamTocLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentShamMainBinding((RelativeLayout) rootView, shamProgressBar, shamTextView,
          shamTocLayout);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
