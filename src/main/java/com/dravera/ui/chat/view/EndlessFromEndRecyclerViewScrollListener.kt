package com.dravera.ui.chat.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A listener that requests more recycler view entries when the user scrolls towards the top.
 *
 */
abstract class EndlessFromEndRecyclerViewScrollListener(layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    internal var layoutManager: RecyclerView.LayoutManager = layoutManager

    // The minimum amount of items to have above your current scroll position
    // before loading more.
    private var visibleThreshold = 10
    // The current offset index of data you have loaded
    private var currentPage = 0
    // The total number of items in the dataset after the last load
    private var previousTotalItemCount = 0
    // True if we are still waiting for the last set of data to load.
    private var loading = true
    // Sets the starting page index
    private var startingPageIndex = 0

    /**
     * Returns the largest position in the array, or 0 for an empty array. For [3, 7, 5] it returns
     * 7.
     */
    private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // We only care about loading more items if you are scrolling up
        if (dy >= 0) return

        val totalItemCount = layoutManager.itemCount
        // Only LinearLayoutManager reports a first visible position; any other manager counts as
        // 0, which is always below the threshold.
        val firstVisibleItemPosition: Int = when (layoutManager) {
            is LinearLayoutManager -> (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            else -> 0
        }

        // If the total item count has dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex
            previousTotalItemCount = totalItemCount
            // An emptied list waits for items to arrive before it may request another page.
            if (totalItemCount == 0) {
                loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        if (!loading && firstVisibleItemPosition < visibleThreshold) {
            // Load the next page of data when the first visible item is within the threshold
            currentPage += 1
            // For example, with 40 items and position 6 first visible, page 1 is requested and
            // loading holds until the count grows past 40.
            onLoadMore(currentPage, totalItemCount, recyclerView)
            loading = true
        }
    }

    /**
     * Resets the paging state back to the starting page.
     */
    fun resetState() {
        // Call when the list is replaced, so the next growth in item count is taken as a finished
        // load.
        currentPage = startingPageIndex
        previousTotalItemCount = 0
        loading = true
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
}
