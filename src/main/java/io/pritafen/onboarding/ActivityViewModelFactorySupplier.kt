/*
 * Supplies the host activity's default ViewModel factory. It is read on each call rather than at
 * construction, and requireActivity throws if the fragment is detached.
 */
package io.pritafen.onboarding

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactorySupplier(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
