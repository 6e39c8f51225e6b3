/*
 * Binds the create-account layout. bind locates six views under a RelativeLayout root: the
 * agreement and title labels, the create-account button, the sign-in label and two LinearLayout
 * containers. It wraps them with the root in a binding whose fields are final. Lookups stop at the
 * first missing id, which is reported through a NullPointerException carrying its resource name,
 * and inflate builds the tree from the layout resource and passes the root straight to bind.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingCreateAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreementTextView;

  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final LinearLayout createAccountLayout;

  @NonNull
  public final LinearLayout signInLayout;

  @NonNull
  public final TextView signInTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private and only called by bind with six non-null views found under the root.
   */
  private FragmentFormOnboardingCreateAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView agreementTextView, @NonNull Button createAccountButton,
      @NonNull LinearLayout createAccountLayout, @NonNull LinearLayout signInLayout,
      @NonNull TextView signInTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.agreementTextView = agreementTextView;
    this.createAccountButton = createAccountButton;
    this.createAccountLayout = createAccountLayout;
    this.signInLayout = signInLayout;
    this.signInTextView = signInTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with a null parent and attachToParent false, so the
   * returned root has no parent.
   */
  @NonNull
  public static FragmentFormOnboardingCreateAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingCreateAccountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call. When attachToParent is set, the root is added by
    // addView instead, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingCreateAccountBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and falls through to the throw. id still
    // holds the id of the failed lookup, for example R.id.sign_in_layout if that is the first one
    // missing.
    missingId: {
      id = R.id.agreement_text_view;
      TextView agreementTextView = ViewBindings.findChildViewById(rootView, id);
      if (agreementTextView == null) {
        break missingId;
      }

      id = R.id.create_account_button;
      Button createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.create_account_layout;
      LinearLayout createAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (createAccountLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      LinearLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_text_view;
      TextView signInTextView = ViewBindings.findChildViewById(rootView, id);
      if (signInTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Every view was found; the root is cast to RelativeLayout, throwing ClassCastException if
      // it has another type.
      return new FragmentFormOnboardingCreateAccountBinding((RelativeLayout) rootView,
          agreementTextView, createAccountButton, createAccountLayout, signInLayout, signInTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
