package lp.clubapp.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import lp.clubapp.R;
import lp.clubapp.fragment.FullScreenImageForSportsHealthFragment;

import org.json.JSONObject;

/**
 * Expandable list of the "tab" entries of a sport or a health item: each header is a tab name and
 * its children are the lines of that tab. A child is either plain text, or a JSON object with a
 * "text" (lines split on "|") and an optional "image"; tapping that image opens it full screen in
 * FullScreenImageForSportsHealthFragment.
 */
public class SportsExpandableListAdapter extends BaseExpandableListAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    private List<String> listDataHeader;
    private Map<String, List<String>> listDataChild;

    // headers and their children, keyed by header, are passed into the constructor
    public SportsExpandableListAdapter(Activity context, List<String> listDataHeader, Map<String, List<String>> listDataChild) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader == null ? 0 : listDataHeader.size();
    }

    /**
     * A header without an entry in the child map (the callers may add one before a parse error)
     * has no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = listDataChild == null ? null : listDataChild.get(listDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_group_sports_expandable, parent, false);
        }

        TextView headerTextView = convertView.findViewById(R.id.tv_group_header);
        ImageView arrowImageView = convertView.findViewById(R.id.iv_group_arrow);

        headerTextView.setText(getGroup(groupPosition));
        arrowImageView.setImageResource(isExpanded ? R.drawable.arrow_up : R.drawable.arrow_down);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_child_sports_expandable, parent, false);
        }

        TextView childTextView = convertView.findViewById(R.id.tv_child_text);
        ImageView childImageView = convertView.findViewById(R.id.iv_child_image);

        final String childText = getChild(groupPosition, childPosition);

        JSONObject childJson = null;
        // Only text that looks like an object is parsed, so plain lines never pay for a failed
        // parse.
        if (childText != null && childText.trim().startsWith("{")) {
            try {
                childJson = new JSONObject(childText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (childJson == null) {
            childTextView.setText(isEmptyString(childText) ? "" : childText.trim());
            childTextView.setVisibility(View.VISIBLE);
            childImageView.setVisibility(View.GONE);
            childImageView.setOnClickListener(null);
            return convertView;
        }

        // e.g. {"text":"Swedish|Thai","image":"..."} shows "Swedish" and "Thai" on two lines
        String text = childJson.optString("text");
        if (isEmptyString(text)) {
            childTextView.setVisibility(View.GONE);
        } else {
            childTextView.setText(text.replaceAll("\\s*\\|\\s*", "\n").trim());
            childTextView.setVisibility(View.VISIBLE);
        }

        String image = childJson.optString("image");
        if (isEmptyString(image)) {
            childImageView.setVisibility(View.GONE);
            childImageView.setOnClickListener(null);
        } else {
            childImageView.setVisibility(View.VISIBLE);
            try {
                Picasso.with(context).load(image).into(childImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String imageData = childJson.toString();
            childImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFullScreenImage(imageData);
                }
            });
        }

        return convertView;
    }

    /**
     * Opens the child's image full screen; the fragment reads its "image" from the JSON passed as
     * "imageData". Back returns to the list.
     */
    private void openFullScreenImage(String imageData) {
        FullScreenImageForSportsHealthFragment fragment = new FullScreenImageForSportsHealthFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imageData", imageData);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Treats null, blank text and the literal text "null" as empty.
     */
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }
}
