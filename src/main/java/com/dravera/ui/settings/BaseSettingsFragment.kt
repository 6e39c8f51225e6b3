/*
 * Fragment base that fetches the user manager, analytics manager and user-info view model in
 * onCreate and hands view creation to subclasses through getFragmentView.
 */
package com.dravera.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.viewmodel.UserInfoViewModel

/**
 * Base of the settings screens: holds the shared managers and takes the view from getFragmentView.
 */
abstract class BaseSettingsFragment : Fragment() {

    protected lateinit var userManager: UserManager
    protected lateinit var analyticsManager: AnalyticsManager
    protected lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * The managers are set here, so a subclass reading them before onCreate, for example in
     * onAttach, hits UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userManager = UserManager.getInstance(requireContext())
        analyticsManager = AnalyticsManager.getInstance(requireContext())
        // The view model comes from getInstance, built from the repository for this context.
        userInfoViewModel = UserInfoViewModel.getInstance(RepositoryUtil.getPritafenRepository(requireContext()))
    }

    abstract fun getFragmentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    /**
     * getFragmentView must return a non-null View, since both signatures declare View, not View?.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        getFragmentView(inflater, container, savedInstanceState)
}
