/*
 * Tracks the item count seen at the last load to decide when to call onLoadMore. While loading is
 * true it waits for the count to grow; after that, the next downward scroll near the end requests
 * another page.
 */
package com.dravera.ui.journal

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Requests the next page once the user scrolls within a few items of the end of the list.
 */
abstract class EndlessRecyclerViewScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    /**
     * How many items from the end the last visible item may be before the next page is requested.
     */
    private val visibleThreshold = 5
    private var currentPage = 0
    private var previousTotalItemCount = 0
    /**
     * Starts true, so nothing is requested until the first items arrive and raise the count above
     * zero.
     */
    private var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward and purely horizontal scrolls never trigger a load.
        if (dy <= 0) return
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // A shrunken list was replaced: start paging over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            // An emptied list keeps waiting for items; a smaller non-empty list may load again at
            // once.
            loading = totalItemCount == 0
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // With 20 items and item 15 the last visible, 15 + 5 >= 20, so page 1 is requested and
        // loading holds until the count exceeds 20.
        if (!loading && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, recyclerView)
            loading = true
        }
    }

    /**
     * Pages start at 1, since currentPage is incremented before this call.
     */
    abstract fun onLoadMore(page: Int, totalCount: Int, view: RecyclerView)
}
