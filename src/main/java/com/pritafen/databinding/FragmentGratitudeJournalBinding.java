/*
 * Declares the data-binding class for the gratitude journal layout, which holds seven view fields.
 * Its static inflate and bind factories route through ViewDataBinding, which picks the concrete
 * implementation for the layout. The overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated overloads that take one explicitly.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.pritafen.R;

public abstract class FragmentGratitudeJournalBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addJournalButton;

  @NonNull
  public final RecyclerView gratitudeRecyclerview;

  @NonNull
  public final TextView gratitudeTitleTextview;

  @NonNull
  public final TextView journalBlankText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView reflectionsLightImageView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Protected, so only a subclass can build it. The view arguments are stored as given, and the
   * first three arguments go unchanged to ViewDataBinding.
   */
  protected FragmentGratitudeJournalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton addJournalButton, RecyclerView gratitudeRecyclerview,
      TextView gratitudeTitleTextview, TextView journalBlankText, ProgressBar progressBar,
      ImageView reflectionsLightImageView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addJournalButton = addJournalButton;
    this.gratitudeRecyclerview = gratitudeRecyclerview;
    this.gratitudeTitleTextview = gratitudeTitleTextview;
    this.journalBlankText = journalBlankText;
    this.progressBar = progressBar;
    this.reflectionsLightImageView = reflectionsLightImageView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentGratitudeJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGratitudeJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_gratitude_journal and binds the result; attaching to root
    // is handled by that call, not by code here.
    return ViewDataBinding.<FragmentGratitudeJournalBinding>inflateInternal(inflater, R.layout.fragment_gratitude_journal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGratitudeJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGratitudeJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach create the view tree detached, with no layout params from a
    // parent.
    return ViewDataBinding.<FragmentGratitudeJournalBinding>inflateInternal(inflater, R.layout.fragment_gratitude_journal, null, false, component);
  }

  @NonNull
  public static FragmentGratitudeJournalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGratitudeJournalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Gets the binding for the view under this layout ID and casts it to this type, so the view
    // must come from fragment_gratitude_journal.
    return (FragmentGratitudeJournalBinding)bind(component, view, R.layout.fragment_gratitude_journal);
  }
}
