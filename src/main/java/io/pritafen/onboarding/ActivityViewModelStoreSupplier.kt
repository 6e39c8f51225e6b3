/*
 * Returns the host activity's ViewModelStore on each call, and requireActivity throws if the
 * fragment is not attached then.
 */
package io.pritafen.onboarding

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreSupplier(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
