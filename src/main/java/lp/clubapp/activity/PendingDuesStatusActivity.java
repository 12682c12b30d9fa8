/*
 * Shows the outcome of a payment from a JSON string passed in the "transMessage" extra. onCreate
 * reads data.payment_response[0] for the message, order id, bank reference and amount, and reads
 * data.result for the heading. Fields that are empty are blanked and hidden. The home link and the
 * back key both start MainActivity with clearing flags instead of simply finishing this screen.
 */
package lp.clubapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import lp.clubapp.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class PendingDuesStatusActivity extends AppCompatActivity {
    TextView messageTextView;
    TextView titleTextView;
    ImageView orderSuccessTick;
    TextView orderIdTextView;
    TextView amountTextView;
    TextView bankReferenceTextView;
    TextView homeButtonTextView;
    JSONObject jsonObject;
    Button orderHistoryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        Intent intent = getIntent();
        titleTextView = (TextView) findViewById(R.id.textView_ThankYou);
        TextView tv = (TextView) findViewById(R.id.textViewBack);
        tv.setText("Payment Confirmation");
        orderSuccessTick = (ImageView) findViewById(R.id.iv__ThankYou);
        // The tick stays hidden unless the result is 1.
        orderSuccessTick.setVisibility(View.INVISIBLE);

        messageTextView = (TextView) findViewById(R.id.textView_Order);
        homeButtonTextView = (TextView) findViewById(R.id.textViewHome);
        orderIdTextView = (TextView) findViewById(R.id.textView_Order_id);
        bankReferenceTextView = (TextView) findViewById(R.id.textView_Order_bank_ref_no);
        amountTextView = (TextView) findViewById(R.id.textView_Order_amount);

        orderHistoryButton = (Button)findViewById(R.id.btn_order_history);
        orderHistoryButton.setVisibility(View.GONE);


        try {
            // Any JSONException, such as a missing key, an empty payment_response array or an
            // unparsable string, stops the rest of the parsing, and the remaining views keep their
            // layout text.
            JSONObject json = new JSONObject(intent.getStringExtra("transMessage"));
            jsonObject = json.getJSONObject("data").getJSONArray("payment_response").getJSONObject(0);

            messageTextView.setText(jsonObject.getString("message"));


            //SET THE STATUS IS SUCCESSFUL OR NOT (COMES IN THE RESPONSE)..
            int paymentResultSuccessOrNot = json.getJSONObject("data").getInt("result");
            // Result 1 shows success with the tick, 2 shows aborted, and 0 and 3 both show failed;
            // any other value leaves the title as the layout set it.
            switch (paymentResultSuccessOrNot) {
                case 1:
                    titleTextView.setText("Payment Successful");
                    titleTextView.setTextColor(Color.parseColor("#00b300"));
                    orderSuccessTick.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    titleTextView.setText("Payment Aborted");
                    titleTextView.setTextColor(Color.parseColor("#E20917"));
                    break;
                case 3:
                    titleTextView.setText("Payment Failed");
                    titleTextView.setTextColor(Color.parseColor("#E20917"));
                    break;
                case 0:
                    titleTextView.setText("Payment Failed");
                    titleTextView.setTextColor(Color.parseColor("#E20917"));
                    break;
                
            }
            // getString throws when a key is absent, so order_id, bank_ref_no and amount must all
            // be present; a JSON null comes back as the text "null", which isEmptyString treats as
            // empty.
            if (!isEmptyString(jsonObject.getString("order_id"))){
                orderIdTextView.setText("Order Id: " + jsonObject.getString("order_id"));
            }else {
                orderIdTextView.setText("");
                orderIdTextView.setVisibility(View.GONE);
                
            }
            if (!isEmptyString(jsonObject.getString("bank_ref_no"))){
                bankReferenceTextView.setText("Bank reference No: " + jsonObject.getString("bank_ref_no"));
            }else {
                bankReferenceTextView.setText("");
                bankReferenceTextView.setVisibility(View.GONE);
            }
            
            if (!isEmptyString(jsonObject.getString("amount")) ){
                // The amount is prefixed by the rs_symbol string resource and a space.
                amountTextView.setText("Amount: " + getString(R.string.rs_symbol) + " " + jsonObject.getString("amount"));
            }else {
                amountTextView.setText("");
                amountTextView.setVisibility(View.GONE);
                
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        orderHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        homeButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PendingDuesStatusActivity.this,MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                // above it, including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }
    
    private static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }


    @Override
    public void onBackPressed() {
        // Back never calls super; it starts MainActivity the same way the home link does, so the
        // clearing flags are what remove this screen.
        Intent intent=new Intent(PendingDuesStatusActivity.this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
