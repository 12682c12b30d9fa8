package lp.clubapp.model_class.health_home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of the health and fitness grid. Tapping it requests that item's details by id. id is a
 * primitive int, so a missing "id" key leaves it 0.
 */
public class HealthFitnessDatum {

    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
