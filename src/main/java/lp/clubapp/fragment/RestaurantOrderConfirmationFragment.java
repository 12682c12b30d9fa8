/*
 * Shows the number of a just-placed restaurant order and offers a way back to the menu. The number
 * is read from the "order_id" argument when the view is created. If the arguments are missing, the
 * exception is caught and the text stays as the layout defines it. The continue button clears the
 * fragment back stack and then puts a fresh menu fragment in the shared frame.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lp.clubapp.R;

public class RestaurantOrderConfirmationFragment extends Fragment {

    private Activity context;
    View rootView;
    TextView textView_Order, continue_shopping;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.restaurant_fragment_order_confirmation, container, false);
        context = getActivity();

        /* Adding a Toolbar to the activity */
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbar_title;
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Order Confirmation".toUpperCase());

        textView_Order = rootView.findViewById(R.id.textView_Order);
        continue_shopping = rootView.findViewById(R.id.btn_continue_shopping);
        // The continue-shopping button is shown when the screen is created.
        continue_shopping.setVisibility(View.VISIBLE);

        try {

            // getInt returns 0 for a missing key, so the text then reads ORDER NUMBER : 0.
            int intOrderID = getArguments().getInt("order_id");
            textView_Order.setText("YOUR ORDER HAS BEEN PLACED SUCCESSFULLY \n ORDER NUMBER : " + intOrderID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        continue_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Remove from backstack */
                ((FragmentActivity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // Popping every back stack entry first means Back from the menu will not return
                // through the checkout screens. The replace below is not added to the back stack
                // either.
                RestaurantMenuFragment restaurantMenuFragment = new RestaurantMenuFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame, restaurantMenuFragment);
                fragmentTransaction.commit();
            }
        });

        return rootView;
    }
}
