package lp.clubapp.model_class.health_home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of the health and fitness grid, with its title and icon. Tapping it requests that
 * item's details by id. id is a primitive int, so a missing "id" key leaves it 0.
 */
public class HealthFitnessDatum {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("icon_image")
    @Expose
    private String iconImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconImage() {
        return iconImage;
    }
}
