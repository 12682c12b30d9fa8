/*
 * Shows a list of products, each with a formatted price, a Veg or Non-Veg marker and a cart
 * counter, and sends each counter change to the server through Retrofit. getView loads a row's
 * counter from the quantity stored on its Data item. The Add, plus and minus buttons call
 * addDeleteProductToCart, which stores the new quantity only when the server answers with success
 * 1. Each response outcome decides separately whether to rebind the list. data_by_product_type
 * rebuilds the visible rows from an unfiltered copy, and cart-summary and special-instruction
 * calls go to the host fragment's parent as a RestaurantMenuFragment.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.fragment.ProductsClassWithoutThirdSubCategoriesFragment;
import lp.clubapp.fragment.RestaurantMenuFragment;
import lp.clubapp.model_class.add_delete_product.AddDeleteProduct;
import lp.clubapp.model_class.get_all_category.Data;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurantProductsClassWithoutThirdSubCategoriesAdapter extends ArrayAdapter<Data> {

    /**
     * Visible rows, copied from the constructor's list and rebuilt by data_by_product_type. It
     * shares its Data objects with productOriginalList, so quantities set on a row persist across
     * filtering.
     */
    private ArrayList<Data> productList;
    /**
     * Unfiltered copy made once at construction. It is never changed, so clearing the filter
     * restores every product in its first order.
     */
    private ArrayList<Data> productOriginalList;
    /**
     * Used only through getParentFragment(), which is expected to be a RestaurantMenuFragment.
     */
    ProductsClassWithoutThirdSubCategoriesFragment productsClassWithoutSubCategoriesFragment;
    private Activity context;
    String url = null;
    public ArrayList<Data> selectedProductsList;
    ConnectionDetector _connectionDetector;
    /**
     * ArrayAdapter receives the caller's list, but getCount and getView read productList.
     * Filtering therefore works on this adapter's own copy and leaves the caller's list as it was.
     */
    public RestaurantProductsClassWithoutThirdSubCategoriesAdapter(Activity _context, ArrayList<Data> productArrayList, ProductsClassWithoutThirdSubCategoriesFragment productsClassWithoutSubCategoriesFragment) {
        super(_context, R.layout.restaurant_product_row, productArrayList);
        context = _context;
        this.productsClassWithoutSubCategoriesFragment = productsClassWithoutSubCategoriesFragment;

        this.productList = new ArrayList<Data>();
        this.productList.addAll(productArrayList);

        this.productOriginalList = new ArrayList<Data>();
        this.productOriginalList.addAll(productArrayList);


        this.selectedProductsList = new ArrayList<>();
        _connectionDetector = new ConnectionDetector(_context);
    }


    @Override
    public int getCount() {
        // An empty list still shows one row with the "not available" view
        if (productList.size()<=0){
            return 1;
        }else {
            return productList.size();
        }

    }

    /**
     * Inflates or reuses restaurant_product_row and fills it from the Data at position. New click
     * listeners are set on every bind, capturing that Data, so a recycled row view never acts on
     * its previous product.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        final RestaurantProductsClassWithoutFirstSubCategoriesAdapter.ViewHolder holder;
        // Holder array so the anonymous listeners can change the counter. It is made again on each
        // bind from the stored quantity; a click changes it before the server answers.
        final int []intValue={1};

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.restaurant_product_row, parent, false);
            holder = new RestaurantProductsClassWithoutFirstSubCategoriesAdapter.ViewHolder();

            holder.imgViewItemImage = (ImageView) convertView.findViewById(R.id.imgView_ProductImage);
            holder.textViewProductName = (TextView) convertView.findViewById(R.id.textView_ProductName);
            holder.textViewProductDetails = (TextView) convertView.findViewById(R.id.textView_ProductDetails);
            holder.textViewProductPrice = (TextView) convertView.findViewById(R.id.textView_ProductPrice);
            holder.textViewAnswer = (TextView) convertView.findViewById(R.id.txtView_Answer);
            holder.btnMinus = (TextView) convertView.findViewById(R.id.btn_Minus);
            holder.btnPlus = (TextView) convertView.findViewById(R.id.btn_Plus);
            holder.btnSpecialInst = (Button) convertView.findViewById(R.id.btn_SpecialInst);
            holder.btnAdd = (Button) convertView.findViewById(R.id.btn_Add);
            holder.llCountSpinner = (LinearLayout) convertView.findViewById(R.id.ll_CountSpinner);
            holder.rl_viewWhenAvailable = (RelativeLayout) convertView.findViewById(R.id.rl_views);
            holder.rl_viewWhenNotAvailable = (RelativeLayout) convertView.findViewById(R.id.rl_NotAvailable);

            // The tag lets a recycled view reuse its holder instead of repeating the findViewById
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (RestaurantProductsClassWithoutFirstSubCategoriesAdapter.ViewHolder) convertView.getTag();
        }

        try {
            // An empty productList still yields one row, since getCount returns 1, and that row
            // takes the else branch.
            if (productList.size()>0){
                final Data productInfo = productList.get(position);

                holder.rl_viewWhenAvailable.setVisibility(View.VISIBLE);
                holder.rl_viewWhenNotAvailable.setVisibility(View.GONE);


                intValue[0] =productInfo.getQuantity();
                holder.textViewProductName.setText(productInfo.getProductName().trim());
                // The price string becomes a double shown with at most two decimals and no
                // trailing zeros, after the rupee sign. For example, "45.00" shows 45 and "12.345"
                // shows 12.34 under DecimalFormat's half-even rounding. Unparsable text throws and
                // is handled by the catch below.
                holder.textViewProductPrice.setText("\u20B9 " + new DecimalFormat("##.##").format(Double.parseDouble(productInfo.getProductPrice())));

                // Quantity 0 shows only Add. Any positive quantity shows the counter with that
                // value and the special-instruction button.
                if (productInfo.getQuantity() == 0) {
                    holder.btnAdd.setVisibility(View.VISIBLE);
                    holder.btnSpecialInst.setVisibility(View.GONE);
                    holder.llCountSpinner.setVisibility(View.GONE);
                } else {
                    holder.textViewAnswer.setText(String.valueOf(productInfo.getQuantity()));
                    holder.btnAdd.setVisibility(View.GONE);
                    holder.btnSpecialInst.setVisibility(View.VISIBLE);
                    holder.llCountSpinner.setVisibility(View.VISIBLE);
                }

                // Only "Veg" and "Non-Veg" set an image; any other type clears the image.
                if (productInfo.getProductType().equals("Veg")) {
                    holder.imgViewItemImage.setImageResource(R.drawable.veggreen);
                } else if (productInfo.getProductType().equals("Non-Veg")) {
                    holder.imgViewItemImage.setImageResource(R.drawable.nonvegred);
                } else {
                    holder.imgViewItemImage.setImageDrawable(null);
                }

                holder.btnSpecialInst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A parent of another type throws ClassCastException, caught and
                            // printed here; a null parent is ignored.
                            RestaurantMenuFragment restaurantMenuFragment = (RestaurantMenuFragment) productsClassWithoutSubCategoriesFragment.getParentFragment();
                            if (restaurantMenuFragment != null){
                                restaurantMenuFragment.specialInstructionVisibility(productInfo.getProductId());
                            }
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                });

                holder.btnMinus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if (_connectionDetector.isConnectingToInternet()) {
                            // The counter never goes below zero: from 1 it sends a remove request
                            // carrying 0, and at 0 nothing is sent. It is decremented before the
                            // server answers.
                            if (intValue[0] > 0) {
                                intValue[0]--;
                                addDeleteProductToCart(2, holder.textViewAnswer, intValue[0], productInfo.getProductId(), productInfo);
                            }
                        } else {
                            Toast.makeText(context, "Internet Not Available.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

                holder.btnPlus.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (_connectionDetector.isConnectingToInternet()) {
                            // The upper limit is 25: a counter at 24 requests 25, and at 25 the
                            // click does nothing.
                            if (intValue[0] < 25) {
                                intValue[0]++;
                                addDeleteProductToCart(1, holder.textViewAnswer, intValue[0], productInfo.getProductId(), productInfo);
                            }
                        } else {
                            Toast.makeText(context, "Internet Not Available.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

                holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if (_connectionDetector.isConnectingToInternet()) {
                            // Add always starts from 1 and sends mode 0, which maps to the same
                            // add tag as plus.
                            intValue[0] = 1;
                            addDeleteProductToCart(0, holder.textViewAnswer, intValue[0], productInfo.getProductId(), productInfo);

                        } else {
                            Toast.makeText(context, "Internet Not Available.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                // Shown when productList is empty: product views hidden, not-available view
                // visible.
                holder.rl_viewWhenAvailable.setVisibility(View.GONE);
                holder.rl_viewWhenNotAvailable.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // A failure while binding, such as a null product type or a non-numeric price, turns
            // the row into the not-available view rather than stopping the list.
            holder.rl_viewWhenAvailable.setVisibility(View.GONE);
            holder.rl_viewWhenNotAvailable.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }


        return convertView;
    }


    /**
     * "ON" keeps only items whose type equals "Veg", which also leaves out null types. "OFF"
     * copies back every item. Any other string leaves productList empty, so a single not-available
     * row appears.
     */
    public void data_by_product_type(String productType) {
        productList.clear();
        if (productType.equals("ON")){
            for (Data data:productOriginalList){
                if ("Veg".equals(data.getProductType())){
                    productList.add(data);
                }
            }
        } else if (productType.equals("OFF")){
            productList.addAll(productOriginalList);
        }
        // The list is told to redraw after every filtering.
        notifyDataSetChanged();
    }

    /**
     * Sends an add request for addDelete 0 or 1, or a remove request for 2, for productId.
     * intQuantity is applied only locally, to productInfo and textViewAnswer, once the server
     * reports success 1.
     */
    public void addDeleteProductToCart(final int addDelete, final TextView textViewAnswer, final int intQuantity, String productId, final Data productInfo) {
        RetroFitService service = ApiUtils.getRetrofitService();
        // gif_loader must exist in the hosting activity's layout, because it is looked up there.
        final View gifImageCallView = context.findViewById(R.id.gif_loader);

        String retrofitTag = "";
        // With any other addDelete value the tag stays empty and the loader is not shown, but the
        // call still goes out.
        if (addDelete == 0 || addDelete == 1) {
            retrofitTag = "addProductToCart";
            gifImageCallView.setVisibility(View.VISIBLE);
        } else if (addDelete == 2) {
            retrofitTag = "removeProductFromCart";
            gifImageCallView.setVisibility(View.VISIBLE);
        }

        // The user id comes from the USER_LOGIN_SAVE_CHECK preferences; it is 0 if none is stored.
        SharedPreferences pref = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId = pref.getInt(Constants.USER_ID_RESTAURANT, 0);

        // For example, mode 0 or 1 gives BASE_URL followed by index.php?tag=addProductToCart.
        String retrofitUrl = ApiUtils.BASE_URL + "index.php?tag=" + retrofitTag;

        // The request is queued asynchronously. On Android, Retrofit runs the callbacks on the
        // main thread, so they can update views directly.
        Call<AddDeleteProduct> apiCall = service.addProduct(retrofitUrl, userId, productId, "1");
        apiCall.enqueue(new Callback<AddDeleteProduct>() {

            @Override
            public void onResponse(@NonNull Call<AddDeleteProduct> call, @NonNull Response<AddDeleteProduct> response) {
                // The loader is hidden first, for any HTTP response.
                gifImageCallView.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    AddDeleteProduct addDeleteProduct = response.body();
                    // A successful response with no body returns here without changing the stored
                    // quantity or rebinding the rows.
                    if (addDeleteProduct == null)
                        return;
                    try {
                        // Only success 1 commits: the quantity is stored on the Data item and
                        // shown in the counter passed in.
                        if (addDeleteProduct.getSuccess() == 1){
                            productInfo.setQuantity(intQuantity);
                            String qty=String.valueOf(intQuantity);
                            textViewAnswer.setText(qty);


                            // The rebind is needed to switch the row between Add and counter after
                            // the change; for example, a confirmed drop to 0 brings back Add. It
                            // also redraws textViewAnswer if that view was reused for another
                            // product meanwhile.
                            notifyDataSetChanged();
                            try {
                                RestaurantMenuFragment restaurantMenuFragment = (RestaurantMenuFragment) productsClassWithoutSubCategoriesFragment.getParentFragment();
                                // The parent's cart summary is updated only after the server
                                // confirmed the change.
                                if (restaurantMenuFragment != null){
                                    restaurantMenuFragment.updateViewCartSummary();
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            // Any other success value keeps the stored quantity, and this rebind
                            // makes the counter show it again.
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx response shows a toast, leaves the product's quantity as it was
                    // and rebinds rows so the counter matches it.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(@NonNull Call<AddDeleteProduct> call, @NonNull Throwable t) {
                // On a network or conversion failure the loader is hidden, a toast is shown, and
                // the rows are rebound to their stored quantities.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Field set matching what getView fills from restaurant_product_row. Minus and plus are
     * TextViews, while Add and special instructions are Buttons.
     */
    static class ViewHolder{
        ImageView imgViewItemImage;
        TextView textViewProductName;
        TextView textViewProductDetails;
        TextView textViewProductPrice;
        TextView textViewAnswer;
        TextView btnMinus;
        TextView btnPlus;
        Button btnSpecialInst;
        Button btnAdd;
        LinearLayout llCountSpinner;
        RelativeLayout rl_viewWhenAvailable, rl_viewWhenNotAvailable;
    }
}
