/*
 * Inflates or wraps a layout whose root is a RelativeLayout and keeps typed references to its
 * button, two text views and toolbar. Both inflate overloads end in bind. bind looks each child up
 * by ID and stops at the first absent one with an exception; otherwise it passes all four children
 * to the private constructor. The caller gets one object whose fields stay fixed for its lifetime,
 * and getRoot returns the same RelativeLayout for a fragment or parent to use.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingRgIntroBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView onboardingRgIntroTextView;

  @NonNull
  public final TextView onboardingRgIntroTitleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind after all four children have been found.
   */
  private FragmentFormOnboardingRgIntroBinding(@NonNull RelativeLayout rootView,
      @NonNull Button nextButton, @NonNull TextView onboardingRgIntroTextView,
      @NonNull TextView onboardingRgIntroTitleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.onboardingRgIntroTextView = onboardingRgIntroTextView;
    this.onboardingRgIntroTitleTextView = onboardingRgIntroTitleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingRgIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingRgIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent's layout parameters apply
    // to root, while the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_rg_intro, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here; the one-argument inflate passes a null
      // parent with attach false, so it skips this step.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingRgIntroBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_intro_text_view;
      TextView onboardingRgIntroTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgIntroTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_intro_title_text_view;
      TextView onboardingRgIntroTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgIntroTitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs rootView to be a RelativeLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentFormOnboardingRgIntroBinding((RelativeLayout) rootView, nextButton,
          onboardingRgIntroTextView, onboardingRgIntroTitleTextView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
