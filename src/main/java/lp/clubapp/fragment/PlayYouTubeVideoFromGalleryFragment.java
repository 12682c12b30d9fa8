/*
 * Plays one YouTube video inside this fragment. The video id is taken from the "videoUrl"
 * argument. A YouTubePlayerSupportFragment is added as a child into the youtube_fragment container
 * and initialized with the developer key, and the listener loads and starts the video once a
 * player is handed back. The host activity's toolbar title is set to "YOUTUBE" first, and a failed
 * initialization only shows a short toast.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import lp.clubapp.R;
import lp.clubapp.activity.VideoDetailActivity;

public class PlayYouTubeVideoFromGalleryFragment extends Fragment {
    private FragmentActivity myContext;
    private YouTubePlayer YPlayer;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private Activity context;
    View rootView;
    String videoId;

    @Override
    public void onAttach(Activity activity) {
        // myContext is set only when the host is a FragmentActivity; for any other host it stays
        // null.
        if (activity instanceof FragmentActivity) {
            myContext = (FragmentActivity) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_show_youtube_videos, container, false);
        context = getActivity();

        // The toolbar is looked up in the host activity, not in rootView, so the activity layout
        // must hold R.id.toolbar with a toolbar_title child.
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView titleview = (TextView) toolbar.findViewById(R.id.toolbar_title);

        titleview.setText("YouTube".toUpperCase());

        // The "videoUrl" argument is a link ".../watch?v=ID" or a share link "youtu.be/ID".
        videoId = VideoDetailActivity.getYouTubeVideoId(getArguments().getString("videoUrl"));
        YouTubePlayerSupportFragment youTubePlayerFragment = new YouTubePlayerSupportFragment();
        // The player fragment is committed through the child fragment manager, so it lives inside
        // this fragment's layout and follows its lifecycle.
        getChildFragmentManager().beginTransaction().add(R.id.youtube_fragment, youTubePlayerFragment).commit();
        youTubePlayerFragment.initialize(VideoDetailActivity.YOUTUBE_DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player keeps its previous video and position, so only a fresh player
                // gets videoId loaded and started; videoId was set before initialize was called.
                if (!wasRestored) {
                    YPlayer = player;
                    YPlayer.loadVideo(videoId);
                    YPlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Toast.makeText(context, "Unable to play the video", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

}
