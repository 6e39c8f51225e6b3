/*
 * Wraps the sign_in layout, which has a RelativeLayout root: a toolbar, a title, a forgot-password
 * text view, a sign-in button and an included credentials section that gets a binding of its own.
 * bind looks the pieces up in order. For the include, it hands the found view to
 * FragmentFormOnboardingCredentialsIncludeBinding.bind and stores that nested binding, not the raw
 * view. Either inflate overload ends in bind, and any missing piece ends bind with an exception
 * naming the ID.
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

import com.pritafen.R;

public final class FragmentFormOnboardingSignInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding for the included section, so its views are reached through this
   * object and not as direct fields.
   */
  @NonNull
  public final FragmentFormOnboardingCredentialsIncludeBinding credentialsInclude;

  @NonNull
  public final TextView forgotPasswordTextView;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentFormOnboardingSignInBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentFormOnboardingCredentialsIncludeBinding credentialsInclude,
      @NonNull TextView forgotPasswordTextView, @NonNull Button signInButton,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.credentialsInclude = credentialsInclude;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.signInButton = signInButton;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_form_onboarding_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingSignInBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.credentials_include;
      // Typed as a plain View because it is passed straight to the nested bind call below.
      View credentialsInclude = ViewBindings.findChildViewById(rootView, id);
      if (credentialsInclude == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown from this call leaves bind
      // before the forgot-password, button, title and toolbar checks are reached.
      FragmentFormOnboardingCredentialsIncludeBinding binding_credentialsInclude = FragmentFormOnboardingCredentialsIncludeBinding.bind(credentialsInclude);

      id = R.id.forgot_password_text_view;
      TextView forgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup, so a wrong root type shows up
      // as a ClassCastException and not as a missing-view message.
      return new FragmentFormOnboardingSignInBinding((RelativeLayout) rootView,
          binding_credentialsInclude, forgotPasswordTextView, signInButton, titleTextView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
