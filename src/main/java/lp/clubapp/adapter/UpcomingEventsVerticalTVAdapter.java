/*
 * Builds the outer list of the events screen from a JSONObject whose keys head groups and whose
 * values are JSON arrays of events. The constructor flattens the object into two parallel lists,
 * one of key titles and one of arrays. Each row binds its title and hands its array to the
 * UpcomingEventsHorizontalRVAdapter that its holder created. Row order follows the order in which
 * keys() returns the keys.
 */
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

public class UpcomingEventsVerticalTVAdapter extends RecyclerView.Adapter<UpcomingEventsVerticalTVAdapter.SimpleViewHolder> {
    private final Context mContext;
    private JSONObject mData;


    private ArrayList<String> yearStringArrayList = new ArrayList<String>();
    private ArrayList<JSONArray> jsonValueArrayArrayList = new ArrayList<JSONArray>();
    private static RecyclerView horizontalList;


    public UpcomingEventsVerticalTVAdapter(Context context, JSONObject items) {
        mContext = context;
        mData = items;
        try {
            yearStringArrayList = new ArrayList<String>();
            jsonValueArrayArrayList = new ArrayList<JSONArray>();
            JSONObject jsonObject = mData;

            // A value that isn't an array throws in getJSONArray, which ends the loop. Keys after
            // it are dropped, while that key has already been added to the title list.
            Iterator iterator = jsonObject.keys();
            String key = null;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                yearStringArrayList.add(key);

                jsonValueArrayArrayList.add(jsonObject.getJSONArray(key));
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
        // Holders are recycled, so binding swaps the nested adapter's data instead of creating a
        // new adapter. setData refreshes only when the array instance differs.
        holder.horizontalAdapter.setData(jsonValueArrayArrayList.get(position));
        holder.horizontalAdapter.setRowIndex(position);
    }

    @Override
    public int getItemCount() {
        // This counts the arrays that were read, so every row has both a key and an array.
        return jsonValueArrayArrayList.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        private UpcomingEventsHorizontalRVAdapter horizontalAdapter;

        public SimpleViewHolder(View view) {
            super(view);
            final Context context = itemView.getContext();
            title = view.findViewById(R.id.event_year);
            // The static field ends up holding the horizontal list of the most recently created
            // holder; each holder keeps its own adapter in horizontalAdapter.
            horizontalList = itemView.findViewById(R.id.horizontal_list);
            horizontalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            horizontalAdapter = new UpcomingEventsHorizontalRVAdapter(context);
            horizontalList.setAdapter(horizontalAdapter);
        }
    }
}
