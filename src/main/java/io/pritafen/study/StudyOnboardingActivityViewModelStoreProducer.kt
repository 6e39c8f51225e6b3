package io.pritafen.study

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Returns the hosting activity's store, so view models are shared across its fragments. It throws
 * if the fragment is not attached.
 */
class StudyOnboardingActivityViewModelStoreProducer(val fragment: Fragment) : () -> ViewModelStore {
    /**
     * Invokes the function.
     *
     * @return the call result of the function.
     */
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
