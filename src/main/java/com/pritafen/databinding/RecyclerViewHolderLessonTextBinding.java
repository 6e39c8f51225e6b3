/*
 * Declares the typed field and factory methods for a data-binding layout with a single text view.
 * Every inflate and bind overload ends in a ViewDataBinding helper that uses the layout id to
 * produce the concrete binding. The overloads without a component argument supply
 * DataBindingUtil's default component, and the deprecated ones let a caller pass that component
 * directly.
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

public abstract class RecyclerViewHolderLessonTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView storyMonthTextView;

  /**
   * _localFieldCount tells the base class how many observable fields this binding tracks.
   */
  protected RecyclerViewHolderLessonTextBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView storyMonthTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.storyMonthTextView = storyMonthTextView;
  }

  @NonNull
  public static RecyclerViewHolderLessonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument form with whatever default component DataBindingUtil
    // currently holds.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewHolderLessonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout id into parent, attaching when asked, and returns the
    // binding matched to that layout, cast to this type.
    return ViewDataBinding.<RecyclerViewHolderLessonTextBinding>inflateInternal(inflater, R.layout.recycler_view_holder_lesson_text, parent, attachToParent, component);
  }

  @NonNull
  public static RecyclerViewHolderLessonTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewHolderLessonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view gets no parent-derived layout params and is left detached.
    return ViewDataBinding.<RecyclerViewHolderLessonTextBinding>inflateInternal(inflater, R.layout.recycler_view_holder_lesson_text, null, false, component);
  }

  public static RecyclerViewHolderLessonTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerViewHolderLessonTextBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which concrete binding the helper builds, and the cast expects the
    // view to come from this layout.
    return (RecyclerViewHolderLessonTextBinding) bind(component, view, R.layout.recycler_view_holder_lesson_text);
  }
}
