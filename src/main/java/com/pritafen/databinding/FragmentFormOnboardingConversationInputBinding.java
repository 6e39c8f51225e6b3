/*
 * Binds the onboarding conversation input layout, which has ten named child views under a
 * RelativeLayout root. They are two Lottie animations, a typing indicator and its FrameLayout, a
 * step label, and the name views: an edit text, an image, a background frame, a container and an
 * error label. bind finds each one in declaration order and builds the binding only when none is
 * missing; otherwise it throws an exception naming the first absent id. inflate hands its fresh
 * tree straight to bind.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pritafen.R;

public final class FragmentFormOnboardingConversationInputBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout. validateNameLayout below is also a RelativeLayout, but it is a
   * separate child found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView lottieObAnimationLoop;

  @NonNull
  public final LottieAnimationView lottieObAnimationStart;

  @NonNull
  public final TextView nameErrorTextView;

  @NonNull
  public final TextView onboardingStepTextView;

  @NonNull
  public final LottieAnimationView onboardingTypingIndicator;

  @NonNull
  public final FrameLayout onboardingTypingLayout;

  @NonNull
  public final FrameLayout validateNameBgLayout;

  @NonNull
  public final EditText validateNameEditText;

  @NonNull
  public final ImageView validateNameImageView;

  @NonNull
  public final RelativeLayout validateNameLayout;

  /**
   * Takes eleven views, the root plus ten children, in the same order bind finds them.
   */
  private FragmentFormOnboardingConversationInputBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView lottieObAnimationLoop,
      @NonNull LottieAnimationView lottieObAnimationStart, @NonNull TextView nameErrorTextView,
      @NonNull TextView onboardingStepTextView, @NonNull LottieAnimationView onboardingTypingIndicator,
      @NonNull FrameLayout onboardingTypingLayout, @NonNull FrameLayout validateNameBgLayout,
      @NonNull EditText validateNameEditText, @NonNull ImageView validateNameImageView,
      @NonNull RelativeLayout validateNameLayout) {
    this.rootView = rootView;
    this.lottieObAnimationLoop = lottieObAnimationLoop;
    this.lottieObAnimationStart = lottieObAnimationStart;
    this.nameErrorTextView = nameErrorTextView;
    this.onboardingStepTextView = onboardingStepTextView;
    this.onboardingTypingIndicator = onboardingTypingIndicator;
    this.onboardingTypingLayout = onboardingTypingLayout;
    this.validateNameBgLayout = validateNameBgLayout;
    this.validateNameEditText = validateNameEditText;
    this.validateNameImageView = validateNameImageView;
    this.validateNameLayout = validateNameLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingConversationInputBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingConversationInputBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only shapes the root's layout params here. The tree is added to it by
    // addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_conversation_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingConversationInputBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups share one id variable, and each assigns it before searching so that a break
    // carries the id of the view that failed. With a layout lacking only name_error_text_view, the
    // first two lookups succeed, the third breaks and the message names name_error_text_view; the
    // later seven are never tried.
    missingId: {
      id = R.id.lottie_ob_animation_loop;
      LottieAnimationView lottieObAnimationLoop = ViewBindings.findChildViewById(rootView, id);
      if (lottieObAnimationLoop == null) {
        break missingId;
      }

      id = R.id.lottie_ob_animation_start;
      LottieAnimationView lottieObAnimationStart = ViewBindings.findChildViewById(rootView, id);
      if (lottieObAnimationStart == null) {
        break missingId;
      }

      id = R.id.name_error_text_view;
      TextView nameErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameErrorTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_step_text_view;
      TextView onboardingStepTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStepTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_typing_indicator;
      LottieAnimationView onboardingTypingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTypingIndicator == null) {
        break missingId;
      }

      // findChildViewById is generic, so its result is cast to the declared FrameLayout at this
      // assignment. A view of another type under this id throws ClassCastException rather than
      // returning null.
      id = R.id.onboarding_typing_layout;
      FrameLayout onboardingTypingLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTypingLayout == null) {
        break missingId;
      }

      id = R.id.validate_name_bg_layout;
      FrameLayout validateNameBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (validateNameBgLayout == null) {
        break missingId;
      }

      id = R.id.validate_name_edit_text;
      EditText validateNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (validateNameEditText == null) {
        break missingId;
      }

      id = R.id.validate_name_image_view;
      ImageView validateNameImageView = ViewBindings.findChildViewById(rootView, id);
      if (validateNameImageView == null) {
        break missingId;
      }

      id = R.id.validate_name_layout;
      RelativeLayout validateNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (validateNameLayout == null) {
        break missingId;
      }

      // All ten checks have passed; the root cast is the last step that can still throw, as
      // ClassCastException for a non-RelativeLayout root.
      return new FragmentFormOnboardingConversationInputBinding((RelativeLayout) rootView,
          lottieObAnimationLoop, lottieObAnimationStart, nameErrorTextView, onboardingStepTextView,
          onboardingTypingIndicator, onboardingTypingLayout, validateNameBgLayout,
          validateNameEditText, validateNameImageView, validateNameLayout);
    }
    // Resolves the numeric id stored by the last lookup into its resource entry name, which makes
    // the exception readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
