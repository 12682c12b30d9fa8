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
import lp.clubapp.model_class.product_history_virtual_card.Virtualcard;

/**
 * Lists the member's coaching virtual cards, one row per card with the category and product, the
 * plan and the booked-from date. Row taps go to the click listener, which opens the card.
 */
public class ProductHistoryForVirtualCardListAdapter extends RecyclerView.Adapter<ProductHistoryForVirtualCardListAdapter.ViewHolder> {

    private List<Virtualcard> mData;
    private LayoutInflater mInflater;
    private Activity context;
    private ItemClickListener mClickListener;


    // data is passed into the constructor
    public ProductHistoryForVirtualCardListAdapter(Activity context, List<Virtualcard> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_product_history_virtual_card, parent, false);
        return new ViewHolder(view);
    }

    // binds the card to the TextViews in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Virtualcard card = mData.get(position);
        // Same "category (product)" form as the card screen.
        holder.categoryTextView.setText(card.getCategoryTitle() + " (" + card.getProductName() + ")");
        holder.planTextView.setText("Plan: " + card.getProductPlanTypeName());

        // A missing or zero date hides its line.
        if (isEmptyStringDate(card.getBookedFromDate())) {
            holder.bookedFromTextView.setVisibility(View.GONE);
        } else {
            holder.bookedFromTextView.setText("Booked from: " + parseDateToddMMyyyyOnly(card.getBookedFromDate()));
            holder.bookedFromTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats null, blank text, the literal text "null" and "0000-00-00" as empty.
     */
    private static boolean isEmptyStringDate(String text) {
        return (text == null || text.trim().equals("null") || text.trim().equals("0000-00-00") ||
                text.trim().length() <= 0);
    }

    /**
     * Reformats "yyyy-MM-dd" (a trailing time is ignored) as "dd-MM-yyyy"; text in another form is
     * returned as it is.
     */
    private static String parseDateToddMMyyyyOnly(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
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

        TextView categoryTextView, planTextView, bookedFromTextView;

        ViewHolder(View itemView) {
            super(itemView);
            categoryTextView = itemView.findViewById(R.id.textView_card_category);
            planTextView = itemView.findViewById(R.id.textView_card_plan);
            bookedFromTextView = itemView.findViewById(R.id.textView_card_booked_from);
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
    public Virtualcard getItem(int id) {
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
