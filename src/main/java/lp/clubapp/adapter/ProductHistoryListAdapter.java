package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.product_history_modelclass.Order;

/**
 * Lists the member's club orders (bookings), one row per order with the order number, the product
 * and its package, the order date, the total and the status. Row taps go to the click listener,
 * which opens the order's details.
 */
public class ProductHistoryListAdapter extends RecyclerView.Adapter<ProductHistoryListAdapter.ViewHolder> {

    private List<Order> mData;
    private LayoutInflater mInflater;
    private Activity context;
    private ItemClickListener mClickListener;


    // data is passed into the constructor
    public ProductHistoryListAdapter(Activity context, List<Order> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_product_history, parent, false);
        return new ViewHolder(view);
    }

    // binds the order to the TextViews in each row; missing values hide their line
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Order order = mData.get(position);
        holder.orderNumberTextView.setText("Order No : " + order.getIncrementId());

        if (isEmptyString(order.getProductTypeName())) {
            bindOptional(holder.productNameTextView, order.getProductName());
        } else {
            bindOptional(holder.productNameTextView, (isEmptyString(order.getProductName()) ? "" : order.getProductName() + "   ")
                    + "( " + order.getProductTypeName() + " )");
        }

        bindOptional(holder.orderDateTextView, isEmptyString(order.getCheckedOutTime()) ? null
                : "Date : " + parseDateToddMMyyyy(order.getCheckedOutTime()));

        // The total arrives as text and is shown with two decimals; text that is not a number is
        // shown as it is.
        String total = order.getOrderTotal();
        try {
            total = String.format("%.2f", Float.valueOf(total));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindOptional(holder.orderAmountTextView, isEmptyString(total) ? null
                : context.getString(R.string.rs_symbol) + " " + total);

        bindOptional(holder.orderStatusTextView, isEmptyString(order.getOrderStatusTitle()) ? null
                : "Status : " + order.getOrderStatusTitle());
    }

    private static void bindOptional(TextView textView, String text) {
        if (isEmptyString(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats null, blank text and the literal text "null" as empty.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" as "dd-MM-yyyy"; text in another form is returned as it is.
     */
    private static String parseDateToddMMyyyy(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date = inputFormat.parse(time);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView orderNumberTextView, productNameTextView, orderDateTextView, orderAmountTextView, orderStatusTextView;

        ViewHolder(View itemView) {
            super(itemView);
            orderNumberTextView = itemView.findViewById(R.id.textViewOrderNumber);
            productNameTextView = itemView.findViewById(R.id.textView_name_of_product);
            orderDateTextView = itemView.findViewById(R.id.textViewOrderDate);
            orderAmountTextView = itemView.findViewById(R.id.textViewOrderAmount);
            orderStatusTextView = itemView.findViewById(R.id.textView_order_status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) if the row left the adapter before
            // the click was handled. It is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public Order getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent fragment will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
