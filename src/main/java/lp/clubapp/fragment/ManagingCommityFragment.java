/*
 * Shows the managing committee screen from a parcel passed in by the caller, with no network
 * access. It sets the toolbar title and colours, puts the first intro text into a justified
 * DocumentView and lists the members in a grid through CommityDetailsAdapter.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;

import lp.clubapp.R;
import lp.clubapp.adapter.CommityDetailsAdapter;
import lp.clubapp.model_class.managing_committee.Clubs;
import lp.clubapp.model_class.managing_committee.Intotext;

public class ManagingCommityFragment extends Fragment {

    Activity context;
    View rootView;
    DocumentView textViewServiceDetail;
    Clubs clubs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        // The caller must supply a Clubs parcel under this key; without arguments this call throws
        // before the layout is inflated.
        clubs = getArguments().getParcelable("managingCommitee");
        rootView = inflater.inflate(
                R.layout.fragment_managing_commity, container, false);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        titleView.setText("Managing Committee".toUpperCase());
        // Both helpers look up views in rootView, so they must run after the inflate above.
        initialisAndSetArrays();
        InitialiseAndSetListView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initialisAndSetArrays() {
        textViewServiceDetail = (DocumentView) rootView.findViewById(R.id.txt_managing_commity);
        textViewServiceDetail.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
        Typeface EligibleServicesTypeFace;
        // Loads the font from the app's assets on every view creation and applies it to the
        // DocumentView together with justified alignment.
        EligibleServicesTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.otf");
        textViewServiceDetail.getDocumentLayoutParams().setTextTypeface(EligibleServicesTypeFace);


        // API 24 and later use the flag-taking fromHtml overload; older devices only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Only the first intro entry is used. Concatenating with "" turns the parsed Spanned
            // into a plain String, so HTML tags are removed and their styling is not kept.
            textViewServiceDetail.setText("" + Html.fromHtml(clubs.getIntotext().get(0).getIntrotext(), Html.FROM_HTML_MODE_LEGACY));

        } else {
            textViewServiceDetail.setText("" + Html.fromHtml(clubs.getIntotext().get(0).getIntrotext()));
        }

    }

    private void InitialiseAndSetListView() {
        // Each element of clubs.getMembers becomes one grid cell through CommityDetailsAdapter.
        CommityDetailsAdapter adapter_prizes = new CommityDetailsAdapter(context, clubs.getMembers());
        GridView listView = (GridView) rootView.findViewById(R.id.manage_commity_gridView);
        listView.setAdapter(adapter_prizes);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            }
                                        }
        );
    }
}
