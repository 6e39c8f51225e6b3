/*
 * Binds a small layout whose LinearLayout root is itself exposed as
 * onboardingInformationItemLayout, with a single text view found beneath it. bind fails with a
 * NullPointerException naming the text view id when that child is absent.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingInformationIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final LinearLayout onboardingInformationItemLayout;

  @NonNull
  public final TextView onboardingInformationItemTextView;

  private FragmentFormOnboardingInformationIncludeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout onboardingInformationItemLayout,
      @NonNull TextView onboardingInformationItemTextView) {
    this.rootView = rootView;
    this.onboardingInformationItemLayout = onboardingInformationItemLayout;
    this.onboardingInformationItemTextView = onboardingInformationItemTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingInformationIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingInformationIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_form_onboarding_information_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingInformationIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root fills this field directly, with no lookup or null check. findChildViewById only
      // searches the root's children, so it would not find the root itself. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout onboardingInformationItemLayout = (LinearLayout) rootView;

      // The only lookup; when it fails, id still holds this value and the message names
      // onboarding_information_item_text_view.
      id = R.id.onboarding_information_item_text_view;
      TextView onboardingInformationItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingInformationItemTextView == null) {
        break missingId;
      }

      // rootView is cast again here, so the root and item layout fields end up as the same
      // instance.
      return new FragmentFormOnboardingInformationIncludeBinding((LinearLayout) rootView,
          onboardingInformationItemLayout, onboardingInformationItemTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
