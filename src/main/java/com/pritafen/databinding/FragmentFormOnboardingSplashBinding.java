/*
 * Wraps a layout with a RelativeLayout root holding an image view, a button and two text views,
 * with no toolbar. inflate builds the tree and passes it to bind. bind finds the four children in
 * order and returns a binding only when all of them are present; otherwise it throws, naming the
 * first absent ID. Callers read the resulting object through its final public fields and getRoot.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView onboardingSplashImageView;

  @NonNull
  public final Button onboardingSplashNextButton;

  @NonNull
  public final TextView onboardingSplashSubtitleTextView;

  @NonNull
  public final TextView onboardingSplashTitleTextView;

  /**
   * Private, so instances exist only after bind has confirmed all four views.
   */
  private FragmentFormOnboardingSplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView onboardingSplashImageView, @NonNull Button onboardingSplashNextButton,
      @NonNull TextView onboardingSplashSubtitleTextView,
      @NonNull TextView onboardingSplashTitleTextView) {
    this.rootView = rootView;
    this.onboardingSplashImageView = onboardingSplashImageView;
    this.onboardingSplashNextButton = onboardingSplashNextButton;
    this.onboardingSplashSubtitleTextView = onboardingSplashSubtitleTextView;
    this.onboardingSplashTitleTextView = onboardingSplashTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout parameters from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still applies the parent's layout parameters to root. A
    // true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingSplashBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The image view is checked first, so a layout missing both the image and the button reports
      // only the image's ID.
      id = R.id.onboarding_splash_image_view;
      ImageView onboardingSplashImageView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSplashImageView == null) {
        break missingId;
      }

      id = R.id.onboarding_splash_next_button;
      Button onboardingSplashNextButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSplashNextButton == null) {
        break missingId;
      }

      id = R.id.onboarding_splash_subtitle_text_view;
      TextView onboardingSplashSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSplashSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_splash_title_text_view;
      TextView onboardingSplashTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSplashTitleTextView == null) {
        break missingId;
      }

      return new FragmentFormOnboardingSplashBinding((RelativeLayout) rootView,
          onboardingSplashImageView, onboardingSplashNextButton, onboardingSplashSubtitleTextView,
          onboardingSplashTitleTextView);
    }
    // Resolves the numeric id held at the break into a name such as
    // package:id/onboarding_splash_title_text_view for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
