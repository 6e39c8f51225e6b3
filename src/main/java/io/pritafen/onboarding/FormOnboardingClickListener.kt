/*
 * Forwards every click to FormOnboardingFragment.handleClick, together with the fragment, the six
 * views captured at construction and the clicked view. The listener keeps no state of its own, so
 * each click is handled entirely by that shared function.
 */
package io.pritafen.onboarding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

internal class FormOnboardingClickListener(
    private val fragment: FormOnboardingFragment,
    private val firstInput: EditText,
    private val secondInput: EditText,
    private val button: Button,
    private val container: View,
    private val firstText: TextView,
    private val secondText: TextView
) : View.OnClickListener {
    override fun onClick(view: View) {
        FormOnboardingFragment.handleClick(
            fragment,
            firstInput,
            secondInput,
            button,
            container,
            firstText,
            secondText,
            view
        )
    }

}
