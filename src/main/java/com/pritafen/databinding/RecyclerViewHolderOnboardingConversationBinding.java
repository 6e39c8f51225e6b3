/*
 * Declares the typed views and factory methods for a data-binding conversation item: a text view,
 * a typing animation view and a FrameLayout. The inflate and bind overloads all route to
 * ViewDataBinding helpers keyed by this layout's id. The non-deprecated ones supply
 * DataBindingUtil's default component in place of an explicit one.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pritafen.R;

public abstract class RecyclerViewHolderOnboardingConversationBinding extends ViewDataBinding {
  @NonNull
  public final TextView conversationTextView;

  @NonNull
  public final LottieAnimationView onboardingTypingIndicator;

  @NonNull
  public final FrameLayout onboardingTypingLayout;

  /**
   * Subclasses pass the views in the order text, animation, layout; _localFieldCount tells the
   * base class how many observable fields to track.
   */
  protected RecyclerViewHolderOnboardingConversationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView conversationTextView,
      LottieAnimationView onboardingTypingIndicator, FrameLayout onboardingTypingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.conversationTextView = conversationTextView;
    this.onboardingTypingIndicator = onboardingTypingIndicator;
    this.onboardingTypingLayout = onboardingTypingLayout;
  }

  @NonNull
  public static RecyclerViewHolderOnboardingConversationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses whatever default component DataBindingUtil holds, then follows the deprecated
    // overload's path.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewHolderOnboardingConversationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // Inflates into parent, attaching when asked, and returns the binding built for this layout
    // id.
    return ViewDataBinding.<RecyclerViewHolderOnboardingConversationBinding>inflateInternal(inflater, R.layout.recycler_view_holder_onboarding_conversation, parent, attachToParent, component);
  }

  @NonNull
  public static RecyclerViewHolderOnboardingConversationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewHolderOnboardingConversationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the parent overload but with no parent, so the view gets no parent-derived layout
    // params and stays detached.
    return ViewDataBinding.<RecyclerViewHolderOnboardingConversationBinding>inflateInternal(inflater, R.layout.recycler_view_holder_onboarding_conversation, null, false, component);
  }

  public static RecyclerViewHolderOnboardingConversationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerViewHolderOnboardingConversationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The helper picks the binding by layout id, and the cast matches the type this class
    // declares.
    return (RecyclerViewHolderOnboardingConversationBinding) bind(component, view, R.layout.recycler_view_holder_onboarding_conversation);
  }
}
