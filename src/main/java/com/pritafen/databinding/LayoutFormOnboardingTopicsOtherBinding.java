/*
 * Holds the view of the "other topic" row in form onboarding, a RelativeLayout with one required
 * label. bind looks up that label and throws a NullPointerException naming its id if it is
 * missing; both inflate overloads end in bind.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class LayoutFormOnboardingTopicsOtherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView otherTopicTextView;

  private LayoutFormOnboardingTopicsOtherBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView otherTopicTextView) {
    this.rootView = rootView;
    this.otherTopicTextView = otherTopicTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFormOnboardingTopicsOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFormOnboardingTopicsOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets layout params; attaching is done below when asked
    // for.
    View root = inflater.inflate(R.layout.layout_form_onboarding_topics_other, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFormOnboardingTopicsOtherBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup can fail, so after a break id is always other_topic_text_view.
    missingId: {
      id = R.id.other_topic_text_view;
      TextView otherTopicTextView = ViewBindings.findChildViewById(rootView, R.id.other_topic_text_view);
      if (otherTopicTextView == null) {
        break missingId;
      }

      return new LayoutFormOnboardingTopicsOtherBinding((RelativeLayout) rootView,
          otherTopicTextView);
    }
    // The resource name, in package:id/entry form, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
