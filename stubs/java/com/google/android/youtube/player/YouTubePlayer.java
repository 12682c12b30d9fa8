// Plain stand-in for com.google.android.youtube.player.YouTubePlayer, because the YouTube
// Android Player API is not served by any registry we can reach and its player service can't be
// had. Only lets the app's code compile and run; no video is shown.
package com.google.android.youtube.player;

/**
 * A player that can be told which video to cue or load and to play it.
 */
public interface YouTubePlayer {

    void cueVideo(String videoId);

    void loadVideo(String videoId);

    void play();

    /**
     * Something that can hand out a player, such as YouTubePlayerSupportFragment.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /**
     * Told whether a Provider could hand out a player.
     */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
