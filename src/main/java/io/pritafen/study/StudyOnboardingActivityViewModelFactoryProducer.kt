package io.pritafen.study

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the activity's default factory. It throws if the fragment is not attached when invoked.
 */
class StudyOnboardingActivityViewModelFactoryProducer(val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Invokes the function.
     *
     * @return the call result of the function.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
