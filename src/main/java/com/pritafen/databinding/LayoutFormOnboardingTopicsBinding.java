/*
 * Holds the views of the form-onboarding topics row, a LinearLayout with two topic labels. inflate
 * hands the inflated root to bind, which looks up the first and then the second label and throws a
 * NullPointerException naming the first one it cannot find. Callers reach the labels through the
 * public final fields.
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

public final class LayoutFormOnboardingTopicsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView topic1TextView;

  @NonNull
  public final TextView topic2TextView;

  private LayoutFormOnboardingTopicsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView topic1TextView, @NonNull TextView topic2TextView) {
    this.rootView = rootView;
    this.topic1TextView = topic1TextView;
    this.topic2TextView = topic2TextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFormOnboardingTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFormOnboardingTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the inflater does not attach the root itself.
    View root = inflater.inflate(R.layout.layout_form_onboarding_topics, parent, false);
    // A true attachToParent with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFormOnboardingTopicsBinding bind(@NonNull View rootView) {
    int id;
    // The two lookups run in order inside this labeled block; either null result breaks out to the
    // error.
    missingId: {
      // With topic1_text_view absent, the error names it and topic2_text_view is never looked up.
      id = R.id.topic1_text_view;
      TextView topic1TextView = ViewBindings.findChildViewById(rootView, R.id.topic1_text_view);
      if (topic1TextView == null) {
        break missingId;
      }

      id = R.id.topic2_text_view;
      TextView topic2TextView = ViewBindings.findChildViewById(rootView, R.id.topic2_text_view);
      if (topic2TextView == null) {
        break missingId;
      }

      // Reached only when both labels were found.
      return new LayoutFormOnboardingTopicsBinding((LinearLayout) rootView, topic1TextView,
          topic2TextView);
    }
    // getResourceName gives the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
