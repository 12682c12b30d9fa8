package lp.clubapp.model_class.club_product_type;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of ClubProductType: the plan types of a category, or the server's message when the call
 * fails. It is passed on as the "dataProductTypeCall" argument, where each Producttype fills the
 * plan spinner with its title and id.
 */
public class Data implements Parcelable {

    @SerializedName("producttype")
    @Expose
    private List<Producttype> producttype = null;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    /**
     * Reads in the order writeToParcel writes: the plan list, then the message. The list is always
     * created here, so a null list comes back empty.
     */
    protected Data(Parcel in) {
        producttype = new ArrayList<>();
        in.readList(producttype, Producttype.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
    }

    public List<Producttype> getProducttype() {
        return producttype;
    }

    public void setProducttype(List<Producttype> producttype) {
        this.producttype = producttype;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(producttype);
        dest.writeValue(message);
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
