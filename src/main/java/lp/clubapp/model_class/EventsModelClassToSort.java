/*
 * Holds a year string and a JSONArray with no setters, but the array is stored and returned as the
 * same reference, so edits to it reach every holder.
 */
package lp.clubapp.model_class;

import org.json.JSONArray;

public class EventsModelClassToSort {
    private String yearString;
    private JSONArray horizontalData;

    public EventsModelClassToSort(String yearString, JSONArray horizontalData) {
        this.yearString = yearString;
        this.horizontalData = horizontalData;
    }

    public String getYearString() {
        return yearString;
    }

    public JSONArray getHorizontalData() {
        return horizontalData;
    }
}
