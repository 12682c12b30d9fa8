package lp.clubapp.model_class;

/**
 * One polling result row: an option id and its percentage, both as text. PollingFragment builds the
 * list by hand; it is not filled by Gson.
 */
public class polling_model_class {

    private String id;
    private String percentage;

    public polling_model_class(String id, String percentage) {
        this.id = id;
        this.percentage = percentage;
    }

    public String getId() {
        return id;
    }

    public String getPercentage() {
        return percentage;
    }
}
