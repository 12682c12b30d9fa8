/*
 * Binds a JSON array of past events to a horizontal list, one card per event with its title, a
 * reformatted date and an image loaded by Picasso. setData swaps in the array and refreshes only
 * when a different array object is passed; the item count is zero until then. Tapping the card or
 * its view-album text opens a gallery details fragment in the activity's frame container. That
 * fragment gets the event's JSON as a string argument and is added to the back stack.
 */
package lp.clubapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lp.clubapp.R;
import lp.clubapp.fragment.PastEventsTabMainDetailsGallery;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class PastEventsHorizontalRVAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context mContext;
    private int mRowIndex = -1;
    private JSONArray mDataList;
    /**
     * Shared field overwritten on every bind. The click handlers read the array again by position
     * instead of using this field, so each handler sees its own row's event.
     */
    JSONObject jsonObject =null;

    public PastEventsHorizontalRVAdapter(Context context)
    {
        mContext = context;
    }

    public void setData(JSONArray dataList)
    {
        // This is a reference check: passing the same array again, even after its contents
        // changed, skips the refresh.
        if(mDataList != dataList)
        {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public void setRowIndex(int index)
    {
        mRowIndex = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_past_events_horizontal_rv, parent, false);
        return new ItemViewHolder(v);
    }

    /**
     * Reformats text in the yyyy-MM-dd HH:mm:ss form into dd-MM-yyyy and drops the time. Returns
     * null if the text does not match the input pattern, because the parse error is only logged.
     */
    private String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MM-yyyy";
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder)holder;
        try{

            // getJSONObject and getString throw for a missing entry or key. The outer catch logs
            // the error, and the rest of this row's bind, including the click listeners, is
            // skipped.
            jsonObject = mDataList.getJSONObject(position);

            itemHolder.text.setText(jsonObject.getString("title"));
            itemHolder.date.setText(parseDateToddMMyyyy( jsonObject.getString("event_date")));

            try{

                // Shows the GIF placeholder while loading and the image on success, and hides both
                // views on failure.
                Target mTarget = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                        itemHolder.placeHolder.setVisibility(View.VISIBLE);
                        itemHolder.eventImageView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        itemHolder.placeHolder.setVisibility(View.GONE);
                        itemHolder.eventImageView.setImageBitmap(bitmap);
                        itemHolder.eventImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                        itemHolder.placeHolder.setVisibility(View.INVISIBLE);
                        itemHolder.eventImageView.setVisibility(View.INVISIBLE);
                    }
                };
                // Cancels the recycled card's earlier request so an old event's image does not
                // appear on this card, then keeps the new Target in the tag.
                Object oldTarget = itemHolder.eventImageView.getTag();
                if (oldTarget instanceof Target) {
                    Picasso.with(mContext).cancelRequest((Target) oldTarget);
                }
                itemHolder.eventImageView.setTag(mTarget);
                try {
                    Picasso.with(mContext).load(jsonObject.getString("image")).into((Target) itemHolder.eventImageView.getTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            itemHolder.pastEventsRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // A view holds only one click listener, so this replaces the empty one set just above.
            itemHolder.pastEventsRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads the event again from the array by the bound position and passes
                        // its JSON text under eventDetails. The cast needs the context to be a
                        // FragmentActivity; otherwise the catch only logs the error.
                        JSONObject jsonObject  =  mDataList.getJSONObject(position);
                        PastEventsTabMainDetailsGallery fragObj = new PastEventsTabMainDetailsGallery();
                        FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame, fragObj);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventDetails", ""+jsonObject);
                        fragObj.setArguments(bundle);
                        // Adding the transaction to the back stack lets the back button return to
                        // this list.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same navigation as tapping the card itself.
            itemHolder.viewAlbumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject jsonObject  =  mDataList.getJSONObject(position);
                        PastEventsTabMainDetailsGallery fragObj = new PastEventsTabMainDetailsGallery();
                        FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame, fragObj);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventDetails", ""+jsonObject);
                        fragObj.setArguments(bundle);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // The row's position is stored on the root view's tag; the image view's tag holds the
            // Target instead.
            holder.itemView.setTag(position);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return  mDataList == null ? 0 : mDataList.length();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private TextView text,viewAlbumView,date;
        private ImageView eventImageView;
        private RelativeLayout pastEventsRelativeLayout;
        private GifImageView placeHolder;

        /**
         * The holder only looks up views; click listeners are attached on each bind instead.
         */
        ItemViewHolder(View v)
        {
            super(v);
            text = (TextView)v.findViewById(R.id.name_rv_tv);
            date = (TextView)v.findViewById(R.id.date_rv_tv);
            viewAlbumView = (TextView)v.findViewById(R.id.tv_hall_view_gallery);
            eventImageView = (ImageView) v.findViewById(R.id.iv_rv_past);
            pastEventsRelativeLayout = (RelativeLayout) v.findViewById(R.id.relative_past_events);
            placeHolder = (GifImageView) v.findViewById(R.id.iv_placeHolder_grid);
        }
    }
}
