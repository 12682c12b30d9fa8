package lp.clubapp.model_class.get_parent_sub_category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of GetParentSubCateogory: one Result per menu tab, in tab order. Gson fills the list
 * with an ArrayList, which the menu screen casts to.
 */
public class Data {

    @SerializedName("results")
    @Expose
    private List<Result> results = null;

    public List<Result> getResults() {
        return results;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }
}
