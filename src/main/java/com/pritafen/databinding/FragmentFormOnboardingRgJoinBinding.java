/*
 * Wraps a layout with a RelativeLayout root and nine required children: a button, four text views,
 * a toolbar and three LinearLayout rows. Callers can use either inflate overload, which creates
 * the view tree and hands it to bind, or call bind directly on a tree they already have. bind
 * fetches the children in a fixed order. It either returns one binding that holds them all or
 * throws, naming the first ID it could not find. The fields are final and public, so a fragment
 * can read them directly for as long as it keeps the binding.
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

public final class FragmentFormOnboardingRgJoinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreementTextView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView noThanksTextView;

  @NonNull
  public final TextView onboardingRgJoinSubtitleTextView;

  @NonNull
  public final TextView onboardingRgJoinTitleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout whatsInvolvedItem1Layout;

  @NonNull
  public final LinearLayout whatsInvolvedItem2Layout;

  @NonNull
  public final LinearLayout whatsInvolvedItem3Layout;

  /**
   * Only bind calls this, and only after all nine lookups succeed, so no field can be null.
   */
  private FragmentFormOnboardingRgJoinBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView agreementTextView, @NonNull Button nextButton,
      @NonNull TextView noThanksTextView, @NonNull TextView onboardingRgJoinSubtitleTextView,
      @NonNull TextView onboardingRgJoinTitleTextView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout whatsInvolvedItem1Layout,
      @NonNull LinearLayout whatsInvolvedItem2Layout,
      @NonNull LinearLayout whatsInvolvedItem3Layout) {
    this.rootView = rootView;
    this.agreementTextView = agreementTextView;
    this.nextButton = nextButton;
    this.noThanksTextView = noThanksTextView;
    this.onboardingRgJoinSubtitleTextView = onboardingRgJoinSubtitleTextView;
    this.onboardingRgJoinTitleTextView = onboardingRgJoinTitleTextView;
    this.toolbar = toolbar;
    this.whatsInvolvedItem1Layout = whatsInvolvedItem1Layout;
    this.whatsInvolvedItem2Layout = whatsInvolvedItem2Layout;
    this.whatsInvolvedItem3Layout = whatsInvolvedItem3Layout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormOnboardingRgJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attach, which gives a detached root without any
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingRgJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, whatever attachToParent says, keeps the inflater from attaching.
    // Attachment happens once, below, so the root is never added twice.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_rg_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingRgJoinBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error code, with id
    // still holding the ID that failed.
    missingId: {
      // Order matters: if both agreement_text_view and toolbar are absent, only
      // agreement_text_view is named, because it is checked first.
      id = R.id.agreement_text_view;
      TextView agreementTextView = ViewBindings.findChildViewById(rootView, id);
      if (agreementTextView == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.no_thanks_text_view;
      TextView noThanksTextView = ViewBindings.findChildViewById(rootView, id);
      if (noThanksTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_join_subtitle_text_view;
      TextView onboardingRgJoinSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgJoinSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.onboarding_rg_join_title_text_view;
      TextView onboardingRgJoinTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRgJoinTitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.whats_involved_item1_layout;
      LinearLayout whatsInvolvedItem1Layout = ViewBindings.findChildViewById(rootView, id);
      if (whatsInvolvedItem1Layout == null) {
        break missingId;
      }

      id = R.id.whats_involved_item2_layout;
      LinearLayout whatsInvolvedItem2Layout = ViewBindings.findChildViewById(rootView, id);
      if (whatsInvolvedItem2Layout == null) {
        break missingId;
      }

      id = R.id.whats_involved_item3_layout;
      LinearLayout whatsInvolvedItem3Layout = ViewBindings.findChildViewById(rootView, id);
      if (whatsInvolvedItem3Layout == null) {
        break missingId;
      }

      return new FragmentFormOnboardingRgJoinBinding((RelativeLayout) rootView, agreementTextView,
          nextButton, noThanksTextView, onboardingRgJoinSubtitleTextView,
          onboardingRgJoinTitleTextView, toolbar, whatsInvolvedItem1Layout,
          whatsInvolvedItem2Layout, whatsInvolvedItem3Layout);
    }
    // getResourceName turns the numeric id back into a readable name of the form package:id/entry,
    // so a missing second row yields a message ending in id/whats_involved_item2_layout. If these
    // resources do not know the id, this call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so callers need no try block, and an incomplete layout
    // fails at bind time instead of at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
