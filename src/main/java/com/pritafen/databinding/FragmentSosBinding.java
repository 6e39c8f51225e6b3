/*
 * View binding for the fragment_sos layout, holding a text view and a toolbar under a ScrollView
 * root. inflate inflates the layout, attaches it only on request and calls bind, which looks up
 * each required view in order and throws NullPointerException with the resource name of the first
 * one missing.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentSosBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView sosTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSosBinding(@NonNull ScrollView rootView, @NonNull TextView sosTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.sosTextView = sosTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the addView below does it, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosBinding bind(@NonNull View rootView) {
    // id holds the first required view id that could not be found.
    int id;
    // Lookups run in order, so if neither view exists the error names sos_text_view.
    missingId: {
      id = R.id.sos_text_view;
      TextView sosTextView = ViewBindings.findChildViewById(rootView, id);
      if (sosTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, otherwise ClassCastException is
      // thrown.
      return new FragmentSosBinding((ScrollView) rootView, sosTextView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
