/*
 * Shows each cart line (a ProductDetail) as a list row and lets the user change its quantity with
 * plus and minus buttons. getView fills the row: name, unit price and line total, struck-through
 * pre-discount prices when a discount is above zero, any instruction text, and a veg or non-veg
 * icon. A button press adjusts a per-row counter and calls addDeleteProductToCart, which posts the
 * change through Retrofit. While the request runs, the activity's gif_loader view is shown. On
 * success the new count is written into the ProductDetail and the fragment is told to refresh its
 * summary. Each rebind reseeds the counter from the stored quantity, so the model changes only
 * after the server accepts.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.fragment.RestaurantViewCartSummaryFragment;
import lp.clubapp.model_class.add_delete_product.AddDeleteProduct;
import lp.clubapp.model_class.view_cart_summary.ProductDetail;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowCartAdapter extends ArrayAdapter<ProductDetail> {

    int intValue = 0;
    List<ProductDetail> selectedProductList;
    String url = null;
    ConnectionDetector _connectionDetector;
    private Activity context;
    boolean isCorporate;
    private SharedPreferences prefCorporate;
    RestaurantViewCartSummaryFragment restaurantViewCartSummaryFragment;

    public ShowCartAdapter(
            Activity context,
            List<ProductDetail> selectedProductList,
            RestaurantViewCartSummaryFragment restaurantViewCartSummaryFragment
    ) {

        // The same list goes to ArrayAdapter, so the row count follows selectedProductList, and
        // edits to its ProductDetail objects show on the next rebind.
        super(context, R.layout.custom_item_summary, selectedProductList);
        this.context = context;
        this.selectedProductList = selectedProductList;
        this.restaurantViewCartSummaryFragment = restaurantViewCartSummaryFragment;

        _connectionDetector = new ConnectionDetector(context);
    }

    /**
     * True for null, blank text, or the literal "null" after trimming; for example " null " counts
     * as empty.
     */
    private static boolean isEmptyString(String text) {

        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    @Override
    @NonNull
    public View getView(final int position, View view, @NonNull ViewGroup parent) {

        // A one-element array lets the anonymous click listeners change the count, since captured
        // locals must be effectively final. Each bind makes a new array, so the count belongs to
        // this binding of this row.
        final int[] intValue = {1};
        final ViewHolder viewHolder;

        // A fresh row is inflated and its child views are looked up once and cached in a
        // ViewHolder stored as the tag. A recycled row reuses that holder, so every field below
        // must be set again on each bind.
        if (view == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.custom_item_summary, null);

            viewHolder = new ViewHolder();

            viewHolder.imgViewItemImage = (ImageView) view.findViewById(R.id.imgView_ProductImage);
            viewHolder.textViewProductName = (TextView) view.findViewById(R.id.textView_ProductName);

            viewHolder.textViewProductPrice = (TextView) view.findViewById(R.id.textView_Rate);
            viewHolder.textViewProductPriceWithoutDiscount = (TextView) view.findViewById(R.id.textView_RateAmountWithoutDiscount);
            viewHolder.textViewProductTotalPrice = (TextView) view.findViewById(R.id.textView_TotalPrice);
            viewHolder.textViewProductTotalPriceWithoutDiscount = (TextView) view.findViewById(R.id.textView_TotalPriceAmountWithoutDiscount);

            viewHolder.textView_ItemDetails = (TextView) view.findViewById(R.id.textView_ItemDetails);
            viewHolder.textViewAnswer = (TextView) view.findViewById(R.id.txtView_Answer);
            viewHolder.btnMinus = (TextView) view.findViewById(R.id.btn_Minus);
            viewHolder.btnPlus = (TextView) view.findViewById(R.id.btn_Plus);
            viewHolder.llCountSpinner = (LinearLayout) view.findViewById(R.id.ll_CountSpinner);

            view.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) view.getTag();
        }

        // Seeds the counter from the stored quantity; the minus and plus limits are checked
        // against this value.
        intValue[0] = selectedProductList.get(position).getQty();
        viewHolder.textViewProductName.setText(selectedProductList.get(position).getProductName().trim());


        // The plain-price branch applies when the discount, read as text, is empty or "null", or
        // when it is not above zero. Only the unit price and raw total amount show, and the
        // struck-through views are hidden.
        if (isEmptyString(String.valueOf(selectedProductList.get(position).getTotalDiscount())) || !(selectedProductList.get(position).getTotalDiscount() > 0)) {

            // "##.##" prints at most two decimals and drops trailing zeros: 120.0 shows as "120",
            // 120.5 as "120.5", and 99.999 rounds to "100".
            viewHolder.textViewProductPrice.setText("X ₹ " + new DecimalFormat("##.##").format(selectedProductList.get(position).getPrice()));
            viewHolder.textViewProductTotalPrice.setText("₹ " + selectedProductList.get(position).getTotalAmount());

            viewHolder.textViewProductPriceWithoutDiscount.setVisibility(View.GONE);
            viewHolder.textViewProductTotalPriceWithoutDiscount.setVisibility(View.GONE);

        } else {

            // Visibility is set back explicitly because a recycled row may have hidden these views
            // for a row without a discount. Example: price 200, qty 3, total amount 600, sub total
            // 540 shows "X ₹ 180" and "₹ 540", with "X ₹ 200" and "₹ 600" struck through.
            viewHolder.textViewProductPriceWithoutDiscount.setVisibility(View.VISIBLE);
            viewHolder.textViewProductTotalPriceWithoutDiscount.setVisibility(View.VISIBLE);

            // OR-ing adds the strike-through flag while keeping any flags the view already has.
            viewHolder.textViewProductPriceWithoutDiscount.setPaintFlags(viewHolder.textViewProductPriceWithoutDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.textViewProductTotalPriceWithoutDiscount.setPaintFlags(viewHolder.textViewProductTotalPriceWithoutDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The line's sub total is its amount after the discount; the struck-through prices
            // below are the ones before it.
            viewHolder.textViewProductPrice.setText("X ₹ " + new DecimalFormat("##.##").format(selectedProductList.get(position).getSubTotal() / selectedProductList.get(position).getQty()));
            viewHolder.textViewProductTotalPrice.setText("₹ " + new DecimalFormat("##.##").format(selectedProductList.get(position).getSubTotal()));

            viewHolder.textViewProductPriceWithoutDiscount.setText("X ₹ " + new DecimalFormat("##.##").format(selectedProductList.get(position).getPrice()));

            viewHolder.textViewProductTotalPriceWithoutDiscount.setText("₹ " + new DecimalFormat("##.##").format(selectedProductList.get(position).getTotalAmount()));

        }

        viewHolder.textViewAnswer.setText(Integer.toString(selectedProductList.get(position).getQty()));
        // The instruction row is hidden when the text is empty. Otherwise each "%20" in it is
        // shown as a space.
        if (isEmptyString(selectedProductList.get(position).getInstruction())) {

            viewHolder.textView_ItemDetails.setVisibility(View.GONE);

        } else {

            viewHolder.textView_ItemDetails.setVisibility(View.VISIBLE);

            viewHolder.textView_ItemDetails.setText((selectedProductList.get(position).getInstruction().replaceAll("%20", " ")));
        }

        // The icon is set only for the exact types "Veg" and "Non-Veg". Any other type leaves
        // whatever image the view already held.
        if (selectedProductList.get(position).getType().equals("Veg")) {

            viewHolder.imgViewItemImage.setImageResource(R.drawable.veggreen);

        } else if (selectedProductList.get(position).getType().equals("Non-Veg")) {

            viewHolder.imgViewItemImage.setImageResource(R.drawable.nonvegred);
        }


        // The minus button acts only while the device reports connectivity, and it steps down only
        // from a count above 0, so a press can send a request that takes the count to 0. The
        // counter changes before the request. If the request fails, the rebind after the response
        // resets the counter from the unchanged model.
        viewHolder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (_connectionDetector.isConnectingToInternet()) {

                    if (intValue[0] > 0) {

                        --intValue[0];
                        addDeleteProductToCart(2, viewHolder.textViewAnswer, intValue[0], selectedProductList.get(position).getProductId(), selectedProductList.get(position));

                    }

                } else {

                    Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                }
            }
        });

        viewHolder.btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (_connectionDetector.isConnectingToInternet()) {

                    // The plus button stops at 25: a count of 25 ignores further presses, and 24
                    // steps to 25.
                    if (intValue[0] < 25) {

                        ++intValue[0];
                        addDeleteProductToCart(1, viewHolder.textViewAnswer, intValue[0], selectedProductList.get(position).getProductId(), selectedProductList.get(position));

                    }

                } else {

                    Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                }
            }
        });


        return view;
    }

    /**
     * Response types 0 and 1 use the addProductToCart tag, and 2 uses removeProductFromCart. Any
     * other value leaves the tag empty and the loader hidden. intQuantity is the row's new
     * absolute count and is stored only if the server reports success.
     */
    public void addDeleteProductToCart(int responseType, final TextView textViewAnswer, final int intQuantity, String itemId, final ProductDetail productInfo) {

        // Every request sends "1" as its quantity. The absolute count travels only in intQuantity,
        // for local use after success.
        String quantity = "1";
        String userId;
        String url_Cart = "";
        RetroFitService retrofitService = ApiUtils.getRetrofitService();
        // gif_loader is looked up in the hosting activity, so that activity's layout must contain
        // it for the visibility calls to work.
        final View gifImageCallView = context.findViewById(R.id.gif_loader);

        switch (responseType) {

            case 0:
                gifImageCallView.setVisibility(View.VISIBLE);
                url_Cart = "addProductToCart";
                break;
            case 1:
                gifImageCallView.setVisibility(View.VISIBLE);
                url_Cart = "addProductToCart";
                break;
            case 2:
                gifImageCallView.setVisibility(View.VISIBLE);
                url_Cart = "removeProductFromCart";
                break;
        }

        // For example, type 2 builds BASE_URL + "index.php?tag=removeProductFromCart".
        String actionUrlCart = (ApiUtils.BASE_URL + "index.php?tag=" + url_Cart);

        // The user id is read from the "USER_LOGIN_SAVE_CHECK" preferences and defaults to 0 when
        // absent. It is turned into text and parsed back to an int for the call.
        userId = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID_RESTAURANT, 0) + "";

        // enqueue runs the call in the background. Retrofit on Android delivers these callbacks on
        // the main thread, so they can touch views directly.
        retrofitService.addProduct(actionUrlCart, Integer.parseInt(userId), itemId, quantity).enqueue(new Callback<AddDeleteProduct>() {
            @Override
            public void onResponse(@NonNull Call<AddDeleteProduct> call, @NonNull Response<AddDeleteProduct> response) {

                // This first rebind runs for every response, including errors, and resets counters
                // pressed ahead of the model.
                gifImageCallView.setVisibility(View.GONE);
                // Rebinding reseeds each row's counter from the quantity last stored.
                notifyDataSetChanged();

                // A non-2xx status shows a toast. A 2xx body is null or has success other than 1
                // changes nothing beyond the rebind.
                if (response.isSuccessful()) {

                    AddDeleteProduct addDeleteProduct = response.body();

                    if (addDeleteProduct != null) {

                        try {

                            if (addDeleteProduct.getSuccess() == 1) {

                                // Storing the count in the model is what makes later rebinds keep
                                // it.
                                productInfo.setQty(intQuantity);
                                textViewAnswer.setText(String.valueOf(intQuantity));
                                notifyDataSetChanged();

                                try {

                                    // The fragment recomputes its cart summary. Any exception it
                                    // throws is printed and ignored, so the row update stands
                                    // either way.
                                    restaurantViewCartSummaryFragment.updateViewCartSummary();

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(@NonNull Call<AddDeleteProduct> call, @NonNull Throwable t) {

                // On a network failure the loader is hidden and the row is rebound from the
                // unchanged model, which undoes the counter step. The user is then asked to retry.
                try {

                    gifImageCallView.setVisibility(View.GONE);
                    notifyDataSetChanged();

                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {

        ImageView imgViewItemImage;
        TextView textViewProductName;

        TextView textViewProductPrice;
        TextView textViewProductPriceWithoutDiscount;

        TextView textViewProductTotalPrice;
        TextView textViewProductTotalPriceWithoutDiscount;

        TextView textView_ItemDetails;
        private TextView btnMinus;
        private TextView btnPlus;
        TextView textViewAnswer;
        LinearLayout llCountSpinner;
    }
}
