package lp.clubapp.model_class.fare_breakup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of PaymentOptionFeesAPI, holding the fee details of the requested payment option.
 */
public class Data {

    @SerializedName("payment_fee_details")
    @Expose
    private PaymentFeeDetails paymentFeeDetails;

    public PaymentFeeDetails getPaymentFeeDetails() {
        return paymentFeeDetails;
    }

    public void setPaymentFeeDetails(PaymentFeeDetails paymentFeeDetails) {
        this.paymentFeeDetails = paymentFeeDetails;
    }
}
