/*
 * Shows a member's booking history as a one-column list and lets a tap on an order open a dialog
 * for reserving a time slot for that order. The orders come from the fragment arguments. A row tap
 * fetches that order's slots by order id, and dialogForSlotBooking then groups them by date key
 * and shows one date at a time, with arrows that wrap around. Submit books the first selected slot
 * of the date on screen through slotBookingAPI. Its reply appears in an alert that cannot be
 * cancelled and that closes both dialogs. The fields currentPosition, slotListModelClassArrayList
 * and dialogSlotBook are shared by the dialog's listeners and always refer to the most recently
 * opened dialog and date.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.ProductHistoryListForReserveSlotAdapter;
import lp.clubapp.adapter.SlotsSelectListAdapterForCategory;
import lp.clubapp.model_class.SlotListModelClass;
import lp.clubapp.model_class.slot_history.Order;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.FontManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the row click listener of the history adapter, so onItemClick is the only
 * way into the slot-booking flow.
 */
public class ProductHistoryListForReserveSlotFragment extends Fragment implements ProductHistoryListForReserveSlotAdapter.ItemClickListener {

    View rootView;
    ProductHistoryListForReserveSlotAdapter adapter;
    private Activity context;

    /**
     * Holds the orders passed in by the caller, and the history adapter is built on this same
     * list, so a row position from onItemClick indexes straight into it.
     */
    List<Order> getOrderList;
    private RetroFitService mService;
    private View gifImageCallView;
    RecyclerView recyclerView;
    Button retryButton;
    View includeView;
    private ConnectionDetector _connectionDetector;
    /**
     * Holds only the most recently created slot dialog, which is the one the alert button in
     * commonAlertDialog dismisses.
     */
    private Dialog dialogSlotBook;
    /**
     * Holds the slots of the date currently shown in the dialog. Each arrow press replaces it, so
     * the submit handler always scans the visible date's slots.
     */
    ArrayList<SlotListModelClass> slotListModelClassArrayList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The toolbar and the gif loader are looked up on the host activity rather than on this
        // view, so the activity layout must contain them or the casts and calls below fail.
        rootView = inflater.inflate(R.layout.product_history_list, container, false);
        context = getActivity();
        // The caller must put the order list under the key "responseClass"; missing arguments make
        // getArguments() return null and this line throw.
        getOrderList = getArguments().getParcelableArrayList("responseClass");
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        mToolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));

        mToolbarTitle.setText("Booking History".toUpperCase());

        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_product_history);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Returning true consumes every touch on empty parts of the root, so taps do not reach
        // views lying beneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
/* Click on empty space */return true;
            }
        });

        adapter = new ProductHistoryListForReserveSlotAdapter(context, getOrderList);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        return rootView;
    }


    /**
     * Shows the activity loader and requests the order's slots asynchronously; the dialog opens
     * only from the callback, after a success flag of 1.
     */
    private void getListOfSlots(final Order order) {
        gifImageCallView.setVisibility(View.VISIBLE);

        mService.getBookingSlotByOrderIDAPI(order.getOrderId()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // The body arrives as a generic Object, so it is turned back into a JSON
                        // string with Gson and reparsed with org.json to read fields by name.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        int success = jsonObject.getInt("success");
                        // On success the slots sit at data.slots. Any missing key or parse error,
                        // including an exception from dialogForSlotBooking itself, lands in the
                        // catch below and shows "Slot not available".
                        if (success == 1) {
                            JSONObject jo_inside = jsonObject.getJSONObject("data");
                            jo_inside = jo_inside.getJSONObject("slots");
                            dialogForSlotBooking(jo_inside, order);


                        } else {
                            // On a non-success flag, the server's data.message is shown to the
                            // user as a toast.
                            Toast.makeText(context, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        Toast.makeText(context, "Slot not available", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    // Covers HTTP error codes, which reach onResponse rather than onFailure.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                // onFailure handles network or conversion failures; it hides the loader and shows
                // a toast.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Resets the date index so each newly opened dialog starts at the first date key instead
        // of where the previous dialog was left.
        currentPosition = 0;
        getListOfSlots(getOrderList.get(position));
    }

    int currentPosition = 0;

    /**
     * Splits the slots object into two parallel lists, date keys and their slot arrays, which are
     * matched by index, then builds the dialog around currentPosition. With an empty object,
     * get(currentPosition) throws, and the caller's catch reports it.
     */
    private void dialogForSlotBooking(JSONObject object, final Order order) {
        final ArrayList<String> dateStringArrayList = new ArrayList<>();
        final ArrayList<JSONArray> slotArrayList = new ArrayList<>();

        Iterator<String> iter = object.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            dateStringArrayList.add(key);
            try {
                JSONArray value = object.getJSONArray(key);
                slotArrayList.add(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        // The submit button is created invisible and handed to every slot adapter built below,
        // together with the service and the loader view.
        dialogSlotBook = new Dialog(context, R.style.Theme_Dialog);
        dialogSlotBook.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSlotBook.setCancelable(true);
        dialogSlotBook.setContentView(R.layout.dialog_slot_layout);
        final RecyclerView slotRecyclerView = (RecyclerView) dialogSlotBook.findViewById(R.id.rv_slots);
        ImageView imageViewCancel = (ImageView) dialogSlotBook.findViewById(R.id.btn_cancel);
        final TextView dateSelectedTextView = (TextView) dialogSlotBook.findViewById(R.id.tv_date_slot);
        TextView nextArrow = (TextView) dialogSlotBook.findViewById(R.id.arrow_icon_next);
        final Button submitSlotButton = (Button) dialogSlotBook.findViewById(R.id.btn_add_slot);
        final View gifImageCallViewDialog = dialogSlotBook.findViewById(R.id.gif_loader);
        submitSlotButton.setVisibility(View.INVISIBLE);
        TextView previousArrow = (TextView) dialogSlotBook.findViewById(R.id.arrow_icon_previous);
        // Shows the date key itself, and that same text is later sent as the booking date, so the
        // displayed text and the submitted value cannot differ.
        dateSelectedTextView.setText(dateStringArrayList.get(currentPosition));
        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward with wrap-around. With three dates, pressing next on index 2 goes
                // to 0, and otherwise the index increases by one.
                if (currentPosition == dateStringArrayList.size() - 1)
                    currentPosition = 0;
                else
                    ++currentPosition;
                dateSelectedTextView.setText(dateStringArrayList.get(currentPosition));
                // Rebuilds the shared slot list from the new date's array and swaps in a fresh
                // adapter. Entries that fail to parse are skipped after printing the error.
                slotListModelClassArrayList = new ArrayList<>();
                for (int i = 0; i < slotArrayList.get(currentPosition).length(); i++) {

                    try {
                        JSONObject jsonObject = slotArrayList.get(currentPosition).getJSONObject(i);
                        slotListModelClassArrayList.add(new SlotListModelClass(jsonObject.getString("slot_id"), jsonObject.getString("slot_title"),
                                jsonObject.getInt("total_booking_done"), jsonObject.getInt("booking_allowed"), 0, jsonObject.getInt("already_booked"), jsonObject.getInt("in_process")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // A fresh adapter is built for each date change, and unlike the first adapter it
                // gets no click listener.
                SlotsSelectListAdapterForCategory categoryAdapter = new SlotsSelectListAdapterForCategory(context,
                        slotListModelClassArrayList, mService, gifImageCallView, submitSlotButton);
                slotRecyclerView.setAdapter(categoryAdapter);

            }


        });
        previousArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves backward with wrap-around. With three dates at index 0, the index is first
                // set to 3 and then decremented to 2.
                if (currentPosition == 0)
                    currentPosition = dateStringArrayList.size();
                --currentPosition;
                dateSelectedTextView.setText(dateStringArrayList.get(currentPosition));
                slotListModelClassArrayList = new ArrayList<>();
                for (int i = 0; i < slotArrayList.get(currentPosition).length(); i++) {

                    try {
                        JSONObject jsonObject = slotArrayList.get(currentPosition).getJSONObject(i);
                        slotListModelClassArrayList.add(new SlotListModelClass(jsonObject.getString("slot_id"), jsonObject.getString("slot_title"),
                                jsonObject.getInt("total_booking_done"), jsonObject.getInt("booking_allowed"), 0, jsonObject.getInt("already_booked"), jsonObject.getInt("in_process")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                SlotsSelectListAdapterForCategory categoryAdapter = new SlotsSelectListAdapterForCategory(context,
                        slotListModelClassArrayList, mService, gifImageCallView, submitSlotButton);
                slotRecyclerView.setAdapter(categoryAdapter);

            }


        });
        // Both arrows are drawn with glyphs from the bundled icon font, so their text must be icon
        // characters from that font.
        nextArrow.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        previousArrow.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
        imageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSlotBook.dismiss();
            }
        });
        // Two columns of slots. The layout manager is set once, and later adapter swaps from the
        // arrows reuse it.
        slotRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        // Builds the slot list for the starting date the same way the arrow handlers do for later
        // dates.
        slotListModelClassArrayList = new ArrayList<>();
        for (int i = 0; i < slotArrayList.get(currentPosition).length(); i++) {

            try {
                JSONObject jsonObject = slotArrayList.get(currentPosition).getJSONObject(i);
                slotListModelClassArrayList.add(new SlotListModelClass(jsonObject.getString("slot_id"), jsonObject.getString("slot_title"),
                        jsonObject.getInt("total_booking_done"), jsonObject.getInt("booking_allowed"), 0, jsonObject.getInt("already_booked"), jsonObject.getInt("in_process")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        final SlotsSelectListAdapterForCategory categoryAdapter = new SlotsSelectListAdapterForCategory(context, slotListModelClassArrayList, mService, gifImageCallView, submitSlotButton);
        slotRecyclerView.setAdapter(categoryAdapter);
        // The row callback does nothing here; selection state is read later from the model list's
        // getIsSelected.
        categoryAdapter.setClickListener(new SlotsSelectListAdapterForCategory.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


            }


        });
        submitSlotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlotListModelClass slmc = null;
                boolean is_selected = false;
                // Takes the first slot whose selection flag is 1. If several are flagged, only the
                // lowest index is booked.
                for (int i = 0; i < slotListModelClassArrayList.size(); i++) {
                    if (slotListModelClassArrayList.get(i).getIsSelected() == 1) {
                        slmc = slotListModelClassArrayList.get(i);
                        is_selected = true;
                        break;
                    }
                }

                // With no selected slot, no request is sent and the user is asked to pick one.
                if (is_selected == true)
                    slotBookingAPI(slmc, order, dateSelectedTextView.getText().toString(), gifImageCallViewDialog);
                else
                    Toast.makeText(context, "Select your slot", Toast.LENGTH_SHORT).show();


            }
        });

        // show() is wrapped so that an exception while showing the dialog is only printed instead
        // of being thrown back through the network callback.
        try {
            dialogSlotBook.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one booking request that combines order fields, the chosen slot id and the displayed
     * date string, and shows the dialog's own loader while it runs.
     */
    private void slotBookingAPI(final SlotListModelClass slmc, Order order, String slotDate, final View gifImageCallViewDialog) {

        gifImageCallViewDialog.setVisibility(View.VISIBLE);
        String order_id = order.getOrderId();
        String product_id = order.getProductId();
        String slot_id = slmc.getSlotId();
        String member_id = order.getOrderMemberId();
        String booking_allowed = order.getMaxBookingAllowed();
        String category_id = order.getCategoryId();
        String booking_count = order.getBookingCount();


        // The arguments are passed positionally, so their order must match the parameter order of
        // bookSlotAPI.
        mService.bookSlotAPI(order_id, product_id, slot_id, member_id, booking_allowed, slotDate
                , category_id, booking_count)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                        // The dialog loader is hidden before the response is examined, so every
                        // outcome leaves it hidden.
                        gifImageCallViewDialog.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {

                                JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                                int success = jsonObject.getInt("success");
                                if (success == 1) {

                                    // Success and server-side rejection both show data.message in
                                    // the alert and differ only in the heading.
                                    commonAlertDialog("Slot", jsonObject.getJSONObject("data").getString("message"));


                                } else {
                                    commonAlertDialog("Failed!!", jsonObject.getJSONObject("data").getString("message"));

                                }


                            } catch (Exception e) {
                                Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                        try {
                            gifImageCallViewDialog.setVisibility(View.GONE);

                            Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a modal alert with a heading and a message; it can only be closed through its button.
     */
    private void commonAlertDialog(String heading, String message) {

        Button alertButton;
        TextView tv_message, headingTv;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so back presses and outside taps cannot close it; only the button
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_common_alert);


        try {

            // A transparent window background lets the layout's own background and shape show
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        } catch (Exception e) {
            e.printStackTrace();
        }


        alertButton = (Button) dialog.findViewById(R.id.btn_submit);
        tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        headingTv = (TextView) dialog.findViewById(R.id.textViewHeading);
        try {
            tv_message.setText(message);
            headingTv.setText(heading);
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    // Also closes the slot dialog, so after any booking result the user returns to
                    // the history list. An exception from either dismiss is silently ignored.
                    dialogSlotBook.dismiss();
                } catch (Exception e) {
                }
            }
        });

        // show() is guarded so that a failure to display the alert is only printed, not thrown.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
