package lp.clubapp.model_class.list_of_vendors;

/**
 * One vendor category row. VendorsListHomeFragment builds it by hand from the "title" of each
 * category's "list" object; it is not filled by Gson.
 */
public class CategoriesModelClass {

    private String recipiesName;

    public CategoriesModelClass(String recipiesName) {
        this.recipiesName = recipiesName;
    }

    public String getrecipiesName() {
        return recipiesName;
    }
}
