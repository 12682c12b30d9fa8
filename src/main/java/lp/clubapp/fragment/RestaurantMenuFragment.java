/*
 * Shows a restaurant's food menu as swipeable tabbed pages, with a cart bar, veg and non-veg
 * filters, and a panel for sending a special instruction about one product. Loading is a chain of
 * three requests. The cart summary comes first, its product quantities are copied onto the full
 * product list fetched next, and the category data fetched last builds the pager adapter and its
 * tabs. The cart summary request is reused with a whichCall code: 0 starts that chain, 1 only
 * refreshes the cart bar, and 2 opens the cart summary screen. The click handlers and these
 * callbacks share state through fields: the filter lists, the cart data and the product id for the
 * instruction.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.PagerAdapterMenu;
import lp.clubapp.model_class.add_delete_product.AddDeleteProduct;
import lp.clubapp.model_class.get_all_category.GetAllCategory;
import lp.clubapp.model_class.get_parent_sub_category.GetParentSubCateogory;
import lp.clubapp.model_class.get_parent_sub_category.Result;
import lp.clubapp.model_class.view_cart_summary.Data;
import lp.clubapp.model_class.view_cart_summary.ProductDetail;
import lp.clubapp.model_class.view_cart_summary.ViewCartSummary;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must contain the loader, toolbar and bottom navigation views used here, since
 * onCreateView looks them up on the activity and not in this fragment's layout.
 */
public class RestaurantMenuFragment extends Fragment {

    /**
     * Created in onCreateView. Each request passes a full URL made of ApiUtils.BASE_URL plus an
     * index.php tag.
     */
    private RetroFitService mService;

    /**
     * Starts false and is set true by the first unsuccessful cart summary response, so the retry
     * described in that callback can happen only once.
     */
    boolean isNotFirstTime;
    View rootView;
    Button retryButton;
    View includeView;
    private ConnectionDetector _connectionDetector;
    TextView header_tab_layout;
    RelativeLayout title_RL;
    ImageView back_button;
    ViewPager pager;
    PagerAdapterMenu adapter;
    TextView vegTextView;
    TextView nonVegTextView;
    /**
     * The host activity, taken in onCreateView. The callbacks below use it for toasts,
     * preferences, the back action and the fragment manager.
     */
    Activity context;
    /**
     * Filter flags: 1 when that filter is on, 0 when off. A tap on one filter clears the other,
     * and a finished category load clears both, so at most one of them is 1 at a time.
     */
    int vegSelection = 0;
    int nonVegSelection = 0;
    /**
     * Filled by getAllSubCategories. Products whose type is exactly Veg go to the veg list, every
     * other type goes to the non-veg list, and fullProductsLis holds them all. The filter taps
     * swap which of these lists the pager adapter gets.
     */
    ArrayList<lp.clubapp.model_class.get_all_category.Data> productsListVegList = new ArrayList<>();
    ArrayList<lp.clubapp.model_class.get_all_category.Data> productsListNonVegList = new ArrayList<>();
    ArrayList<lp.clubapp.model_class.get_all_category.Data> fullProductsLis = new ArrayList<>();
    private View gifImageCallView;
    private LinearLayout ll_ShowCart;
    private TabLayout tabLayout;
    private TextView textViewItemCount;
    private TextView textViewTotalAmount, textViewTotalAmountWithoutDiscount;
    /**
     * Stored only when a cart summary arrives with a cart id. The show-cart button checks it, and
     * whichCall 2 passes it on to the cart summary screen.
     */
    Data cartData;
    /**
     * The product the instruction panel is about. It is set by specialInstructionVisibility and
     * sent with the instruction on submit.
     */
    String productIdForSpecialInstruction;
    public RelativeLayout specialInstructionRelativeLayout;

    EditText editTextSpInstruction;
    /**
     * Category data from the last getParentSubCateogry response. It is kept so the filter taps can
     * rebuild the adapter with the same tabs.
     */
    ArrayList<Result> resultDataClass = new ArrayList<>();

    BottomNavigationView bottom_navigation_view;
    /**
     * Passed unchanged to every PagerAdapterMenu built here; nothing in this class changes it.
     */
    private String strVegFilter= "OFF";

    /**
     * Check Empty String
     ***/
    private static boolean isEmptyString(String text) {
        // True for null, for blank text, and for the literal word null after trimming. For
        // example, "  " and " null " both count as empty, while "0" does not.
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.restaurant_fragment_menu, container, false);
        context = getActivity();
        // The service is needed before any request below, so it is made before the first cart
        // summary call at the end of this method.
        mService = ApiUtils.getRetrofitServiceWith60secTimeOut();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        /***find toolbar id****/
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        header_tab_layout = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title_RL = (RelativeLayout) toolbar.findViewById(R.id.rl_toolbar_title);
        back_button = (ImageView) toolbar.findViewById(R.id.iv_back_button);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        bottom_navigation_view = (BottomNavigationView) context.findViewById(R.id.bottom_navigation_view);

//Gone Bottom Navigation
        bottom_navigation_view.setVisibility(View.GONE);
        // The instruction panel starts hidden and is shown only through
        // specialInstructionVisibility.
        specialInstructionRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_SpecialInstruction);
        specialInstructionRelativeLayout.setVisibility(View.GONE);
        TextView textViewSubmitSpInstruction = (TextView) rootView.findViewById(R.id.textViewSubmitSpInstruction);
        Button buttonCloseSpecialInstr = (Button) rootView.findViewById(R.id.closeSpecialInstr);
        editTextSpInstruction = (EditText) rootView.findViewById(R.id.editTextSpInstruction);

        TextView btn_ShowCart = (TextView) rootView.findViewById(R.id.btn_ShowCart);
        btn_ShowCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection detector is assigned further down in this method. A click can
                // only arrive after onCreateView has returned, so by then it is set.
                if (_connectionDetector.isConnectingToInternet()) {
                    try {
                        // If no cart has been stored yet, cartData is null, so this throws and the
                        // catch shows the same empty-cart message. Otherwise the summary is
                        // fetched again with code 2, which opens the cart screen with fresh data.
                        if (cartData.getCartDetails().getCartId() != null) {
                            viewCartSummaryCall(2);
                        } else {
                            Toast.makeText(context, "Cart is Empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Cart is Empty", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                }
            }
        });
        textViewItemCount = (TextView) rootView.findViewById(R.id.textView_ItemCount);
        textViewTotalAmount = (TextView) rootView.findViewById(R.id.textView_TotalAmount);
        textViewTotalAmountWithoutDiscount = (TextView) rootView.findViewById(R.id.textView_TotalAmountWithoutDiscount);

        ll_ShowCart = (LinearLayout) rootView.findViewById(R.id.ll_ShowCart);
        // The cart bar stays hidden until a cart summary with a cart id arrives.
        ll_ShowCart.setVisibility(View.GONE);
        buttonCloseSpecialInstr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Hides the keyboard for whichever view has focus before the panel is hidden,
                    // so the keyboard does not stay open over the menu.
                    View viewKeyBoard = context.getCurrentFocus();
                    if (viewKeyBoard != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The submit path below uses 0, which hides the keyboard with no flags.
                        imm.hideSoftInputFromWindow(viewKeyBoard.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                specialInstructionRelativeLayout.setVisibility(View.GONE);
            }
        });

        textViewSubmitSpInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read once, so the same text is validated and sent.
                String strSpecialInstruction = editTextSpInstruction.getText().toString();
                try {

                    if (_connectionDetector.isConnectingToInternet()) {
                        try {
                            View view = context.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clears any earlier error first, so the error shows again only if this
                        // text is still empty.
                        editTextSpInstruction.setError(null);
                        if (isEmptyString(strSpecialInstruction)) {
                            editTextSpInstruction.requestFocus();
                            editTextSpInstruction.setError("Please write special instruction", null);
                        } else {
                            // Only spaces are encoded. For example, "no onion" is sent as
                            // "no%20onion"; other characters are sent as typed.
                            String strSpecialInstr = strSpecialInstruction.replaceAll(" ", "%20");
                            try {
                                View view1 = context.getCurrentFocus();
                                if (view1 != null) {
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                gifImageCallView.setVisibility(View.VISIBLE);
                                SharedPreferences prefs1 = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
                                // User id saved at login; 0 is sent if none is stored.
                                int userId = prefs1.getInt(Constants.USER_ID_RESTAURANT, 0);

                                // Sends the user id, the stored product id and the encoded text to
                                // the insertProductInstruction tag. The loader is shown just
                                // before the request and hidden in both callbacks.
                                mService.submitSpecialInstruction(ApiUtils.BASE_URL + "index.php?tag=insertProductInstruction",
                                        userId,
                                        productIdForSpecialInstruction,
                                        strSpecialInstr
                                ).enqueue(new Callback<AddDeleteProduct>() {
                                    @Override
                                    public void onResponse(@NonNull Call<AddDeleteProduct> callGetAllCategories, @NonNull Response<AddDeleteProduct> response) {
                                        try {
                                            gifImageCallView.setVisibility(View.GONE);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (response.isSuccessful()) {
                                            AddDeleteProduct addDeleteProduct = response.body();

                                            // The request counts as a success when the text form
                                            // of the flag contains 1. Either way the text is
                                            // cleared and the panel closed. Only an unsuccessful
                                            // HTTP status or a failed request leaves the panel
                                            // open with its text.
                                            String success = String.valueOf(addDeleteProduct.getSuccess());
                                            try {
                                                if (success.contains("1")) {
                                                    Toast.makeText(context, addDeleteProduct.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                                    editTextSpInstruction.setText("");
                                                    specialInstructionRelativeLayout.setVisibility(View.GONE);
                                                } else {
                                                    editTextSpInstruction.setText("");
                                                    specialInstructionRelativeLayout.setVisibility(View.GONE);
                                                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<AddDeleteProduct> callGetAllCategories, @NonNull Throwable t) {
                                        try {
                                            gifImageCallView.setVisibility(View.GONE);
                                            Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        Toast.makeText(context, "Internet Not Available.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        try {

            /*********CHANGE TOOLBAR NAME ***********************/
            header_tab_layout.setText("Order Food Online".toUpperCase());
            /** Check Internet **/
            _connectionDetector = new ConnectionDetector(context);

            /** Include View**/
            includeView = rootView.findViewById(R.id.include_internet_check);
            retryButton = (Button) rootView.findViewById(R.id.retry_button);
            // Consumes every touch on the root, so touches on empty areas stop here instead of
            // reaching views behind the fragment.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            pager = (ViewPager) rootView.findViewById(R.id.menu_view_pager);
            tabLayout = (TabLayout) rootView.findViewById(R.id.menu_tab_layout);
            vegTextView = (TextView) rootView.findViewById(R.id.textViewVeg);
            nonVegTextView = (TextView) rootView.findViewById(R.id.textViewNonVeg);
            // Both filters start unselected, with an outlined background and black text.
            vegTextView.setBackgroundResource(R.drawable.light_green_button_border);
            nonVegTextView.setBackgroundResource(R.drawable.light_red_button_border);
            nonVegTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
            vegTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The page index is kept and restored after the new adapter is set, so the
                        // user stays on the same category tab. Trace: on tab 2 with no filter on,
                        // a tap loads the veg list, sets vegSelection to 1, clears non-veg and
                        // returns to tab 2. A second tap loads the full list and sets vegSelection
                        // back to 0.
                        int currentlyDisplayedPageIndex = pager.getCurrentItem();

                        if (vegSelection == 0) {
                            // veg selected
                            vegTextView.setBackgroundResource(R.drawable.light_green_button_normal);
                            vegTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                            vegSelection = 1;
                            nonVegTextView.setBackgroundResource(R.drawable.light_red_button_border);
                            nonVegTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            nonVegSelection = 0;
                            // A new adapter is built on each tap instead of changing the old one's
                            // data. Passing resultDataClass again keeps the same tabs.
                            adapter = new PagerAdapterMenu(context,
                                    getChildFragmentManager(),
                                    strVegFilter, productsListVegList, resultDataClass);
                            pager.setAdapter(adapter);

                        } else if (vegSelection == 1) {
                            adapter = new PagerAdapterMenu(context, getChildFragmentManager(),
                                    strVegFilter, fullProductsLis, resultDataClass);
                            pager.setAdapter(adapter);
                            // veg deselected, show the full list
                            vegTextView.setBackgroundResource(R.drawable.light_green_button_border);
                            vegTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            vegSelection = 0;

                        }

                        pager.setCurrentItem(currentlyDisplayedPageIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            nonVegTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        int currentlyDisplayedPageIndex = pager.getCurrentItem();

                        // Mirror of the veg tap: selecting non-veg clears veg, and tapping again
                        // brings back the full list.
                        if (nonVegSelection == 0) {

                            // non-veg selected
                            vegTextView.setBackgroundResource(R.drawable.light_green_button_border);
                            vegTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            vegSelection = 0;
                            nonVegTextView.setBackgroundResource(R.drawable.light_red_button_normal);
                            nonVegTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                            nonVegSelection = 1;
                            adapter = new PagerAdapterMenu(context,
                                    getChildFragmentManager(),
                                    strVegFilter, productsListNonVegList, resultDataClass);
                            pager.setAdapter(adapter);

                        } else if (nonVegSelection == 1) {
                            adapter = new PagerAdapterMenu(context, getChildFragmentManager(),
                                    strVegFilter, fullProductsLis, resultDataClass);
                            pager.setAdapter(adapter);
                            // non-veg deselected, show the full list

                            nonVegTextView.setBackgroundResource(R.drawable.light_red_button_border);
                            nonVegTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                            nonVegSelection = 0;
                        }

                        pager.setCurrentItem(currentlyDisplayedPageIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Keeps the tab strip in step with swipes. setupWithViewPager is called later, once an
            // adapter exists.
            pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.black), ContextCompat.getColor(context, R.color.white));
            tabLayout.setSelectedTabIndicatorHeight(5);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a connection, the load chain starts with code 0. Without one, the offline panel is
        // shown, and its retry button repeats the same check and start.
        if (_connectionDetector.isConnectingToInternet()) {
            /** if internet is available gone the include layout //**/
            includeView.setVisibility(View.GONE);
            viewCartSummaryCall(0);

        } else {
            /** if internet is not available show the include layout //**/
            includeView.setVisibility(View.VISIBLE);

            /** retry button click listener//**/
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        /** if internet is available gone the include layout //**/
                        includeView.setVisibility(View.GONE);
                        viewCartSummaryCall(0);
                    } else {
                        /** if internet is not available show the include layout //**/
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        return rootView;
    }

    /**
     * Gives the bottom navigation back to the activity while this fragment is not in front;
     * onResume hides it again.
     */
    @Override
    public void onPause() {
        //Visible Bottom Navigation
        bottom_navigation_view.setVisibility(View.VISIBLE);
        super.onPause();
    }

    /**
     * Second step of the load. Fetches all products, rebuilds the three lists, copies cart
     * quantities onto the products, then asks for the category data. A null productDetailList
     * means no cart quantities are copied.
     */
    private void getAllSubCategories(final List<ProductDetail> productDetailList) {
        gifImageCallView.setVisibility(View.VISIBLE);

        mService.getAllCategory(ApiUtils.BASE_URL + "index.php?tag=getAllCategory").enqueue(new Callback<GetAllCategory>() {
            @Override
            public void onResponse(@NonNull Call<GetAllCategory> callGetAllCategories, @NonNull Response<GetAllCategory> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    GetAllCategory getAllCategory = response.body();
                    if (getAllCategory != null) {
                        try {
                            if (getAllCategory.getSuccess() == 1) {
                                try {
                                    // The lists are replaced rather than cleared, so a reload
                                    // never adds to old entries.
                                    fullProductsLis = new ArrayList<>();
                                    productsListVegList = new ArrayList<>();
                                    productsListNonVegList = new ArrayList<>();
                                    // The response list is cast to ArrayList. Any other list type
                                    // fails the cast and ends in the catch below, leaving the new
                                    // lists empty.
                                    fullProductsLis = (ArrayList<lp.clubapp.model_class.get_all_category.Data>) getAllCategory.getData();


                                    for (int i = 0; i < fullProductsLis.size(); i++) {
                                        // Any type other than exactly Veg, including a different
                                        // letter case, counts as non-veg.
                                        if (fullProductsLis.get(i).getProductType().equals("Veg")) {
                                            productsListVegList.add(fullProductsLis.get(i));
                                        } else {
                                            productsListNonVegList.add(fullProductsLis.get(i));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // copy the cart quantities onto the matching products
                                    for (int i = 0; i < productDetailList.size(); i++) {
                                        for (int j = 0; j < fullProductsLis.size(); j++) {
                                            if (fullProductsLis.get(j).getProductId().equals(productDetailList.get(i).getProductId())) {
                                                fullProductsLis.get(j).setQuantity(productDetailList.get(i).getQty());
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                // The loader was hidden when this response arrived, so it is shown
                                // again to cover the category request.
                                gifImageCallView.setVisibility(View.VISIBLE);
                                // The products are taken again from the response rather than from
                                // fullProductsLis.
                                getParentSubCateogry((ArrayList<lp.clubapp.model_class.get_all_category.Data>) getAllCategory.getData());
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
            public void onFailure(@NonNull Call<GetAllCategory> callGetAllCategories, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    // If the products cannot be fetched there is nothing to show, so the screen is
                    // left by going back.
                    context.onBackPressed();
                    Toast.makeText(context, "Failed, Please check your connection and try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Last step of the load. Fetches the category data, builds the pager from it and the given
     * products, links the tabs, and resets both filters, since the new adapter shows the full
     * list.
     */
    private void getParentSubCateogry(final ArrayList<lp.clubapp.model_class.get_all_category.Data> dataDoExtraSorting) {

        mService.getParentSubCateogry(ApiUtils.BASE_URL + "index.php?tag=getParentSubCateogry").enqueue(new Callback<GetParentSubCateogory>() {
            @Override
            public void onResponse(@NonNull Call<GetParentSubCateogory> callGetAllCategories, @NonNull Response<GetParentSubCateogory> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    GetParentSubCateogory getAllCategory = response.body();
                    if (getAllCategory != null) {
                        try {
                            if (getAllCategory.getSuccess() == 1) {
                                // set up the tabs
                                FragmentManager fm = getChildFragmentManager();

                                resultDataClass = (ArrayList<Result>) getAllCategory.getData().getResults();

                                adapter = new PagerAdapterMenu(context,
                                        fm,
                                        strVegFilter, dataDoExtraSorting, resultDataClass);
                                pager.setAdapter(adapter);

                                // Builds the tabs from the adapter just set, so it has to follow
                                // setAdapter.
                                tabLayout.setupWithViewPager(pager);
                                try {
                                    vegSelection = 0;
                                    nonVegSelection = 0;
                                    vegTextView.setBackgroundResource(R.drawable.light_green_button_border);
                                    vegTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                                    nonVegTextView.setBackgroundResource(R.drawable.light_red_button_border);
                                    nonVegTextView.setTextColor(ContextCompat.getColor(context, R.color.black));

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
            public void onFailure(@NonNull Call<GetParentSubCateogory> callGetAllCategories, @NonNull Throwable t) {
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the cart summary for the saved user and refreshes the cart bar, then acts on
     * whichCall. 0 goes on to load the menu with the cart's product quantities, 2 opens the cart
     * summary screen, and any other value, such as 1 from updateViewCartSummary, only refreshes
     * the bar.
     */
    private void viewCartSummaryCall(final int whichCall) {
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences prefs = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId = prefs.getInt(Constants.USER_ID_RESTAURANT, 0);

        mService.viewCartSumary(ApiUtils.BASE_URL + "index.php?tag=viewCartSumary",
                userId
        ).enqueue(new Callback<ViewCartSummary>() {
            @Override
            public void onResponse(@NonNull Call<ViewCartSummary> callGetAllCategories, @NonNull Response<ViewCartSummary> response) {
                // The loader is hidden as soon as any response arrives; the next step may show it
                // again.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    ViewCartSummary viewCartSummary = response.body();
                    if (viewCartSummary != null) {
                        try {
                            if (viewCartSummary.getSuccess() == 1) {
                                try {
                                    // The bar is shown only for a cart with an id. In every other
                                    // case, including a thrown exception, it is hidden.
                                    if (viewCartSummary.getData().getCartDetails().getCartId() != null) {
                                        cartData = viewCartSummary.getData();
                                        // The item count is the sum of the line quantities. For
                                        // example, lines of 2 and 3 show "5  Item in cart".
                                        int qt = 0;
                                        for (int i = 0; i < viewCartSummary.getData().getProductDetails().size(); i++) {
                                            qt = qt + viewCartSummary.getData().getProductDetails().get(i).getQty();

                                        }
                                        ll_ShowCart.setVisibility(View.VISIBLE);
                                        textViewItemCount.setText(qt + "  Item in cart");
                                        // String.valueOf gives the text null for a null object,
                                        // which isEmptyString rejects. With a positive discount,
                                        // for example 50 off a total of 500 with a sub total of
                                        // 450, the main amount shows 450 and "₹ 500" appears
                                        // struck through. Otherwise only the total is shown.
                                        if (!isEmptyString(String.valueOf(viewCartSummary.getData().getCartDetails().getTotalDiscount()))
                                                && viewCartSummary.getData().getCartDetails().getTotalDiscount() > 0) {
                                            textViewTotalAmountWithoutDiscount.setVisibility(View.VISIBLE);
                                            textViewTotalAmountWithoutDiscount.setPaintFlags(textViewTotalAmountWithoutDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            textViewTotalAmount.setText("" + viewCartSummary.getData().getCartDetails().getSubTotal());
                                            textViewTotalAmountWithoutDiscount.setText("₹ " + viewCartSummary.getData().getCartDetails().getTotalAmount());

                                        } else {
                                            textViewTotalAmountWithoutDiscount.setVisibility(View.GONE);
                                            textViewTotalAmount.setText("₹ " + viewCartSummary.getData().getCartDetails().getTotalAmount());

                                        }
                                    } else {
                                        ll_ShowCart.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ll_ShowCart.setVisibility(View.GONE);
                                }
                                // The menu load also runs when there is no cart id, so an empty
                                // cart still leads to the menu.
                                if (whichCall == 0) {
                                    if (viewCartSummary.getData().getProductDetails() != null) {
                                        getAllSubCategories(viewCartSummary.getData().getProductDetails());
                                    } else getAllSubCategories(null);
                                }
                                if (whichCall == 2) {
                                    // go to the view cart fragment
                                    RestaurantViewCartSummaryFragment category = new RestaurantViewCartSummaryFragment();
                                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

                                    Bundle args = new Bundle();
                                    args.putParcelable("cartData", cartData);
                                    category.setArguments(args);

                                    ft.replace(R.id.frame, category);
                                    ft.addToBackStack(null);
                                    ft.commit();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();

                    // The first unsuccessful status retries the initial load once with code 0,
                    // whatever whichCall was. After that, the menu is loaded without cart
                    // quantities.
                    if (!isNotFirstTime) {
                        isNotFirstTime = true;
                        viewCartSummaryCall(0);
                    } else getAllSubCategories(null);
                }

            }

            @Override
            public void onFailure(@NonNull Call<ViewCartSummary> callGetAllCategories, @NonNull Throwable t) {
                try {
                    ll_ShowCart.setVisibility(View.GONE);
                    gifImageCallView.setVisibility(View.GONE);
                    // On the first load, a network failure still loads the menu, only without cart quantities.
                    if (whichCall == 0) {
                        getAllSubCategories(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Remembers which product the next submitted instruction is for and opens the panel. It has to
     * be called before submit, which reads the stored id.
     */
    public void specialInstructionVisibility(String productIdForSpecialInstruction) {
        this.productIdForSpecialInstruction = productIdForSpecialInstruction;
        specialInstructionRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes only the cart bar, using code 1, so the menu pages are not rebuilt.
     */
    public void updateViewCartSummary() {
        viewCartSummaryCall(1);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Hides the bottom navigation again after onPause showed it, and gives focus to the root view
     * so it receives the back key.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Gone Bottom Navigation
        bottom_navigation_view.setVisibility(View.GONE);
        // With no view there is nothing to attach the back handling to, so the method returns
        // early.
        final View view = getView();
        if (view == null) {
            return;
        }

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key release is handled. From any tab but the first, back goes to the
                // first tab; from the first, it leaves through the activity. Every path consumes
                // the key, including the error path.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // handle back button
                    try {

                        if (pager.getCurrentItem() == 0) {
                            context.onBackPressed();

                            return true;
                        } else {

                            pager.setCurrentItem(0);
                            return true;
                        }
                    } catch (Exception e) {
                        context.onBackPressed();
                        e.printStackTrace();
                    }

                    return true;
                }

                return false;
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Writes nothing into the bundle, so no state of this fragment is saved here.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }
}
