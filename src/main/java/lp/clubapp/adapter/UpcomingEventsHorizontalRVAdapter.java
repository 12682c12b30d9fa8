/*
 * Displays one horizontal strip of events from a JSONArray; each card shows a title, a reformatted
 * date, an image and an optional booking button. Tapping a card opens UpcomingEventDetailsFragment
 * with the event's JSON as a string argument. Tapping the button parses the event's product_id,
 * fetches that product through the Retrofit service and, on success, opens
 * BookingForEventsWithPayment with the id and the first product. Both navigations replace the
 * container R.id.frame and add to the back stack, and both require the context to be a
 * FragmentActivity. setData must be called before the list is measured, because getItemCount reads
 * mDataList directly.
 */
package lp.clubapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lp.clubapp.R;
import lp.clubapp.fragment.BookingForEventsWithPayment;
import lp.clubapp.fragment.UpcomingEventDetailsFragment;
import lp.clubapp.model_class.club_products_by_id_facilities.ClubProductByIdAPI;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingEventsHorizontalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private JSONArray mDataList;
    /**
     * Index of this strip within the enclosing list. setRowIndex sets it, and nothing else in this
     * class reads it.
     */
    private int mRowIndex = -1;
    private Context mContext;
    /**
     * Holds the most recently bound event. The click handlers read the event again from mDataList
     * by position, since this field is overwritten on every bind.
     */
    JSONObject jsonObject = null;
    private RetroFitService mService;


    public UpcomingEventsHorizontalRVAdapter(Context context) {
        mContext = context;
        mService = ApiUtils.getRetrofitService();
    }

    public void setData(JSONArray items) {

        // Compares references: passing the same array instance skips the refresh, so in-place
        // edits to an array already set need an explicit notify.
        if (mDataList != items) {
            mDataList = items;
            notifyDataSetChanged();
        }
    }

    public void setRowIndex(int index) {
        mRowIndex = index;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_past_events_horizontal_rv, parent, false);
        holder = new ItemViewHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        try {
            // A bad index or missing key aborts the rest of this bind. The recycled holder then
            // keeps the texts, button state and listeners of whatever row it showed before.
            jsonObject = mDataList.getJSONObject(position);
            itemHolder.text.setText((jsonObject.getString("title")));
            itemHolder.date.setText(parseDateToddMMyyyy(jsonObject.getString("event_date")));
            try {
                Picasso.with(mContext).load(jsonObject.getString("image"))
                        .into(itemHolder.eventImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            itemHolder.itemView.setTag(position);
            try {
                // The button shows only when product_id is present, not blank, not the text "null"
                // and not "0". A missing key throws and is caught below, which hides the button.
                if (isEmptyString(jsonObject.getString("product_id")) || jsonObject.getString("product_id").equals("0")) {
                    itemHolder.eventBookingButton.setVisibility(View.GONE);
                } else {
                    itemHolder.eventBookingButton.setVisibility(View.VISIBLE);
                }
            }catch (Exception e) {
                itemHolder.eventBookingButton.setVisibility(View.GONE);
                e.printStackTrace();
            }



            // product_id is read again and trimmed at tap time. A non-numeric value fails in
            // parseInt and is logged, so no request is sent.
            itemHolder.eventBookingButton.setOnClickListener(view -> {
                try {
                    getPricing(Integer.parseInt(mDataList.getJSONObject(position).getString("product_id").trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });


            itemHolder.pastEventsRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Passes the whole event as its JSON text under "eventDetails".
                        JSONObject jsonObject = mDataList.getJSONObject(position);
                        UpcomingEventDetailsFragment upcomingEventDetailsFragment = new UpcomingEventDetailsFragment();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame, upcomingEventDetailsFragment);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventDetails", "" + jsonObject);
                        upcomingEventDetailsFragment.setArguments(bundle);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True for null, for blank text, or for the literal "null" after trimming; for example, " null
     * " counts as empty.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to "dd-MM-yyyy" and drops the time. Both formats use the
     * default locale, and input that fails to parse is logged and yields null.
     */
    private String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    @Override
    public int getItemCount() {
        return mDataList.length();
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private TextView date;
        private TextView viewAlbumView;
        private ImageView eventImageView;

        private RelativeLayout pastEventsRelativeLayout;
        Button eventBookingButton;

        public ItemViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.name_rv_tv);
            date = v.findViewById(R.id.date_rv_tv);
            viewAlbumView = v.findViewById(R.id.tv_hall_view_gallery);
            eventImageView = v.findViewById(R.id.iv_rv_past);
            pastEventsRelativeLayout = v.findViewById(R.id.relative_past_events);
            eventBookingButton = v.findViewById(R.id.btn_book_tickets);
        }
    }


    /**
     * Retrofit runs the request off the main thread and delivers the callback on it, so the toasts
     * and fragment transactions below run on the UI thread.
     */
    private void getPricing(final int productId) {

        mService.getClubProductById(productId).enqueue(new Callback<ClubProductByIdAPI>() {
            @Override
            public void onResponse(@NonNull Call<ClubProductByIdAPI> call, @NonNull Response<ClubProductByIdAPI> response) {
                // Unsuccessful responses show an error. Only a successful response with a non-null
                // body opens the payment screen.
                if (response.isSuccessful()) {
                    try {
                        ClubProductByIdAPI clubProductsIdFacilities = response.body();
                        if (clubProductsIdFacilities != null) {

                            BookingForEventsWithPayment bookingForEventsWithPayment = new BookingForEventsWithPayment();
                            Bundle bundle = new Bundle();

                            // The id goes into the bundle as a string, although it arrives here as
                            // an int.
                            bundle.putString("selectedID", String.valueOf(productId));
                            try {
                                // Only the first product is passed. If the list is empty or the
                                // item isn't Parcelable, the exception is logged and the booking
                                // screen still opens without "pricing".
                                bundle.putParcelable("pricing", (Parcelable) clubProductsIdFacilities.getData().getProducts().get(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            bookingForEventsWithPayment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame, bookingForEventsWithPayment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();

                        } else {
                            Toast.makeText(mContext, "Error. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(mContext, "Error. Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClubProductByIdAPI> call, @NonNull Throwable t) {
                // Network or conversion failures show the same message as an unsuccessful
                // response.
                try {
                    Toast.makeText(mContext, "Error. Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }
}
