/*
 * Binds the reset password form: a RelativeLayout root with five required descendants, namely an
 * email EditText, two email TextViews, a reset Button and a Toolbar. Callers inflate through the
 * overloads or pass an existing view to bind. bind checks each id in order and throws
 * NullPointerException for the first absent one instead of returning a binding with null fields.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingResetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailErrorTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final Button resetPasswordButton;

  @NonNull
  public final Toolbar toolbar;

  private FragmentFormOnboardingResetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText emailEditText, @NonNull TextView emailErrorTextView,
      @NonNull TextView emailTextView, @NonNull Button resetPasswordButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailErrorTextView = emailErrorTextView;
    this.emailTextView = emailTextView;
    this.resetPasswordButton = resetPasswordButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingResetPasswordBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingResetPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given so layout params fit it, but the view is attached below only when asked,
    // which keeps root the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_reset_password, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingResetPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Five lookups run in field order; email_edit_text is checked first, so a layout missing both
    // it and toolbar reports email_edit_text.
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

      id = R.id.reset_password_button;
      Button resetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      // The assigned type is the AndroidX appcompat Toolbar, so a platform Toolbar under this id
      // would fail the cast with ClassCastException.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentFormOnboardingResetPasswordBinding((RelativeLayout) rootView,
          emailEditText, emailErrorTextView, emailTextView, resetPasswordButton, toolbar);
    }
    // id holds the last id tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
