/*
 * Binds products to RecyclerView rows showing the product and plan names, the member price, and a
 * non-member price line. The wording of that line depends on whether non-members are allowed, the
 * guest fee, a later guest fee, and the time at which it starts. Three helpers treat null, blank
 * text and the literal string "null" as empty. Row taps are forwarded with the holder's adapter
 * position to the listener set by setClickListener. Because getItemViewType returns the position,
 * each position is its own view type, so a holder is only reused for the same position.
 */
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
import java.util.Locale;

import lp.clubapp.R;
import lp.clubapp.model_class.booking_details_sports_health.Product;
import lp.clubapp.utils.FontManager;

public class SelectProductWithPlanPackageAdapter extends RecyclerView.Adapter<SelectProductWithPlanPackageAdapter.ViewHolder>{

    private List<Product> mData;

    private Activity context;
    private LayoutInflater mInflater;

    // data is passed into the constructor
    public SelectProductWithPlanPackageAdapter(Activity context, List<Product> products) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = products;
        this.context = context;
    }

    /**
     * Returns true for null, blank, "null" or exactly "0" after trimming. For example, " 0 "
     * counts as zero, but "0.00" does not.
     */
    private static boolean isGuestFeeZero(String s) {
        return s == null || s.trim().equals("null") || s.trim().equals("0") || s.trim().length() <= 0;
    }

    /**
     * Also treats the all-zero date "0000-00-00" as empty, even though the value checked with it
     * is then parsed as a time.
     */
    private static boolean isEmptyStringDate(String s) {
        return s == null || s.trim().equals("null") || s.trim().equals("0000-00-00") || s.trim().length() <= 0;
    }

    private static boolean isEmptyString(String s) {
        return s == null || s.trim().equals("null") || s.trim().length() <= 0;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_select_product_with_plan_package, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Builds a label such as "Gym - Monthly" from the title and the plan type title.
        holder.nameOfProduct.setText(mData.get(position).getTitle() + " - " +
                mData.get(position).getProductPlanTypeTitle());

        holder.nameOfPlan.setText("[" + mData.get(position).getProductTypeTitle() + "]");
        holder.priceTextView.setText("Member Price: " + context.getString(R.string.rs_symbol) + " " +
                mData.get(position).getMemberPrice());

        // Stays empty when the switch-over time is missing or fails to parse, which the branch
        // below checks for.
        String hrsAfter = "";
        if (!isEmptyStringDate(mData.get(position).getGuestFeeAfter())) {
            try {
                // Reads a 24-hour time and reformats it in 12-hour style. For example, "18:30"
                // becomes "06:30" followed by the locale's PM marker. Because parse reads from the
                // start of the text, trailing seconds such as "18:30:00" are ignored.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                final Date dateObj = sdf.parse(mData.get(position).getGuestFeeAfter());
                hrsAfter = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(dateObj);
            } catch (final ParseException e) {
                // unparsable time: no time is shown
            }
        }

        // The allowed flag must equal "YES" exactly, with the same case. The guest fee then
        // decides which of the two price texts is used.
        if (mData.get(position).getIsAllowedNonMember().equals("YES")
                && isGuestFeeZero(mData.get(position).getGuestFee())) {
            holder.priceNonTextView.setText("Non Member Price: " + context.getString(R.string.rs_symbol) + " " +
                    mData.get(position).getNonMemberPrice());
        } else if (mData.get(position).getIsAllowedNonMember().equals("YES") && !isGuestFeeZero(mData.get(position).getGuestFee())){
            // The before/after wording is used only when both a parsed time and a non-zero new
            // guest fee exist. For example, a price of 500, a new fee of 700 and a time of 06:00
            // PM give "Non Member Price: <symbol> 500 Before 06:00 PM", then a new line with "&
            // <symbol> 700 After 06:00 PM".
            if (!isEmptyString(hrsAfter) && !isGuestFeeZero(mData.get(position).getNewGuestFee())){
                holder.priceNonTextView.setText("Non Member Price: " + context.getString(R.string.rs_symbol) + " " +
                        mData.get(position).getNonMemberPrice() + " Before " + hrsAfter + "\n& " +
                        context.getString(R.string.rs_symbol) + " "
                        + mData.get(position).getNewGuestFee() + " After " +
                        hrsAfter);
            }
            else {
                // Without a usable time or new fee, the guest fee is shown as an addition to the
                // non-member price.
                holder.priceNonTextView.setText("Non Member Price: " + context.getString(R.string.rs_symbol) + " " +
                        mData.get(position).getNonMemberPrice() + "+\nGuest fee" +
                        context.getString(R.string.rs_symbol) + " "
                        + mData.get(position).getGuestFee());
            }

        }  else {
            // When non-members are not allowed, the line is removed from the layout entirely.
            holder.priceNonTextView.setVisibility(View.GONE);
        }
        // The arrow is a glyph from the bundled icon font, so the TextView needs that typeface to
        // draw it.
        holder.arrowIcon.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameOfPlan, arrowIcon;
        TextView nameOfProduct;
        TextView priceTextView, priceNonTextView;
        ViewHolder(View itemView) {
            super(itemView);
            nameOfPlan = itemView.findViewById(R.id.textView_name_of_plan);
            nameOfProduct = itemView.findViewById(R.id.textView_name_of_product);
            priceTextView = itemView.findViewById(R.id.textView_price_of_product);
            priceNonTextView = itemView.findViewById(R.id.textView_price_of_product_non_member);
            arrowIcon = itemView.findViewById(R.id.arrow_icon_fa_plan);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the adapter's data is
            // being updated, and that value is passed on unchanged.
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

    // callback for clicks on a row
    public interface ItemClickListener {
         void onItemClick(View view, int position);
    }
    private ItemClickListener mClickListener;

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, which also stops
        // RecyclerView from recycling a holder across different positions.
        return position;
    }
}
