/*
 * Shows the restaurant cart's payment-method screen. onCreateView reads the cart summary and the
 * method list from the fragment arguments, shows the item count and subtotal, filters the list and
 * binds it to a PaymentModeAdapter. Tapping a row marks it as the only selected one. The first row
 * opens a bring-change panel, and closing that panel posts the method and then the chosen change
 * note. Any other row posts its method id at once. Continue reads the selected row: Cash On
 * Delivery or Use My Credits confirms the order and opens RestaurantOrderConfirmationFragment,
 * while PayUMoney only shows a toast. The fields getSelectedPaymentMode, strSelectedPaymentMode
 * and strSelectedCash carry the user's choices between the click handlers and the Retrofit
 * callbacks.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.adapter.PaymentModeAdapter;
import lp.clubapp.model_class.about_us_model.Article;
import lp.clubapp.model_class.get_payment_methods.Datum;
import lp.clubapp.model_class.view_cart_summary.Data;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The arguments bundle must be set before the view is created, because onCreateView reads
 * "aboutUsData", "cartData" and "paymentList" from it without checking for null. The host activity
 * must also contain gif_loader, toolbar and bottom_navigation_view, since those are looked up in
 * the activity, not in this fragment's layout.
 */
public class RestaurantPaymentModeListFragment extends Fragment {
    private PaymentModeAdapter paymentModeAdapter;
    private RetroFitService mService;
    private Activity context;
    ListView listViewPayments;
    private TextView textViewContinue;
    private ProgressDialog pDialog;
    /**
     * Method id sent by updatePaymentMethod. It stays 1 until a row tap or the Continue scan
     * overwrites it with the selected row's id.
     */
    private int getSelectedPaymentMode = 1;
    /**
     * Name of the selected row, compared against the fixed names "Cash On Delivery", "Use My
     * Credits" and "PayUMoney". While it is still empty, Continue falls through to the "Please
     * select payment method" toast.
     */
    private String strSelectedPaymentMode = "";
    private String url = null;
    View rootView;
    private ConnectionDetector _connectionDetector;
    private View gifImageCallView;
    /**
     * Text of the checked bring-change radio button, sent as is by updateChangeAmount.
     */
    private String strSelectedCash = "";
    private RelativeLayout ll_BringChange;
    private RadioGroup radioGroup;
    private RadioButton radioButton;

    Article aboutUsArticle;
    private String amount = "0";
    private String mobile = "";
    private String email = "";
    private String orderId;

    private SharedPreferences prefCorporate, preferences;
    private SharedPreferences.Editor editor;

    ArrayList<Datum> paymentList;
    BottomNavigationView bottom_navigation_view;

    /**
     * True for null, for blank text and for the text "null" after trimming. For example, " null "
     * gives true and "0" gives false.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    public RestaurantPaymentModeListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.restaurant_fragment_payment_mode, container, false);

        context = getActivity();
        // Every request in this fragment goes through this service, which is built with a
        // 60-second timeout.
        mService = ApiUtils.getRetrofitServiceWith60secTimeOut();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        aboutUsArticle = getArguments().getParcelable("aboutUsData");
        Toolbar toolbarSmall = (Toolbar) context.findViewById(R.id.toolbar);
        TextView tx = (TextView) toolbarSmall.findViewById(R.id.toolbar_title);
        tx.setText("Payment Mode".toUpperCase());
        bottom_navigation_view=(BottomNavigationView)context.findViewById(R.id.bottom_navigation_view);
        // Hidden while this screen is shown. onResume hides the bar again and onPause shows it
        // again.
        bottom_navigation_view.setVisibility(View.GONE);
        toolbarSmall.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        tx.setTextColor(ContextCompat.getColor(context, R.color.white));

        // Consume touches so they do not reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        
        bottom_navigation_view=(BottomNavigationView)context.findViewById(R.id.bottom_navigation_view);
        bottom_navigation_view.setVisibility(View.GONE);

        textViewContinue = (TextView) rootView.findViewById(R.id.textViewContinue);
        TextView textViewClose=(TextView)rootView.findViewById(R.id.textViewCloseView);

        TextView textViewBack=(TextView)rootView.findViewById(R.id.textViewBack);
        ll_BringChange=(RelativeLayout) rootView.findViewById(R.id.ll_bringChange);
        listViewPayments = (ListView) rootView.findViewById(R.id.listView_PaymentMode);
        TextView tvitemcount = (TextView) rootView.findViewById(R.id.textView_ItemCount);
        TextView tvcartamount = (TextView) rootView.findViewById(R.id.textView_TotalAmount);
        radioGroup = (RadioGroup)rootView.findViewById(R.id.radioGroup);

        _connectionDetector = new ConnectionDetector(context);

        // Sums the quantities of all cart products for the label. combo adds qty times subTotal
        // for a product with a positive totalDiscount, and that product's totalAmount otherwise.
        // For example, qty 2, subTotal 50 and discount 10 add 100. Any exception here, such as a
        // missing product list, is printed and leaves both labels unchanged.
        try {
            Data myCart = getArguments().getParcelable("cartData");
            int qty = 0;
            double combo = 0.0;
            if (myCart != null) {
                for (int i = 0; i < myCart.getProductDetails().size(); i++) {

                    qty = qty + myCart.getProductDetails().get(i).getQty();

                    try {
                        // If the discount's text reads as empty or "null", or the discount is
                        // zero, the row's totalAmount is added instead of qty times subTotal.
                        if (!isEmptyString(String.valueOf(myCart.getProductDetails().get(i).getTotalDiscount())) && myCart.getProductDetails().get(i).getTotalDiscount() > 0) {
                            combo = combo + (myCart.getProductDetails().get(i).getQty() * myCart.getProductDetails().get(i).getSubTotal());
                        } else {
                            combo = combo + (myCart.getProductDetails().get(i).getTotalAmount());
                        }
                    } catch (Exception ex) {
                        // If reading the discount or subtotal throws, the row still counts, using
                        // its totalAmount.
                        combo += (myCart.getProductDetails().get(i).getTotalAmount());

                        ex.printStackTrace();
                    }
                }
                // With quantities 1 and 2, this reads "3 Item in Cart".
                tvitemcount.setText(qty + " Item in Cart");

                // The cart subtotal is shown with two decimals, so 1234.5 becomes "₹ 1234.50".
                tvcartamount.setText("₹ " + String.format("%.2f", Float.valueOf(myCart.getCartDetails().getSubTotal())));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Each method starts with change "0" and not selected, so no row is chosen when the
            // screen opens.
            paymentList = getArguments().getParcelableArrayList("paymentList");
            for (int i = 0; i < paymentList.size(); i++) {
                paymentList.get(i).setChange("0");
                paymentList.get(i).setSelected(false);
            }
            // Hide the credits and Paytm options
            try{
            // After a removal, i is decremented so the element that shifted into slot i is checked
            // too. In [Cash, Paytm, Use My Credits], removing Paytm moves Use My Credits to slot
            // 1, which the next pass revisits.
            for(int i=0;i<paymentList.size();i++){
                if(paymentList.get(i).getPaymentName().equals("Use My Credits")
                        || paymentList.get(i).getPaymentName().equals("Paytm")){
                    paymentList.remove(i);
                    i--;
                }
            }}catch (Exception ex){
                ex.printStackTrace();
            }


            // The screen starts with the bring-change panel hidden and the method list showing.
            ll_BringChange.setVisibility(View.GONE);
            listViewPayments.setVisibility(View.VISIBLE);
            try {
                paymentModeAdapter = new PaymentModeAdapter(context, paymentList);
                listViewPayments.setAdapter(paymentModeAdapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        textViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row is scanned, and if several were marked the last one in list order
                // wins. The row-tap handler leaves at most one marked.
                boolean isPaymentSelected = false;
                for (int i = 0; i < paymentList.size(); i++) {
                    if (paymentList.get(i).isSelected()) {
                        getSelectedPaymentMode = paymentList.get(i).getVirtuemartPaymentmethodId();
                        strSelectedPaymentMode = paymentList.get(i).getPaymentName();
                        isPaymentSelected = true;
                    }
                }
                // isPaymentSelected is needed because strSelectedPaymentMode keeps its last value
                // even when no row is currently marked.
                if ((strSelectedPaymentMode.equals("Cash On Delivery") || strSelectedPaymentMode.equals("Use My Credits")) && isPaymentSelected) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        // Continue is disabled so a second tap cannot send a second confirmation
                        // while one is pending. Every failure path in orderConfirmation enables it
                        // again.
                        textViewContinue.setEnabled(false);
                        orderConfirmation();
                    } else {
                        Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                    }
                }
                else if (strSelectedPaymentMode.equals("PayUMoney")&& isPaymentSelected) {

                    try {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // In the PayUMoney branch nothing enables Continue again while this view
                    // exists, and onStartTransaction makes no network call.
                    textViewContinue.setEnabled(false);
                    onStartTransaction();

                } else {
                    // Shown when no row is marked or when the marked method is not one of the
                    // three names above.
                    Toast.makeText(context, "Please select payment method", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Closing the bring-change panel records the chosen note on the Cash On Delivery row and
        // then sends the method id in getSelectedPaymentMode, which the row tap has set.
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_BringChange.setVisibility(View.GONE);
                listViewPayments.setVisibility(View.VISIBLE);
                listViewPayments.setFocusable(true);
                listViewPayments.setFocusableInTouchMode(true);
                // getCheckedRadioButtonId returns -1 when no button is checked. In that case
                // strSelectedCash keeps its previous value, but the method is still posted below.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                radioButton = (RadioButton) rootView.findViewById(selectedId);

                if (selectedId != -1) {
                    strSelectedCash = radioButton.getText().toString();
                    for (int i = 0; i < paymentList.size(); i++) {
                        if (paymentList.get(i).getPaymentName().equals("Cash On Delivery")) {
                            // A checked button reading "500" gives the Cash On Delivery row the
                            // note "(₹ 500 Change)".
                            String changeValue = "(₹ " + strSelectedCash + " Change)";
                            paymentList.get(i).setChange(changeValue);
                        }

                    }
                    paymentModeAdapter.notifyDataSetChanged();
                }
                if (!_connectionDetector.isConnectingToInternet()) {
                    Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                } else {
                    // Posts getSelectedPaymentMode. When the selected method is Cash On Delivery,
                    // updatePaymentMethod then chains updateChangeAmount.
                    updatePaymentMethod();
                }
            }


        });
        listViewPayments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The first row only opens the panel and sends nothing until the panel is closed.
                // INVISIBLE keeps the list's layout space while the panel covers it.
                if (position == 0) {
                    paymentList.get(position).setChange("");
                    ll_BringChange.setVisibility(View.VISIBLE);
                    listViewPayments.setVisibility(View.INVISIBLE);
                } else {
                    listViewPayments.setVisibility(View.VISIBLE);

                    try {

                        for (int i = 0; i < paymentList.size(); i++) {

                            // Change notes are cleared on every row, so a note chosen earlier for
                            // the first row is no longer shown.
                            paymentList.get(i).setChange("");
                        }
                        paymentModeAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }

                    if (!_connectionDetector.isConnectingToInternet()) {
                        Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                    } else {
                        // The request is only queued here. Retrofit delivers its callback later on
                        // the main thread, after the selection loop below has updated
                        // strSelectedPaymentMode, so the callback sees this tap's method name.
                        orderPaymentConfirmation(paymentList.get(position).getVirtuemartPaymentmethodId());
                    }

                }
                // Exactly the tapped row is marked selected, so the adapter, the panel's close
                // and the Continue handler see the same single choice.
                paymentModeAdapter.selected_position = position;
                for (int i = 0; i < paymentList.size(); i++) {
                    if (i == paymentModeAdapter.selected_position) {
                        paymentList.get(i).setSelected(true);
                        getSelectedPaymentMode = paymentList.get(i).getVirtuemartPaymentmethodId();
                        strSelectedPaymentMode = paymentList.get(i).getPaymentName();
                    } else {
                        paymentList.get(i).setSelected(false);
                    }
                }
                paymentModeAdapter.notifyDataSetChanged();
            }
        });

        return rootView;

    }

    /**
     * Posts the tapped method id to the updatePaymentMethod tag and hides the loader in both
     * callbacks. On success it stores data.order_id in orderId and, for Cash On Delivery, chains
     * updateChangeAmount. A malformed body is printed and shows no toast.
     */
    private void orderPaymentConfirmation(int virtuemartPaymentmethodId) {
        gifImageCallView.setVisibility(View.VISIBLE);
        // The restaurant user id is read from the login preferences, and 0 is used if none was
        // saved.
        int userId = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID_RESTAURANT, 0);

        mService.updateShipmentMethod(ApiUtils.BASE_URL + "index.php/?tag=updatePaymentMethod", userId, "" + virtuemartPaymentmethodId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    try {
                        // Gson turns the untyped body back into JSON text so that org.json can
                        // read it by key. A missing "success", "data" or "order_id" throws and is
                        // caught below.
                        JSONObject jsonObject1 = new JSONObject(new Gson().toJson(response.body()));

                        // contains("1") accepts any success text that holds a 1, such as "1" or
                        // "10".
                        if (jsonObject1.getString("success").contains("1")) {
                            JSONObject msgObject = jsonObject1.getJSONObject("data");
                            orderId = msgObject.getString("order_id");
                            if (strSelectedPaymentMode.equals("Cash On Delivery")) {
                                updateChangeAmount();
                            } else {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }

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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends strSelectedCash to the same updatePaymentMethod tag. On success it toasts
     * data.message. data is read as text and parsed again, so it must hold a JSON object.
     */
    private void updateChangeAmount() {
        gifImageCallView.setVisibility(View.VISIBLE);
        int userId = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID_RESTAURANT, 0);
        mService.updateChangeAmount(ApiUtils.BASE_URL + "index.php/?tag=updatePaymentMethod", userId, "" + strSelectedCash).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(new Gson().toJson(response.body()));
                        try {
                            if (jsonObject1.getString("success").contains("1")) {
                                JSONObject jsonObject = new JSONObject(jsonObject1.getString("data"));
                                Toast.makeText(context, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends the int getSelectedPaymentMode through updatePaymentRequest. On success, and only for
     * Cash On Delivery, it follows with updateChangeAmount, so the method is saved before the
     * change note. Errors show a plain "Please try again" toast.
     */
    private void updatePaymentMethod() {
        gifImageCallView.setVisibility(View.VISIBLE);
        int userId = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID_RESTAURANT, 0);
        mService.updatePaymentRequest(ApiUtils.BASE_URL + "index.php/?tag=updatePaymentMethod", userId, getSelectedPaymentMode).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(new Gson().toJson(response.body()));
                        try {
                            if (jsonObject1.getString("success").contains("1")) {

                                if (strSelectedPaymentMode.equals("Cash On Delivery")) {
                                    updateChangeAmount();
                                }
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Only shows a toast. No payment request is made.
     */
    private void onStartTransaction() {
        Toast.makeText(context, "Payment success", Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirms the order for the saved user. On success it shows the server message, pops the back
     * stack and replaces R.id.frame with the confirmation screen. Every failure path enables
     * Continue again and shows "Order failed".
     */
    private void orderConfirmation() {
        gifImageCallView.setVisibility(View.VISIBLE);
        int userId = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID_RESTAURANT, 0);
        mService.orderConfirmation(ApiUtils.BASE_URL + "index.php/?tag=orderConfirmation", userId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(new Gson().toJson(response.body()));
                        try {
                            if (jsonObject1.getString("success").contains("1")) {
                                Log.e("test data print", jsonObject1.toString());
                                JSONObject jsonObject = new JSONObject(jsonObject1.getString("data"));
                                Toast.makeText(context, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                ((FragmentActivity) context).getSupportFragmentManager().popBackStack(null, 1);
                                Fragment fragment = new RestaurantOrderConfirmationFragment();
                                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame, fragment);
                                Bundle bundle = new Bundle();
                                // order_id arrives as text and is parsed, so "1042" becomes 1042.
                                // Text that is not numeric throws NumberFormatException, which
                                // reaches the outer catch and enables Continue again.
                                bundle.putInt("order_id", Integer.valueOf(jsonObject.getString("order_id")));
                                fragment.setArguments(bundle);
                                fragmentTransaction.commit();

                            } else {
                                // The server answered without a 1 in success, so the user may
                                // retry.
                                textViewContinue.setEnabled(true);
                                Toast.makeText(context, "Order failed, Please try again", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            textViewContinue.setEnabled(true);
                            Toast.makeText(context, "Order failed, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        textViewContinue.setEnabled(true);
                        Toast.makeText(context, "Order failed, Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    textViewContinue.setEnabled(true);
                    // The HTTP status was not successful, so no body is parsed.
                    Log.e("mamnoon", "in response but fail");
                    Toast.makeText(context, "Order failed, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    textViewContinue.setEnabled(true);
                    Log.e("mamnoon", "Onfail");
                    Toast.makeText(context, "Order failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The bottom bar is shown again before leaving, pairing with the hide in onResume and
     * onCreateView.
     */
    @Override
    public void onPause() {
        bottom_navigation_view.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        bottom_navigation_view.setVisibility(View.GONE);
    }
}
