/*
 * Shows the outcome of a payment from a JSON string passed in the "transMessage" extra.
 * data.result sets the title, its colour and the tick. The first element of data.payment_response
 * supplies the message, order id, bank reference, amount and optional slot details, and rows whose
 * values are empty are hidden. Both the home button and back go to MainActivity with the
 * activities above it cleared.
 */
package lp.clubapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import lp.clubapp.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class StatusActivity extends AppCompatActivity {

    TextView titleTextView,messageTextView,homeButtonTextView, orderIdTextView,bankReferenceTextView,amountTextView,slotMessageTextView,slotTimeTextView;
    JSONObject jsonObject;
    ImageView orderSuccessTick;
    Button orderHistoryButton;

    /**
     * Treats null, blank text and the literal text "null" as empty, including the text getString
     * returns for a JSON null. For example, " null " counts as empty and "0" does not.
     */
    private static boolean isEmptyString(String string) {
        return string == null || string.trim().equals("null") || string.trim().length() <= 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        orderSuccessTick = findViewById(R.id.iv__ThankYou);
        //making tick invisible at start
        orderSuccessTick.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();

        //initialising items
        titleTextView = findViewById(R.id.textView_ThankYou);
        messageTextView = findViewById(R.id.textView_Order);
        homeButtonTextView = findViewById(R.id.textViewHome);
        orderIdTextView = findViewById(R.id.textView_Order_id);
        bankReferenceTextView = findViewById(R.id.textView_Order_bank_ref_no);
        amountTextView = findViewById(R.id.textView_Order_amount);
        orderHistoryButton = findViewById(R.id.btn_order_history);
        slotMessageTextView = findViewById(R.id.textView_booked_slot_msg);
        slotTimeTextView = findViewById(R.id.textView_booked_slot);
        orderHistoryButton.setVisibility(View.GONE);


        //setting data;
        try {
            Log.e("transMessage2", intent.getStringExtra("transMessage"));
            // Expects
            // {"data":{"result":n,"payment_response":[{"message","order_id","bank_ref_no","amount","slot_details"}]}}.
            // The first missing key throws a JSONException, which the final catch prints. Every
            // view after that step keeps its layout defaults.
            JSONObject jsonObject2=new JSONObject(intent.getStringExtra("transMessage"));
            Log.e("transMessage", intent.getStringExtra("transMessage"));
            jsonObject = jsonObject2.getJSONObject("data").getJSONArray("payment_response").getJSONObject(0);
            messageTextView.setText(jsonObject.getString("message"));

            //Result 1=Success 2=Abort 0 and 3=failed
            int result=jsonObject2.getJSONObject("data").getInt("result");
            // A result outside 0 to 3 matches no case, so the title text, its colour and the tick
            // stay as the layout set them.
            switch (result) {
                case 1:
                    titleTextView.setText("Order Successful");
                    titleTextView.setTextColor(Color.parseColor("#00b300"));
                    orderSuccessTick.setVisibility(View.VISIBLE);
                    orderSuccessTick.setImageResource(R.drawable.checkmark);
                    break;
                case 3:
                    titleTextView.setText("Order Failed");
                    titleTextView.setTextColor(Color.parseColor("#E20917"));
                    orderSuccessTick.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    titleTextView.setText("Order Failed");
                    titleTextView.setTextColor(Color.parseColor("#E20917"));
                    orderSuccessTick.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    titleTextView.setText("Order Aborted");
                    titleTextView.setTextColor(Color.parseColor("#E20917"));
                    orderSuccessTick.setVisibility(View.INVISIBLE);
                    break;
            }

            // For example, an order_id of "null" or "" removes the row with GONE instead of
            // showing an empty label. The bank reference and amount below follow the same rule.
            if (!isEmptyString(jsonObject.getString("order_id"))) {
                orderIdTextView.setText("Order Id: " + jsonObject.getString("order_id"));
            } else {
                orderIdTextView.setText("");
                orderIdTextView.setVisibility(View.GONE);
            }
            if (!isEmptyString(jsonObject.getString("bank_ref_no"))) {
                bankReferenceTextView.setText("Bank reference No: " + jsonObject.getString("bank_ref_no"));
            } else {
                bankReferenceTextView.setText("");
                bankReferenceTextView.setVisibility(View.GONE);
            }

            if (!isEmptyString(jsonObject.getString("amount"))) {
                amountTextView.setText("Amount: "+ getString(R.string.rs_symbol) + " " + jsonObject.getString("amount"));
            } else {
                amountTextView.setText("");
                amountTextView.setVisibility(View.GONE);
            }

            try {
                // slot_details is optional. If it is absent or JSON null, both slot rows keep
                // their layout visibility. The inner catch confines a malformed slot block to this
                // section.
                if (jsonObject.has("slot_details") && !jsonObject.isNull("slot_details")) {
                    JSONObject jsonObjectSlotDetail = jsonObject.getJSONObject("slot_details");
                    if (!isEmptyString(jsonObjectSlotDetail.getString("slot_name"))) {
                        // Dots become colons, so for example "10.30 - 11.30" is shown as "10:30 -
                        // 11:30".
                        slotTimeTextView.setText("Slot: " + jsonObjectSlotDetail.getString("slot_name").replaceAll("\\.", ":"));
                        slotTimeTextView.setVisibility(View.VISIBLE);
                    } else {
                        slotTimeTextView.setText("");
                        slotTimeTextView.setVisibility(View.GONE);
                    }
                    if (!isEmptyString(jsonObjectSlotDetail.getString("slot_date"))) {
                        slotMessageTextView.setText("Booked date: " + jsonObjectSlotDetail.getString("slot_date"));
                        slotMessageTextView.setVisibility(View.VISIBLE);
                    } else {
                        slotMessageTextView.setText("");
                        slotMessageTextView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        orderHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        homeButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainActivity = new Intent(StatusActivity.this, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in its task and
                // brings that instance forward, instead of stacking a new one on top of this
                // screen.
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainActivity);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does the same as the home button and never calls super, so back never just returns to
        // the previous screen.
        Intent mainActivity = new Intent(StatusActivity.this, MainActivity.class);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainActivity);
    }
}
