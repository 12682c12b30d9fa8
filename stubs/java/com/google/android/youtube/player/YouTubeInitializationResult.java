// Plain stand-in for com.google.android.youtube.player.YouTubeInitializationResult, because the
// YouTube Android Player API is not served by any registry we can reach and its player service
// can't be had.
package com.google.android.youtube.player;

/**
 * Why a player could not be handed out. The stand-in provider always succeeds, so no value is
 * ever reported; the type exists for OnInitializedListener.onInitializationFailure.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
