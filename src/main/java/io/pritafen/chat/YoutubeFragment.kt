package io.pritafen.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pritafen.R

/**
 * Plays one YouTube video whose ID comes in through newInstance. onCreateView adds a
 * YouTubePlayerSupportFragmentX as a child fragment in the youtube_player_view container and then
 * initializes it. When initialization succeeds, the video is loaded and started unless the player
 * was restored. When it fails, the ID and the result are logged to Crashlytics and nothing is
 * shown to the user.
 */
class YoutubeFragment: Fragment(){
companion object {
    const val YOUTUBE_ID = "youtubeid"

    fun newInstance(youtubeId: String) : YoutubeFragment {
        val bundle = Bundle()
        bundle.putString(YOUTUBE_ID, youtubeId)
        val fragment = YoutubeFragment()
        fragment.arguments = bundle
        return fragment
    }
}
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_youtube, container, false)

        // requireArguments throws if the fragment was created without arguments, but the ID read
        // from them can still be null.
        val youtubeID = requireArguments().getString(YOUTUBE_ID)
        val fragment = YouTubePlayerSupportFragmentX.newInstance()
        val transaction = childFragmentManager.beginTransaction()
        // Using the child fragment manager ties the player's lifecycle to this fragment. commit
        // schedules the add rather than running it at once.
        transaction.add(R.id.youtube_player_view, fragment as Fragment).commit()

        fragment.initialize("YOUR_YOUTUBE_API_KEY", object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youTubePlayer: YouTubePlayer?, wasRestored: Boolean) {
                // A restored player is left alone rather than loading the video again.
                if (!wasRestored) {
                    youTubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                    youTubePlayer?.loadVideo(youtubeID)
                    youTubePlayer?.play()
                }
            }
            override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
                // A failure is only logged, and initialization is not tried again.
                FirebaseCrashlytics.getInstance()
                        .log("YoutubeFragment - Initializing $youtubeID $result")

            }
        })

        return view
    }
}
