/*
 * Shows a paged list of gratitude journal reflections for the current user, lets the user delete
 * an entry from a context menu, and hands off to a new-entry flow through a fragment result. The
 * view model is scoped to the activity, and the adapter is built on that view model's journalList
 * itself, so the list is changed only through the view model and the screen is refreshed with
 * notifyDataSetChanged. When the view is created, the list is cleared and the first page is
 * fetched; the scroll listener then asks for older pages using the createdAt of the last
 * Reflection as the cursor. Each fetch or delete returns an observable whose LOADING, SUCCESS and
 * error states switch between the list, the spinner and the blank-state views.
 */
package com.dravera.ui.journal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.dravera.core.api.Status
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.Reflection
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.ReflectionsViewModel
import com.dravera.ui.viewmodel.UserInfoViewModel
import com.dravera.ui.viewmodel.ViewModelFactory
import com.dravera.ui.util.RepositoryUtil

class GratitudeJournalFragment : Fragment() {

    private lateinit var gratitudeRecyclerview: RecyclerView
    private lateinit var addJournalButton: MaterialButton
    private lateinit var gratitudeTitleTextView: TextView
    private lateinit var journalBlankText: TextView

    private lateinit var progressBar: ProgressBar
    private lateinit var toolbar: Toolbar
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    private lateinit var userManager: UserManager
    private lateinit var analyticsManager: AnalyticsManager
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Taken from an activity-scoped ViewModelProvider, so this instance and its journalList are
     * shared with other fragments of the same activity.
     */
    lateinit var reflectionsViewModel: ReflectionsViewModel
    lateinit var gratitudeJournalAdapter: GratitudeJournalAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userManager = UserManager.getInstance(requireContext())
        analyticsManager = AnalyticsManager.getInstance(requireActivity())
        analyticsManager.logScreenView("gen_gratitude_journal")
        val repository = RepositoryUtil.getPritafenRepository(requireContext())
        userInfoViewModel = UserInfoViewModel.getInstance(repository)
        reflectionsViewModel = ViewModelProvider(requireActivity(), ViewModelFactory(repository)).get(
            ReflectionsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gratitude_journal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gratitudeRecyclerview = view.findViewById(R.id.gratitude_recyclerview)
        addJournalButton = view.findViewById(R.id.add_journal_button)
        gratitudeTitleTextView = view.findViewById(R.id.gratitude_title_text_view)
        journalBlankText = view.findViewById(R.id.journal_blank_text)
        progressBar = view.findViewById(R.id.progress_bar)
        toolbar = view.findViewById(R.id.toolbar)

        performInit()

        // The adapter takes the view model's list itself, so each later notifyDataSetChanged shows
        // whatever the view model has added or removed since.
        gratitudeJournalAdapter = GratitudeJournalAdapter(reflectionsViewModel.journalList, requireActivity())
        val linearLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

        scrollListener =
            object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
                override fun onLoadMore(page: Int, totalCount: Int, view: RecyclerView) {
                    // journalList can hold items that are not Reflection, so only the last real
                    // entry supplies the cursor; if there is none, no further page is requested.
                    val lastJournal = reflectionsViewModel.journalList.findLast { it is Reflection } as Reflection?
                    if (lastJournal != null) {
                        // Passes true so a paging fetch does not hide the list behind the
                        // full-screen spinner while it loads.
                        fetchJournals(lastJournal.createdAt, true)
                    }
                }
            }

        gratitudeRecyclerview.layoutManager = linearLayoutManager
        gratitudeRecyclerview.adapter = gratitudeJournalAdapter
        gratitudeRecyclerview.addOnScrollListener(scrollListener)

        // Applies the onboarding value already held before the observer below runs, so the button
        // does not briefly show the wrong enabled state; a null value leaves the button as the
        // layout defines it.
        if (userInfoViewModel.onBoardingStatus.value != null) {
            addJournalButton.isEnabled = userInfoViewModel.onBoardingStatus.value!!
            ViewUtils.setAccessibilityDelegate(
                addJournalButton,
                clickActionLabel = getString(R.string.add_new_journal_entry_enabled)
            )
        }

        userInfoViewModel.onBoardingStatus.observe(viewLifecycleOwner) { isOnBoarded ->
            if (isOnBoarded != null) {
                addJournalButton.isEnabled = isOnBoarded
                ViewUtils.setAccessibilityDelegate(
                    addJournalButton,
                    clickActionLabel = getString(R.string.add_new_journal_entry_enabled)
                )
            }
        }

        ViewCompat.setAccessibilityHeading(gratitudeTitleTextView, true)

        ViewUtils.removeClickActionAnnouncement(view)

        toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        addJournalButton.setOnClickListener {
            analyticsManager.logEvent("reflections_add_journal")
            // Posts the message, the payload tag and an accessibility flag under "new_message_key"
            // to the parent fragment manager, for whichever listener is registered on that key.
            parentFragmentManager.setFragmentResult(
                "new_message_key",
                bundleOf(
                    "message_arg" to
                            resources.getString(R.string.gratitude_add_journal_entry),
                    "payload_arg" to "MOBILE_JOURNAL",
                    "announce_accessibility_arg" to true
                )
            )
            // Leave both this screen and the one beneath it
            parentFragmentManager.popBackStack()
            parentFragmentManager.popBackStack()
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Item id 1 means delete; the group id is passed on as the reflection id, so the menu
        // items must be created with the entry's id as their group.
        if (item.itemId == 1) {
            analyticsManager.logEvent("reflections_delete_journal_touched")
            deleteReflection(item.groupId)
        }
        return super.onContextItemSelected(item)
    }

    private fun performInit() {
        // Clears the shared list first, so entries left from an earlier visit are not shown twice.
        reflectionsViewModel.clearJournalList()
        // No cursor and isRefresh false: fetches the first page and shows the spinner in place of
        // the list while it loads.
        fetchJournals(null, false)
    }

    /**
     * Each call adds a new observer tied to viewLifecycleOwner, so observers from earlier pages
     * stop when the view is destroyed. fromTime is the createdAt cursor, or null for the first
     * page.
     */
    fun fetchJournals(fromTime: Long?, isRefresh: Boolean) {
        val user = userManager.user
        reflectionsViewModel.fetchJournals(user.id, fromTime).observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    if (!isRefresh) {
                        updateUI(showRecyclerView = false, showProgressBar = true, showInitialGroup = false)
                    }
                }
                Status.SUCCESS -> {
                    // A list with one item or none counts as empty. For example, size 1 shows the
                    // title and blank text, and size 2 shows the list.
                    if (reflectionsViewModel.journalList.size > 1) {
                        updateUI(showRecyclerView = true, showProgressBar = false, showInitialGroup = false)
                        gratitudeJournalAdapter.notifyDataSetChanged()
                    } else {
                        updateUI(showRecyclerView = false, showProgressBar = false, showInitialGroup = true)
                    }
                }
                else -> {
                    Toast.makeText(
                        requireContext(), getString(R.string.general_something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * The title and the blank-state text are always shown or hidden together, as a single
     * empty-state group.
     */
    fun updateUI(showRecyclerView: Boolean, showProgressBar: Boolean, showInitialGroup: Boolean) {
        gratitudeRecyclerview.visibility = if (showRecyclerView) View.VISIBLE else View.GONE
        progressBar.visibility = if (showProgressBar) View.VISIBLE else View.GONE

        if (showInitialGroup) {
            gratitudeTitleTextView.visibility = View.VISIBLE
            journalBlankText.visibility = View.VISIBLE
        } else {
            gratitudeTitleTextView.visibility = View.GONE
            journalBlankText.visibility = View.GONE
        }
    }

    private fun deleteReflection(id: Int) {
        val user = userManager.user
        // The observer is bound to viewLifecycleOwner, so no result reaches it after the view is
        // destroyed.
        reflectionsViewModel.deleteReflection(user.id, id).observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    progressBar.visibility = View.VISIBLE
                }
                Status.SUCCESS -> {
                    progressBar.visibility = View.GONE
                    // The entry is removed from the local list only after the server reports
                    // success, so a failed delete leaves the list unchanged.
                    reflectionsViewModel.deleteJournalFromList(id)
                    view?.announceForAccessibility(getString(R.string.journal_entry_deleted))
                    // Uses the same threshold as fetchJournals: one item or none left switches to
                    // the empty state. The adapter is still notified, so the removed row
                    // disappears either way.
                    if (reflectionsViewModel.journalList.size <= 1) {
                        updateUI(showRecyclerView = false, showProgressBar = false, showInitialGroup = true)
                    }
                    gratitudeJournalAdapter.notifyDataSetChanged()
                }
                Status.INTERNET_ERROR -> {
                    progressBar.visibility = View.GONE
                    // A lost connection gets its own shared message, not the deletion dialog.
                    ViewUtils.showInternetConnectionError(requireContext())
                }
                else -> {
                    progressBar.visibility = View.GONE
                    // Uses the server's error text when it has one; otherwise it falls back to the
                    // generic deletion-failure string.
                    val errorMessage = it.errorMessage
                        ?: resources.getString(R.string.gratitude_journal_deletion_error)
                    showDeletionErrorAlert(errorMessage)
                }
            }
        }
    }

    private fun showDeletionErrorAlert(message: String) {
        val alertDialogBuilder = ViewUtils.alertDialogBuilder(requireActivity())
        alertDialogBuilder.setMessage(message)
        // The neutral button's listener is empty, so tapping it only dismisses the dialog.
        alertDialogBuilder.setNeutralButton(resources.getText(R.string.okay)) { _, _ -> }
        alertDialogBuilder.show()
    }
}
