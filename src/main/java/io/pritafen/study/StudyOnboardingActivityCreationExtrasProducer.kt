package io.pritafen.study

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Caller-supplied extras take precedence over the activity's default creation extras. The fallback
 * needs an attached fragment.
 */
class StudyOnboardingActivityCreationExtrasProducer(val extrasProducer: (() -> CreationExtras)?, val fragment: Fragment) :
        () -> CreationExtras {
    /**
     * Invokes the function.
     *
     * @return the call result of the function.
     */
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
