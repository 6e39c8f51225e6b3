// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not the real library:
// no network or playback; once its view exists it hands the caller's listener a player that shows the video id.
package com.google.android.youtube.player

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class YouTubePlayerSupportFragmentX : Fragment(), YouTubePlayer.Provider {

    private var listener: YouTubePlayer.OnInitializedListener? = null
    private var textView: TextView? = null
    private var videoId: String? = null

    override fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        this.listener = listener
        textView?.let { report(false) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        videoId = savedInstanceState?.getString(VIDEO_ID)
        textView = TextView(requireContext()).apply { gravity = Gravity.CENTER }
        return textView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        show()
        listener?.let { report(savedInstanceState != null) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(VIDEO_ID, videoId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        textView = null
    }

    private fun report(wasRestored: Boolean) {
        listener?.onInitializationSuccess(this, player, wasRestored)
    }

    private fun show() {
        textView?.text = videoId ?: ""
    }

    private val player = object : YouTubePlayer {
        override fun setPlayerStyle(style: YouTubePlayer.PlayerStyle) {}
        override fun loadVideo(videoId: String?) {
            this@YouTubePlayerSupportFragmentX.videoId = videoId
            show()
        }
        override fun play() {}
    }

    companion object {
        private const val VIDEO_ID = "video_id"

        @JvmStatic
        fun newInstance() = YouTubePlayerSupportFragmentX()
    }
}
