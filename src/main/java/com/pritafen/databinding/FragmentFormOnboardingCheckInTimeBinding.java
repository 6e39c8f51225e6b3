/*
 * Binds an onboarding layout with a RelativeLayout root holding a toolbar, a step indicator made
 * of two images and a text, several text views, a time-selection row, and a next button inside its
 * own layout. As in the other view bindings here, inflate always funnels into bind, and bind is
 * the only way to build an instance. bind checks fifteen IDs in a fixed order and constructs the
 * object only if all are found, so each public field is non-null afterwards; otherwise it throws,
 * naming the first missing ID.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingCheckInTimeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextButton;

  /**
   * Kept separately from rootView; getRoot returns the root, not this layout.
   */
  @NonNull
  public final RelativeLayout onboardingCheckinLayout;

  @NonNull
  public final LinearLayout onboardingCheckinNextButtonLayout;

  @NonNull
  public final TextView onboardingCheckinNotificationTextView;

  @NonNull
  public final TextView onboardingCheckinQuestionTextView;

  @NonNull
  public final TextView onboardingCheckinSubtitleTextView;

  @NonNull
  public final TextView onboardingCheckinTitleTextView;

  @NonNull
  public final ImageView onboardingSelectTimeImageView;

  /**
   * The time-selection row is exposed as its container as well as through its image and two text
   * views.
   */
  @NonNull
  public final RelativeLayout onboardingSelectTimeLayout;

  @NonNull
  public final TextView onboardingSelectTimeOptionTextView;

  @NonNull
  public final TextView onboardingSelectTimeTextView;

  @NonNull
  public final ImageView onboardingStepImageView;

  @NonNull
  public final ImageView onboardingStepRightImageView;

  @NonNull
  public final TextView onboardingStepTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind creates instances, after all fifteen lookups succeed, passing the views
   * in the same order it found them.
   */
  private FragmentFormOnboardingCheckInTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button nextButton, @NonNull RelativeLayout onboardingCheckinLayout,
      @NonNull LinearLayout onboardingCheckinNextButtonLayout,
      @NonNull TextView onboardingCheckinNotificationTextView,
      @NonNull TextView onboardingCheckinQuestionTextView,
      @NonNull TextView onboardingCheckinSubtitleTextView,
      @NonNull TextView onboardingCheckinTitleTextView,
      @NonNull ImageView onboardingSelectTimeImageView,
      @NonNull RelativeLayout onboardingSelectTimeLayout,
      @NonNull TextView onboardingSelectTimeOptionTextView,
      @NonNull TextView onboardingSelectTimeTextView, @NonNull ImageView onboardingStepImageView,
      @NonNull ImageView onboardingStepRightImageView, @NonNull TextView onboardingStepTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.onboardingCheckinLayout = onboardingCheckinLayout;
    this.onboardingCheckinNextButtonLayout = onboardingCheckinNextButtonLayout;
    this.onboardingCheckinNotificationTextView = onboardingCheckinNotificationTextView;
    this.onboardingCheckinQuestionTextView = onboardingCheckinQuestionTextView;
    this.onboardingCheckinSubtitleTextView = onboardingCheckinSubtitleTextView;
    this.onboardingCheckinTitleTextView = onboardingCheckinTitleTextView;
    this.onboardingSelectTimeImageView = onboardingSelectTimeImageView;
    this.onboardingSelectTimeLayout = onboardingSelectTimeLayout;
    this.onboardingSelectTimeOptionTextView = onboardingSelectTimeOptionTextView;
    this.onboardingSelectTimeTextView = onboardingSelectTimeTextView;
    this.onboardingStepImageView = onboardingStepImageView;
    this.onboardingStepRightImageView = onboardingStepRightImageView;
    this.onboardingStepTextView = onboardingStepTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingCheckInTimeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated standalone and its XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingCheckInTimeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, which bind expects; the
    // addView below does the attaching and requires parent to be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_check_in_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingCheckInTimeBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it identifies exactly which view was not
    // found.
    int id;
    // Lookups run in field order, and the first one that returns null breaks out, skipping the
    // rest and the constructor. Example: if onboarding_select_time_layout is absent, eight views
    // have already been found, id equals R.id.onboarding_select_time_layout, and the error names
    // that resource.
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboarding_checkin_layout;
      RelativeLayout onboardingCheckinLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCheckinLayout == null) {
        break missingId;
      }

      id = R.id.onboarding_checkin_next_button_layout;
      LinearLayout onboardingCheckinNextButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCheckinNextButtonLayout == null) {
        break missingId;
      }

      id = R.id.onboarding_checkin_notification_text_view;
      TextView onboardingCheckinNotificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCheckinNotificationTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_checkin_question_text_view;
      TextView onboardingCheckinQuestionTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCheckinQuestionTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_checkin_subtitle_text_view;
      TextView onboardingCheckinSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCheckinSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_checkin_title_text_view;
      TextView onboardingCheckinTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCheckinTitleTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_select_time_image_view;
      ImageView onboardingSelectTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSelectTimeImageView == null) {
        break missingId;
      }

      id = R.id.onboarding_select_time_layout;
      RelativeLayout onboardingSelectTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSelectTimeLayout == null) {
        break missingId;
      }

      id = R.id.onboarding_select_time_option_text_view;
      TextView onboardingSelectTimeOptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSelectTimeOptionTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_select_time_text_view;
      TextView onboardingSelectTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSelectTimeTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_step_image_view;
      ImageView onboardingStepImageView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStepImageView == null) {
        break missingId;
      }

      id = R.id.onboarding_step_right_image_view;
      ImageView onboardingStepRightImageView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStepRightImageView == null) {
        break missingId;
      }

      id = R.id.onboarding_step_text_view;
      TextView onboardingStepTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingStepTextView == null) {
        break missingId;
      }

      // The toolbar is checked last, so a layout missing several views reports one of the earlier
      // ones.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout, even when
      // all fifteen children were found.
      return new FragmentFormOnboardingCheckInTimeBinding((RelativeLayout) rootView, nextButton,
          onboardingCheckinLayout, onboardingCheckinNextButtonLayout,
          onboardingCheckinNotificationTextView, onboardingCheckinQuestionTextView,
          onboardingCheckinSubtitleTextView, onboardingCheckinTitleTextView,
          onboardingSelectTimeImageView, onboardingSelectTimeLayout,
          onboardingSelectTimeOptionTextView, onboardingSelectTimeTextView, onboardingStepImageView,
          onboardingStepRightImageView, onboardingStepTextView, toolbar);
    }
    // Resolves the failing numeric ID to its resource name for the message; the exception type is
    // NullPointerException even though no reference was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
