/*
 * Holds typed references to the views of the settings layout, built on the data binding base class
 * so that a concrete subclass supplies the actual view instances. The static inflate overloads
 * turn R.layout.fragment_settings into a binding through ViewDataBinding.inflateInternal, and the
 * bind overloads wrap a view that is already inflated. Each overload without a component argument
 * passes DataBindingUtil.getDefaultComponent() on to the matching overload that takes one, so both
 * paths end in the same base-class call. All view fields are final and set once in the
 * constructor, so a binding's references never change after it is built.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cardBlock1;

  @NonNull
  public final RelativeLayout cardBlock2;

  /**
   * The card containers are not all the same type: blocks 1, 3 and 4 are LinearLayout while blocks
   * 2 and 5 are RelativeLayout, so code treating them alike must go through a common supertype
   * such as ViewGroup.
   */
  @NonNull
  public final LinearLayout cardBlock3;

  @NonNull
  public final LinearLayout cardBlock4;

  @NonNull
  public final RelativeLayout cardBlock5;

  @NonNull
  public final MaterialProgressBar networkProgress;

  @NonNull
  public final SwitchCompat notificationSwitch;

  @NonNull
  public final ImageView settingsImageView;

  @NonNull
  public final TextView textChangeEmail;

  @NonNull
  public final TextView textChangeReferral;

  @NonNull
  public final TextView textCheckin;

  @NonNull
  public final TextView textCheckinCurrent;

  @NonNull
  public final TextView textFeedback;

  @NonNull
  public final TextView textInvite;

  @NonNull
  public final TextView textLicenses;

  @NonNull
  public final TextView textLogout;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textPolicy;

  @NonNull
  public final TextView textSecurity;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTerms;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textVersion;

  /**
   * Views are assigned strictly by parameter position, so a subclass must pass them in exactly
   * this order; the many TextView parameters can be swapped without any type error, which would
   * silently point fields like textLogout at the wrong view. _localFieldCount goes to the base
   * class as the number of observed local fields.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cardBlock1, RelativeLayout cardBlock2, LinearLayout cardBlock3,
      LinearLayout cardBlock4, RelativeLayout cardBlock5, MaterialProgressBar networkProgress,
      SwitchCompat notificationSwitch, ImageView settingsImageView, TextView textChangeEmail,
      TextView textChangeReferral, TextView textCheckin, TextView textCheckinCurrent,
      TextView textFeedback, TextView textInvite, TextView textLicenses, TextView textLogout,
      TextView textName, TextView textPolicy, TextView textSecurity, TextView textSubtitle,
      TextView textTerms, TextView textTitle, TextView textVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardBlock1 = cardBlock1;
    this.cardBlock2 = cardBlock2;
    this.cardBlock3 = cardBlock3;
    this.cardBlock4 = cardBlock4;
    this.cardBlock5 = cardBlock5;
    this.networkProgress = networkProgress;
    this.notificationSwitch = notificationSwitch;
    this.settingsImageView = settingsImageView;
    this.textChangeEmail = textChangeEmail;
    this.textChangeReferral = textChangeReferral;
    this.textCheckin = textCheckin;
    this.textCheckinCurrent = textCheckinCurrent;
    this.textFeedback = textFeedback;
    this.textInvite = textInvite;
    this.textLicenses = textLicenses;
    this.textLogout = textLogout;
    this.textName = textName;
    this.textPolicy = textPolicy;
    this.textSecurity = textSecurity;
    this.textSubtitle = textSubtitle;
    this.textTerms = textTerms;
    this.textTitle = textTitle;
    this.textVersion = textVersion;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload but with the default component; root supplies the parent
    // for layout params and is attached to only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_settings through the base class and returns it typed as this
    // binding.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false via the overload below, so the caller must
    // add getRoot() to a view hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  /**
   * For a view that was already inflated from fragment_settings; it does not inflate anything.
   */
  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base-class bind returns a general ViewDataBinding for the layout id, which this cast
    // narrows to the settings binding.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
