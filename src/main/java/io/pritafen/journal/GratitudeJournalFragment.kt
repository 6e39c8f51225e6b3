/*
 * Shows the signed-in user's gratitude journal as a paged list that loads more entries as the user
 * scrolls, and lets them delete an entry or go back to add a new one. The list is held by the
 * activity-scoped ReflectionsViewModel and shared by reference with the adapter, so each
 * view-model change becomes visible once notifyDataSetChanged is called. A first fetch with no
 * start time fills the list, and each scroll page passes the createdAt of the last loaded
 * Reflection as the cursor for the next fetch. Deletion runs remotely first and is removed from
 * the local list only on success.
 */
package io.pritafen.journal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pritafen.MainActivity
import com.pritafen.R
import com.pritafen.databinding.FragmentGratitudeJournalBinding
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import com.dravera.core.model.GratitudeJournalView
import com.dravera.core.model.Reflection

import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.ViewUtils
import io.pritafen.viewmodel.ReflectionsViewModel
import io.pritafen.viewmodel.UserInfoViewModel

class GratitudeJournalFragment : Fragment() {
    private lateinit var binding: FragmentGratitudeJournalBinding
    private lateinit var reflectionsViewModel: ReflectionsViewModel
    private lateinit var gratitudeJournalAdapter: GratitudeJournalAdapter
    /**
     * Assigned in onCreateView and attached to the RecyclerView there; it triggers onLoadMore
     * paging.
     */
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener
    private lateinit var analyticsManager: AnalyticsManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gratitude_journal, container, false)
        // Scoped to the activity, so the journal list outlives this view and must be cleared on
        // each view creation, which performInit does.
        reflectionsViewModel = ViewModelProvider(getMainActivity()).get(ReflectionsViewModel::class.java)
        analyticsManager = AnalyticsManager.getInstance(requireActivity())
        // Runs before the adapter exists; the adapter is built from the same journalList instance
        // the view model fills, not a copy of its contents at this moment.
        performInit()
        gratitudeJournalAdapter = GratitudeJournalAdapter(
            journalList = reflectionsViewModel.journalList,
            context = requireActivity()
        )
        val layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The last Reflection in the list is the oldest loaded entry, and its timestamp is
                // the paging cursor. For example, entries created at 300, 200 and 100 give
                // fromTime 100. Items that are not Reflection are skipped. If no Reflection exists
                // yet, nothing is fetched.
                val nextToken: GratitudeJournalView? =
                    reflectionsViewModel.journalList.findLast { it is Reflection }
                nextToken?.let { resultToken ->
                    fetchJournals((resultToken as Reflection).createdAt, refresh = true)
                }
            }

        }
        binding.gratitudeRecyclerview.layoutManager = layoutManager
        binding.gratitudeRecyclerview.adapter = gratitudeJournalAdapter
        binding.gratitudeRecyclerview.addOnScrollListener(scrollListener)

        ViewModelProvider(getMainActivity()).get(UserInfoViewModel::class.java).apply {
            // A null status is ignored, so the add button keeps its layout default until a value
            // arrives.
            onBoardingStatus.observe(viewLifecycleOwner) { onBoardingStatus ->
                onBoardingStatus?.let {
                    binding.addJournalButton.isEnabled = onBoardingStatus
                    ViewUtils.setAccessibilityDelegate(
                        view = binding.addJournalButton,
                        textToAnnounce = getString(R.string.add_new_journal_entry_enabled)
                    )
                }
            }

        }
        // Disabled here and re-enabled in onDestroyView. The two calls must stay paired, or the
        // top navigation stays hidden from accessibility services after this screen closes.
        getMainActivity().enableAccessibilityForTopNav(false)
        ViewUtils.setAccessibilityDelegate(
            view = binding.toolbar,
            textToAnnounce = getString(R.string.return_to_chat_screen)
        )
        return binding.root
    }

    /**
     * Clears before fetching so that entries from an earlier visit are not shown again or
     * duplicated when the first page arrives.
     */
    private fun performInit(){
        reflectionsViewModel.clearJournalList()
        fetchJournals(null, refresh = false)
    }

    /**
     * fromTime null asks for the first page. refresh false marks the initial load, which is the
     * only case that swaps the list for the progress bar while loading.
     */
    private fun fetchJournals(fromTime: Long?, refresh: Boolean) {
        reflectionsViewModel.fetchJournals(
            userId = UserManager.getInstance(requireContext()).userId(),
            fromTime = fromTime
        ).observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.LOADING -> {
                    if (!refresh) {
                        updateUI(
                            showRecyclerView = false,
                            showProgressBar = true,
                            showInitialGroup = false
                        )
                    }
                }
                Status.SUCCESS -> {
                    // The list counts as non-empty only above one item. A size of 0 or 1 shows the
                    // blank-journal title and text instead. deleteReflection uses the same
                    // threshold.
                    if (reflectionsViewModel.journalList.size > 1) {
                        updateUI(
                            showRecyclerView = true,
                            showProgressBar = false,
                            showInitialGroup = false
                        )
                        gratitudeJournalAdapter.notifyDataSetChanged()
                    } else {
                        updateUI(
                            showRecyclerView = false,
                            showProgressBar = false,
                            showInitialGroup = true
                        )
                    }
                }
                else -> {
                    // Any status other than LOADING or SUCCESS only shows a toast. The visibility
                    // of the list and progress bar is left as it was.
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.general_something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * The three flags are applied on their own. The title and blank-text views always share the
     * showInitialGroup state.
     */
    private fun updateUI(showRecyclerView: Boolean, showProgressBar: Boolean, showInitialGroup: Boolean) {
        binding.gratitudeRecyclerview.visibility = if (showRecyclerView) View.VISIBLE else View.GONE
        binding.progressBar.visibility = if (showProgressBar) View.VISIBLE else View.GONE
        if (showInitialGroup) {
            binding.gratitudeTitleTextview.visibility = View.VISIBLE
            binding.journalBlankText.visibility = View.VISIBLE
        } else {
            binding.gratitudeTitleTextview.visibility = View.GONE
            binding.journalBlankText.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { (requireActivity() as MainActivity).fragmentBackNav() }
        binding.addJournalButton.setOnClickListener {
            analyticsManager.logEvent("reflections_add_journal")
            // The result is posted to the parent fragment manager before navigating back, so the
            // previous screen can read the message text and payload under "new_message_key" when
            // it resumes.
            parentFragmentManager.setFragmentResult(
                "new_message_key",
                bundleOf(
                    "message_arg" to resources.getString(R.string.gratitude_add_journal_entry),
                    "payload_arg" to "MOBILE_JOURNAL"
                )
            )
            getMainActivity().fragmentBackNav(true)
        }
    }

    /**
     * index is the list position delivered as the context menu item's groupId. The same index is
     * passed to both the remote delete and the local removal.
     */
    private fun deleteReflection(index: Int) {
        reflectionsViewModel.deleteReflection(
            userId = UserManager.getInstance(requireContext()).userId(),
            index = index
        ).observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.LOADING -> binding.progressBar.isVisible = true
                Status.SUCCESS -> {
                    binding.progressBar.isVisible = false
                    // The local entry is removed only after the server reports success, so a
                    // failed delete leaves the list unchanged.
                    reflectionsViewModel.deleteJournalFromList(index = index)
                    view?.announceForAccessibility(getString(R.string.journal_entry_deleted))
                    // Re-checks emptiness after removal with the same more-than-one rule as the
                    // fetch path. Deleting the last real entry switches to the blank state.
                    if (reflectionsViewModel.journalList.size <= 1) {
                        updateUI(
                            showRecyclerView = false,
                            showProgressBar = false,
                            showInitialGroup = true
                        )
                    }
                    gratitudeJournalAdapter.notifyDataSetChanged()
                }
                Status.INTERNET_ERROR -> {
                    binding.progressBar.isVisible = false
                    ViewUtils.showInternetConnectionError(getMainActivity())
                }
                else -> {
                    binding.progressBar.isVisible = false
                    // Shows the server-supplied message when there is one, otherwise a generic
                    // deletion error.
                    showDeletionErrorAlert(
                        result.message ?: resources.getString(
                            R.string.gratitude_journal_deletion_error
                        )
                    )
                }
            }
        }
    }

    private fun showDeletionErrorAlert(message: String) {
        ViewUtils.alertDialogBuilder(requireActivity()).apply {

            setMessage(message)
            // The listener is empty, so pressing the button only dismisses the dialog.
            setNeutralButton(resources.getText(R.string.okay)) { dialog, which -> }
            show()
        }
    }

    /**
     * Unchecked cast: this throws if the fragment is detached or hosted by any other activity.
     */
    private fun getMainActivity(): MainActivity = activity as MainActivity

    override fun onContextItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // "Delete" entry of the journal context menu
            1 -> {
                analyticsManager.logEvent("reflections_delete_journal_touched")
                // groupId carries the position of the pressed journal item, not a menu group.
                deleteReflection(index = item.groupId)
            }
        }
        // The delete branch does not return true, so the superclass result is returned in every
        // case.
        return super.onContextItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the top-navigation accessibility that onCreateView turned off.
        getMainActivity().enableAccessibilityForTopNav(true)
    }
}
