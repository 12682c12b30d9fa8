package lp.clubapp.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.model_class.get_payment_methods.Datum;

/**
 * Adapter for the restaurant payment-mode list. Each row shows the method's name, its change note
 * (set on the cash row, for example "(₹ 500 Change)") and a marker when the method's selected flag
 * is set.
 */
public class PaymentModeAdapter extends ArrayAdapter<Datum> {

    private Activity context;
    ArrayList<Datum> paymentList;
    public Integer selected_position = -1;

    public PaymentModeAdapter(Activity context, ArrayList<Datum> paymentList) {
        super(context, R.layout.custom_payment_mode_layout, paymentList);
        this.paymentList = paymentList;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        Datum paymentMethod = paymentList.get(position);

        LayoutInflater inflater = context.getLayoutInflater();
        View row = inflater.inflate(R.layout.custom_payment_mode_layout, parent, false);

        TextView name = (TextView) row.findViewById(R.id.textView_PaymentName);
        TextView change = (TextView) row.findViewById(R.id.textView_Change);
        TextView selectedMarker = (TextView) row.findViewById(R.id.textViewSelect);

        name.setText(paymentMethod.getPaymentName());

        // The change note is empty or null on every row but the cash one once a note is picked.
        String changeNote = paymentMethod.getChange();
        if (changeNote == null || changeNote.trim().isEmpty() || changeNote.equals("0")) {
            change.setVisibility(View.GONE);
        } else {
            change.setText(changeNote);
            change.setVisibility(View.VISIBLE);
        }

        // INVISIBLE keeps the marker's space, so the row does not shift when the selection changes.
        selectedMarker.setVisibility(paymentMethod.isSelected() ? View.VISIBLE : View.INVISIBLE);

        return row;
    }
}
