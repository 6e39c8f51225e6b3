/*
 * Binds a layout whose RelativeLayout root holds a button and two text views, with no toolbar. The
 * inflate overloads build the view tree and pass it to bind. bind finds the three children by ID
 * and either returns a binding holding them or throws for the first one that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingRgWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView onboardingRgWelcomeSubtitleTextView;

  @NonNull
  public final TextView onboardingRgWelcomeTitleTextView;

  /**
   * Private, so only bind can create an instance, and only after its three lookups succeed.
   */
  private FragmentFormOnboardingRgWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button nextButton, @NonNull TextView onboardingRgWelcomeSubtitleTextView,
      @NonNull TextView onboardingRgWelcomeTitleTextView) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.onboardingRgWelcomeSubtitleTextView = onboardingRgWelcomeSubtitleTextView;
    this.onboardingRgWelcomeTitleTextView = onboardingRgWelcomeTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingRgWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingRgWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call. When parent is given it only supplies layout
    // parameters, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_rg_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingRgWelcomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The checks run next_button, then the subtitle, then the title; if both text views are
      // missing, the message names the subtitle's ID.
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_welcome_subtitle_text_view;
      TextView onboardingRgWelcomeSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgWelcomeSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_welcome_title_text_view;
      TextView onboardingRgWelcomeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgWelcomeTitleTextView == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the root has another type, even
      // after all three lookups have passed.
      return new FragmentFormOnboardingRgWelcomeBinding((RelativeLayout) rootView, nextButton,
          onboardingRgWelcomeSubtitleTextView, onboardingRgWelcomeTitleTextView);
    }
    // Reached only through a break, so id holds the last ID tried; for example, it is the title's
    // ID when only the title view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
