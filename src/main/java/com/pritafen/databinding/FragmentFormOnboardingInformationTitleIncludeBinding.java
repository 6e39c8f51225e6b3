/*
 * Holds the inflated title layout, whose root is itself a TextView, so there are no child views to
 * look up and getRoot returns that text view directly. Both inflate overloads end in bind, which
 * callers can also use on a view inflated elsewhere.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pritafen.R;

public final class FragmentFormOnboardingInformationTitleIncludeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private FragmentFormOnboardingInformationTitleIncludeBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingInformationTitleIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingInformationTitleIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false leaves attaching
    // to the flag below; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_information_title_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingInformationTitleIncludeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFormOnboardingInformationTitleIncludeBinding((TextView) rootView);
  }
}
