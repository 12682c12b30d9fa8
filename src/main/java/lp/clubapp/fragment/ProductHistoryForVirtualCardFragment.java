/*
 * Shows the virtual cards for the user id stored in preferences as a list and opens one when
 * tapped. onCreateView restyles the host activity's toolbar, finds the list and loader views, and
 * calls getOrderHistory, which asks RetroFitService.getCoachingVirtualCards for that user. The
 * callback hides the loader, then either fills the list through
 * ProductHistoryForVirtualCardListAdapter, shows an empty view, or shows a toast. The parsed
 * response is kept in responseClass so onItemClick can hand the tapped card to
 * VirtualCardFragment.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.adapter.ProductHistoryForVirtualCardListAdapter;
import lp.clubapp.model_class.product_history_virtual_card.CoachingVirtualCardsClass;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This the product history fragment .
 */
public class ProductHistoryForVirtualCardFragment extends Fragment implements ProductHistoryForVirtualCardListAdapter.ItemClickListener {
    View rootView;
    RecyclerView recyclerView;
    /**
     * Set by the callback on every successful HTTP response; onItemClick indexes into its card
     * list, and can only be reached after an adapter built from that list has been set.
     */
    CoachingVirtualCardsClass responseClass;
    ProductHistoryForVirtualCardListAdapter adapter;
    private RetroFitService mService;
    View includeView;
    Button retryButton;
    private View gifImageCallView;
    private Activity context;
    private ConnectionDetector _connectionDetector;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.product_history_list, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader lives in the host activity's layout, not in rootView, and is shown for the
        // length of the request.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView titleview = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        titleview.setTextColor(ContextCompat.getColor(context, R.color.white));
        titleview.setText("Booking History".toUpperCase());

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_product_history);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        // Returning true consumes every touch that reaches rootView, so taps on its empty areas do
        // not reach views drawn behind this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });


        // The request runs on each onCreateView, so coming back to this fragment from the back
        // stack loads the list again.
        getOrderHistory();

        return rootView;
    }

    /**
     * This is the method to make the webservice call to get the Order history data
     */

    private void getOrderHistory() {

        {

            gifImageCallView.setVisibility(View.VISIBLE);

            SharedPreferences pref = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
            // Falls back to 0 when no user id is stored, and the request is still sent with that
            // 0.
            int userId = pref.getInt(Constants.USER_ID, 0);

            // enqueue sends the call in the background and delivers the result to one of the two
            // callbacks below.
            mService.getCoachingVirtualCards(userId).enqueue(new Callback<CoachingVirtualCardsClass>() {
                @Override
                public void onResponse(@NonNull Call<CoachingVirtualCardsClass> call,@NonNull Response<CoachingVirtualCardsClass> response) {

                    // Hidden before any branch so the loader disappears whatever the response
                    // holds.
                    gifImageCallView.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        responseClass = response.body();

                        try {
                            if (responseClass != null) {
                                // Only a success value of 1 fills the list; any other value leaves
                                // it empty and only shows a toast.
                                if (responseClass.getSuccess() == 1) {

                                    if (responseClass.getData().getVirtualcard().size() > 0) {
                                        // Adapter positions match indexes in getVirtualcard, which
                                        // onItemClick relies on.
                                        adapter = new ProductHistoryForVirtualCardListAdapter(context, responseClass.getData().getVirtualcard());
                                        adapter.setClickListener(ProductHistoryForVirtualCardFragment.this);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        ((RelativeLayout) rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                        ((TextView) rootView.findViewById(R.id.empty_title)).setText("Order history not available");
                                    }


                                } else {
                                    Toast.makeText(context, "Order History not available", Toast.LENGTH_SHORT).show();
                                }
                            }


                        } catch (Exception ex) {
                            // Any exception while reading the body, such as missing data, is
                            // logged and shows the empty view, and the loader has already been hidden.
                            ex.printStackTrace();
                            ((RelativeLayout) rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.empty_title)).setText("Order history not available");
                        }

                    } else {
                        // A response outside the 2xx range only shows a toast, and responseClass
                        // keeps its earlier value.
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(@NonNull Call<CoachingVirtualCardsClass> call,@NonNull Throwable t) {
                    // Retrofit calls onFailure when the request could not be made or its body
                    // could not be read, e.g. with no network.
                    try {
                        gifImageCallView.setVisibility(View.GONE);
                        Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        VirtualCardFragment fragment = new VirtualCardFragment();
        // The card fragment replaces whatever is in the activity's R.id.frame and is added to the
        // back stack, so Back returns to this list.
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // The card is cast to Parcelable, so the list's element type must implement it; it is
        // passed under the key "virtualCard".
        bundle.putParcelable("virtualCard", (Parcelable) responseClass.getData().getVirtualcard().get(position));

        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
