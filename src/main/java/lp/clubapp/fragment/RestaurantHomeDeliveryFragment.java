/*
 * Collects a delivery address for a restaurant cart and then opens the payment-mode screen.
 * onCreateView fills the cart summary and prefills the address, mobile, area and location from the
 * fragment arguments. The area spinner then drives a location request, and its reply rebuilds the
 * location spinner. Continue checks the chosen area, location, address and mobile, then chains two
 * requests: updateShipmentAddress saves the address and, on success, getPaymentList fetches
 * payment modes and opens RestaurantPaymentModeListFragment with the same arguments. The
 * strSelected fields are state shared between the spinner callbacks and the Continue check, and
 * each request shows the activity's loader view and hides it again.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.about_us_model.Article;
import lp.clubapp.model_class.add_delete_product.AddDeleteProduct;
import lp.clubapp.model_class.area.GetArea;
import lp.clubapp.model_class.get_location.GetLocation;
import lp.clubapp.model_class.get_payment_methods.GetPaymentList;
import lp.clubapp.model_class.user_address.Datum;
import lp.clubapp.model_class.view_cart_summary.Data;
import lp.clubapp.model_class.view_cart_summary.ProductDetail;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the item-selected listener for both spinners, so onItemSelected tells them apart by view
 * id.
 */
public class RestaurantHomeDeliveryFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    View rootView;
    private EditText editTextMobileNumber, editTextUserAddress;
    private Spinner locationSpinner;
    //the API service
    private RetroFitService mService;
    /**
     * The hosting activity is used as the Context and to find the toolbar, loader and bottom
     * navigation; it is set in onCreateView and read by the request callbacks.
     */
    private Activity context;
    /**
     * Spinner position of the saved area: 0 is the placeholder, and each server area sits one
     * position after its index in the response.
     */
    private int setAreaSelected = 0;
    /**
     * The selections double as placeholders: while strSelectedArea or strSelectedLocation still
     * equals its placeholder text, Continue refuses to submit. strUserArea and strUserLocation
     * hold the saved address's values and only serve to preselect spinner entries.
     */
    private String strSelectedArea = "Select Area", strSelectedLocation = "Select Location",
            strMobileNumber = "Mobile Number", strUserArea = "", strUserLocation = "", strSelectedAddress = "Select Address";
    private ConnectionDetector _connectionDetector;
    private List<String> listLocation;
    private JSONArray jArrLocation;
    private String strLocationDetails;
    private View gifImageCallView;
    Article aboutUsArticle;

    BottomNavigationView bottom_navigation_view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.restaurant_fragment_home_delivery_address, container, false);

        context = getActivity();

        mService = ApiUtils.getRetrofitService();

        /* GIF Loader */
        gifImageCallView = context.findViewById(R.id.gif_loader);

        /* Adding a Toolbar to the activity */
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbar_title;
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbar_title.setTextColor(ContextCompat.getColor(context, R.color.white));
        toolbar_title.setText("Home Delivery".toUpperCase());


        bottom_navigation_view = context.findViewById(R.id.bottom_navigation_view);
        // Hidden here and in onResume, and shown again in onPause, so the bar is off only while
        // this screen is in the foreground.
        bottom_navigation_view.setVisibility(View.GONE);

        // Returning true consumes every touch on the root, so taps do not fall through to views of
        // the fragment beneath it in the same container.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        TextView textViewContinue = rootView.findViewById(R.id.textViewContinue);
        TextView textView_ItemCount = rootView.findViewById(R.id.textView_ItemCount);
        TextView textView_TotalAmount = rootView.findViewById(R.id.textView_TotalAmount);
        editTextUserAddress = rootView.findViewById(R.id.editTextUserAddress);
        editTextMobileNumber = rootView.findViewById(R.id.editTextMobileNumber);
        Spinner spinnerArea = rootView.findViewById(R.id.aresSpinner);
        locationSpinner = rootView.findViewById(R.id.locationSpinner);

        // Until an area is chosen the location spinner holds only the placeholder, so it cannot
        // yield a real location.
        listLocation = new ArrayList<>();
        listLocation.add(strSelectedLocation);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_custom_text, listLocation);
        dataAdapter.setDropDownViewResource(R.layout.custom_txtview_spinner);
        locationSpinner.setAdapter(dataAdapter);

        _connectionDetector = new ConnectionDetector(context);

        // Any failure in the cart summary, including missing arguments, is caught and leaves the
        // two summary labels as the layout defines them.
        try {

            Data cartData = getArguments().getParcelable("cartData");

            Integer itemCount = 0;
            Double discount = 0.0;
            Double totalQty = 0.0;

            if (cartData != null) {

                // totalCart sums quantities, not product lines: two products with quantities 2 and
                // 3 give "5 Item in Cart".
                int totalCart = 0;

                for (int i = 0; i < cartData.getProductDetails().size(); i++) {
                    totalCart = totalCart + cartData.getProductDetails().get(i).getQty();
                    try {

                        if (!isEmptyString(String.valueOf(cartData.getProductDetails().get(i).getTotalDiscount())) && cartData.getProductDetails().get(i).getTotalDiscount() > 0) {
                            totalQty = totalQty + cartData.getProductDetails().get(i).getSubTotal();
                            itemCount = itemCount + cartData.getProductDetails().get(i).getQty();
                            discount = discount + cartData.getProductDetails().get(i).getSubTotal();
                        } else {
                            totalQty = totalQty + cartData.getProductDetails().get(i).getTotalAmount();
                        }

                    } catch (Exception e) {
                        totalQty = totalQty + cartData.getProductDetails().get(i).getTotalAmount();
                        e.printStackTrace();

                    }

                }
                textView_ItemCount.setText(totalCart + " Item in Cart");
                // The amount comes from the cart-level subtotal, formatted to two decimals, so a
                // subtotal of 450.5 shows as "₹ 450.50".
                textView_TotalAmount.setText("\u20b9 " + String.format("%.2f", Float.valueOf(cartData.getCartDetails().getSubTotal())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A saved address prefills the form. isEmptyString also treats the text "null" as
            // empty, so such an address shows a blank field instead of that word.
            Datum getAddress = getArguments().getParcelable("getAddress");
            if (getAddress != null) {
                strSelectedAddress = getAddress.getAddress();
                if (isEmptyString(strSelectedAddress)) {
                    editTextUserAddress.setText("");
                } else {
                    editTextUserAddress.setText(strSelectedAddress);
                }
                editTextMobileNumber.setText(getAddress.getMobile());
                // The saved area and location are kept only to match against the server lists
                // below and in getLocationAPICall.
                strUserArea = getAddress.getSelectArea();
                strUserLocation = getAddress.getLocation();

            }

            GetArea getArea = getArguments().getParcelable("getArea");
            List<String> listArea = new ArrayList<>();
            // The placeholder takes index 0, so a matching area at response index i maps to
            // spinner position i + 1. With the saved area at i = 2, the spinner opens on position
            // 3. If several areas match, the last one wins; if none match, the placeholder stays
            // selected.
            listArea.add(strSelectedArea);

            if (getArea != null) {
                for (int i = 0; i < getArea.getData().size(); i++) {
                    listArea.add(getArea.getData().get(i).getArea());
                    if (getArea.getData().get(i).getArea().equals(strUserArea)) {
                        setAreaSelected = i + 1;
                    }
                }

            }


            ArrayAdapter<String> dataAdapterArea = new ArrayAdapter<>(context, R.layout.spinner_custom_text, listArea);
            dataAdapterArea.setDropDownViewResource(R.layout.custom_txtview_spinner);
            spinnerArea.setAdapter(dataAdapterArea);
            // A Spinner reports its current selection once laid out. So a preselected saved area
            // still reaches onItemSelected and loads its locations, even though the listener is
            // attached after setSelection.
            spinnerArea.setSelection(setAreaSelected);
            spinnerArea.setOnItemSelectedListener(this);

            locationSpinner.setOnItemSelectedListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }


        textViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Address and mobile are read from the fields at click time, so edits made after
                // prefilling are what get submitted.
                strMobileNumber = editTextMobileNumber.getText().toString();
                strSelectedAddress = editTextUserAddress.getText().toString();

                // Checks run in this order and stop at the first failure, each showing its own
                // toast. Values are compared without trimming, so a field holding only spaces
                // passes.
                if (strSelectedArea.equals("Select Area")) {
                    Toast.makeText(context, "" + strSelectedArea, Toast.LENGTH_SHORT).show();
                } else if (strSelectedLocation.equals("Select Location")) {
                    Toast.makeText(context, "" + strSelectedLocation, Toast.LENGTH_SHORT).show();
                } else if (strSelectedAddress.equals("Select Address")) {
                    Toast.makeText(context, "Enter Address", Toast.LENGTH_SHORT).show();
                } else if (strSelectedAddress.equals("")) {
                    Toast.makeText(context, "Enter Address", Toast.LENGTH_SHORT).show();
                } else if (strMobileNumber.equals("")) {
                    Toast.makeText(context, "Mobile Number", Toast.LENGTH_SHORT).show();
                } else {

                    /** Update Shipment Address which has been entered by the user**/
                    updateShipmentAddress();
                }
            }
        });


        return rootView;
    }

    /***** Update Shipment Address which has been entered by the user*****/
    private void updateShipmentAddress() {

        gifImageCallView.setVisibility(View.VISIBLE);
        // The user id comes from the login preferences; with no stored id the request is sent with
        // 0.
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int intUserId = sharedPreferences.getInt(Constants.USER_ID_RESTAURANT, 0);
        // Posts the current area, location, address and mobile. Only a body with success 1 goes on
        // to getPaymentList. Any other success value, or an unsuccessful HTTP response, shows an
        // error toast, while a null body only hides the loader.
        mService.updateShipmentAddress(ApiUtils.BASE_URL + "index.php?tag=updateShipmentAddress",
                intUserId,
                strSelectedAddress,
                strSelectedArea,
                strSelectedLocation,
                strMobileNumber).
                enqueue(new Callback<AddDeleteProduct>() {
                    @Override
                    public void onResponse(@NonNull Call<AddDeleteProduct> call, @NonNull Response<AddDeleteProduct> response) {

                        gifImageCallView.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            AddDeleteProduct addDeleteProduct = response.body();
                            if (addDeleteProduct != null) {
                                try {
                                    if (addDeleteProduct.getSuccess() == 1) {
                                        getPaymentList();
                                    } else {
                                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AddDeleteProduct> call, @NonNull Throwable t) {
                        // Retrofit reports network and conversion errors here; the form stays as
                        // it was, so pressing Continue again repeats both steps from the address
                        // update.
                        try {
                            gifImageCallView.setVisibility(View.GONE);
                            Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** Get Payment List **/
    private void getPaymentList() {


        // Runs only after the address update succeeded. A success value other than 1 just hides
        // the loader and leaves the user on this screen with no message.
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getPaymentList(ApiUtils.BASE_URL + "index.php?tag=getPaymentList").
                enqueue(new Callback<GetPaymentList>() {
                    @Override
                    public void onResponse(@NonNull Call<GetPaymentList> call, @NonNull Response<GetPaymentList> response) {

                        gifImageCallView.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            GetPaymentList getPaymentList = response.body();
                            if (getPaymentList != null) {
                                try {
                                    if (getPaymentList.getSuccess() == 1) {
                                        RestaurantPaymentModeListFragment paymentModeListFragment = new RestaurantPaymentModeListFragment();
                                        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        Bundle bundle = new Bundle();
                                        // Forwards the three arguments this fragment received,
                                        // plus the payment list, so the next screen works from the
                                        // same cart, address and areas.
                                        bundle.putParcelable("getAddress", getArguments().getParcelable("getAddress"));
                                        bundle.putParcelable("getArea", getArguments().getParcelable("getArea"));
                                        bundle.putParcelable("cartData", getArguments().getParcelable("cartData"));
                                        bundle.putParcelableArrayList("paymentList", (ArrayList<? extends Parcelable>) getPaymentList.getData());
                                        paymentModeListFragment.setArguments(bundle);
                                        fragmentTransaction.replace(R.id.frame, paymentModeListFragment);
                                        // The back stack entry lets Back undo the replace and
                                        // return to this address screen.
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.commit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetPaymentList> call, @NonNull Throwable t) {
                        try {
                            gifImageCallView.setVisibility(View.GONE);
                            Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private static boolean isEmptyString(String text) {
        // True for null, for blank text, or for the word "null" once trimmed, so "  null " counts
        // as empty.
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Child 0 of the spinner is the view showing the current selection; it is recolored white
        // on every selection, and a missing child or failed cast is caught so the handling below
        // still runs.
        try {
            ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Spinner spinner = (Spinner) adapterView;
        if (spinner.getId() == R.id.aresSpinner) {

            // A real area resets the location to the placeholder before fetching, so a location
            // from the previous area cannot be submitted until the new list loads and one is
            // picked. Choosing the area placeholder again keeps the earlier area.
            if (!spinner.getItemAtPosition(i).toString().equals("Select Area")) {
                strSelectedArea = spinner.getItemAtPosition(i).toString();
                strSelectedLocation = "Select Location";

                // With no connection no request is made, and the location stays the placeholder,
                // which blocks Continue.
                if (_connectionDetector.isConnectingToInternet())
                    /** Get Location If Area selected **/
                    getLocationAPICall(strSelectedArea);
                else
                    Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
            }
        } else if (spinner.getId() == R.id.locationSpinner) {
            // Choosing the location placeholder keeps whichever location was set before.
            if (!spinner.getItemAtPosition(i).toString().equals("Select Location")) {
                strSelectedLocation = spinner.getItemAtPosition(i).toString();
            }
        }


    }

    /* Get Location based on Area Selected */
    private void getLocationAPICall(String area) {

        // Each successful call swaps in a fresh adapter: the placeholder first, then the server
        // locations in response order. A success value other than 1, a null body, an HTTP error or
        // a failure leave the previous list in the spinner.
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getLocation(ApiUtils.BASE_URL + "index.php?tag=getLocation", area).
                enqueue(new Callback<GetLocation>() {
                    @Override
                    public void onResponse(@NonNull Call<GetLocation> call, @NonNull Response<GetLocation> response) {

                        gifImageCallView.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            GetLocation getLocation = response.body();
                            if (getLocation != null) {
                                try {
                                    if (getLocation.getSuccess() == 1) {
                                        listLocation = new ArrayList<>();

                                        listLocation.clear();

                                        listLocation.add("Select Location");
                                        for (int i = 0; i < getLocation.getData().size(); i++) {
                                            listLocation.add(getLocation.getData().get(i).getLocation());
                                        }
                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_custom_text, listLocation);
                                        dataAdapter.setDropDownViewResource(R.layout.custom_txtview_spinner);
                                        // A new adapter makes the spinner report its selection
                                        // again, so a preselected saved location reaches
                                        // onItemSelected and becomes strSelectedLocation.
                                        locationSpinner.setAdapter(dataAdapter);
                                        // The saved location where the area holds it, else the placeholder.
                                        locationSpinner.setSelection(Math.max(0, listLocation.indexOf(strUserLocation)));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetLocation> call, @NonNull Throwable t) {
                        try {
                            gifImageCallView.setVisibility(View.GONE);
                            Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onPause() {
        // Restores the bottom navigation whenever this screen leaves the foreground, for example
        // on Back or when the payment screen replaces it.
        bottom_navigation_view.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the bar again on return, such as when Back pops the payment screen.
        bottom_navigation_view.setVisibility(View.GONE);
    }
}
