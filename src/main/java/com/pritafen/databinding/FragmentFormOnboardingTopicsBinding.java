/*
 * Binds the onboarding topics screen layout to typed fields. inflate creates the view tree from
 * the layout resource and hands its root to bind. bind looks up nine required child views by ID
 * and passes them, with the root cast to RelativeLayout, to the private constructor. Each field is
 * set once and is non-null, so callers can use them directly after either factory returns. If any
 * required view is absent, bind throws a NullPointerException naming the first missing ID instead
 * of returning a partial binding.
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

public final class FragmentFormOnboardingTopicsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout nextButtonLayout;

  @NonNull
  public final ImageView onboardingStepImageView;

  @NonNull
  public final ImageView onboardingStepRightImageView;

  @NonNull
  public final TextView onboardingStepTextView;

  @NonNull
  public final TextView onboardingTopicsSubtitleTextView;

  @NonNull
  public final TextView onboardingTopicsTitleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Looked up last in bind, so it is reported as missing only when every earlier view was found.
   */
  @NonNull
  public final LinearLayout topicsLayoutContainer;

  /**
   * Private, so instances come only through bind (directly or via inflate), which has already
   * checked each view for null.
   */
  private FragmentFormOnboardingTopicsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button nextButton, @NonNull LinearLayout nextButtonLayout,
      @NonNull ImageView onboardingStepImageView, @NonNull ImageView onboardingStepRightImageView,
      @NonNull TextView onboardingStepTextView, @NonNull TextView onboardingTopicsSubtitleTextView,
      @NonNull TextView onboardingTopicsTitleTextView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout topicsLayoutContainer) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.nextButtonLayout = nextButtonLayout;
    this.onboardingStepImageView = onboardingStepImageView;
    this.onboardingStepRightImageView = onboardingStepRightImageView;
    this.onboardingStepTextView = onboardingStepTextView;
    this.onboardingTopicsSubtitleTextView = onboardingTopicsSubtitleTextView;
    this.onboardingTopicsTitleTextView = onboardingTopicsTitleTextView;
    this.toolbar = toolbar;
    this.topicsLayoutContainer = topicsLayoutContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attaching, so the parent is used only to resolve the root's layout
    // params before the explicit addView below attaches it. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingTopicsBinding bind(@NonNull View rootView) {
    // Each step sets this before its lookup, so after a break it still holds the ID of the view
    // that was not found.
    int id;
    // Labelled block: any break jumps past the return to the error path below, so reaching the
    // constructor call means all nine lookups succeeded.
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.next_button_layout;
      LinearLayout nextButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonLayout == null) {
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

      id = R.id.onboarding_topics_subtitle_text_view;
      TextView onboardingTopicsSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTopicsSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_topics_title_text_view;
      TextView onboardingTopicsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTopicsTitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topics_layout_container;
      LinearLayout topicsLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (topicsLayoutContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other view type here
      // throws ClassCastException.
      return new FragmentFormOnboardingTopicsBinding((RelativeLayout) rootView, nextButton,
          nextButtonLayout, onboardingStepImageView, onboardingStepRightImageView,
          onboardingStepTextView, onboardingTopicsSubtitleTextView, onboardingTopicsTitleTextView,
          toolbar, topicsLayoutContainer);
    }
    // getResourceName turns the numeric ID into its resource name, so a missing toolbar is
    // reported as id/toolbar rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
