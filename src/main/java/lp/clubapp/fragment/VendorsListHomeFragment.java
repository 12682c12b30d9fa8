/*
 * Shows the club's vendor categories as a single-column list and opens a category's vendors when
 * it is tapped. onCreateView styles the activity's toolbar, then either calls getListOfVendors at
 * once or, when offline, shows the connection panel with a retry button that checks again. The
 * response body is re-serialised with Gson and read with org.json. initialiseArray splits
 * data.vendors into two parallel lists, category titles for the adapter and per-category vendor
 * lists kept for clicks, and setListView attaches them. onItemClick uses the tapped position to
 * pick the matching vendor list and hands it to the details fragment.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import lp.clubapp.R;
import lp.clubapp.adapter.VendorsHomeListAdapter;
import lp.clubapp.model_class.about_us_model.Article;
import lp.clubapp.model_class.list_of_vendors.CategoriesModelClass;
import lp.clubapp.model_class.list_of_vendors.VendorsDetailsModelClass;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorsListHomeFragment extends Fragment implements VendorsHomeListAdapter.ItemClickListener {
    View rootView;
    private Activity context;
    private RetroFitService mService;
    View includeView;
    private ConnectionDetector _connectionDetector;
    Button retryButton;
    private View gifImageCallView;
    RecyclerView recyclerView;
    VendorsHomeListAdapter adapter;

    /**
     * One vendor list per category, in the same order as vendorsModelClassArrayList, so a
     * category's adapter position also indexes its vendors here.
     */
    private ArrayList<ArrayList<VendorsDetailsModelClass>> childArrayList;
    private ArrayList<CategoriesModelClass> vendorsModelClassArrayList;
    /**
     * The "data" object of the last successful response; initialiseArray reads its "vendors"
     * member, so this must be set before that call.
     */
    JSONObject dataJsonObject;
    Article aboutUsArticle;

    public VendorsListHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vendors_home, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader is looked up on the activity rather than on rootView, so this fragment
        // toggles a view it does not own.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Vendors".toUpperCase());

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Returning true consumes every touch that reaches the root view, so taps on empty areas
        // are not passed on to views beneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue)); // set the background color of toolbar
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white)); // set the color of toolbar header

        // The RecyclerView needs its layout manager before setListView attaches an adapter from
        // the response.
        initialiseAndSetViews();
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfVendors();
        } else {
            includeView.setVisibility(View.VISIBLE);
            // The retry listener is only installed on the offline path; each tap checks the
            // connection again and either hides the panel and loads, or keeps the panel visible.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfVendors();
                    } else
                        includeView.setVisibility(View.VISIBLE);
                }
            });
        }
        return rootView;
    }

    private void getListOfVendors() {
        // Shown before the call is enqueued; both callbacks hide it again, and onResponse does so
        // before parsing so a parse error does not leave it showing.
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getListOfVendors().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // The body is typed Object, so Gson writes it back out as JSON text that
                        // org.json can parse; a body without "success" or "data" throws, and the
                        // exception is only logged.
                        JSONObject rootJsonObject = new JSONObject(new Gson().toJson(response.body()));
                        // A "success" of 1 with a non-empty "vendors" object builds the list; an
                        // empty one shows a toast and leaves through a back press; any other
                        // "success" value shows the server's data.message.
                        if (rootJsonObject.getInt("success") == 1) {
                            if (rootJsonObject.getJSONObject("data").getJSONObject("vendors").length() > 0) {
                                dataJsonObject = rootJsonObject.getJSONObject("data");
                                initialiseArray();
                            } else {
                                Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                                context.onBackPressed();
                            }
                        } else {
                            Toast.makeText(context, rootJsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initialiseArray() {
        vendorsModelClassArrayList = new ArrayList<>();
        childArrayList = new ArrayList<>();
        try {
            // Expected shape: each member of "vendors" is an object holding a "list" object with a
            // "title" and a "listdata" array whose entries carry "name", "phone" and "email";
            // members that are not objects are skipped.
            JSONObject vendorsJSONObject = dataJsonObject.getJSONObject("vendors");
            Iterator<String> keys = vendorsJSONObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (vendorsJSONObject.get(key) instanceof JSONObject) {
                    // Converting the member to text and parsing it again yields a new JSONObject,
                    // separate from the one held in dataJsonObject.
                    JSONObject vendorObject = new JSONObject(vendorsJSONObject.get(key).toString());
                    JSONObject listdata = vendorObject.getJSONObject("list");
                    ArrayList<VendorsDetailsModelClass> vendorsArrayList = new ArrayList<>();
                    CategoriesModelClass categoriesModelClass = new CategoriesModelClass(listdata.getString("title"));
                    // The category is appended before its vendors are read, so a member that
                    // parses fully grows both lists by one; with categories A and B the lists end
                    // as [A, B] and [[A's vendors], [B's vendors]].
                    vendorsModelClassArrayList.add(categoriesModelClass);
                    JSONArray detailsJsonArray = vendorObject.getJSONArray("listdata");
                    for (int i = 0; i < detailsJsonArray.length(); i++) {
                        JSONObject vendorDetailObject = detailsJsonArray.getJSONObject(i);
                        VendorsDetailsModelClass aboutUsClass = new VendorsDetailsModelClass(vendorDetailObject.getString("name"), vendorDetailObject.getString("phone"), vendorDetailObject.getString("email"), vendorDetailObject.getString("name"));
                        vendorsArrayList.add(aboutUsClass);
                    }
                    childArrayList.add(vendorsArrayList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListView();
    }

    private void initialiseAndSetViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_vendors);
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

    @Override
    public void onItemClick(View view, int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        FragmentTransaction fragmentTransaction;
        fragment = new VendorsListDetailsFragment();
        try {
            // The position comes from the adapter built over vendorsModelClassArrayList and
            // indexes childArrayList for the same category; if the lookup throws, the exception is
            // logged and the details fragment opens with an empty bundle.
            bundle.putParcelableArrayList("childArrayList", this.childArrayList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.setArguments(bundle);
        fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // Replaces whatever fills the activity's frame container and adds the transaction to the
        // back stack, so Back returns to this list.
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    private void setListView() {
        adapter = new VendorsHomeListAdapter(context, vendorsModelClassArrayList);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        // Attaches the bottom-entry layout animation so the rows animate in as the RecyclerView
        // lays them out.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(animation);
    }

}
