package lp.clubapp.model_class.health_home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of HealthHome: the health and fitness grid items, or the message shown when success is
 * not 1.
 */
public class Data {

    @SerializedName("health_fitness_data")
    @Expose
    private List<HealthFitnessDatum> healthFitnessData = null;
    @SerializedName("message")
    @Expose
    private String message;

    public List<HealthFitnessDatum> getHealthFitnessData() {
        return healthFitnessData;
    }

    public void setHealthFitnessData(List<HealthFitnessDatum> healthFitnessData) {
        this.healthFitnessData = healthFitnessData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
