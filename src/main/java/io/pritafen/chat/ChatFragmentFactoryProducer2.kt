/*
 * Supplies the hosting activity's default ViewModelProvider.Factory as a zero-argument function,
 * so view models obtained with it are built by that factory.
 */
package io.pritafen.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ChatFragmentFactoryProducer2(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory>  {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
