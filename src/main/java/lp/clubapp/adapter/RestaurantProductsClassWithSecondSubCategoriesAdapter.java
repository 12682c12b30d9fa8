/*
 * Binds a two-level restaurant menu to an expandable list. Groups are the subcategories in
 * parentResultData.getSubCat(), in that list's order, and each group's rows are the products
 * stored for that subcategory in hashMapData. Each product row shows its name, a rupee price and a
 * veg or non-veg icon, plus either an Add button or a quantity counter. Add, plus and minus taps
 * first check connectivity and then call addDeleteProductToCart, which sends one cart request.
 * Only when the server returns success 1 does it write the new quantity into the shared Data
 * object, rebind the list and ask the parent RestaurantMenuFragment to refresh its cart summary.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lp.clubapp.R;
import lp.clubapp.fragment.ProductsClassWithSecondSubCategoriesFragment;
import lp.clubapp.fragment.RestaurantMenuFragment;
import lp.clubapp.model_class.add_delete_product.AddDeleteProduct;
import lp.clubapp.model_class.get_all_category.Data;
import lp.clubapp.model_class.get_parent_sub_category.Result;
import lp.clubapp.model_class.get_parent_sub_category.SubCat;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurantProductsClassWithSecondSubCategoriesAdapter extends BaseExpandableListAdapter {

    ConnectionDetector _connectionDetector;
    private Activity context;
    private ArrayList<Data> productOriginalList;
    String url = null;
    public ArrayList<Data> selectedProductsList;
    /**
     * Its getSubCat() list fixes the group order, and every group position in this adapter is an
     * index into that list.
     */
    public Result parentResultData = null;
    /**
     * Maps each subcategory to its product rows. The constructor replaces this default with the
     * caller's map, so the caller and this adapter share the same Data objects whose quantities
     * the cart callbacks change.
     */
    Map<SubCat, List<Data>> hashMapData = new LinkedHashMap<SubCat, List<Data>>();
    /**
     * Used only to reach its parent RestaurantMenuFragment, for special instructions and for
     * cart-summary refreshes.
     */
    ProductsClassWithSecondSubCategoriesFragment subCategoriesFragment;

    public RestaurantProductsClassWithSecondSubCategoriesAdapter(Activity context,
                                                                 Result parentResultData,
                                                                 LinkedHashMap<SubCat,
                                                                         List<Data>> hashMapData,
                                                                 ProductsClassWithSecondSubCategoriesFragment subCategoriesFragment) {
        this.context = context;
        this.parentResultData = parentResultData;
        this.subCategoriesFragment = subCategoriesFragment;
        this.hashMapData = hashMapData;
        this.productOriginalList = new ArrayList<>();
        this.selectedProductsList = new ArrayList<>();
        _connectionDetector = new ConnectionDetector(context);
    }

    @Override
    public Data getChild(int groupPosition, int childPosition) {
        // Turns the group position into its SubCat key and then indexes that subcategory's list,
        // so the map must hold a list for every subcategory whose rows are asked for.
        return hashMapData.get(parentResultData.getSubCat().get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // A one-element array, so the anonymous click listeners can change the count even though
        // they may only capture final locals. Each bind creates a new array, so rows never share a
        // counter.
        final int intQuantity[] = {1};
        final Data productInfo = getChild(groupPosition, childPosition);
        LayoutInflater inflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        final ViewHolder holder;
        // A row is inflated and its views are looked up only when no recycled convertView is
        // passed in. Otherwise the cached ViewHolder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.restaurant_product_row, parent, false);
            holder = new ViewHolder();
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

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Plus and minus step from this value taken at bind time. It is reloaded from productInfo
        // whenever notifyDataSetChanged rebinds the row after a response.
        intQuantity[0] = productInfo.getQuantity();

        holder.textViewProductName.setText(productInfo.getProductName().trim());
        // The price string is parsed to a double and printed with at most two decimals, after a
        // rupee sign. For example, "120.50" shows as "₹ 120.5" and "80.00" shows as "₹ 80".
        holder.textViewProductPrice.setText(
                "\u20B9" + " " + new DecimalFormat("##.##")
                        .format(Double.parseDouble(productInfo.getProductPrice()))
        );


        // A quantity of 0 shows only Add, and any other quantity shows the counter and the
        // special-instructions button. Because the callback rebinds, a successful Add switches the
        // row to the counter, and a minus from 1 to 0 switches it back.
        if (productInfo.getQuantity() == 0)
        {
            holder.btnAdd.setVisibility(View.VISIBLE);
            holder.btnSpecialInst.setVisibility(View.GONE);
            holder.llCountSpinner.setVisibility(View.GONE);
        }
        else {

            holder.textViewAnswer.setText(String.valueOf(productInfo.getQuantity()));
            holder.btnAdd.setVisibility(View.GONE);
            holder.btnSpecialInst.setVisibility(View.VISIBLE);
            holder.llCountSpinner.setVisibility(View.VISIBLE);
        }

        // A type other than "Veg" or "Non-Veg" clears the image, so a recycled row never keeps the
        // previous product's icon.
        if (productInfo.getProductType().equals("Veg")) {
            holder.imgViewItemImage.setImageResource(R.drawable.veggreen);
        } else if (productInfo.getProductType().equals("Non-Veg")) {
            holder.imgViewItemImage.setImageResource(R.drawable.nonvegred);
        } else {
            holder.imgViewItemImage.setImageDrawable(null);
        }

        // Listeners are set again on every bind, so a recycled row always acts on the product it
        // currently shows.
        holder.btnSpecialInst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // If the parent is missing, nothing happens. A failed cast or any other
                    // exception is caught and printed.
                    RestaurantMenuFragment fragment = (RestaurantMenuFragment)
                            subCategoriesFragment.getParentFragment();

                    if (fragment != null)
                    {
                        fragment.specialInstructionVisibility(productInfo.getProductId());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, the tap only shows a toast and the counter stays unchanged.
                if (_connectionDetector.isConnectingToInternet()) {

                    // Minus acts only above 0. For example, at 1 the counter becomes 0 and a
                    // remove request is sent.
                    if (intQuantity[0] > 0) {
                        intQuantity[0]--;

                        addDeleteProductToCart(2, holder.textViewAnswer,
                                intQuantity[0], productInfo.getProductId(), productInfo);
                    }
                }
                else {
                    Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                }

            }
        });

        holder.btnPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (_connectionDetector.isConnectingToInternet()) {

                    // The count is capped at 25. At 24 a tap sends the request for 25, and later
                    // taps do nothing until the count drops.
                    if (intQuantity[0] < 25) {

                        intQuantity[0]++;

                        addDeleteProductToCart(1, holder.textViewAnswer,
                                intQuantity[0], productInfo.getProductId(), productInfo);
                    }
                }
                else {
                    Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (_connectionDetector.isConnectingToInternet()) {
                    // Add always starts the product at 1, whatever the counter held before.
                    intQuantity[0] = 1;

                    addDeleteProductToCart(0, holder.textViewAnswer,
                            intQuantity[0], productInfo.getProductId(), productInfo);

                }
                else {
                    Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                }
            }
        });


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        try {
            // A missing list, or any exception from a bad position, yields 0 instead of failing.
            // getGroupView relies on this to choose its layout.
            if (hashMapData.get(parentResultData.getSubCat().get(groupPosition)) != null) {
                return hashMapData.get(parentResultData.getSubCat().get(groupPosition)).size();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    public void removeGroup(int groupPosition) {

        notifyDataSetChanged();
    }

    @Override
    public SubCat getGroup(
            int groupPosition) {
        return parentResultData.getSubCat().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parentResultData.getSubCat().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        SubCat groupInfo = getGroup(groupPosition);

        LayoutInflater inflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // A group with no products inflates blank_layout, so it shows no heading or arrow. A new
        // view is inflated on every call and convertView is not reused.
        if (getChildrenCount(groupPosition) != 0) {
            convertView = inflater.inflate(R.layout.group_heading, parent, false);
            try {
                ImageView imgView = (ImageView) convertView.findViewById(R.id.arrow_expand);

                // The arrow points up while the group is expanded and down while it is collapsed.
                if (isExpanded) {
                    imgView.setImageResource(R.drawable.arrow_up);
                } else {
                    imgView.setImageResource(R.drawable.arrow_down);
                }

                TextView headingTextView = (TextView) convertView.findViewById(R.id.heading);
                headingTextView.setText(groupInfo.getChildCategoryName());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            convertView = inflater.inflate(R.layout.blank_layout, parent, false);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // intTag: 0 = add, 1 = increase, 2 = decrease
    public void addDeleteProductToCart(int intTag, final TextView textViewAnswer, final int intQuantity,
                                       String productId, final Data productInfo)
    {

        // intTag chooses the endpoint tag. Values 0 and 1 both use addProductToCart, and 2 uses
        // removeProductFromCart.
        String strUrlTag = "";

        RetroFitService retroFitService = ApiUtils.getRetrofitService();

        // The loader view is looked up in the hosting activity. It is shown before the request and
        // hidden again in both callbacks.
        final View progressBar = context.findViewById(R.id.gif_loader);

        if (intTag == 0) {
            progressBar.setVisibility(View.VISIBLE);
            strUrlTag = "addProductToCart";

        }
        else if (intTag == 1) {
            progressBar.setVisibility(View.VISIBLE);
            strUrlTag = "addProductToCart";

        }
        else if (intTag == 2) {
            progressBar.setVisibility(View.VISIBLE);
            strUrlTag = "removeProductFromCart";
        }


        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // The user id comes from the saved login preferences, with 0 when none is stored.
        final int userId = sharedPreferences.getInt(Constants.USER_ID_RESTAURANT,0);


        // The tag is added to BASE_URL as a query parameter. The request always carries "1", while
        // the new total stays local in intQuantity until the response arrives.
        Call<AddDeleteProduct> addProductApi = retroFitService.addProduct(
                ApiUtils.BASE_URL + "index.php?tag=" + strUrlTag, userId, productId, "1");

        addProductApi.enqueue(new Callback<AddDeleteProduct>() {
            @Override
            public void onResponse(@NonNull Call<AddDeleteProduct> call, @NonNull
                    Response<AddDeleteProduct> response) {
                // Retrofit on Android runs enqueue callbacks on the main thread, so views can be
                // updated here directly.
                progressBar.setVisibility(View.GONE);

                if(response.isSuccessful()){
                    AddDeleteProduct responseData = response.body();

                    if (responseData != null) {
                        try {
                            // Only a success flag of 1 commits the change. The quantity is written
                            // into the shared Data object and the counter text is updated.
                            if (responseData.getSuccess() == 1)
                            {

                                productInfo.setQuantity(intQuantity);
                                textViewAnswer.setText(String.valueOf(intQuantity));

                                // Rebinding applies the new quantity to the row's visibility state
                                // and resets each row's counter from its stored quantity.
                                notifyDataSetChanged();

                                try
                                {
                                    RestaurantMenuFragment fragment = (RestaurantMenuFragment) subCategoriesFragment.getParentFragment();

                                    if (fragment != null)
                                    {
                                        // Lets the menu fragment recompute its cart summary after
                                        // every confirmed change.
                                        fragment.updateViewCartSummary();
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                // If the server rejects the change, rebinding puts the row back to
                                // its unchanged stored quantity, dropping the step the counter
                                // took before the request.
                                notifyDataSetChanged();
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }
                else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                    // An HTTP error also rebinds, so the counter goes back to the stored quantity.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddDeleteProduct> call, @NonNull Throwable t) {
                try {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                    // A network failure rebinds too, so the count shown matches the quantity that
                    // was last confirmed.
                    notifyDataSetChanged();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds one row's child views, so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        ImageView imgViewItemImage;
        TextView textViewProductName;
        TextView textViewProductDetails;
        TextView textViewProductPrice;
        TextView textViewAnswer;
        TextView btnMinus;
        TextView btnPlus;
        Button btnAdd;
        Button btnSpecialInst;
        LinearLayout llCountSpinner;
    }
}
