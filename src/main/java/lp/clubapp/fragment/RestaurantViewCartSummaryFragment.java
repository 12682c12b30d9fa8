/*
 * Shows a restaurant cart summary: it takes the cart passed in the "cartData" argument, totals
 * quantities and line amounts into the header labels, and lists the products through a
 * ShowCartAdapter that is given this fragment. Continue chains two requests, saved addresses and
 * then areas, and only when both succeed replaces the frame with RestaurantShippingMethodFragment,
 * carrying the address, area list and cart. A successful promo code submission reloads the cart
 * summary from the server, which replaces cartData and rebuilds the list. The activity's shared
 * gif_loader view is shown before each request and hidden again in that request's callbacks.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.ShowCartAdapter;
import lp.clubapp.model_class.add_delete_product.AddDeleteProduct;
import lp.clubapp.model_class.area.GetArea;
import lp.clubapp.model_class.fare_breakup.PaymentOptionFeesAPI;
import lp.clubapp.model_class.user_address.Datum;
import lp.clubapp.model_class.user_address.UserAddressModelClass;
import lp.clubapp.model_class.view_cart_summary.Data;
import lp.clubapp.model_class.view_cart_summary.ProductDetail;
import lp.clubapp.model_class.view_cart_summary.ViewCartSummary;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurantViewCartSummaryFragment extends Fragment {

    View rootView;
    /**
     * Current cart. It is filled from the arguments on first creation and replaced by each
     * successful viewCartSummaryCall. It is also forwarded unchanged to the shipping screen.
     */
    Data cartData;
    private Activity context;
    TextView btnContinue, fareBreakupTextView;
    TextView textViewSubTotalAmount, textViewItemDetails, textViewPrice;
    List<ProductDetail> getProductDetails;
    ListView listViewItemSummary;
    private RetroFitService mService;
    Float totalAmountToPay, cgstCharges, sgstCharges, convenience_fee;
    private ProgressDialog pDialog;
    private View gifImageCallView;
    ShowCartAdapter customList;
    /**
     * Static, so every instance of this fragment shares it. It holds the payable total shown as
     * "Total Payable" in the fee dialog. It is reset in onCreateView, set to the server subtotal
     * by checkCorporateAndSetTexts, and overwritten by updateItemTotalPrice.
     */
    static Double intItemTotalPrice = 0.0;
    PaymentOptionFeesAPI responseClassPaymentOptionFeesAPI;
    private Dialog dialogPaymentFee;
    private AlertDialog levelDialog;
    ConnectionDetector _connectionDetector;
    TextView promoCodeTV;
    RelativeLayout promoCodeLayout;
    EditText promoCodeEditText;
    Button submitPromoCode, cancelPromoCodeDialog;
    String strCartSummary = "";
    /**
     * True for null, for blank text, and for the literal word "null" after trimming. For example,
     * "  null " counts as empty, so the promo field rejects it.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Bottom bar owned by the activity. It is hidden while this screen is resumed and shown again
     * in onPause.
     */
    BottomNavigationView bottom_navigation_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(
                R.layout.fragment_view_cart_summary, container,
                false);

        // Toolbar, loader and bottom bar are looked up in the activity layout, not in rootView, so
        // this fragment must be hosted by an activity that has those ids.
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbar_title.setTextColor(ContextCompat.getColor(context, R.color.white));
        toolbar_title.setText("Cart Summary".toUpperCase());

        bottom_navigation_view = context.findViewById(R.id.bottom_navigation_view);
        // Hidden here for the first display. onResume hides it again when the fragment comes back
        // from the back stack.
        bottom_navigation_view.setVisibility(View.GONE);

        textViewSubTotalAmount = rootView.findViewById(R.id.textView_SubTotalAmount);
        textViewItemDetails = rootView.findViewById(R.id.textView_ItemCount);
        textViewPrice = rootView.findViewById(R.id.textView_TotalAmount);

        //promo code
        promoCodeTV = rootView.findViewById(R.id.textView_have_PromoCode);
        promoCodeLayout = rootView.findViewById(R.id.rl_promo_code);
        // Starts hidden. The "have promo code" text reveals it, and both Close and a valid submit
        // hide it again.
        promoCodeLayout.setVisibility(View.GONE);

        promoCodeEditText = rootView.findViewById(R.id.editTextPromo_code);
        submitPromoCode = rootView.findViewById(R.id.submitPromo_code);
        cancelPromoCodeDialog = rootView.findViewById(R.id.closePromo_code);

        // Arguments are read only while cartData is still null. When the view is recreated, for
        // example after returning from the shipping screen, a cart already reloaded from the
        // server is kept rather than reverting to the original argument. If there are no
        // arguments, the exception is caught and cartData stays null, so the labels keep their
        // zero values.
        try {
            if (cartData == null)
                cartData = getArguments().getParcelable("cartData");
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnContinue = rootView.findViewById(R.id.textViewContinue);

        listViewItemSummary = rootView.findViewById(R.id.listView_ItemSummary);

        // Clears the shared static total before it is recomputed. The sub-total label reads "₹
        // 0.0" until checkCorporateAndSetTexts overwrites it, or keeps that value if no cart is
        // available.
        intItemTotalPrice = 0.0;
        textViewSubTotalAmount.setText("\u20b9 " + intItemTotalPrice);

        _connectionDetector = new ConnectionDetector(context);
        fareBreakupTextView = rootView.findViewById(R.id.tv_fare_breakup);
        // Adds the underline flag while keeping the flags the view already has.
        fareBreakupTextView.setPaintFlags(fareBreakupTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        fareBreakupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogPaymentFee();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserAddress();

            }
        });

        promoCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promoCodeLayout.setVisibility(View.VISIBLE);
            }
        });

        cancelPromoCodeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promoCodeLayout.setVisibility(View.GONE);
            }
        });

        submitPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed input is only validated. The text sent to the server is the raw field
                // content.
                if (isEmptyString(promoCodeEditText.getText().toString().trim())) {
                    promoCodeEditText.setError("Enter promo code");
                } else {
                    promoCodeEditText.setError(null);
                    submitPromoCodeAPICall(promoCodeEditText.getText().toString());
                    promoCodeLayout.setVisibility(View.GONE);
                }
            }
        });

        // Flag 0 marks the first fill from the argument cart. A server reload passes 1 instead.
        checkCorporateAndSetTexts(0);

        return rootView;
    }

    /**
     * Builds a new dialog on every tap. It is not cancelable, so only the Close button dismisses
     * it.
     */
    private void setDialogPaymentFee() {

        dialogPaymentFee = new Dialog(context);
        dialogPaymentFee.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPaymentFee.setCancelable(false);
        dialogPaymentFee.setContentView(R.layout.dialog_convenience_fee_for_restaurant);
        try {
            dialogPaymentFee.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button btnClose = dialogPaymentFee.findViewById(R.id.btn_close);
        TextView amount = dialogPaymentFee.findViewById(R.id.tv_amount);
        TextView gst = dialogPaymentFee.findViewById(R.id.tv_gst);
        TextView total = dialogPaymentFee.findViewById(R.id.tv_total);

        try {
            // Amount and GST come from the cart detail strings, parsed as Float and shown with two
            // decimals. The total comes from the static intItemTotalPrice. If cartData is null or
            // a parse fails, the exception skips the remaining lines, so those labels keep their
            // layout text.
            amount.setText("Amount: " + getString(R.string.rs_symbol) + " " + String.format("%.2f", Float.valueOf(cartData.getCartDetails().getTotalAmount())));
            gst.setText("GST (CGST+SGST) @ 5%: " + getString(R.string.rs_symbol) + "" + String.format("%.2f", Float.valueOf(cartData.getCartDetails().getTotalTax())));
            total.setText("Total Payable: " + getString(R.string.rs_symbol) + " " + String.format("%.2f", intItemTotalPrice));
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPaymentFee.dismiss();
            }
        });
        try {
            dialogPaymentFee.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the Continue flow. The user id comes from the "USER_LOGIN_SAVE_CHECK"
     * preferences and defaults to 0 when it was never saved.
     */
    private void getUserAddress() {
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences shared_login = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int intUserId = shared_login.getInt(Constants.USER_ID_RESTAURANT, 0);
        mService.getUserAddress(ApiUtils.BASE_URL + "index.php?tag=getAddress",
                intUserId).enqueue(new Callback<UserAddressModelClass>() {
            @Override
            public void onResponse(@NonNull Call<UserAddressModelClass> call, @NonNull Response<UserAddressModelClass> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    UserAddressModelClass responseUserAddress = response.body();
                    if (responseUserAddress != null) {
                        try {
                            // Any success value other than 1 ends silently with only the loader
                            // hidden, so the flow goes no further.
                            if (responseUserAddress.getSuccess() == 1) {
                                // Only the first saved address is used. An empty address list
                                // shows a message instead.
                                if (responseUserAddress.getData() == null || responseUserAddress.getData().isEmpty()) {
                                    Toast.makeText(context, "No saved address found", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Only the first address in the list is carried on to the area
                                    // request and the shipping screen.
                                    getArea(responseUserAddress.getData().get(0));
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
            public void onFailure(@NonNull Call<UserAddressModelClass> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Second step of the Continue flow. The area request takes no parameters, and the chosen
     * address is captured for use in the callback.
     */
    private void getArea(final Datum selectedAddress) {
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getArea(ApiUtils.BASE_URL + "index.php?tag=getselectArea").enqueue(new Callback<GetArea>() {
            @Override
            public void onResponse(@NonNull Call<GetArea> call, @NonNull Response<GetArea> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    GetArea responseArea = response.body();
                    if (responseArea != null) {
                        try {
                            if (responseArea.getSuccess() == 1) {
                                RestaurantShippingMethodFragment newFragment = new RestaurantShippingMethodFragment();
                                // The cast holds because support-library fragments are hosted by a
                                // FragmentActivity.
                                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                Bundle arguments = new Bundle();
                                arguments.putParcelable("getAddress", selectedAddress);
                                arguments.putParcelable("getArea", responseArea);
                                arguments.putParcelable("cartData", cartData);
                                newFragment.setArguments(arguments);
                                transaction.replace(R.id.frame, newFragment);
                                // Added to the back stack, so Back returns to this summary and its
                                // view is recreated through onCreateView.
                                transaction.addToBackStack(null);
                                transaction.commit();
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
            public void onFailure(@NonNull Call<GetArea> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the code with the same stored user id. Success is decided by the server's success
     * flag, not by the HTTP status alone.
     */
    private void submitPromoCodeAPICall(String promoCode) {
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences shared_login = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int intUserId = shared_login.getInt(Constants.USER_ID_RESTAURANT, 0);
        mService.submitPromoCodeAPICall(ApiUtils.BASE_URL + "index.php?tag=submitPromoCodeAPICall",
                promoCode, intUserId).enqueue(new Callback<AddDeleteProduct>() {
            @Override
            public void onResponse(@NonNull Call<AddDeleteProduct> call, @NonNull Response<AddDeleteProduct> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    AddDeleteProduct responseShipping = response.body();
                    if (responseShipping != null) {
                        try {
                            // Shows the server's message, then reloads the cart so that the labels
                            // and the list match the server's current cart.
                            if (responseShipping.getSuccess() == 1) {
                                Toast.makeText(context, responseShipping.getData().getMessage(), Toast.LENGTH_LONG).show();
                                viewCartSummaryCall(1);
                            } else {
                                // A success value other than 1 is always reported as an invalid
                                // code, whatever the reason.
                                Toast.makeText(context, "Invalid promo code", Toast.LENGTH_SHORT).show();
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
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the whole cart again for the stored user. On every success path it rebuilds the
     * screen through checkCorporateAndSetTexts(1), whichever flag was passed.
     */
    private void viewCartSummaryCall(int flag) {
        int intUserId = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE)
                .getInt(Constants.USER_ID_RESTAURANT, 0);
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.viewCartSumary(ApiUtils.BASE_URL + "index.php?tag=viewCartSumary",
                intUserId).enqueue(new Callback<ViewCartSummary>() {
            @Override
            public void onResponse(@NonNull Call<ViewCartSummary> call, @NonNull Response<ViewCartSummary> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ViewCartSummary responseViewSummaryCart = response.body();
                    if (responseViewSummaryCart != null) {
                        try {
                            if (responseViewSummaryCart.getSuccess() == 1) {
                                // Replaces the cart that later goes to the fee dialog and the
                                // shipping screen.
                                cartData = responseViewSummaryCart.getData();
                                try {
                                    checkCorporateAndSetTexts(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // An HTTP error toasts and pops this screen, so the user is not left with a
                    // stale summary.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    context.onBackPressed();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ViewCartSummary> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    // Any transport or parsing failure is reported as an empty cart and also pops
                    // this screen.
                    context.onBackPressed();
                    Toast.makeText(context, "Cart is empty", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Recomputes the header from cartData and installs a fresh adapter. With no cart it does
     * nothing. For example, two products with qty 2, total 100.0 and qty 1, total 50.5 give "3
     * Item in Cart" and a sub-total label of "₹ 150.5". The static total then becomes the server
     * subtotal, for example "157.50", which the total label shows with two decimals.
     */
    private void checkCorporateAndSetTexts(int flag) {
        try {
            if (cartData != null) {
                intItemTotalPrice = 0.0;
                int itemCount = 0;
                for (int i = 0; i < cartData.getProductDetails().size(); i++) {
                    // Quantity is added before the amount, so a product whose amount fails to add
                    // is still counted but left out of the sum.
                    itemCount = itemCount + cartData.getProductDetails().get(i).getQty();
                    try {
                        intItemTotalPrice = intItemTotalPrice + cartData.getProductDetails().get(i).getTotalAmount();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                textViewItemDetails.setText(itemCount + " Item in Cart");
                // The sub-total label shows the summed double without formatting, so 150.5 appears
                // as "₹ 150.5".
                textViewSubTotalAmount.setText("\u20b9 " + intItemTotalPrice);
                // The summed line amount is replaced here by the server subtotal. The fee dialog's
                // "Total Payable" therefore shows the server figure, not the local sum.
                intItemTotalPrice = Double.valueOf(cartData.getCartDetails().getSubTotal());
                // The subtotal is parsed as Float and formatted with the default locale.
                textViewPrice.setText("\u20b9 " + String.format("%.2f", Float.valueOf(cartData.getCartDetails().getSubTotal())));
                try {
                    // Both branches create a new adapter over the current product list. The reload
                    // branch also invalidates the list so it redraws.
                    if (flag == 0) {
                        //1st time - ever
                        customList = new ShowCartAdapter(context, cartData.getProductDetails(), RestaurantViewCartSummaryFragment.this);
                        listViewItemSummary.setAdapter(customList);
                        customList.notifyDataSetChanged();
                    } else {
                        //called after a cart reload, refresh the list
                        customList = new ShowCartAdapter(context, cartData.getProductDetails(), RestaurantViewCartSummaryFragment.this);
                        listViewItemSummary.setAdapter(customList);
                        customList.notifyDataSetChanged();
                        listViewItemSummary.invalidate();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point for outside callers such as the adapter, which holds this fragment. The
     * sub-total and total labels both get the same unformatted value, for example 157.5 gives "₹
     * 157.5". It also updates the static total, so the fee dialog follows the change.
     */
    public void updateItemTotalPrice(double itemTotalPrice, int itemCountNew) {
        intItemTotalPrice = itemTotalPrice;
        textViewSubTotalAmount.setText("\u20b9 " + intItemTotalPrice);
        textViewPrice.setText("\u20b9 " + intItemTotalPrice);
        textViewItemDetails.setText(itemCountNew + " Item in Cart");
    }

    /**
     * Public entry point that reloads the cart from the server and rebuilds the screen.
     */
    public void updateViewCartSummary() {
        viewCartSummaryCall(2);
    }

    @Override
    public void onPause() {
        // Restores the activity's bottom bar whenever this screen stops being in front, including
        // when it is replaced by the shipping screen.
        bottom_navigation_view.setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the bar again after super.onResume, pairing with onPause so the bar is hidden only
        // while this fragment is resumed.
        bottom_navigation_view.setVisibility(View.GONE);
    }
}
