/*
 * Binds the onboarding information screen. inflate creates the tree from its layout resource, and
 * bind finds the next button, a LinearLayout container, a title label and a toolbar under the
 * RelativeLayout root. The binding is made only when all four exist; otherwise a
 * NullPointerException names the first missing id.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritafen.R;

public final class FragmentFormOnboardingInformationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout onboardingInformationLayout;

  @NonNull
  public final TextView onboardingInformationTitleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind passes the root and the four found views in lookup order.
   */
  private FragmentFormOnboardingInformationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button nextButton, @NonNull LinearLayout onboardingInformationLayout,
      @NonNull TextView onboardingInformationTitleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.onboardingInformationLayout = onboardingInformationLayout;
    this.onboardingInformationTitleTextView = onboardingInformationTitleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added through addView after inflation, so parent must
   * then be non-null. When it is false, parent only sets the root's layout params.
   */
  @NonNull
  public static FragmentFormOnboardingInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_form_onboarding_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingInformationBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in a row, and each sets id first, so the code after the block knows which
    // view broke out. If the toolbar were the only view absent, three lookups succeed and the
    // message names the toolbar id.
    missingId: {
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboarding_information_layout;
      LinearLayout onboardingInformationLayout = ViewBindings.findChildViewById(rootView, id);
      if (onboardingInformationLayout == null) {
        break missingId;
      }

      id = R.id.onboarding_information_title_text_view;
      TextView onboardingInformationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingInformationTitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached once all four views were found; casting a non-RelativeLayout root throws
      // ClassCastException.
      return new FragmentFormOnboardingInformationBinding((RelativeLayout) rootView, nextButton,
          onboardingInformationLayout, onboardingInformationTitleTextView, toolbar);
    }
    // Converts the stored numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
