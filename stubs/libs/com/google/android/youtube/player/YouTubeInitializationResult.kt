// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not the real library.
package com.google.android.youtube.player

enum class YouTubeInitializationResult { SUCCESS, INTERNAL_ERROR }
