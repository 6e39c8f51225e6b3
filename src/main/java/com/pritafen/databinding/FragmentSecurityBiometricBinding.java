/*
 * Exposes the biometric security screen's views as final fields: a switch, a radio group with two
 * buttons, and a toolbar. It also provides inflate and bind factories for
 * fragment_security_biometric. Overloads without a component fetch DataBindingUtil's default
 * component and delegate to the deprecated overloads that take one.
 */
package com.pritafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritafen.R;

public abstract class FragmentSecurityBiometricBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radio30;

  @NonNull
  public final RadioButton radio5;

  @NonNull
  public final RadioGroup radiogroupLocktime;

  @NonNull
  public final SwitchCompat switchBiometric;

  @NonNull
  public final Toolbar toolSecurityBiometric;

  /**
   * Parameters follow field-name order rather than layout order, so a subclass must pass each view
   * in this position. The fields never change after this.
   */
  protected FragmentSecurityBiometricBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radio30, RadioButton radio5, RadioGroup radiogroupLocktime,
      SwitchCompat switchBiometric, Toolbar toolSecurityBiometric) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radio30 = radio30;
    this.radio5 = radio5;
    this.radiogroupLocktime = radiogroupLocktime;
    this.switchBiometric = switchBiometric;
    this.toolSecurityBiometric = toolSecurityBiometric;
  }

  @NonNull
  public static FragmentSecurityBiometricBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityBiometricBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the inflated view is not added to root, which only provides layout
    // parameters.
    return ViewDataBinding.<FragmentSecurityBiometricBinding>inflateInternal(inflater, R.layout.fragment_security_biometric, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSecurityBiometricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityBiometricBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentSecurityBiometricBinding>inflateInternal(inflater, R.layout.fragment_security_biometric, null, false, component);
  }

  public static FragmentSecurityBiometricBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSecurityBiometricBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from fragment_security_biometric. The cast requires
    // the result to be this type.
    return (FragmentSecurityBiometricBinding)bind(component, view, R.layout.fragment_security_biometric);
  }
}
