/*
 * Binds a layout whose entire content is one TextView root, so no child lookups are done and the
 * binding only wraps that root.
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

public final class FragmentFormOnboardingInformationItemIncludeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private FragmentFormOnboardingInformationItemIncludeBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingInformationItemIncludeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingInformationItemIncludeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_form_onboarding_information_item_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no children to find, the only checks are the explicit null test and the cast, which
   * throws ClassCastException if the root is not a TextView.
   */
  @NonNull
  public static FragmentFormOnboardingInformationItemIncludeBinding bind(@NonNull View rootView) {
    // Without this test a null root would pass the cast and be stored, so getRoot could return
    // null despite its NonNull mark.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFormOnboardingInformationItemIncludeBinding((TextView) rootView);
  }
}
