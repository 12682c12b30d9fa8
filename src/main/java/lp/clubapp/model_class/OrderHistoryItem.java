/*
 * Mutable bean for one order-history entry whose seven String fields start as null, since there is
 * no explicit constructor, and are filled one by one through their setters.
 */
package lp.clubapp.model_class;

public class OrderHistoryItem {

    /**
     * Package-private access lets code in lp.clubapp.model_class read or write these fields
     * directly, without going through the setters.
     */
    String strorder_item_name,
            strorder_status,
            strorder_subtotal,
            strproduct_item_price,
            strproduct_quantity,
            strvirtuemart_order_date,
            strvirtuemart_order_id;

    public String getStrvirtuemart_order_id() {
        return strvirtuemart_order_id;
    }

    public void setStrvirtuemart_order_id(String strvirtuemart_order_id) {
        this.strvirtuemart_order_id = strvirtuemart_order_id;
    }

    public String getStrorder_item_name() {
        return strorder_item_name;
    }

    public void setStrorder_item_name(String strorder_item_name) {
        this.strorder_item_name = strorder_item_name;
    }

    public String getStrproduct_quantity() {
        return strproduct_quantity;
    }

    public void setStrproduct_quantity(String strproduct_quantity) {
        this.strproduct_quantity = strproduct_quantity;
    }

    /**
     * Price, quantity and subtotal are all kept as Strings; nothing here parses them or checks
     * that the subtotal equals price times quantity, so callers must convert them before doing
     * arithmetic.
     */
    public String getStrproduct_item_price() {
        return strproduct_item_price;
    }

    public void setStrproduct_item_price(String strproduct_item_price) {
        this.strproduct_item_price = strproduct_item_price;
    }

    public String getStrorder_status() {
        return strorder_status;
    }

    public void setStrorder_status(String strorder_status) {
        this.strorder_status = strorder_status;
    }

    public String getStrorder_subtotal() {
        return strorder_subtotal;
    }

    public void setStrorder_subtotal(String strorder_subtotal) {
        this.strorder_subtotal = strorder_subtotal;
    }

    /**
     * The date string is stored exactly as given, with no format imposed or checked.
     */
    public String getStrvirtuemart_order_date() {
        return strvirtuemart_order_date;
    }

    public void setStrvirtuemart_order_date(String strvirtuemart_order_date) {
        this.strvirtuemart_order_date = strvirtuemart_order_date;
    }
}
