/*
 * Creates the app's view models, passing each the one repository given to the factory so all of
 * them use the same data source.
 */
package com.dravera.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dravera.core.repository.PritafenRepository
import io.pritafen.viewmodel.FormOnboardingViewModel

class ViewModelFactory(private val repository: PritafenRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The first branch whose class is the requested one or a subtype of it wins, so asking for
        // plain ViewModel yields a ChatViewModel; an unmatched class throws
        // IllegalArgumentException.
        when {
            modelClass.isAssignableFrom(ChatViewModel::class.java) ->
                return ChatViewModel(repository) as T
            modelClass.isAssignableFrom(GraphViewModel::class.java) ->
                return GraphViewModel(repository) as T
            modelClass.isAssignableFrom(ReflectionsViewModel::class.java) ->
                return ReflectionsViewModel(repository) as T
            modelClass.isAssignableFrom(UserInfoViewModel::class.java) ->
                return UserInfoViewModel(repository) as T
            modelClass.isAssignableFrom(PartnerViewModel::class.java) ->
                return PartnerViewModel(repository) as T
            modelClass.isAssignableFrom(FormOnboardingViewModel::class.java) ->
                return FormOnboardingViewModel(repository) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
