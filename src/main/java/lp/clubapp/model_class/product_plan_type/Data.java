package lp.clubapp.model_class.product_plan_type;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of ClubProductPlanType: the plan types (packages) of a category, or the server message.
 * Parcelable because it is passed on under "dataOfClubProductPlanTypeAPI".
 */
public class Data implements Parcelable {

    @SerializedName("productplantype")
    @Expose
    private List<Productplantype> productplantype;
    @SerializedName("message")
    @Expose
    private String message;

    public Data() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Data(Parcel in) {
        productplantype = new ArrayList<>();
        in.readList(productplantype, Productplantype.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
    }

    public List<Productplantype> getProductplantype() {
        return productplantype;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(productplantype);
        dest.writeValue(message);
    }

    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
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
