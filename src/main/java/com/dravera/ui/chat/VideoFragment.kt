/*
 * Plays the video at a URI passed through newInstance in a full-screen ExoPlayer view. The player
 * is built and prepared in onCreate, attached to the player view in onViewCreated, and released in
 * onDestroy, so one player outlives any recreation of the view within the fragment's lifetime.
 * playWhenReady is set before preparing, so playback starts as soon as the media is ready.
 */
package com.dravera.ui.chat

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dravera.ui.R

class VideoFragment : Fragment() {
    private var exoPlayer: ExoPlayer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws unless the fragment was built by newInstance with a non-null URI.
        val videoString = requireArguments().getString(VIDEO_URI) as String
        val videoUri = Uri.parse(videoString)
        val videoItem: MediaItem = MediaItem.Builder().setUri(videoUri).build()
        exoPlayer = ExoPlayer.Builder(requireContext()).build()
        exoPlayer?.playWhenReady = true
        exoPlayer?.setMediaItem(videoItem)
        exoPlayer?.prepare()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeImageView = view.findViewById<ImageView>(R.id.close_image_view)
        closeImageView.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        val exoPlayerView = view.findViewById<StyledPlayerView>(R.id.exo_player_view)
        // The same player is attached again to each newly created view.
        exoPlayerView.player = exoPlayer
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release happens in onDestroy rather than onDestroyView because the player belongs to the
        // fragment, not the view.
        exoPlayer?.release()
    }

    companion object {
        fun newInstance(videoUri: String): VideoFragment {
            val bundle = Bundle()
            bundle.putString(VIDEO_URI, videoUri)
            val fragment = VideoFragment()
            fragment.arguments = bundle
            return fragment
        }

        private const val VIDEO_URI = "video_uri"
    }
}
