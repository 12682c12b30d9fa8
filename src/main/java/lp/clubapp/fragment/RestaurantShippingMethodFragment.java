/*
 * Shows a screen where the user picks one of three fixed shipping options for a restaurant cart,
 * with the item count and subtotal taken from the "cartData" argument. onCreateView builds the
 * option list, preselects the first entry and wires a row-click listener that keeps the adapter's
 * selected_position and each ShippingMethod's selected flag in step. The Continue listener reads
 * those flags and passes an id from "1" to "3" to updateShipmentMethod. When the server reports
 * success 1, that id is mapped back to a list index and the shared frame is replaced with the
 * home-delivery, take-away or order-on-the-go fragment, which receives the "getAddress", "getArea"
 * and "cartData" arguments. onResume hides the host's bottom navigation bar and onPause shows it
 * again.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.adapter.RestaurantShippingMethodAdapter;
import lp.clubapp.model_class.ShippingMethod;
import lp.clubapp.model_class.add_delete_product.AddDeleteProduct;
import lp.clubapp.model_class.view_cart_summary.Data;
import lp.clubapp.model_class.view_cart_summary.ProductDetail;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurantShippingMethodFragment extends Fragment {
    View rootView;
    /**
     * Host activity, set in onCreateView and used to reach views outside this fragment's layout
     * (toolbar, loader, bottom bar), to show toasts and to run fragment transactions.
     */
    Activity context;
    BottomNavigationView bottom_navigation_view;

    private ArrayList<ShippingMethod> shipMethodList;
    private RestaurantShippingMethodAdapter shipMethodAdapter;
    private RetroFitService mService;
    private ProgressDialog pDialog;
    private View gifImageCallView;
    private String url = null, urlShipmentMethod = null;

    private SharedPreferences.Editor editor;
    private RelativeLayout ll_ContinueButton;
    /**
     * Holds the id last chosen by the Continue listener; updateShipmentMethod gets the id as a
     * parameter rather than reading this field.
     */
    private String strSelectedShipmentId = "";
    private ConnectionDetector _connectionDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // The activity must be fetched before any lookup below, because the loader, toolbar and
        // bottom bar belong to the activity layout, not to rootView.
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader is shown while updateShipmentMethod's request is in flight and hidden in both
        // callbacks.
        gifImageCallView = context.findViewById(R.id.gif_loader);

        rootView = inflater.inflate(R.layout.fragment_shipping_method, container, false);

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Shipping Methods".toUpperCase());

        bottom_navigation_view = (BottomNavigationView) context.findViewById(R.id.bottom_navigation_view);
        // The bottom bar stays hidden while this screen is in front; onResume repeats this step
        // and onPause undoes it.
        bottom_navigation_view.setVisibility(View.GONE);

        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));

        TextView continueText = (TextView) rootView.findViewById(R.id.textViewContinue);
        TextView itemCountView = (TextView) rootView.findViewById(R.id.textView_ItemCount);
        TextView totalAmountView = (TextView) rootView.findViewById(R.id.textView_TotalAmount);

        ListView shippingMethodListView = (ListView) rootView.findViewById(R.id.listView_ShippingMethod);
        ll_ContinueButton = (RelativeLayout) rootView.findViewById(R.id.ll_ContinueButton);
        // The button starts invisible and is made visible again before the view is returned, once
        // the first option is preselected.
        ll_ContinueButton.setVisibility(View.INVISIBLE);

        _connectionDetector = new ConnectionDetector(context);

        try {
            // If the arguments are null or the summary code throws, the outer catch only logs the
            // error and the count and total keep their layout text.
            Data cartData = getArguments().getParcelable("cartData");
            if (cartData != null) {
                int totalItem = 0;
                // The loop adds up the quantities of all products; for example, quantities 2 and 3
                // show "5 Item in Cart".
                for (int i = 0; i < cartData.getProductDetails().size(); i++) {
                    totalItem = totalItem + cartData.getProductDetails().get(i).getQty();

                    double price;
                    try {
                        if (!isEmptyString(String.valueOf(cartData.getProductDetails().get(i).getTotalDiscount())) &&
                                cartData.getProductDetails().get(i).getTotalDiscount() > 0) {
                            price = cartData.getProductDetails().get(i).getSubTotal() *
                                    (cartData.getProductDetails().get(i).getQty()) -
                                    cartData.getProductDetails().get(i).getSubTotal();
                        } else {
                            price = cartData.getProductDetails().get(i).getTotalAmount();
                        }
                    } catch (Exception e) {
                        price = cartData.getProductDetails().get(i).getTotalAmount();
                        e.printStackTrace();
                    }
                }
                itemCountView.setText(totalItem + " Item in Cart");
                // The cart subtotal is shown with a rupee sign and two decimals; for example,
                // 250.5 becomes "₹ 250.50".
                totalAmountView.setText("\u20B9 " + String.format("%.2f", Float.valueOf(cartData.getCartDetails().getSubTotal())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order of these entries matters: updateShipmentMethod maps id "1" to index 0, "2" to
        // 1 and "3" to 2. The name strings must match exactly the ones the Continue listener
        // compares.
        shipMethodList = new ArrayList<ShippingMethod>();
        ShippingMethod shippingMethod = new ShippingMethod("HOME DELIVERY",
                "Get your food delivered at your doorstep", false);
        shipMethodList.add(shippingMethod);
        shipMethodList.add(new ShippingMethod("TAKE AWAY", "Pick up your food at the club's restaurant", false));
        shipMethodList.add(new ShippingMethod("ORDER ON THE GO", "Pick up your food at a pick-up point on your way", false));

        shipMethodAdapter = new RestaurantShippingMethodAdapter(context, shipMethodList);
        shippingMethodListView.setAdapter(shipMethodAdapter);

        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each entry whose name matches and whose flag is set starts a request. The
                // selection loops leave exactly one flag set, so one tap sends at most one
                // request.
                for (int i = 0; i < shipMethodList.size(); i++) {
                    ShippingMethod shippingMethod = shipMethodList.get(i);

                    if (shippingMethod.getName().equals("HOME DELIVERY") && shippingMethod.isSelected()) {

                        strSelectedShipmentId = "1";
                        // When offline, only a toast is shown and no request is sent, so the user
                        // stays on this screen.
                        if (!_connectionDetector.isConnectingToInternet()) {
                            Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                        } else {
                            strSelectedShipmentId = "1";
                            updateShipmentMethod(strSelectedShipmentId);
                        }

                    } else if (shippingMethod.getName().equals("TAKE AWAY") && shippingMethod.isSelected()) {

                        if (!_connectionDetector.isConnectingToInternet()) {
                            Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                        } else {
                            strSelectedShipmentId = "2";
                            updateShipmentMethod(strSelectedShipmentId);
                        }

                    } else if (shippingMethod.getName().equals("ORDER ON THE GO") && shippingMethod.isSelected()) {

                        if (!_connectionDetector.isConnectingToInternet()) {
                            Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                        } else {
                            strSelectedShipmentId = "3";
                            updateShipmentMethod(strSelectedShipmentId);
                        }
                    }
                }
            }
        });

        // The first option is preselected so Continue works without a tap. The flags must be set
        // as well as selected_position, because the Continue listener reads only the flags.
        ll_ContinueButton.setVisibility(View.VISIBLE);
        shipMethodAdapter.selected_position = 0;
        shipMethodAdapter.notifyDataSetChanged();

        for (int i = 0; i < shipMethodList.size(); i++) {
            shippingMethod = shipMethodList.get(i);

            if (i == shipMethodAdapter.selected_position) {
                shippingMethod.setSelected(true);
            } else {
                shippingMethod.setSelected(false);
            }
        }

        shippingMethodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ll_ContinueButton.setVisibility(View.VISIBLE);
                // The adapter uses selected_position to draw the highlight, and the loop below
                // copies the same choice into the flags that Continue reads.
                shipMethodAdapter.selected_position = position;
                shipMethodAdapter.notifyDataSetChanged();

                for (int i = 0; i < shipMethodList.size(); i++) {
                    ShippingMethod shippingMethod = shipMethodList.get(i);

                    if (i == shipMethodAdapter.selected_position) {
                        shippingMethod.setSelected(true);
                    } else {
                        shippingMethod.setSelected(false);
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Returns true for null, for blank text, and for the literal text "null", which String.valueOf
     * produces for a null reference.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Sends the chosen id to the server and, on success, moves to the screen for that option. The
     * user id comes from the "USER_LOGIN_SAVE_CHECK" preferences and is 0 when no value is stored.
     */
    private void updateShipmentMethod(final String strSelectedShipmentId) {
        gifImageCallView.setVisibility(View.VISIBLE);
        int userIdTwo = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID_RESTAURANT, 0);

        mService.updateShipmentMethod(ApiUtils.BASE_URL + "index.php?tag=updateShipmentMethod",
                userIdTwo, strSelectedShipmentId, "BT").enqueue(new Callback<AddDeleteProduct>() {
            @Override
            public void onResponse(@NonNull Call<AddDeleteProduct> call, @NonNull Response<AddDeleteProduct> response) {
                // The loader is hidden before any branch, so it also disappears when the body is
                // null or success is not 1. In those cases the screen stays as it is with no
                // message.
                gifImageCallView.setVisibility(View.GONE);
                // Only a non-2xx HTTP status gets the "Error" toast.
                if (response.isSuccessful()) {
                    AddDeleteProduct responseBody = response.body();
                    if (responseBody!=null){
                        try {
                            int responseSuccess = responseBody.getSuccess();
                            if (responseSuccess == 1) {
                                int index = -1;
                                // The id is mapped back to its list index. Any other id leaves -1,
                                // which matches no case below, so nothing happens.
                                switch (strSelectedShipmentId) {
                                    case "1":
                                        index = 0;
                                        break;
                                    case "2":
                                        index = 1;
                                        break;
                                    case "3":
                                        index = 2;
                                        break;
                                }
                                switch (index) {
                                    case 0:
                                        RestaurantHomeDeliveryFragment fragInfo = new RestaurantHomeDeliveryFragment();
                                        // Replaces the frame container and adds the change to the
                                        // back stack, so Back returns here.
                                        // commitAllowingStateLoss lets the commit go through even
                                        // if the response arrives after the activity has saved its
                                        // state.
                                        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                        Bundle bundleData = new Bundle();
                                        // The address, area and cart arguments are passed on
                                        // unchanged. A missing arguments bundle would throw here,
                                        // and the catch below only logs it.
                                        bundleData.putParcelable("getAddress", getArguments().getParcelable("getAddress"));
                                        bundleData.putParcelable("getArea", getArguments().getParcelable("getArea"));
                                        bundleData.putParcelable("cartData", getArguments().getParcelable("cartData"));
                                        fragInfo.setArguments(bundleData);
                                        fragmentTransaction.replace(R.id.frame, fragInfo);
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.commitAllowingStateLoss();
                                        break;
                                    case 1:
                                        // Same transaction as the home-delivery case, with the
                                        // take-away fragment as the target.
                                        RestaurantTakeAwayFragment fragInfo1 = new RestaurantTakeAwayFragment();
                                        FragmentTransaction fragmentTransaction1 = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                        Bundle bundleData1 = new Bundle();
                                        bundleData1.putParcelable("getAddress", getArguments().getParcelable("getAddress"));
                                        bundleData1.putParcelable("getArea", getArguments().getParcelable("getArea"));
                                        bundleData1.putParcelable("cartData", getArguments().getParcelable("cartData"));
                                        fragInfo1.setArguments(bundleData1);
                                        fragmentTransaction1.replace(R.id.frame, fragInfo1);
                                        fragmentTransaction1.addToBackStack(null);
                                        fragmentTransaction1.commitAllowingStateLoss();
                                        break;
                                    case 2:
                                        // Same transaction as the home-delivery case, with the
                                        // order-on-the-go fragment as the target.
                                        RestaurantOrderOnTheGoFragment fragInfo2 = new RestaurantOrderOnTheGoFragment();
                                        FragmentTransaction fragmentTransaction2 = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                        Bundle bundleData2 = new Bundle();
                                        bundleData2.putParcelable("getAddress", getArguments().getParcelable("getAddress"));
                                        bundleData2.putParcelable("getArea", getArguments().getParcelable("getArea"));
                                        bundleData2.putParcelable("cartData", getArguments().getParcelable("cartData"));
                                        fragInfo2.setArguments(bundleData2);
                                        fragmentTransaction2.replace(R.id.frame, fragInfo2);
                                        fragmentTransaction2.addToBackStack(null);
                                        fragmentTransaction2.commitAllowingStateLoss();
                                        break;
                                }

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
                // Runs for network or conversion failures. It hides the loader and asks the user
                // to retry, and any exception from these view calls is only logged.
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
    public void onPause() {
        // Shows the bottom bar again so other screens have it when this fragment leaves the
        // foreground.
        bottom_navigation_view.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Hides the bar again when this fragment comes back, for example when Back pops a
        // follow-up screen.
        bottom_navigation_view.setVisibility(View.GONE);
    }
}
