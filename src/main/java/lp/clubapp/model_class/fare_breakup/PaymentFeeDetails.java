package lp.clubapp.model_class.fare_breakup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fee rates of a payment option, as text that may end in "%", e.g. "2%" or "9". Callers strip the
 * "%" and parse the rest with Float.valueOf, so a value that is not numeric after that throws.
 */
public class PaymentFeeDetails {

    @SerializedName("fee_per_transaction")
    @Expose
    private String feePerTransaction;
    @SerializedName("cgst")
    @Expose
    private String cgst;
    @SerializedName("sgst")
    @Expose
    private String sgst;

    public String getFeePerTransaction() {
        return feePerTransaction;
    }

    public void setFeePerTransaction(String feePerTransaction) {
        this.feePerTransaction = feePerTransaction;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }
}
