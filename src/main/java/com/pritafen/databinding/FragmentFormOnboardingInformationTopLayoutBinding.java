/*
 * Binds the onboarding information top layout, which is a RelativeLayout root plus eight required
 * descendants exposed as final public fields: a Toolbar, a Button, two ImageViews, two TextViews
 * and two layouts. The inflate overloads build the view tree and hand it to bind. bind looks up
 * each descendant by id in a fixed order and throws NullPointerException naming the first id it
 * cannot find, so a binding exists only when every field is non-null. Nothing is kept beyond these
 * references, so each newly inflated tree needs its own binding.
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

public final class FragmentFormOnboardingInformationTopLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout onboardingInformationLayout;

  @NonNull
  public final TextView onboardingInformationTitleTextView;

  /**
   * Found by id among the root's descendants, so it is a separate view from rootView even though
   * both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout onboardingInformationTopLayout;

  @NonNull
  public final ImageView onboardingStepImageView;

  @NonNull
  public final ImageView onboardingStepRightImageView;

  @NonNull
  public final TextView onboardingStepTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentFormOnboardingInformationTopLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button nextButton, @NonNull LinearLayout onboardingInformationLayout,
      @NonNull TextView onboardingInformationTitleTextView,
      @NonNull RelativeLayout onboardingInformationTopLayout,
      @NonNull ImageView onboardingStepImageView, @NonNull ImageView onboardingStepRightImageView,
      @NonNull TextView onboardingStepTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.onboardingInformationLayout = onboardingInformationLayout;
    this.onboardingInformationTitleTextView = onboardingInformationTitleTextView;
    this.onboardingInformationTopLayout = onboardingInformationTopLayout;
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
  public static FragmentFormOnboardingInformationTopLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingInformationTopLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // separately below so that bind always receives the inflated root rather than the parent that
    // an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_information_top_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingInformationTopLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order and stop at the first miss, so later ids are never searched once
    // one is absent.
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboarding_information_layout;
      LinearLayout onboardingInformationLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingInformationLayout == null) {
        break missingId;
      }

      id = R.id.onboarding_information_title_text_view;
      TextView onboardingInformationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingInformationTitleTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_information_top_layout;
      RelativeLayout onboardingInformationTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingInformationTopLayout == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the bound view is a RelativeLayout; any other root type fails here with
      // ClassCastException, after all eight lookups have succeeded.
      return new FragmentFormOnboardingInformationTopLayoutBinding((RelativeLayout) rootView,
          nextButton, onboardingInformationLayout, onboardingInformationTitleTextView,
          onboardingInformationTopLayout, onboardingStepImageView, onboardingStepRightImageView,
          onboardingStepTextView, toolbar);
    }
    // Here id still holds the failed lookup. For example, if next_button is found but
    // onboarding_information_layout is not, the message names onboarding_information_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
