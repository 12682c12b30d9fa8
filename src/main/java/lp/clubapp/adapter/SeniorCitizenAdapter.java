/*
 * Shows a list of expandable entries, each with a title, a description hidden by default, and an
 * arrow icon drawn from an icon font. Tapping the title toggles the description and swaps the
 * arrow between its down and up strings. Every bind resets the row to collapsed, so an expanded
 * entry closes again when its row is rebound after scrolling. Taps on the rest of the row go to
 * the listener set by setClickListener, together with the adapter position.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.SeniorCitizenModelClass;
import lp.clubapp.utils.FontManager;

public class SeniorCitizenAdapter extends RecyclerView.Adapter<SeniorCitizenAdapter.ViewHolder>{
    private List<SeniorCitizenModelClass> mData=new ArrayList<>();

    private LayoutInflater mInflater;

    private Activity context;

    // data is passed into the constructor
    public SeniorCitizenAdapter(Activity context, List<SeniorCitizenModelClass> seniorCitizenModelClasses) {
        mInflater = LayoutInflater.from(context);
        this.mData = seniorCitizenModelClasses;
        this.context=context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.custom_grid_rv_citizen, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.title.setText(mData.get(position).getName());
        // The arrow strings are icon-font glyphs, so this typeface must be set before they can
        // render.
        holder.plusMinusIcon.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));


        // Each bind starts collapsed, with the down arrow, so a recycled holder never carries over
        // another entry's expanded state.
        holder.desc.setVisibility(View.GONE);
        holder.plusMinusIcon.setText(context.getString(R.string.arrow_down_icon));
        holder.desc.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        holder.desc.setText(mData.get(position).getDesciption());

        // The title has its own listener, so taps on it toggle the description instead of reaching
        // the row's item listener.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility is the only record of expanded state, so each tap flips
                // whatever the row shows at that moment.
                if(holder.desc.getVisibility() == View.VISIBLE) {

                    holder.desc.setVisibility(View.GONE);
                    holder.plusMinusIcon.setText(context.getString(R.string.arrow_down_icon));
                }else{
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.plusMinusIcon.setText(context.getString(R.string.arrow_up_icon));
                }
            }
        });


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title,plusMinusIcon;
        private TextView desc;

        ViewHolder(View itemView) {
            super(itemView);

            title = (TextView)itemView.findViewById(R.id.citizen_title_txt);
            desc =(TextView)itemView.findViewById(R.id.citizen_details_txt);
            plusMinusIcon = (TextView)itemView.findViewById(R.id.arrow_icon_fa);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position, which can be RecyclerView.NO_POSITION
            // during data changes.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public SeniorCitizenModelClass getItem(int id) {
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


}
