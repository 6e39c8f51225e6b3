/*
 * Binds the onboarding intro layout: a RelativeLayout root with fourteen required descendants.
 * These cover an access code area with its EditText, error text and submit image, title and
 * description text, a sign-in row, two container layouts, and a LottieAnimationView from the
 * Lottie library. The inflate overloads create the tree and finish in bind, which resolves every
 * descendant by id in declaration order and builds the binding only when all fourteen are present.
 * On the first missing id, bind throws a NullPointerException whose message carries that id's
 * resource name, so a partly filled binding is never returned.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pritafen.R;

public final class FragmentFormOnboardingIntroBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout so getRoot can return the concrete root type without
   * a cast at call sites.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout accessCodeBgLayout;

  @NonNull
  public final EditText accessCodeEditText;

  @NonNull
  public final TextView accessCodeErrorTextView;

  @NonNull
  public final RelativeLayout accessCodeTextLayout;

  @NonNull
  public final ImageView devSettingsImageView;

  @NonNull
  public final TextView formOnboardingDescriptionTextView;

  @NonNull
  public final TextView formOnboardingTitleTextView;

  @NonNull
  public final LottieAnimationView lottieObAnimationPeek;

  @NonNull
  public final TextView noAccessCodeTextView;

  /**
   * Matched by id below the root, so it is a different view from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout onboardingContainer;

  @NonNull
  public final FrameLayout onboardingSplashContainer;

  @NonNull
  public final LinearLayout signInLayout;

  @NonNull
  public final TextView signInTextView;

  @NonNull
  public final ImageView submitAccessCodeImageView;

  private FragmentFormOnboardingIntroBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout accessCodeBgLayout, @NonNull EditText accessCodeEditText,
      @NonNull TextView accessCodeErrorTextView, @NonNull RelativeLayout accessCodeTextLayout,
      @NonNull ImageView devSettingsImageView, @NonNull TextView formOnboardingDescriptionTextView,
      @NonNull TextView formOnboardingTitleTextView,
      @NonNull LottieAnimationView lottieObAnimationPeek, @NonNull TextView noAccessCodeTextView,
      @NonNull RelativeLayout onboardingContainer,
      @NonNull FrameLayout onboardingSplashContainer, @NonNull LinearLayout signInLayout,
      @NonNull TextView signInTextView, @NonNull ImageView submitAccessCodeImageView) {
    this.rootView = rootView;
    this.accessCodeBgLayout = accessCodeBgLayout;
    this.accessCodeEditText = accessCodeEditText;
    this.accessCodeErrorTextView = accessCodeErrorTextView;
    this.accessCodeTextLayout = accessCodeTextLayout;
    this.devSettingsImageView = devSettingsImageView;
    this.formOnboardingDescriptionTextView = formOnboardingDescriptionTextView;
    this.formOnboardingTitleTextView = formOnboardingTitleTextView;
    this.lottieObAnimationPeek = lottieObAnimationPeek;
    this.noAccessCodeTextView = noAccessCodeTextView;
    this.onboardingContainer = onboardingContainer;
    this.onboardingSplashContainer = onboardingSplashContainer;
    this.signInLayout = signInLayout;
    this.signInTextView = signInTextView;
    this.submitAccessCodeImageView = submitAccessCodeImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, which inflate leaves unattached unless
    // attachToParent was true.
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root has no container layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the root layout params from that parent while
    // keeping the inflated view as the return value, which bind needs.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_intro, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The fourteen lookups run in the order of the constructor's parameters and stop at the first
    // miss; only that one id reaches the error message, even when several are absent.
    missingId: {
      id = R.id.access_code_bg_layout;
      // findChildViewById is generic, so the assigned type sets the cast; a view with this id of a
      // different class fails with ClassCastException rather than coming back null.
      FrameLayout accessCodeBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeBgLayout == null) {
        break missingId;
      }

      id = R.id.access_code_edit_text;
      EditText accessCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeEditText == null) {
        break missingId;
      }

      id = R.id.access_code_error_text_view;
      TextView accessCodeErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeErrorTextView == null) {
        break missingId;
      }

      id = R.id.access_code_text_layout;
      RelativeLayout accessCodeTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessCodeTextLayout == null) {
        break missingId;
      }

      id = R.id.dev_settings_image_view;
      ImageView devSettingsImageView = ViewBindings.findChildViewById(rootView, id);
      if (devSettingsImageView == null) {
        break missingId;
      }

      id = R.id.form_onboarding_description_text_view;
      TextView formOnboardingDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (formOnboardingDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.form_onboarding_title_text_view;
      TextView formOnboardingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (formOnboardingTitleTextView == null) {
        break missingId;
      }

      id = R.id.lottie_ob_animation_peek;
      LottieAnimationView lottieObAnimationPeek = ViewBindings.findChildViewById(rootView, id);
      if (lottieObAnimationPeek == null) {
        break missingId;
      }

      id = R.id.no_access_code_text_view;
      TextView noAccessCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (noAccessCodeTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_container;
      RelativeLayout onboardingContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_splash_container;
      FrameLayout onboardingSplashContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSplashContainer == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      LinearLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_text_view;
      TextView signInTextView = ViewBindings.findChildViewById(rootView, id);
      if (signInTextView == null) {
        break missingId;
      }

      id = R.id.submit_access_code_image_view;
      ImageView submitAccessCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (submitAccessCodeImageView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the root cast fails with
      // ClassCastException if the layout's top view is not a RelativeLayout.
      return new FragmentFormOnboardingIntroBinding((RelativeLayout) rootView, accessCodeBgLayout,
          accessCodeEditText, accessCodeErrorTextView, accessCodeTextLayout, devSettingsImageView,
          formOnboardingDescriptionTextView, formOnboardingTitleTextView, lottieObAnimationPeek,
          noAccessCodeTextView, onboardingContainer, onboardingSplashContainer, signInLayout,
          signInTextView, submitAccessCodeImageView);
    }
    // For example, if the first thirteen lookups succeed but submit_access_code_image_view is
    // absent, id still holds R.id.submit_access_code_image_view and the message ends with its full
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
