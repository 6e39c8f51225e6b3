package com.dravera.ui.viewmodel

import com.dravera.core.repository.PritafenRepository

/**
 * Function object that builds a UserInfoViewModel from the given repository.
 */
internal object UserInfoViewModelCompanion1 : (PritafenRepository) -> UserInfoViewModel {
    override fun invoke(p0: PritafenRepository): UserInfoViewModel =
        UserInfoViewModel(p0)
}
