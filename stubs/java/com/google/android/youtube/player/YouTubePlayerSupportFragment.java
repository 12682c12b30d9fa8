// Plain stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment, because the
// YouTube Android Player API is not served by any registry we can reach and its player service
// can't be had. It shows no video.
package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

/**
 * Support fragment that hands out a player. initialize calls onInitializationSuccess at once
 * (wasRestored false) with a RecordingPlayer that only remembers what it was asked to do.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new RecordingPlayer(), false);
    }

    /**
     * Player that records the last video cued or loaded and whether play was asked for.
     * loadVideo also counts as playing, as a loaded video starts on its own.
     */
    public static class RecordingPlayer implements YouTubePlayer {

        private String videoId;
        private boolean playing;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            this.playing = false;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            this.playing = true;
        }

        @Override
        public void play() {
            this.playing = true;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }
    }
}
