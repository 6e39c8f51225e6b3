package io.pritafen.chat.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Pages toward the start of the list: loads more items when an upward scroll brings the first
 * visible position below visibleThreshold.
 */
abstract class EndlessFromEndRecyclerViewScrollListener(layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private var visibleThreshold = 10 // The minimum amount of items to have before your current scroll position before loading more.
    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = true
    private var startingPageIndex = 0

    internal var layoutManager: RecyclerView.LayoutManager = layoutManager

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

        // Check if we scrolled up
        if (dy < 0) {
            // Stays 0 for a non-linear manager, so any upward scroll counts as being near the top.
            var firstVisibleItemPosition = 0

            val totalItemCount = layoutManager.itemCount

            // get first visible item
            if (layoutManager is LinearLayoutManager) {
                firstVisibleItemPosition = (layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition()
            }

            // A shrunk list restarts paging from startingPageIndex; an empty list waits in the
            // loading state until items arrive.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex
                this.previousTotalItemCount = totalItemCount
                if (totalItemCount == 0) {
                    this.loading = true
                }
            }
            // If it’s still loading, we check to see if the data set count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && totalItemCount > previousTotalItemCount) {
                loading = false
                previousTotalItemCount = totalItemCount
            }

            // If it isn’t currently loading, we check to see if we have scrolled the too our first visible item is
            // less than the threshold, if it is we need to load more.
            if (!loading && firstVisibleItemPosition < visibleThreshold) {
                currentPage++
                onLoadMore(currentPage, totalItemCount, recyclerView)
                // Set after the call so that no second load fires until the item count grows.
                loading = true
            }
        }
    }

    /**
     * After a reset, any non-empty list counts as a finished load on the next upward scroll.
     */
    fun resetState() {
        this.currentPage = this.startingPageIndex
        this.previousTotalItemCount = 0
        this.loading = true
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

}
