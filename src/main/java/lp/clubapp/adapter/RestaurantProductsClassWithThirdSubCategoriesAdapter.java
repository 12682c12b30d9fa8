/*
 * Shows restaurant products as an expandable list in which each group is a sub-category of a
 * parent Result and each child is a product row with add, plus, minus and special-instruction
 * controls. Groups follow the order of parentResultData.getSubCat(), and each group's products are
 * found by using that SubCat as the key into hashMapData. A quantity tap changes a per-row counter
 * and calls addDeleteProductToCart, which sends one add or remove request. Only a success reply
 * writes the new quantity into the Data item and asks the parent RestaurantMenuFragment to refresh
 * its cart summary.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.content.Context;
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

import lp.clubapp.R;
import lp.clubapp.fragment.ProductsClassWithThirdSubCategoriesFragment;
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

public class RestaurantProductsClassWithThirdSubCategoriesAdapter extends BaseExpandableListAdapter {

  private ArrayList<Data> productOriginalList;
  private  Activity context;
  public ArrayList<Data> selectedProductsList;
  public Result parentResultData;

  /**
   * Products per sub-category. A group has children only when its SubCat from parentResultData is
   * found here as a key, matched by SubCat's equals and hashCode.
   */
  LinkedHashMap<SubCat, List<Data>> hashMapData = new LinkedHashMap<>();
  ProductsClassWithThirdSubCategoriesFragment subCategoriesFragment;

  String url = null;
  ConnectionDetector _connectionDetector;


  /**
   * The map is stored by reference, so changes the caller makes to it appear on the next redraw.
   */
  public RestaurantProductsClassWithThirdSubCategoriesAdapter(Activity context, Result result, LinkedHashMap<SubCat, List<Data>> listHashMap, ProductsClassWithThirdSubCategoriesFragment fragment) {
    this.context = context;
    this.subCategoriesFragment = fragment;
    this.parentResultData = result;
    this.hashMapData = listHashMap;
    this.productOriginalList = new ArrayList<>();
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
  }

  @Override
  public Data getChild(int i, int i1) {
    // Group index i picks the SubCat, which then keys the map, and i1 indexes that product list. A
    // sub-category with no map entry gives null here, and the following get throws.
    return this.hashMapData.get(this.parentResultData.getSubCat().get(i)).get(i1);
  }

  @Override
  public long getChildId(int i, int i1) {
    return i1;
  }

  @Override
  public View getChildView(final int i, final int i1, boolean b, View v, ViewGroup viewGroup) {

    // A one-element array lets the anonymous listeners below change the counter, because captured
    // locals must be effectively final. Each bind creates a new array.
    final int[] intValue = {1};

    final Data productInfo = getChild(i, i1);

    final ViewHolder viewHolder;

    if (v== null) {
      LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      v = layoutinflater.inflate(R.layout.restaurant_product_row, viewGroup, false);
      viewHolder = new RestaurantProductsClassWithThirdSubCategoriesAdapter.ViewHolder();
      v.setTag(viewHolder);

      viewHolder.imgViewItemImage = (ImageView) v.findViewById(R.id.imgView_ProductImage);
      viewHolder.textViewProductName = (TextView) v.findViewById(R.id.textView_ProductName);
      viewHolder.textViewProductDetails = (TextView) v.findViewById(R.id.textView_ProductDetails);
      viewHolder.textViewProductPrice = (TextView) v.findViewById(R.id.textView_ProductPrice);
      viewHolder.textViewAnswer = (TextView) v.findViewById(R.id.txtView_Answer);
      viewHolder.btnMinus = (TextView) v.findViewById(R.id.btn_Minus);
      viewHolder.btnPlus = (TextView) v.findViewById(R.id.btn_Plus);
      viewHolder.btnSpecialInst = (Button) v.findViewById(R.id.btn_SpecialInst);
      viewHolder.btnAdd = (Button) v.findViewById(R.id.btn_Add);
      viewHolder.llCountSpinner = (LinearLayout) v.findViewById(R.id.ll_CountSpinner);

    } else {
      viewHolder = (RestaurantProductsClassWithThirdSubCategoriesAdapter.ViewHolder) v.getTag();
    }

    // Seeds the counter from the stored quantity. When a request fails, notifyDataSetChanged
    // rebinds the row, and this line drops the change the tap made.
    intValue[0] = productInfo.getQuantity();

    String prod_name = productInfo.getProductName().trim();
    viewHolder.textViewProductName.setText(prod_name);

    // Shows at most two decimals with no trailing zeros, so "120.00" shows as 120 and "45.50" as
    // 45.5. A non-numeric price makes parseDouble throw here.
    String price = "\u20B9 " + new DecimalFormat("##.##")
        .format(Double.parseDouble(productInfo.getProductPrice()));
    viewHolder.textViewProductPrice.setText(price);

    // Quantity 0 shows only Add; any other quantity shows the count spinner and the
    // special-instruction button. Both branches set all three visibilities because a recycled row
    // keeps the previous product's state.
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

    // Only "Veg" and "Non-Veg" set an icon. Any other type clears the image.
    if (productInfo.getProductType().equals("Veg")) {
      viewHolder.imgViewItemImage.setImageResource(R.drawable.veggreen);

    } else if (productInfo.getProductType().equals("Non-Veg")) {
      viewHolder.imgViewItemImage.setImageResource(R.drawable.nonvegred);
    } else {
      viewHolder.imgViewItemImage.setImageDrawable(null);
    }



    // Asks the enclosing RestaurantMenuFragment to show the special-instruction input for this
    // product. A parent of another type makes the cast throw, and that is only logged.
    viewHolder.btnSpecialInst.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          RestaurantMenuFragment restaurantMenuFragment = (RestaurantMenuFragment) subCategoriesFragment.getParentFragment();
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
          // At 0 the tap does nothing. The counter is lowered before the request, and the lowered
          // value is stored if the server agrees; for example, quantity 3 sends a remove request
          // carrying 2.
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
          // Caps the count at 25. From 24 a tap sends an add carrying 25, and further taps are
          // ignored.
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
          // Add always restarts the counter at 1 and uses the same add request as plus.
          intValue[0] = 1;
          addDeleteProductToCart(0, viewHolder.textViewAnswer, intValue[0], productInfo.getProductId(), productInfo);
        } else {
          Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
        }
      }
    });


    return v;
  }

  @Override
  public int getChildrenCount(int i) {

    try {
      // Returns 0 when the sub-category has no product list or the lookup throws, so that group
      // has no children to draw.
      if(this.hashMapData.get(this.parentResultData.getSubCat().get(i)) != null)
      return this.hashMapData.get(this.parentResultData.getSubCat().get(i)).size();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return 0;
  }

  public void removeGroup(int groupPosition) {

    notifyDataSetChanged();
  }

  @Override
  public SubCat getGroup(int i) {
    return this.parentResultData.getSubCat().get(i);
  }

  @Override
  public int getGroupCount() {
    return this.parentResultData.getSubCat().size();
  }

  @Override
  public long getGroupId(int i) {
    return i;
  }

  @Override
  public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {


    SubCat headerTitle = this.parentResultData.getSubCat().get(i);
    LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // A new view is inflated on every call and the recycled view is not reused. Groups with no
    // products get the blank layout, so no heading shows for them.
    int childCount = this.getChildrenCount(i);

    if(childCount == 0) {

      view = infalInflater.inflate(R.layout.blank_layout, viewGroup, false);

    } else {
      view = infalInflater.inflate(R.layout.group_heading, viewGroup, false);

      try {
      ImageView upArrowImageView = (ImageView) view.findViewById(R.id.arrow_expand);

      // b is the expanded flag: an open group shows the up arrow and a closed group shows the down
      // arrow.
      if (b) {
        upArrowImageView.setImageResource(R.drawable.arrow_up);
      } else {
        upArrowImageView.setImageResource(R.drawable.arrow_down);
      }

      TextView lblListHeader = (TextView) view.findViewById(R.id.heading);
      lblListHeader.setText(headerTitle.getChildCategoryName());
      } catch (Exception e) {
        e.printStackTrace();
      }


    }
    return view;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public boolean isChildSelectable(int i, int i1) {
    return true;
  }

  /**
   * Mode i of 0 or 1 uses the addProductToCart tag and 2 uses removeProductFromCart. Any other
   * value leaves the tag empty and the loader hidden. intValue is stored in productInfo and shown
   * in textView only after a success reply.
   */
  public void addDeleteProductToCart(final int i, final TextView textView, final int intValue, final String productId, final Data productInfo) {

    RetroFitService mService = ApiUtils.getRetrofitService();

    String type = "";

    // Looked up in the host activity, so that activity needs a gif_loader view. It stays visible
    // until a callback hides it.
    final View gifImage =  context.findViewById(R.id.gif_loader);

    if(i == 0 || i == 1) {
      gifImage.setVisibility(View.VISIBLE);
      type = "addProductToCart";
    } else if (i == 2) {
      gifImage.setVisibility(View.VISIBLE);
      type = "removeProductFromCart";
    }

    // Read from private shared preferences; 0 when no user id has been saved.
    int userID = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID_RESTAURANT, 0);

    // Asynchronous: the method returns at once. The last argument is always the literal "1",
    // whatever intValue is.
    mService.addProduct(ApiUtils.BASE_URL + "index.php?tag=" + type, userID, productId, "1").enqueue(new Callback<AddDeleteProduct>() {
      @Override
      public void onResponse(@NonNull Call<AddDeleteProduct> call, @NonNull Response<AddDeleteProduct> response) {

        gifImage.setVisibility(View.GONE);

        if(response.isSuccessful()) {

          AddDeleteProduct addDeleteProduct = response.body();
          if(addDeleteProduct != null) {
            try {
              // Only a success value of 1 commits intValue. Any other value just redraws, which
              // reseeds the row from the unchanged quantity.
              if(addDeleteProduct.getSuccess() == 1) {
                productInfo.setQuantity(intValue);
                textView.setText(String.valueOf(intValue));
                notifyDataSetChanged();

                try {
                  RestaurantMenuFragment restaurantMenuFragment = (RestaurantMenuFragment) subCategoriesFragment.getParentFragment();
                  if (restaurantMenuFragment != null) {
                    restaurantMenuFragment.updateViewCartSummary();
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              } else {
                notifyDataSetChanged();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
            notifyDataSetChanged();
          }


        } else {
          // A non-2xx reply only toasts and redraws, and the stored quantity stays as it was.
          Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
          notifyDataSetChanged();
        }

      }

      @Override
      public void onFailure(@NonNull Call<AddDeleteProduct> call, @NonNull Throwable t) {

        try {
          // On a network or conversion failure the loader is hidden and the redraw puts the stored
          // quantity back in the row.
          gifImage.setVisibility(View.GONE);
          Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
          notifyDataSetChanged();
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
  }
}
