/*
 * Declares the typed fields of the fragment_feedback layout for the data-binding runtime: a
 * toolbar, a progress bar, a spinner, three text inputs with their wrapping layouts, title texts,
 * a save button and a nested binding for an included layout. The class is abstract, so instances
 * come from the data-binding machinery once the layout is inflated or bound. Every inflate
 * overload funnels into ViewDataBinding.inflateInternal with fragment_feedback, and both bind
 * overloads go through ViewDataBinding.bind; DataBindingUtil's default component is used when none
 * is given.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pritafen.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class FragmentFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final TextView contactTitleTextView;

  @NonNull
  public final TextInputEditText detailEditText;

  @NonNull
  public final TextInputLayout detailTextLayout;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextLayout;

  @NonNull
  public final MaterialProgressBar progressBar;

  @NonNull
  public final Spinner reasonSpinner;

  @NonNull
  public final TextView reasonTitleTextView;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * This is a binding for an included layout rather than a plain view, so the views inside it are
   * reached through this object.
   */
  @NonNull
  public final LayoutAttachmentsFeedbackBinding screenshotLayout;

  @NonNull
  public final TextView screenshotTitleTextView;

  @NonNull
  public final TextInputEditText subjectEditText;

  @NonNull
  public final TextInputLayout subjectTextLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount tells the base class how many observed local fields to track;
   * FragmentFeedbackBindingImpl passes 1, for screenshotLayout.
   */
  protected FragmentFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contactTitleTextView, TextInputEditText detailEditText,
      TextInputLayout detailTextLayout, TextInputEditText emailEditText,
      TextInputLayout emailTextLayout, MaterialProgressBar progressBar, Spinner reasonSpinner,
      TextView reasonTitleTextView, MaterialButton saveButton,
      LayoutAttachmentsFeedbackBinding screenshotLayout, TextView screenshotTitleTextView,
      TextInputEditText subjectEditText, TextInputLayout subjectTextLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactTitleTextView = contactTitleTextView;
    this.detailEditText = detailEditText;
    this.detailTextLayout = detailTextLayout;
    this.emailEditText = emailEditText;
    this.emailTextLayout = emailTextLayout;
    this.progressBar = progressBar;
    this.reasonSpinner = reasonSpinner;
    this.reasonTitleTextView = reasonTitleTextView;
    this.saveButton = saveButton;
    this.screenshotLayout = screenshotLayout;
    this.screenshotTitleTextView = screenshotTitleTextView;
    this.subjectEditText = subjectEditText;
    this.subjectTextLayout = subjectTextLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fetches the default component and delegates to the overload that takes one, so both paths
    // inflate the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_feedback under root and attaches it only if attachToRoot is true,
    // returning the binding for the new hierarchy.
    return ViewDataBinding.<FragmentFeedbackBinding>inflateInternal(inflater, R.layout.fragment_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false means the returned root is not added to any
    // container.
    return ViewDataBinding.<FragmentFeedbackBinding>inflateInternal(inflater, R.layout.fragment_feedback, null, false, component);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_feedback hierarchy, since the lookup is keyed by that
    // layout ID and its result is cast to this type.
    return (FragmentFeedbackBinding)bind(component, view, R.layout.fragment_feedback);
  }
}
