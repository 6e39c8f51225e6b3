/*
 * Binds the credentials layout, whose root is a LinearLayout rather than a RelativeLayout. bind
 * finds an edit text, an error label and a label for email, and the same three for password, then
 * returns a binding that keeps them and the root. A missing view stops the lookups and turns into
 * a NullPointerException that names it, so the binding never holds nulls.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingCredentialsIncludeBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailErrorTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView passwordErrorTextView;

  @NonNull
  public final TextView passwordTextView;

  private FragmentFormOnboardingCredentialsIncludeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText emailEditText, @NonNull TextView emailErrorTextView,
      @NonNull TextView emailTextView, @NonNull EditText passwordEditText,
      @NonNull TextView passwordErrorTextView, @NonNull TextView passwordTextView) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailErrorTextView = emailErrorTextView;
    this.emailTextView = emailTextView;
    this.passwordEditText = passwordEditText;
    this.passwordErrorTextView = passwordErrorTextView;
    this.passwordTextView = passwordTextView;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers can use layout methods without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingCredentialsIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingCredentialsIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument supplies layout params only; attaching is left to the addView call
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_credentials_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingCredentialsIncludeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run email first, then password, each as edit text, error label, then label. id is
    // reassigned each time, so a break reports the first absent view, for example
    // R.id.password_edit_text when all email views exist but the password field does not.
    missingId: {
      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_error_text_view;
      TextView emailErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorTextView == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_error_text_view;
      TextView passwordErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorTextView == null) {
        break missingId;
      }

      id = R.id.password_text_view;
      TextView passwordTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextView == null) {
        break missingId;
      }

      // Cast to LinearLayout after all six lookups; a root of another type throws
      // ClassCastException.
      return new FragmentFormOnboardingCredentialsIncludeBinding((LinearLayout) rootView,
          emailEditText, emailErrorTextView, emailTextView, passwordEditText,
          passwordErrorTextView, passwordTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
