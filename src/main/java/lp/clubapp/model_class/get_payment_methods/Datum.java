package lp.clubapp.model_class.get_payment_methods;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment method, such as "Cash On Delivery" or "PayUMoney", identified by its numeric
 * virtuemart_paymentmethod_id. change and selected are screen state kept by the payment mode list:
 * the change note shown on the cash row and whether the row is the chosen one.
 */
public class Datum implements Parcelable {

    @SerializedName("virtuemart_paymentmethod_id")
    @Expose
    private int virtuemartPaymentmethodId;
    @SerializedName("payment_name")
    @Expose
    private String paymentName;
    private String change;
    private boolean selected;

    public Datum() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Datum(Parcel in) {
        virtuemartPaymentmethodId = in.readInt();
        paymentName = (String) in.readValue(String.class.getClassLoader());
        change = (String) in.readValue(String.class.getClassLoader());
        selected = in.readByte() != 0;
    }

    public int getVirtuemartPaymentmethodId() {
        return virtuemartPaymentmethodId;
    }

    public void setVirtuemartPaymentmethodId(int virtuemartPaymentmethodId) {
        this.virtuemartPaymentmethodId = virtuemartPaymentmethodId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(virtuemartPaymentmethodId);
        dest.writeValue(paymentName);
        dest.writeValue(change);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<Datum> CREATOR = new Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel in) {
            return new Datum(in);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };
}
