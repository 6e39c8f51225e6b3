/*
 * Holds typed references to the views of the fragment_update_data_base layout, on the data binding
 * base class so a concrete subclass provides the instances. The inflate overloads turn the layout
 * into a binding through ViewDataBinding.inflateInternal, and the bind overloads wrap a view that
 * is already inflated. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the matching overload that takes one. All seven view
 * fields are final and set once in the constructor.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.pritafen.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class FragmentUpdateDataBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialProgressBar progressBar;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText updateEditText;

  @NonNull
  public final TextInputLayout updateTextLayout;

  /**
   * Views are assigned by parameter position, so a subclass must keep this order; the two TextView
   * parameters subTitleText and titleText can be swapped without any type error.
   */
  protected FragmentUpdateDataBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialProgressBar progressBar, Button saveButton, TextView subTitleText, TextView titleText,
      Toolbar toolbar, EditText updateEditText, TextInputLayout updateTextLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.updateEditText = updateEditText;
    this.updateTextLayout = updateTextLayout;
  }

  @NonNull
  public static FragmentUpdateDataBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root is used for attachment only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateDataBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_update_data_base through the base class and returns it typed as
    // this binding.
    return ViewDataBinding.<FragmentUpdateDataBaseBinding>inflateInternal(inflater, R.layout.fragment_update_data_base, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUpdateDataBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in inflateInternal with a null parent and attachToRoot false, so the caller must attach
    // getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateDataBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUpdateDataBaseBinding>inflateInternal(inflater, R.layout.fragment_update_data_base, null, false, component);
  }

  /**
   * For a view already inflated from fragment_update_data_base; nothing is inflated here.
   */
  public static FragmentUpdateDataBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateDataBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the base class's general binding for this layout id to this binding type.
    return (FragmentUpdateDataBaseBinding)bind(component, view, R.layout.fragment_update_data_base);
  }
}
