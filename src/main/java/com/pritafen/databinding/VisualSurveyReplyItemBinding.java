/*
 * Exposes the single reply TextView of the visual survey reply item layout and supplies inflate
 * and bind factories for it. Overloads without a component pass DataBindingUtil's default
 * component to the overloads that take one. Those ask ViewDataBinding to inflate or bind
 * R.layout.visual_survey_reply_item.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public abstract class VisualSurveyReplyItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView replyTextView;

  /**
   * Stores the TextView resolved by the subclass; the field stays fixed after this.
   */
  protected VisualSurveyReplyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView replyTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.replyTextView = replyTextView;
  }

  @NonNull
  public static VisualSurveyReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VisualSurveyReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the returned view is
    // unattached.
    return ViewDataBinding.<VisualSurveyReplyItemBinding>inflateInternal(inflater, R.layout.visual_survey_reply_item, root, attachToRoot, component);
  }

  @NonNull
  public static VisualSurveyReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VisualSurveyReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VisualSurveyReplyItemBinding>inflateInternal(inflater, R.layout.visual_survey_reply_item, null, false, component);
  }

  public static VisualSurveyReplyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VisualSurveyReplyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from visual_survey_reply_item. The cast assumes that
    // layout produced it.
    return (VisualSurveyReplyItemBinding)bind(component, view, R.layout.visual_survey_reply_item);
  }
}
