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

import com.google.android.youtube.player.YouTubePlayer;

import lp.clubapp.R;

public class PlayYouTubeVideoFromGalleryFragment extends Fragment {
    private FragmentActivity myContext;
    private YouTubePlayer YPlayer;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private Activity context;
    View rootView;
    String[] separated;

    @Override
    public void onAttach(Activity activity) {
        // myContext stays null when the host is not a FragmentActivity.
        if (activity instanceof FragmentActivity) {
            myContext = (FragmentActivity) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_show_youtube_videos, container, false);
        // The toolbar belongs to the host activity, so its layout must contain R.id.toolbar with a
        // R.id.toolbar_title inside it, or the lookups below return null.
        context = getActivity();

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView titleview = (TextView) toolbar.findViewById(R.id.toolbar_title);

        titleview.setText("YouTube".toUpperCase());
        return rootView;
    }

}
