/*
 * Binding base class for the create-account layout. It exposes the layout's views as final
 * non-null fields and offers static inflate and bind factories for
 * R.layout.activity_create_account. The overloads without a component pass DataBindingUtil's
 * default component on to the deprecated overloads, which take one explicitly. Concrete subclasses
 * pass the found views to the protected constructor, which keeps each in its field.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pritafen.R;

public abstract class ActivityCreateAccountBinding extends ViewDataBinding {
  /**
   * Each view field is final and annotated non-null, so every one is assigned once in the
   * constructor.
   */
  @NonNull
  public final TextView acceptPolicyTextView;

  @NonNull
  public final TextView acceptTermsTextView;

  @NonNull
  public final MaterialButton createAccountButton;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText referralEditText;

  @NonNull
  public final TextInputLayout referralTextLayout;

  @NonNull
  public final TextView signInTextView;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding; the other arguments are
   * the layout's views, each kept in its matching field.
   */
  protected ActivityCreateAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView acceptPolicyTextView, TextView acceptTermsTextView,
      MaterialButton createAccountButton, TextInputEditText emailEditText,
      TextInputLayout emailTextLayout, TextInputEditText passwordEditText,
      TextInputLayout passwordTextLayout, ProgressBar progressBar,
      TextInputEditText referralEditText, TextInputLayout referralTextLayout,
      TextView signInTextView) {
    // The base constructor has to run first, before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptPolicyTextView = acceptPolicyTextView;
    this.acceptTermsTextView = acceptTermsTextView;
    this.createAccountButton = createAccountButton;
    this.emailEditText = emailEditText;
    this.emailTextLayout = emailTextLayout;
    this.passwordEditText = passwordEditText;
    this.passwordTextLayout = passwordTextLayout;
    this.progressBar = progressBar;
    this.referralEditText = referralEditText;
    this.referralTextLayout = referralTextLayout;
    this.signInTextView = signInTextView;
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is looked up on every call rather than cached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_create_account under root and attaches it only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityCreateAccountBinding>inflateInternal(inflater, R.layout.activity_create_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root view is not attached and gets no layout params from a parent.
    return ViewDataBinding.<ActivityCreateAccountBinding>inflateInternal(inflater, R.layout.activity_create_account, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_create_account layout for the binding to
   * match it.
   */
  public static ActivityCreateAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding returned for activity_create_account is cast to this type.
    return (ActivityCreateAccountBinding)bind(component, view, R.layout.activity_create_account);
  }
}
