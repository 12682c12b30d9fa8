package lp.clubapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import lp.clubapp.R;

/**
 * Plays the YouTube video of the "videoID" extra (an id, or a YouTube link the id is taken from)
 * in a YouTubePlayerSupportFragment. Without a video the screen closes with a message.
 */
public class VideoDetailActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    /** Developer key of the YouTube player API. */
    public static final String YOUTUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

    String videoId;
    YouTubePlayerSupportFragment youTubePlayerFragment;
    YouTubePlayer youTubePlayer;

    /**
     * The YouTube id of a video value: the part after "watch?v=", "youtu.be/" or "/embed/" of a
     * link, or the value itself when it is already an id. Null and blank give "".
     */
    public static String getYouTubeVideoId(String video) {
        if (video == null) {
            return "";
        }
        String id = video.replaceAll("\\r\\n|\\r|\\n", "").trim();
        String[] markers = {"watch?v=", "youtu.be/", "/embed/"};
        for (String marker : markers) {
            int index = id.indexOf(marker);
            if (index >= 0) {
                id = id.substring(index + marker.length());
                break;
            }
        }
        // Drops further query parameters, a fragment or a trailing path.
        int end = id.length();
        for (char c : new char[]{'&', '?', '#', '/'}) {
            int index = id.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return id.substring(0, end).trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);

        videoId = getYouTubeVideoId(getIntent().getStringExtra("videoID"));
        if (videoId.length() == 0) {
            Toast.makeText(this, "Sorry. Video not available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // On a re-creation the fragment manager already holds the player fragment.
        youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager()
                .findFragmentById(R.id.youtube_player_container);
        if (youTubePlayerFragment == null) {
            youTubePlayerFragment = new YouTubePlayerSupportFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.youtube_player_container, youTubePlayerFragment)
                    .commit();
        }
        youTubePlayerFragment.initialize(YOUTUBE_DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        // A restored player goes on with the video it already had.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, "Unable to play the video", Toast.LENGTH_SHORT).show();
    }
}
