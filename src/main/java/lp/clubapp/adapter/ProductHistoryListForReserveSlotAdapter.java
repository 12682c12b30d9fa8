package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lp.clubapp.R;
import lp.clubapp.model_class.slot_history.Order;

/**
 * Orders whose slots can be reserved: each row shows the order number, the product with its plan,
 * the booked period and the slots used out of those allowed. Row taps go to the click listener,
 * which opens the slot dialog for that order.
 */
public class ProductHistoryListForReserveSlotAdapter extends RecyclerView.Adapter<ProductHistoryListForReserveSlotAdapter.ViewHolder> {

    private List<Order> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Activity context;


    // data is passed into the constructor; a null list shows no rows
    public ProductHistoryListForReserveSlotAdapter(Activity context, List<Order> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data == null ? new ArrayList<Order>() : data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_product_history_reserve_slot, parent, false);
        return new ViewHolder(view);
    }

    // binds the order's fields into the row; empty fields hide their line
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order order = mData.get(position);

        holder.orderIdTextView.setText("Order No : " + order.getOrderId());

        // e.g. "Swimming   ( Monthly )", or just the product name when no plan is given
        if (isEmptyString(order.getProductName())) {
            holder.productNameTextView.setVisibility(View.GONE);
        } else {
            String productText = order.getProductName();
            if (!isEmptyString(order.getProductTypeName())) {
                productText += "   ( " + order.getProductTypeName() + " )";
            }
            holder.productNameTextView.setText(productText);
            holder.productNameTextView.setVisibility(View.VISIBLE);
        }

        if (isEmptyStringDate(order.getBookedFromDate())) {
            holder.bookedDateTextView.setVisibility(View.GONE);
        } else {
            String dateText = "Booked from: " + parseDateToddMMyyyy(order.getBookedFromDate());
            if (!isEmptyStringDate(order.getBookedToDate())) {
                dateText += "  to: " + parseDateToddMMyyyy(order.getBookedToDate());
            }
            holder.bookedDateTextView.setText(dateText);
            holder.bookedDateTextView.setVisibility(View.VISIBLE);
        }

        // e.g. "Slots booked: 3 / 12"
        if (isEmptyString(order.getMaxBookingAllowed())) {
            holder.bookingCountTextView.setVisibility(View.GONE);
        } else {
            String bookingCount = isEmptyString(order.getBookingCount()) ? "0" : order.getBookingCount();
            holder.bookingCountTextView.setText("Slots booked: " + bookingCount + " / " + order.getMaxBookingAllowed());
            holder.bookingCountTextView.setVisibility(View.VISIBLE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Order getItem(int id) {
        return mData.get(id);
    }

    /**
     * Treats null, blank text and the literal text "null" as empty.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Like isEmptyString, but the server's empty date "0000-00-00" also counts as empty.
     */
    private static boolean isEmptyStringDate(String text) {
        return isEmptyString(text) || text.trim().equals("0000-00-00");
    }

    /**
     * "2019-03-25" (or "2019-03-25 10:00:00") becomes "25-03-2019"; text in any other form is
     * shown as it came.
     */
    private static String parseDateToddMMyyyy(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Date parsed = inputFormat.parse(date.trim());
            return outputFormat.format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView orderIdTextView;
        TextView productNameTextView;
        TextView bookedDateTextView;
        TextView bookingCountTextView;

        ViewHolder(View itemView) {
            super(itemView);
            orderIdTextView = itemView.findViewById(R.id.tv_order_id);
            productNameTextView = itemView.findViewById(R.id.tv_product_name);
            bookedDateTextView = itemView.findViewById(R.id.tv_booked_date);
            bookingCountTextView = itemView.findViewById(R.id.tv_booking_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored without a listener, and while the row has no position
            // (NO_POSITION during a pending change).
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
