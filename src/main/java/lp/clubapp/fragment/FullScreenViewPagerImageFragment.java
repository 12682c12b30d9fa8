/*
 * A general full-screen gallery. It pages with FullScreenImageAdapter through the Parcelable items
 * passed as "galleryItems" and starts at "galleryItemPosition". It retitles and recolours the
 * activity's shared toolbar as GALLERY and leaves through a close button that acts like Back. Both
 * argument keys are read in onCreateView, so they must be in the bundle before the fragment is
 * shown.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.adapter.FullScreenImageAdapter;
import lp.clubapp.utils.ConnectionDetector;

public class FullScreenViewPagerImageFragment extends Fragment {

	View rootView;
	private Activity context;
	private ViewPager viewPager;

	private ConnectionDetector _connectionDetector;

	// Gallery adapter
	private FullScreenImageAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated layout holds the pager and the close button looked up in
		// initialisAndSetViews.
		rootView = inflater.inflate(R.layout.fragment_fullscreen_image_view, container, false);
		context = getActivity();
		_connectionDetector = new ConnectionDetector(context);

		// Initialising toolbar
		Toolbar toolBar = (Toolbar) context.findViewById(R.id.toolbar);
		// The title view comes from the activity's toolbar, which other screens also retitle.
		TextView mTitle = (TextView) toolBar.findViewById(R.id.toolbar_title);
		mTitle.setText("Gallery".toUpperCase());
		toolBar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
		mTitle.setTextColor(ContextCompat.getColor(context, R.color.white));

		// Initializing views
		initialisAndSetViews();

		return rootView;
	}

	/**
	 * Initialising views and settings listeners to it
	 */
	private void initialisAndSetViews() {
		// The item type is whatever Parcelable the caller packed; FullScreenImageAdapter
		// interprets each entry.
		ArrayList galleryFullInfoModelArrayList = getArguments().getParcelableArrayList("galleryItems");
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		adapter = new FullScreenImageAdapter(context, galleryFullInfoModelArrayList);
		// With the adapter set, the pager has a page count, so the start index below is applied. A
		// stored 5 opens the sixth image, and a missing key reads as 0.
		viewPager.setAdapter(adapter);

		// displaying selected image first
		viewPager.setCurrentItem(Integer.valueOf(getArguments().getInt("galleryItemPosition")));

		Button btnClosePopup = (Button) rootView.findViewById(R.id.btnClose);
		btnClosePopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Pressing close behaves like Back and removes this viewer from the screen.
				context.onBackPressed();
			}
		});

	}
}
