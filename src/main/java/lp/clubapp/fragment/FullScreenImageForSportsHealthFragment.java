/*
 * Shows a single image full screen in a zoomable TouchImageView, with a close button that acts
 * like Back. The image URL is read from the "image" field of a JSON string passed in the
 * "imageData" argument, and Picasso loads it. Bad JSON is only logged, which leaves the view
 * empty. The shared toolbar title is cleared while this screen is shown.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import lp.clubapp.R;
import lp.clubapp.utils.TouchImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenImageForSportsHealthFragment extends Fragment {
	private Activity context;
	View rootView;

	TouchImageView imgDisplay;

	JSONObject childDataJsonObject;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_fullscreen_image, container, false);
		context = getActivity();
		
		imgDisplay = (TouchImageView) rootView.findViewById(R.id.imgDisplay);
        Button btnClose = (Button) rootView.findViewById(R.id.btnClose);
        
 		btnClose.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				context.onBackPressed();
 			}
 		});
		// read image data from the fragment arguments
 		
 		try{
 			
 			// The arguments must hold a JSON string under "imageData" with an "image" key.
 			// Malformed JSON or a missing key throws JSONException, which the catch below logs.
 			childDataJsonObject = new JSONObject(getArguments().getString("imageData"));
			// Picasso loads the URL asynchronously and fills imgDisplay when the download
			// finishes.
			Picasso.with(context).load(childDataJsonObject.getString("image")).into(imgDisplay);
			
		} catch(JSONException e){
 			e.printStackTrace();
 		}
        
      // The title view belongs to the activity's shared toolbar. Blanking it keeps the previous
      // screen's title from showing over the full-screen image.
      TextView mTitle = (TextView) ((Toolbar) context.findViewById(R.id.toolbar)).findViewById(R.id.toolbar_title);
	  mTitle.setText("");

		return rootView;
		
	}
}
