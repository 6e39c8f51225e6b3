// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not the real library:
// no network; the player shows the id of the video it is given. Only the members this app calls.
package com.google.android.youtube.player

interface YouTubePlayer {
    enum class PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    interface Provider {
        fun initialize(developerKey: String, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, youTubePlayer: YouTubePlayer?, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider?, result: YouTubeInitializationResult?)
    }

    fun setPlayerStyle(style: PlayerStyle)
    fun loadVideo(videoId: String?)
    fun play()
}
