/*
 * Shows one sport's details from a JSON string passed in the arguments under "sportsData". The
 * sport type becomes the toolbar title, an optional note is shown with a bold label, a banner
 * image loads through Picasso, and the "tab" object fills an expandable list. onCreateView parses
 * that JSON first, because the list, the note and every later request read getSportsData and
 * selectedID. Building the list also starts an order-history request; its result decides whether
 * the reserve-slot button appears and is handed to the reserve-slot screen on click. The booking
 * button chains two requests, plan types then product types, and opens the plan-selection screen
 * only when both succeed.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.SportsExpandableListAdapter;
import lp.clubapp.model_class.club_product_type.ClubProductType;
import lp.clubapp.model_class.product_plan_type.ClubProductPlanType;
import lp.clubapp.model_class.product_plan_type.Data;
import lp.clubapp.model_class.slot_history.BookingSlotClubOrdersAPI;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SportDetailsExpandableLVCommonFragment extends Fragment {

    private static int prev = -1;

    View rootView;
    private Activity context;
    TextView header_tab_layout;

    LinkedHashMap<String, List<String>> listDataChild = new LinkedHashMap<>();
    private ArrayList<String> listDataHeader;

    /**
     * Parsed sport object. It stays null if the argument is missing or is not valid JSON, and each
     * later read then throws inside its own local catch.
     */
    JSONObject getSportsData;
    View includeView;

    private RetroFitService mService;
    /**
     * Loader view from the hosting activity's layout, not this fragment's, so other screens share
     * it. Each request here shows it and its callbacks hide it.
     */
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;


    /**
     * Sport id read from the JSON. It is sent with all three requests and compared with "6" to
     * decide whether the booking button shows; it stays empty when parsing fails.
     */
    String selectedID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_sports_re_creation_common_expandable_lv, container, false);

        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);

        Toolbar toolbar = context.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));

        header_tab_layout = toolbar.findViewById(R.id.toolbar_title);
        TextView tv_note = rootView.findViewById(R.id.tv_note);

        final ImageView imageView = rootView.findViewById(R.id.iv_background);
        final GifImageView placeHolder = rootView.findViewById(R.id.iv_placeHolder);


        try {
            // Any failure in this block skips the title, the id and the note together, leaving
            // selectedID empty and the toolbar title unchanged.
            getSportsData = new JSONObject(getArguments().getString("sportsData"));

            header_tab_layout.setText(getSportsData.getString("sportstype").toUpperCase());
            selectedID = getSportsData.getString("id");

            try {
                // isEmptyString also treats the text "null" as empty, so such a note hides the
                // view instead of showing "Note: null". A missing "note" key throws and the inner
                // catch hides it too.
                if (!isEmptyString(getSportsData.getString("note"))) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("Note: " + getSportsData.getString("note"));
                    StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                    // Span 0 to 4 covers only "Note" in the "Note: " prefix, so the colon and the
                    // note text keep normal weight.
                    builder.setSpan(boldSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_note.setText(builder);
                } else {
                    tv_note.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                tv_note.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //Prepare the imageView target
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    placeHolder.setVisibility(View.GONE);
                    //Set it in the ImageView
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    placeHolder.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    placeHolder.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                }
            };

            /* Now this is the important part here. Set the Target
             * in the Views Tag, otherwise it might get Garbage Collected(weak reference)
             * before the asynchronous load has finished
             */
            imageView.setTag(target);

            try {
                // The target is read back from the tag, so the load delivers to the same object
                // the tag keeps referenced. A missing "banner_image" key or a null JSON object
                // throws here and the load is skipped.
                Picasso.with(context).load(getSportsData.getString("banner_image")).into((Target) imageView.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * To disable when progress bar is shown
         */
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true; // the listener has consumed the event
            }
        });

        // Must run after the JSON is parsed, since prepareListData and the order-history request
        // read getSportsData and selectedID.
        intialiseSetExpandableListView();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stays hidden until getOrderHistory finds at least one order.
     */
    Button btn_reserveSlot;
    Button retryButton;

    /**
     * Builds the group and child data, attaches the footer and adapter, starts the order-history
     * request, then wires the reserve-slot and booking buttons.
     */
    private void intialiseSetExpandableListView() {

        ExpandableListView expandableListView = rootView.findViewById(R.id.rl_sports_common);


        // preparing list data
        prepareListData();

        SportsExpandableListAdapter sportsReCreationExpandableListAdapter = new SportsExpandableListAdapter(context, listDataHeader, listDataChild);


        ViewGroup footerView = (ViewGroup) context.getLayoutInflater().inflate(R.layout.booking_for_health, expandableListView, false);


        // Adding Footer list view
        expandableListView.addFooterView(footerView, null, false);


        // Setting list adapter
        expandableListView.setAdapter(sportsReCreationExpandableListAdapter);


        Button btn_booking = rootView.findViewById(R.id.btn_booking);
        btn_reserveSlot = rootView.findViewById(R.id.btn_book_slot);


        // Starts hidden and only the order-history callback reveals it, so it stays hidden when
        // that request fails or returns no orders.
        btn_reserveSlot.setVisibility(View.GONE);


        // Asynchronous: responseClassSlot remains null until this response arrives.
        getOrderHistory();


        /**
         * Reserve slot, opens the order history to choose a product
         */

        btn_reserveSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductHistoryListForReserveSlotFragment productHistoryListForReserveSlotFragment = new ProductHistoryListForReserveSlotFragment();

                Bundle bundle = new Bundle();
                try {
                    // responseClassSlot is filled by getOrderHistory. If it or its order list is
                    // missing, the exception is caught and the next screen gets a bundle without
                    // "responseClass".
                    bundle.putParcelableArrayList("responseClass", (ArrayList<? extends Parcelable>) responseClassSlot.getData().getOrder());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                productHistoryListForReserveSlotFragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, productHistoryListForReserveSlotFragment);
                // Adding the transaction to the back stack lets the back action return to this
                // details screen.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        // Sport id "6" hides the booking button but keeps its space (INVISIBLE, not GONE). Any
        // other id, including an empty one left by failed parsing, shows it.
        if (selectedID.equals("6")) {
            btn_booking.setVisibility(View.INVISIBLE);
        } else {
            btn_booking.setVisibility(View.VISIBLE);
        }


        /**
         * Goes to various available plans against a product
         */
        btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each tap; when offline, only a toast appears and no
                // loader is shown.
                if (_connectionDetector.isConnectingToInternet()) {
                    try {
                        getClubProductPlanTypeAPI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * API to get plans for category for getting list
     */


    private void getClubProductPlanTypeAPI() {

        // The loader is not hidden on success. It stays up while getProductTypeCallAPI runs, and
        // that call's response hides it.
        gifImageCallView.setVisibility(View.VISIBLE);

        Call<ClubProductPlanType> call = mService.getClubProductPlanType(selectedID + "");
        call.enqueue(new Callback<ClubProductPlanType>() {
            @Override
            public void onResponse(@NonNull Call<ClubProductPlanType> call, @NonNull Response<ClubProductPlanType> response) {
                if (response.isSuccessful()) {
                    lp.clubapp.model_class.product_plan_type.ClubProductPlanType responseClass;
                    try {
                        responseClass = response.body();
                        if (responseClass != null) {
                            // A success value of 1 chains the product-type request and carries
                            // this response's data along. Any other value hides the loader and
                            // shows the server message from the data object.
                            if (responseClass.getSuccess() == 1) {
                                getProductTypeCallAPI(responseClass.getData());
                            } else {
                                gifImageCallView.setVisibility(View.GONE);
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            gifImageCallView.setVisibility(View.GONE);
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        gifImageCallView.setVisibility(View.GONE);
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClubProductPlanType> call, @NonNull Throwable t) {

                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * API to get product for category
     */


    private void getProductTypeCallAPI(Data dataOfClubProductPlanTypeAPI) {

        gifImageCallView.setVisibility(View.VISIBLE);

        Call<ClubProductType> call = mService.getProductTypeCall(selectedID + "");
        call.enqueue(new Callback<ClubProductType>() {
            @Override
            public void onResponse(@NonNull Call<ClubProductType> call, @NonNull Response<ClubProductType> response) {
                // Hidden up front because every branch below either opens the next screen or
                // invokes the activity's back handling.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    lp.clubapp.model_class.club_product_type.ClubProductType responseClass;
                    try {
                        responseClass = response.body();
                        if (responseClass != null) {
                            // Both responses go to the next screen as parcelables, together with
                            // the toolbar title and the sport id.
                            if (responseClass.getSuccess() == 1) {
                                SelectProductWithPlanPackageFragment selectProductWithPlanPackageFragment = new SelectProductWithPlanPackageFragment();

                                Bundle bundle = new Bundle();
                                try {
                                    bundle.putParcelable("dataOfClubProductPlanTypeAPI", dataOfClubProductPlanTypeAPI);
                                    bundle.putParcelable("dataProductTypeCall", responseClass.getData());

                                    // The title is read back from the toolbar, which onCreateView
                                    // set to the upper-cased sport type.
                                    bundle.putString("title", header_tab_layout.getText().toString());

                                    bundle.putString("selectedID", selectedID);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                selectProductWithPlanPackageFragment.setArguments(bundle);

                                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame, selectProductWithPlanPackageFragment);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            } else {
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                // Every failure path in this callback also invokes the activity's
                                // back handling, unlike the plan-type request, which only shows a
                                // toast.
                                context.onBackPressed();
                            }
                        } else {
                            context.onBackPressed();
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        context.onBackPressed();
                        Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    context.onBackPressed();
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClubProductType> call, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    context.onBackPressed();
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * To get the order history; the reserve slot button is shown only if orders exist
     */

    BookingSlotClubOrdersAPI responseClassSlot;


    /**
     * Requests this user's orders for the selected sport. The user id comes from the
     * "USER_LOGIN_SAVE_CHECK" preferences and defaults to 0 when none was stored.
     */
    private void getOrderHistory() {

        gifImageCallView.setVisibility(View.VISIBLE);

        SharedPreferences pref = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int user_id = pref.getInt(Constants.USER_ID, 0);

        Call<BookingSlotClubOrdersAPI> call = mService.getBookingSlotClubOrdersAPI(user_id, selectedID);

        call.enqueue(new Callback<BookingSlotClubOrdersAPI>() {
            @Override
            public void onResponse(@NonNull Call<BookingSlotClubOrdersAPI> call, @NonNull Response<BookingSlotClubOrdersAPI> response) {

                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    // Stored before success is checked, so the reserve-slot click reads whatever
                    // body arrived, even one whose success is not 1.
                    responseClassSlot = response.body();

                    try {
                        if (responseClassSlot != null) {
                            // The button appears only for success 1 with a non-empty order list. A
                            // null data object or order list throws, the exception is ignored, and
                            // the button stays hidden.
                            if (responseClassSlot.getSuccess() == 1) {

                                // show reserve slot button
                                if (responseClassSlot.getData().getOrder().size() > 0) {
                                    btn_reserveSlot.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    } catch (Exception e) {
                        // No need to show message no order history since not important at view screen
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BookingSlotClubOrdersAPI> call, @NonNull Throwable t) {

                try {
                    gifImageCallView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * prepare listheader and listchild to build expandable lsitview
     */
    private void prepareListData() {

        // Each key of the "tab" object becomes a group header in the object's iteration order. Its
        // string value, split on the pipe character, becomes that group's children; for example
        // "Pool|Gym" gives two rows. The LinkedHashMap keeps the same key order as the header
        // list.
        try {
            // Recreated before any JSON read, so a failure leaves the adapter an empty or partly
            // filled list rather than null.
            listDataHeader = new ArrayList<>();

            for (Iterator<String> iter = getSportsData.getJSONObject("tab").keys(); iter.hasNext(); ) {
                String key = iter.next();

                // Adding header
                listDataHeader.add(key);
                // split takes a regex, hence the escaped pipe. A value with no pipe yields a
                // single child, and an empty string yields one empty child.
                String[] ary = getSportsData.getJSONObject("tab").getString(key).split("\\|");
                ArrayList<String> list = new ArrayList<>(Arrays.asList(ary));
                listDataChild.put(key, list);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True for null, for text equal to "null" after trimming, and for blank text; for example "  "
     * trims to length 0.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }
}
