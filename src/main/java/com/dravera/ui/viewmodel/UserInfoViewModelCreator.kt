/*
 * Builds a UserInfoViewModel around whichever PritafenRepository it is invoked with.
 */
package com.dravera.ui.viewmodel

import com.dravera.core.repository.PritafenRepository

internal object UserInfoViewModelCreator : (PritafenRepository) -> UserInfoViewModel {
    override fun invoke(repository: PritafenRepository): UserInfoViewModel =
        UserInfoViewModel(repository)
}
