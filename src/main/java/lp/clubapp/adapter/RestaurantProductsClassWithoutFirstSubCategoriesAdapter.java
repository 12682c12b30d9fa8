/*
 * Shows a flat list of restaurant products, each row with add, plus, minus and special-instruction
 * controls, and shows a not-available row when the list is empty. The adapter keeps a full copy of
 * the products and a working list that getCount and getView read. data_by_product_type rebuilds
 * the working list from the full copy to show either only Veg items or all items. Quantity taps go
 * through addDeleteProductToCart, which sends one add or remove request. Only a success reply
 * stores the new quantity in the Data item and asks the parent RestaurantMenuFragment to refresh
 * its cart summary.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.content.Context;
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
import lp.clubapp.fragment.ProductsClassWithoutSubCategoriesFragment;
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

public class RestaurantProductsClassWithoutFirstSubCategoriesAdapter extends ArrayAdapter<Data> {

  /**
   * The working list that getCount and getView read; data_by_product_type clears and refills it.
   */
  private ArrayList<Data> productList;
  /**
   * The full product set, used as the source on every filter change and only filled in the
   * constructor.
   */
  private ArrayList<Data> productOriginalList;
  private  Activity context;
  public ArrayList<Data> selectedProductsList;


  ProductsClassWithoutSubCategoriesFragment productsClassWithoutSubCategoriesFragment;

  String url = null;
  ConnectionDetector _connectionDetector;


  /**
   * Both lists are new ArrayLists but hold the same Data instances, so a quantity set through one
   * is seen through the other and survives filter changes.
   */
  public RestaurantProductsClassWithoutFirstSubCategoriesAdapter(Activity context, ArrayList<Data> objects, ProductsClassWithoutSubCategoriesFragment fragment) {
    super(context, R.layout.restaurant_product_row, objects);
    this.context = context;
    this.productsClassWithoutSubCategoriesFragment = fragment;
    this.productList = new ArrayList<>();
    this.productList.addAll(objects);
    this.productOriginalList = new ArrayList<>();
    this.productOriginalList.addAll(objects);
    this.selectedProductsList = new ArrayList<>();
    this._connectionDetector = new ConnectionDetector(context);

  }


  static class ViewHolder {
    ImageView imgViewItemImage;
    TextView textViewProductDetails;
    TextView textViewProductName;
    TextView textViewProductPrice;
    TextView textViewAnswer;
    TextView btnMinus;
    TextView btnPlus;
    Button btnSpecialInst;
    Button btnAdd;
    LinearLayout llCountSpinner;
    RelativeLayout rl_viewWhenAvailable;
    RelativeLayout rl_viewWhenNotAvailable;
  }


  /* One row is still shown when the list is empty, for the "not available" view */
  @Override
  public int getCount() {
    if (productList.size() <= 0)
      return 1;
    return productList.size();
  }

  @NonNull
  @Override
  public View getView(int i, View view, @NonNull ViewGroup viewGroup) {

    final RestaurantProductsClassWithoutFirstSubCategoriesAdapter.ViewHolder viewHolder;

    // A one-element array lets the listeners change the counter from inside anonymous classes. A
    // fresh array is made on each bind, so a redraw resets it from the stored quantity.
    final int[] intValue = {1};

    if (view == null) {
      LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = layoutInflater.inflate(R.layout.restaurant_product_row, viewGroup, false);

      viewHolder = new RestaurantProductsClassWithoutFirstSubCategoriesAdapter.ViewHolder();
      view.setTag(viewHolder);

      viewHolder.imgViewItemImage = (ImageView) view.findViewById(R.id.imgView_ProductImage);
      viewHolder.textViewProductName = (TextView) view.findViewById(R.id.textView_ProductName);
      viewHolder.textViewProductDetails = (TextView) view.findViewById(R.id.textView_ProductDetails);
      viewHolder.textViewProductPrice = (TextView) view.findViewById(R.id.textView_ProductPrice);
      viewHolder.textViewAnswer = (TextView) view.findViewById(R.id.txtView_Answer);
      viewHolder.btnMinus = (TextView) view.findViewById(R.id.btn_Minus);
      viewHolder.btnPlus = (TextView) view.findViewById(R.id.btn_Plus);
      viewHolder.btnSpecialInst = (Button) view.findViewById(R.id.btn_SpecialInst);
      viewHolder.btnAdd = (Button) view.findViewById(R.id.btn_Add);
      viewHolder.llCountSpinner = (LinearLayout) view.findViewById(R.id.ll_CountSpinner);
      viewHolder.rl_viewWhenAvailable = (RelativeLayout) view.findViewById(R.id.rl_views);
      viewHolder.rl_viewWhenNotAvailable = (RelativeLayout) view.findViewById(R.id.rl_NotAvailable);

    } else {
      viewHolder = (RestaurantProductsClassWithoutFirstSubCategoriesAdapter.ViewHolder) view.getTag();
    }

    try {

      // With an empty working list, the single row that getCount reports shows the not-available
      // view and no product is read.
      if (productList.size() > 0) {

        viewHolder.rl_viewWhenAvailable.setVisibility(View.VISIBLE);
        viewHolder.rl_viewWhenNotAvailable.setVisibility(View.GONE);
        final Data productInfo = productList
            .get(i);

        intValue[0] = productInfo.getQuantity();

        String prod_name = productInfo.getProductName().trim();
        viewHolder.textViewProductName.setText(prod_name);

        // Drops trailing zeros and keeps at most two decimals, so "120.00" shows as 120. A
        // non-numeric price throws and is caught below.
        String price = "\u20B9 " + new DecimalFormat("##.##")
            .format(Double.parseDouble(productInfo.getProductPrice()));
        viewHolder.textViewProductPrice.setText(price);

        // Quantity 0 shows only Add; otherwise the count spinner and special-instruction button
        // show. All three visibilities are set because recycled rows keep their old state.
        if (productInfo.getQuantity() == 0) {

          viewHolder.btnAdd.setVisibility(View.VISIBLE);
          viewHolder.btnSpecialInst.setVisibility(View.GONE);
          viewHolder.llCountSpinner.setVisibility(View.GONE);
        } else {

          viewHolder.textViewAnswer.setText(String.valueOf(productInfo.getQuantity()));
          viewHolder.btnAdd.setVisibility(View.GONE);
          viewHolder.btnSpecialInst.setVisibility(View.VISIBLE);
          viewHolder.llCountSpinner.setVisibility(View.VISIBLE);
        }

        // Only "Veg" and "Non-Veg" set an icon. Other types clear the image.
        if (productInfo.getProductType().equals("Veg")) {
          viewHolder.imgViewItemImage.setImageResource(R.drawable.veggreen);

        } else if (productInfo.getProductType().equals("Non-Veg")) {
          viewHolder.imgViewItemImage.setImageResource(R.drawable.nonvegred);
        } else {
          viewHolder.imgViewItemImage.setImageDrawable(null);
        }



        viewHolder.btnSpecialInst.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            try {
              RestaurantMenuFragment restaurantMenuFragment = (RestaurantMenuFragment) productsClassWithoutSubCategoriesFragment.getParentFragment();
              if (restaurantMenuFragment != null) {
                restaurantMenuFragment.specialInstructionVisibility(productInfo.getProductId());
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });

        viewHolder.btnMinus.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            if (_connectionDetector.isConnectingToInternet()) {
              // At 0 the tap is ignored. For example, quantity 2 sends a remove carrying 1, which
              // is stored only on success.
              if (intValue[0] > 0) {
                intValue[0]--;
                addDeleteProductToCart(2, viewHolder.textViewAnswer, intValue[0], productInfo.getProductId(), productInfo);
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
              // Plus stops at 25: from 24 it sends an add carrying 25, and later taps are ignored.
              if (intValue[0] < 25) {
                intValue[0]++;
                addDeleteProductToCart(1, viewHolder.textViewAnswer, intValue[0], productInfo.getProductId(), productInfo);
              }
            } else {
              Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
            }
          }
        });

        viewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (_connectionDetector.isConnectingToInternet()) {
              // Add always sends an add request with the counter set to 1.
              intValue[0] = 1;
              addDeleteProductToCart(0, viewHolder.textViewAnswer, intValue[0], productInfo.getProductId(), productInfo);
            } else {
              Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
            }
          }
        });

      } else {
        viewHolder.rl_viewWhenAvailable.setVisibility(View.GONE);
        viewHolder.rl_viewWhenNotAvailable.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      // Any exception while binding, such as an unparseable price or a null name, turns this row
      // into the not-available view.
      viewHolder.rl_viewWhenAvailable.setVisibility(View.GONE);
      viewHolder.rl_viewWhenNotAvailable.setVisibility(View.VISIBLE);
      e.printStackTrace();
    }
    return view;
  }

  /* DATA based on Product Type */
  public void data_by_product_type(String s) {
    // Cleared first, so an argument other than "ON" or "OFF" leaves the list empty. A null
    // argument throws at s.equals.
    productList.clear();

    // "ON" keeps only items whose type is exactly "Veg", in their original order; products typed
    // Veg, Non-Veg, Veg give a two-item list.
    if(s.equals("ON")) {
      for(Data data : productOriginalList) {
        if("Veg".equals(data.getProductType()))
          productList.add(data);
      }
    } else if(s.equals("OFF")) {
      // "OFF" restores every product, including ones of other types.
      productList.addAll(productOriginalList);
    }

    notifyDataSetChanged();

  }

  /* ADD DELETE PRODUCT FROM CART OVER HERE */
  public void addDeleteProductToCart(final int i, final TextView textView, final int intValue, final String productId, final Data productInfo) {

    RetroFitService mService = ApiUtils.getRetrofitService();

    String type = "";

    // The loader comes from the host activity and stays visible until a callback hides it.
    final View gifImage =  context.findViewById(R.id.gif_loader);

    // Modes 0 and 1 add and mode 2 removes. Any other mode sends an empty tag without showing the
    // loader.
    if(i == 0 || i == 1) {
      gifImage.setVisibility(View.VISIBLE);
      type = "addProductToCart";
    } else if (i == 2) {
      gifImage.setVisibility(View.VISIBLE);
      type = "removeProductFromCart";
    }

    // The user id comes from private shared preferences and is 0 when none has been saved.
    int userID = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID_RESTAURANT, 0);

    // The request runs asynchronously. The last argument is always the literal "1", whatever
    // intValue is.
    mService.addProduct(ApiUtils.BASE_URL + "index.php?tag=" + type, userID, productId, "1").enqueue(new Callback<AddDeleteProduct>() {
      @Override
      public void onResponse(@NonNull Call<AddDeleteProduct> call, @NonNull Response<AddDeleteProduct> response) {

        gifImage.setVisibility(View.GONE);
        // Redraws on every reply, so the row goes back to the stored quantity unless the success
        // branch below stores the new one and redraws again.
        notifyDataSetChanged();

        if(response.isSuccessful()) {

          AddDeleteProduct addDeleteProduct = response.body();
          if(addDeleteProduct != null) {
            try {
              // Only a success value of 1 writes intValue to the model and label and updates the
              // parent's cart summary.
              if(addDeleteProduct.getSuccess() == 1) {
                productInfo.setQuantity(intValue);
                textView.setText(String.valueOf(intValue));
                notifyDataSetChanged();

                try {
                  RestaurantMenuFragment restaurantMenuFragment = (RestaurantMenuFragment) productsClassWithoutSubCategoriesFragment.getParentFragment();
                  if (restaurantMenuFragment != null) {
                    restaurantMenuFragment.updateViewCartSummary();
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }


        } else {
          // A non-2xx reply only toasts, because the redraw above has already reset the row.
          Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
        }

      }

      @Override
      public void onFailure(@NonNull Call<AddDeleteProduct> call, @NonNull Throwable t) {

        try {
          // On failure the loader is hidden and the redraw drops the counter change the tap made.
          gifImage.setVisibility(View.GONE);
          notifyDataSetChanged();
          Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public long getItemId(int i) {
    // Ids are plain positions in the current working list, so the same id can refer to a different
    // product after filtering.
    return i;
  }
}
