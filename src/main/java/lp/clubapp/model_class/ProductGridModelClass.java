/*
 * Immutable product entry of four strings set once by the constructor; productJSON holds JSON text
 * as a plain String that this class never parses.
 */
package lp.clubapp.model_class;

public class ProductGridModelClass {
    private String productId;
    private String productName;
    private String productImage;
    private String productJSON;

    /**
     * All four arguments are Strings bound by position, so callers must pass them in the declared
     * order.
     */
    public ProductGridModelClass(String productId, String productName, String productImage, String productJSON) {
        this.productId = productId;
        this.productName = productName;
        this.productImage = productImage;
        this.productJSON = productJSON;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductJSON() {
        return productJSON;
    }
}
