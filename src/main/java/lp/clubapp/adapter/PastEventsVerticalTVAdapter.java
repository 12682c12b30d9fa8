package lp.clubapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import lp.clubapp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Vertical list of past events with one row per key of the JSON object (the year). Each row shows
 * the key as its title and a horizontal list of that key's event array, whose cards open the
 * event's gallery.
 */
public class PastEventsVerticalTVAdapter extends RecyclerView.Adapter<PastEventsVerticalTVAdapter.SimpleViewHolder> {
    private final Context mContext;

    private ArrayList<String> yearStringArrayList = new ArrayList<String>();
    private ArrayList<JSONArray> jsonValueArrayArrayList = new ArrayList<JSONArray>();

    public PastEventsVerticalTVAdapter(Context context, JSONObject items) {
        mContext = context;
        try {
            // Keys and arrays are appended together, so index i in both lists belongs to the same
            // key. A key whose value is not an array is left out.
            Iterator<String> iterator = items.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray events = items.optJSONArray(key);
                if (events != null) {
                    yearStringArrayList.add(key);
                    jsonValueArrayArrayList.add(events);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.custom_past_events_recycler_view, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.title.setText(yearStringArrayList.get(position));
        holder.horizontalAdapter.setData(jsonValueArrayArrayList.get(position));
        holder.horizontalAdapter.setRowIndex(position);
    }

    @Override
    public int getItemCount() {
        return yearStringArrayList.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        private final PastEventsHorizontalRVAdapter horizontalAdapter;

        public SimpleViewHolder(View view) {
            super(view);
            final Context context = itemView.getContext();
            title = view.findViewById(R.id.event_year);
            RecyclerView horizontalList = itemView.findViewById(R.id.horizontal_list);
            horizontalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Each holder creates its inner adapter once. Binding only swaps in data.
            horizontalAdapter = new PastEventsHorizontalRVAdapter(context);
            horizontalList.setAdapter(horizontalAdapter);
        }
    }
}
