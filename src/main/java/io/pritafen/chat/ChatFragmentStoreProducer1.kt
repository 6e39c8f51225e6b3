/*
 * Supplies the hosting activity's ViewModelStore as a zero-argument function, so view models kept
 * there are shared with that activity.
 */
package io.pritafen.chat

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ChatFragmentStoreProducer1(private val fragment: Fragment) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore

    }

}
