/*
 * Forwards every click to FormOnboardingFragment.handleClickWithCounter with the captured fragment
 * and views, a shared Ref.IntRef and the clicked view. The IntRef is a mutable boxed int, so a
 * change the handler makes survives to the next click and is seen by any other holder of the same
 * ref.
 */
package io.pritafen.onboarding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

internal class FormOnboardingCounterClickListener(
    private val fragment: FormOnboardingFragment,
    private val firstInput: EditText,
    private val secondInput: EditText,
    private val button: Button,
    private val container: View,
    private val firstText: TextView,
    private val secondText: TextView,
    private val counter: Ref.IntRef
) : View.OnClickListener {
    override fun onClick(view: View) {
        FormOnboardingFragment.handleClickWithCounter(
            fragment,
            firstInput,
            secondInput,
            button,
            container,
            firstText,
            secondText,
            counter,
            view
        )
    }
}
