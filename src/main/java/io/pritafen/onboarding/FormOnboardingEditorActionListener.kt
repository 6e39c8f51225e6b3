/*
 * Forwards editor actions from an input to FormOnboardingFragment.handleEditorAction with the
 * captured fragment and views, the action id and the key event. Android passes that event as null
 * when the action did not come from an enter key. The handler's Boolean is returned unchanged,
 * telling the framework whether the action was consumed.
 */
package io.pritafen.onboarding

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

internal class FormOnboardingEditorActionListener(
    private val fragment: FormOnboardingFragment,
    private val firstInput: EditText,
    private val secondInput: EditText,
    private val button: Button,
    private val container: View,
    private val firstText: TextView,
    private val secondText: TextView
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return FormOnboardingFragment.handleEditorAction(
            fragment,
            firstInput,
            secondInput,
            button,
            container,
            firstText,
            secondText,
            view,
            actionId,
            event
        )
    }
}
