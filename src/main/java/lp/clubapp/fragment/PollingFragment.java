/*
 * Builds a polling screen entirely from fixed data. Four hard-coded percentages are listed in a
 * single-column RecyclerView through PollingAdapter, and four radio options labelled "Member 1" to
 * "Member 4" are created in code inside radio_group. Checking an option stores its text in
 * positionSelected, and the submit button shows that text in a toast. onCreateView inflates
 * rootView before calling addRadioButtons and intialiseUI, which both look up views inside it.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.PollingAdapter;
import lp.clubapp.model_class.polling_model_class;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

public class PollingFragment extends Fragment implements PollingAdapter.ItemClickListener {


    PollingAdapter adapter;
    RecyclerView recyclerView;

    private Activity context;
    private View rootView;
    private RetroFitService mService;
    private View gifImageCallView;
    ConnectionDetector _connectionDetector;
    private View includeView;
    private Button retryButton;
    TextView rdbtn;
    private RadioGroup btn_radio_group;
    private Button btn_submit_radio;
    /**
     * Holds the text of the last checked option; it starts empty, so submitting before any choice
     * shows just "Checked:".
     */
    String positionSelected = "";

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_polling, container, false);
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        btn_radio_group = (RadioGroup) rootView.findViewById(R.id.radio_group);
        btn_submit_radio = (Button) rootView.findViewById(R.id.btn_submit_radio);
        btn_submit_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(context, "Checked:" + positionSelected, Toast.LENGTH_SHORT).show();

            }


        });

        TextView titleview = (TextView) context.findViewById(R.id.toolbar_title);
        titleview.setText("Polling".toUpperCase());
        addRadioButtons(4);
        intialiseUI();
        return rootView;
    }

    private void intialiseUI() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_common_gri);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        ArrayList<String> itemsList;
        // Each percentage becomes one polling_model_class whose id is its index as text: "0" with
        // "43", "1" with "95.2", "2" with "18.92", "3" with "1".
        String[] percent = new String[]{"43", "95.2", "18.92", "1"};
        List<String> itemsAsList = Arrays.asList(percent);
        itemsList = new ArrayList<>(itemsAsList);
        ArrayList<polling_model_class> pollingList = new ArrayList<>();
        for (int i = 0; i < itemsList.size(); i++) {
            String id = "" + i;
            String percentage = itemsList.get(i);
            pollingList.add(new polling_model_class(id, percentage));
            // A new adapter over the same growing list is created and set on each pass; the one
            // set on the last pass is the one shown, and it holds all four items.
            adapter = new PollingAdapter(context, pollingList);
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
        }

    }


    /**
     * Builds one vertical LinearLayout of count TextViews labelled "Member N" and appends it to
     * ll_result.
     */
    private void addTextviews(int count) {

        // The outer loop makes a single pass with i = 0, so each id i * 2 + j is just j, from 1 to
        // count.
        for (int i = 0; i < 1; i++) {
            //Make a new LinearLayout for a row
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);

            //For each column add a textView
            for (int j = 1; j <= count; j++) {


                rdbtn = new TextView(context);
                rdbtn.setId(i * 2 + j);
                rdbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rdbtn.setText("Member " + rdbtn.getId());

                //Add the column
                row.addView(rdbtn);

            }

            ((ViewGroup) rootView.findViewById(R.id.ll_result)).addView(row);
        }

    }


    @SuppressLint("SetTextI18n")
    public void addRadioButtons(int rows) {

        for (int i = 0; i < 1; i++) {
            //Make a new RadioGroup for the buttons
            RadioGroup row = new RadioGroup(context);

            // The buttons go into this new RadioGroup nested in radio_group, because a RadioGroup
            // only makes its own direct RadioButton children exclusive of each other.
            row.setOrientation(LinearLayout.VERTICAL);

            //For each row add a radio button
            for (int j = 1; j <= rows; j++) {


                RadioButton rdbtn = new RadioButton(context);
                // Ids run from 1 to rows, e.g. 1 to 4 for the call in onCreateView, and the label
                // is built from the id, so the second button reads "Member 2".
                rdbtn.setId(i * 2 + j);
                rdbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                rdbtn.setText("Member " + rdbtn.getId());

                row.addView(rdbtn);

            }

            ((ViewGroup) rootView.findViewById(R.id.radio_group)).addView(row);

            // Set after the buttons are added; checkedId is looked up only within this inner
            // group, where the ids 1 to rows are unique.
            row.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // This will get the radiobutton that has changed in its check state
                    RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                    // This puts the value (true/false) into the variable
                    boolean isChecked = checkedRadioButton.isChecked();
                    // If the radiobutton that has changed in check state is now checked...
                    if (isChecked) {
                        // Remembers the text of the checked radiobutton
                        positionSelected = checkedRadioButton.getText().toString();
                    }
                }
            });



        }

    }



    /**
     * Taps on polling rows are routed here by the adapter and have no effect.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
