/*
 * Exposes the eight views of the mood graph layout as final fields, and offers factories that
 * either inflate that layout or bind a view that is already inflated. Each inflate or bind
 * overload without a component argument fetches DataBindingUtil's default component. It then
 * forwards to the overload that takes one, which passes R.layout.fragment_mood_graph to
 * ViewDataBinding. The fields are set once in the constructor and never change afterwards.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravera.ui.journal.MoodTracker;
import com.google.android.material.button.MaterialButton;
import com.pritafen.R;

public abstract class FragmentMoodGraphBinding extends ViewDataBinding {
  @NonNull
  public final TextView chartDateTextView;

  @NonNull
  public final LinearLayout chartTodayLayout;

  @NonNull
  public final MaterialButton checkInButton;

  @NonNull
  public final TextView graphMessageTextView;

  @NonNull
  public final ProgressBar graphProgressBar;

  @NonNull
  public final MoodTracker moodChart;

  @NonNull
  public final RelativeLayout moodTrackerContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives views a subclass has already resolved and stores each in the field of the same name,
   * in parameter order. _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FragmentMoodGraphBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chartDateTextView, LinearLayout chartTodayLayout, MaterialButton checkInButton,
      TextView graphMessageTextView, ProgressBar graphProgressBar, MoodTracker moodChart,
      RelativeLayout moodTrackerContainer, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartDateTextView = chartDateTextView;
    this.chartTodayLayout = chartTodayLayout;
    this.checkInButton = checkInButton;
    this.graphMessageTextView = graphMessageTextView;
    this.graphProgressBar = graphProgressBar;
    this.moodChart = moodChart;
    this.moodTrackerContainer = moodTrackerContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentMoodGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoodGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the new view stays
    // detached.
    return ViewDataBinding.<FragmentMoodGraphBinding>inflateInternal(inflater, R.layout.fragment_mood_graph, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMoodGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoodGraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false, so the inflated view has no parent and gets no layout parameters
    // from one.
    return ViewDataBinding.<FragmentMoodGraphBinding>inflateInternal(inflater, R.layout.fragment_mood_graph, null, false, component);
  }

  public static FragmentMoodGraphBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMoodGraphBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from fragment_mood_graph. The cast
    // assumes the returned binding is of this type.
    return (FragmentMoodGraphBinding)bind(component, view, R.layout.fragment_mood_graph);
  }
}
