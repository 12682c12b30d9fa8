/*
 * Renders one list row per shipping method. Each call inflates a fresh row, picks an icon by row
 * position, and fills in the name and description. It shows the selection marker only when that
 * item's own selected flag is set. The list given to the constructor is both the ArrayAdapter's
 * data and the list read here, so a selection change shows once the affected rows are drawn again.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.model_class.ShippingMethod;

public class RestaurantShippingMethodAdapter extends ArrayAdapter<ShippingMethod>{

	private Activity context;
	ArrayList<ShippingMethod> shipMethodList;
	public Integer selected_position=-1;
	
	public RestaurantShippingMethodAdapter(Activity context,ArrayList<ShippingMethod> shipMethodList) {
		super(context, R.layout.custom_shipping_method_layout, shipMethodList);
		this.shipMethodList = shipMethodList;
		this.context = context;
	}
    
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        ShippingMethod shippingMethod = shipMethodList.get(position);

        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored, so no row view is reused
        // between positions.
        View convertView1 = inflater.inflate(R.layout.custom_shipping_method_layout, parent, false);

        ImageView img=(ImageView)convertView1.findViewById(R.id.imgView_ShippingImage);
        TextView name=(TextView)convertView1.findViewById(R.id.textView_ItemName);
        TextView desc=(TextView)convertView1.findViewById(R.id.textView_ItemDetails);
        TextView selected_order=(TextView)convertView1.findViewById(R.id.textViewSelect);


        // The icon depends on the row's position, not on the item itself. Positions 0, 1 and 2 get
        // the home, takeaway and third drawables; any later row keeps whatever image the layout
        // defines.
        switch (position) {

            case 0:
                img.setImageResource(R.drawable.home);
                break;

            case 1:
                img.setImageResource(R.drawable.takeaway);
                break;

            case 2:
                img.setImageResource(R.drawable.ootg);
                break;

        }

        name.setText(shippingMethod.getName());
        desc.setText(shippingMethod.getDesc());

        // The marker is driven by the item's isSelected flag, which is read fresh each time the
        // row is drawn.
        boolean order= shippingMethod.isSelected();
        if (order){
            selected_order.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the marker's space, so unselected rows keep the
            // same layout as the selected one.
            selected_order.setVisibility(View.INVISIBLE);
        }

        return convertView1;

    }
}
