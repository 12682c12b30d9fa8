package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.order_history_details.Product;

/**
 * Lists the products of one restaurant order: veg or non-veg mark, item name, quantity times unit
 * price and the line total.
 */
public class OrderHistoryDetailsListAdapter extends RecyclerView.Adapter<OrderHistoryDetailsListAdapter.ViewHolder> {

    private List<Product> mData;
    private LayoutInflater mInflater;
    private Activity context;
    private ItemClickListener mClickListener;


    // data is passed into the constructor
    public OrderHistoryDetailsListAdapter(Activity context, List<Product> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_order_history_details, parent, false);
        return new ViewHolder(view);
    }

    // binds the product line to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product product = mData.get(position);
        holder.productNameTextView.setText(product.getOrderItemName());

        // Only the exact types "Veg" and "Non-Veg" show a mark; any other type hides it.
        if ("Veg".equals(product.getProductType())) {
            holder.vegNonVegImageView.setImageResource(R.drawable.veggreen);
            holder.vegNonVegImageView.setVisibility(View.VISIBLE);
        } else if ("Non-Veg".equals(product.getProductType())) {
            holder.vegNonVegImageView.setImageResource(R.drawable.nonvegred);
            holder.vegNonVegImageView.setVisibility(View.VISIBLE);
        } else {
            holder.vegNonVegImageView.setVisibility(View.INVISIBLE);
        }

        // Price and quantity arrive as text. "##.##" drops trailing zeros, as in the order list, so
        // quantity "3" at "12.50" shows "3 x ₹ 12.5" and "₹ 37.5". Text that is not a number falls
        // back to the raw values and leaves the total empty.
        DecimalFormat form = new DecimalFormat("##.##");
        try {
            double price = Double.parseDouble(product.getProductItemPrice());
            double quantity = Double.parseDouble(product.getProductQuantity());
            holder.quantityTextView.setText(product.getProductQuantity() + " x \u20b9 " + form.format(price));
            holder.totalPriceTextView.setText("\u20b9 " + form.format(price * quantity));
        } catch (Exception e) {
            holder.quantityTextView.setText(product.getProductQuantity() + " x \u20b9 " + product.getProductItemPrice());
            holder.totalPriceTextView.setText("");
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView vegNonVegImageView;
        TextView productNameTextView, quantityTextView, totalPriceTextView;

        ViewHolder(View itemView) {
            super(itemView);
            vegNonVegImageView = itemView.findViewById(R.id.imgView_veg_non_veg);
            productNameTextView = itemView.findViewById(R.id.textView_ProductName);
            quantityTextView = itemView.findViewById(R.id.textView_Quantity);
            totalPriceTextView = itemView.findViewById(R.id.textView_TotalPrice);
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
    public Product getItem(int id) {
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
