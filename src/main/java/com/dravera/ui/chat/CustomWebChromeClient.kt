/*
 * Shows a web page's fullscreen custom view, such as a video, inside a container in the activity
 * layout. While it is shown, the screen is forced to landscape with fullscreen system UI.
 * `onShowCustomView` stores the view, the callback and the earlier orientation, and
 * `onHideCustomView` uses them to undo everything.
 */
package com.dravera.ui.chat

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout

import com.dravera.ui.R

internal class CustomWebChromeClient(private val activity: Activity) : WebChromeClient() {

    private val fullscreenContainer: FrameLayout = activity.findViewById(R.id.youtube_player_view)

    private var customView: View? = null
    private var originalOrientation: Int = 0
    private var customViewCallback: CustomViewCallback? = null

    override fun onHideCustomView() {
        // Hides the custom view and restore the default orientation
        customView ?: return

        fullscreenContainer.removeView(customView)
        fullscreenContainer.visibility = View.GONE

        customView = null
        // Not null here, because it is set together with `customView`, which was checked above.
        customViewCallback!!.onCustomViewHidden()

        activity.requestedOrientation = originalOrientation

        // Restore the system UI
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // If a view already exists then hide it instead of showing the new one
        if (customView != null) {
            // A second show request closes the current view and drops the new one, so at most one
            // view is ever in the container.
            onHideCustomView()
            return
        }

        customView = view
        // Saved before switching to landscape so that hiding can restore it.
        originalOrientation = activity.requestedOrientation
        customViewCallback = callback

        fullscreenContainer.addView(customView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        fullscreenContainer.visibility = View.VISIBLE

        // Set the orientation to landscape
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }
}
