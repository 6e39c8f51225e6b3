/*
 * Binds the onboarding rg dob layout: a RelativeLayout root holding nine required descendants.
 * Among them are a Material TextInputLayout and TextInputEditText, a Button, four TextViews and an
 * AndroidX Toolbar. The inflate overloads produce the view tree and pass it to bind, which finds
 * each descendant by id in declaration order and builds the binding only when none is missing. The
 * first absent id stops the lookups and is reported by resource name in a NullPointerException.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pritafen.R;

public final class FragmentFormOnboardingRgDobBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the Material TextInputEditText, so a plain EditText under dob_edit_text would fail
   * the cast in bind.
   */
  @NonNull
  public final TextInputEditText dobEditText;

  @NonNull
  public final RelativeLayout dobLayout;

  @NonNull
  public final TextInputLayout dobTextInputLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView onboardingRgDobDateTextView;

  @NonNull
  public final TextView onboardingRgDobDescriptionTextView;

  @NonNull
  public final TextView onboardingRgDobErrorTextView;

  @NonNull
  public final TextView onboardingRgDobTitleTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentFormOnboardingRgDobBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText dobEditText, @NonNull RelativeLayout dobLayout,
      @NonNull TextInputLayout dobTextInputLayout, @NonNull Button nextButton,
      @NonNull TextView onboardingRgDobDateTextView,
      @NonNull TextView onboardingRgDobDescriptionTextView,
      @NonNull TextView onboardingRgDobErrorTextView, @NonNull TextView onboardingRgDobTitleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dobEditText = dobEditText;
    this.dobLayout = dobLayout;
    this.dobTextInputLayout = dobTextInputLayout;
    this.nextButton = nextButton;
    this.onboardingRgDobDateTextView = onboardingRgDobDateTextView;
    this.onboardingRgDobDescriptionTextView = onboardingRgDobDescriptionTextView;
    this.onboardingRgDobErrorTextView = onboardingRgDobErrorTextView;
    this.onboardingRgDobTitleTextView = onboardingRgDobTitleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingRgDobBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingRgDobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false builds layout params for that parent and keeps the returned
    // view as the inflated root, which bind expects.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_rg_dob, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingRgDobBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Nine lookups run in order and halt on the first null, so a binding is returned only when
    // every field below gets a view.
    missingId: {
      id = R.id.dob_edit_text;
      TextInputEditText dobEditText = ViewBindings.findChildViewById(rootView, id);
      if (dobEditText == null) {
        break missingId;
      }

      id = R.id.dob_layout;
      RelativeLayout dobLayout = ViewBindings.findChildViewById(rootView, id);
      if (dobLayout == null) {
        break missingId;
      }

      id = R.id.dob_text_input_layout;
      TextInputLayout dobTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dobTextInputLayout == null) {
        break missingId;
      }

      // next_button is also the id used by the information top layout binding; each binding
      // searches only below its own root, so the shared id does not clash.
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_dob_date_text_view;
      TextView onboardingRgDobDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgDobDateTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_dob_description_text_view;
      TextView onboardingRgDobDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgDobDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_dob_error_text_view;
      TextView onboardingRgDobErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgDobErrorTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_dob_title_text_view;
      TextView onboardingRgDobTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgDobTitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout at the top of the layout, or it throws
      // ClassCastException after the nine lookups pass.
      return new FragmentFormOnboardingRgDobBinding((RelativeLayout) rootView, dobEditText,
          dobLayout, dobTextInputLayout, nextButton, onboardingRgDobDateTextView,
          onboardingRgDobDescriptionTextView, onboardingRgDobErrorTextView,
          onboardingRgDobTitleTextView, toolbar);
    }
    // For example, if dob_edit_text, dob_layout and dob_text_input_layout are found but
    // next_button is not, id is R.id.next_button and the message names it; the remaining five ids
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
