package lp.clubapp.model_class.get_all_category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One restaurant menu product. sub_category_id ties it to a menu tab (compared with == against a
 * category or child category id), and product_type is "Veg" or "Non-Veg". The price is text that
 * must parse as a double.
 * <p>
 * It is Parcelable for the "productData" list and also Serializable, because the menu pager puts
 * products, grouped per SubCat, into a LinkedHashMap stored with putSerializable.
 */
public class Data implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_price")
    @Expose
    private String productPrice;
    @SerializedName("product_type")
    @Expose
    private String productType;
    @SerializedName("sub_category_id")
    @Expose
    private int subCategoryId;
    /**
     * Quantity of this product in the user's cart. The menu copies it from the cart summary and
     * the list adapters update it after each add or remove; 0 means not in the cart.
     */
    private int quantity;

    public Data() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Data(Parcel in) {
        productId = (String) in.readValue(String.class.getClassLoader());
        productName = (String) in.readValue(String.class.getClassLoader());
        productPrice = (String) in.readValue(String.class.getClassLoader());
        productType = (String) in.readValue(String.class.getClassLoader());
        subCategoryId = in.readInt();
        quantity = in.readInt();
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(productId);
        dest.writeValue(productName);
        dest.writeValue(productPrice);
        dest.writeValue(productType);
        dest.writeInt(subCategoryId);
        dest.writeInt(quantity);
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
}
