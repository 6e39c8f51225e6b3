/*
 * Binds the onboarding conversation layout. inflate creates the view tree, then bind looks up five
 * views below its root in a fixed order: a recycler view, two Lottie animation views, a button and
 * a toolbar. Lookups stop at the first miss and raise an exception naming that id, so a binding
 * that exists always holds all five views.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pritafen.R;

public final class FragmentFormOnboardingConversationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView conversationRecyclerView;

  @NonNull
  public final LottieAnimationView lottieObAnimationLoop;

  @NonNull
  public final LottieAnimationView lottieObAnimationStart;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind after every lookup returned a view. The fields are final, so the
   * binding points at one view tree for its whole life.
   */
  private FragmentFormOnboardingConversationBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView conversationRecyclerView,
      @NonNull LottieAnimationView lottieObAnimationLoop,
      @NonNull LottieAnimationView lottieObAnimationStart, @NonNull Button nextButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.conversationRecyclerView = conversationRecyclerView;
    this.lottieObAnimationLoop = lottieObAnimationLoop;
    this.lottieObAnimationStart = lottieObAnimationStart;
    this.nextButton = nextButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is left
   * unattached.
   */
  @NonNull
  public static FragmentFormOnboardingConversationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormOnboardingConversationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by the explicit addView below, once the
    // whole tree exists.
    View root = inflater.inflate(R.layout.fragment_form_onboarding_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormOnboardingConversationBinding bind(@NonNull View rootView) {
    int id;
    // break leaves the labeled block on the first null. The code after the block runs only in that
    // case, turning the id of the failed lookup into a resource name.
    missingId: {
      id = R.id.conversation_recycler_view;
      RecyclerView conversationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (conversationRecyclerView == null) {
        break missingId;
      }

      id = R.id.lottie_ob_animation_loop;
      LottieAnimationView lottieObAnimationLoop = ViewBindings.findChildViewById(rootView, id);
      if (lottieObAnimationLoop == null) {
        break missingId;
      }

      id = R.id.lottie_ob_animation_start;
      LottieAnimationView lottieObAnimationStart = ViewBindings.findChildViewById(rootView, id);
      if (lottieObAnimationStart == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the RelativeLayout cast is the one check left
      // on the root.
      return new FragmentFormOnboardingConversationBinding((RelativeLayout) rootView,
          conversationRecyclerView, lottieObAnimationLoop, lottieObAnimationStart, nextButton,
          toolbar);
    }
    // getResourceName yields a name ending in id/next_button when the button is the first view
    // missing, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
