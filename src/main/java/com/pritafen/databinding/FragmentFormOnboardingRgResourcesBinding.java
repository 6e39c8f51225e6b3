/*
 * Holds typed references to the views of a RelativeLayout-rooted layout with seven text views and
 * a toolbar; one of the text views is named for errors. inflate creates the tree and forwards it
 * to bind, and bind can also wrap an existing tree. bind checks each child in declaration order
 * and builds the binding only when all eight are present, so holders can read any field without
 * null checks. getRoot returns the same root that bind received, and the caller places that root
 * on screen.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingRgResourcesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView onboardingRgResourcesErrorTextView;

  @NonNull
  public final TextView onboardingRgResourcesSubtitleTextView;

  @NonNull
  public final TextView onboardingRgResourcesTitleTextView;

  @NonNull
  public final TextView rgCopingTextView;

  @NonNull
  public final TextView rgEmergencyTextView;

  @NonNull
  public final TextView rgPhoneTextView;

  @NonNull
  public final TextView rgWebsiteTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores each reference as given and does no lookups or checks of its own; it relies on bind to
   * have found every view.
   */
  private FragmentFormOnboardingRgResourcesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView onboardingRgResourcesErrorTextView,
      @NonNull TextView onboardingRgResourcesSubtitleTextView,
      @NonNull TextView onboardingRgResourcesTitleTextView, @NonNull TextView rgCopingTextView,
      @NonNull TextView rgEmergencyTextView, @NonNull TextView rgPhoneTextView,
      @NonNull TextView rgWebsiteTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.onboardingRgResourcesErrorTextView = onboardingRgResourcesErrorTextView;
    this.onboardingRgResourcesSubtitleTextView = onboardingRgResourcesSubtitleTextView;
    this.onboardingRgResourcesTitleTextView = onboardingRgResourcesTitleTextView;
    this.rgCopingTextView = rgCopingTextView;
    this.rgEmergencyTextView = rgEmergencyTextView;
    this.rgPhoneTextView = rgPhoneTextView;
    this.rgWebsiteTextView = rgWebsiteTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the very view object passed to bind, so changes made through it show on screen.
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingRgResourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingRgResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false in this call and adding the view by hand gives one code path for both
    // attach modes. Root still gets the parent's layout parameters when parent is non-null.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_rg_resources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingRgResourcesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Eight lookups run in sequence. On success the return inside the block exits the method, so
    // the code after the block runs only after a failed lookup.
    missingId: {
      // Each lookup assigns id first, so at a break id names the view just missed, not an earlier
      // one that was found.
      id = R.id.onboarding_rg_resources_error_text_view;
      TextView onboardingRgResourcesErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgResourcesErrorTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_resources_subtitle_text_view;
      TextView onboardingRgResourcesSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgResourcesSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_resources_title_text_view;
      TextView onboardingRgResourcesTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgResourcesTitleTextView == null) {
        break missingId;
      }

      id = R.id.rg_coping_text_view;
      TextView rgCopingTextView = ViewBindings.findChildViewById(rootView, id);
      if (rgCopingTextView == null) {
        break missingId;
      }

      id = R.id.rg_emergency_text_view;
      TextView rgEmergencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (rgEmergencyTextView == null) {
        break missingId;
      }

      id = R.id.rg_phone_text_view;
      TextView rgPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (rgPhoneTextView == null) {
        break missingId;
      }

      id = R.id.rg_website_text_view;
      TextView rgWebsiteTextView = ViewBindings.findChildViewById(rootView, id);
      if (rgWebsiteTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which is alphabetical by field
      // name here. Swapping two TextView arguments would still compile but would mix up the
      // fields.
      return new FragmentFormOnboardingRgResourcesBinding((RelativeLayout) rootView,
          onboardingRgResourcesErrorTextView, onboardingRgResourcesSubtitleTextView,
          onboardingRgResourcesTitleTextView, rgCopingTextView, rgEmergencyTextView, rgPhoneTextView,
          rgWebsiteTextView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
