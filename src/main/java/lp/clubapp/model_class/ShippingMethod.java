package lp.clubapp.model_class;

/**
 * A restaurant shipping method row: the name (compared as is, e.g. "HOME DELIVERY"), a short
 * description and whether the row is the selected one.
 */
public class ShippingMethod {
    private String name;
    private String desc;
    private boolean selected;

    public ShippingMethod(String name, String desc, boolean selected) {
        this.name = name;
        this.desc = desc;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
