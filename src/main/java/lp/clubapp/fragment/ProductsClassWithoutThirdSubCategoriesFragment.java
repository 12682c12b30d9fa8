/*
 * Fills a ListView with the products from the "productData" argument whose sub category id equals
 * the "category_id" argument. loadDataFromJson clears and refills the kept list, and onCreateView
 * hands that list with this fragment to the adapter. Saved state is emptied, so each view rebuild
 * works from the arguments only.
 */
package lp.clubapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.adapter.RestaurantProductsClassWithoutThirdSubCategoriesAdapter;
import lp.clubapp.model_class.get_all_category.Data;

public class ProductsClassWithoutThirdSubCategoriesFragment extends Fragment {


    RestaurantProductsClassWithoutThirdSubCategoriesAdapter restaurantProductsClassWithoutFirstSubCategoriesAdapter;
    private ArrayList<Data> listObjSortedData = new ArrayList<>();
    private Bundle savedState = null;

    public ProductsClassWithoutThirdSubCategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.restaurant_fragment_products_without_sub_categories, container, false);
        // Consumes every touch so none pass through blank parts of this layout to views behind it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ListView listView1 = view.findViewById(R.id.listViewRecommanded);
        Bundle mbundle = getArguments();
        try {
            // No clear is needed here because loadDataFromJson empties the list itself. A null
            // bundle throws and is caught below, leaving no adapter.
            loadDataFromJson(mbundle.getInt("category_id"));
            restaurantProductsClassWithoutFirstSubCategoriesAdapter = new RestaurantProductsClassWithoutThirdSubCategoriesAdapter
                    (getActivity(), listObjSortedData, this);

            listView1.setAdapter(restaurantProductsClassWithoutFirstSubCategoriesAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Bundles the filtered list under SAVED_SORTED_DATA.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelableArrayList("SAVED_SORTED_DATA", listObjSortedData);
        return state;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears outState after super, so no saved state of this fragment survives recreation.
        outState.clear();
    }

    // Keeps only the products that belong to the given sub category
    private void loadDataFromJson(int subCategoryId) {
        // Clearing inside the method makes every call start from an empty list, even when the view
        // is recreated.
        listObjSortedData.clear();
        ArrayList arrayList = getArguments().getParcelableArrayList("productData");

        if (arrayList != null) {

            try {

                for (int i = 0; i < arrayList.size(); i++) {

                    // Example: ids 4, 9 and 4 with a subCategoryId of 4 keep the first and third
                    // entries, in their original order. An element that is not a Data throws
                    // ClassCastException, which is caught, and earlier matches are kept.
                    if (((Data) arrayList.get(i)).getSubCategoryId() == subCategoryId) {

                        listObjSortedData.add((Data) arrayList.get(i));

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs onResume again when a pager makes this already-resumed page visible.
        if (isVisibleToUser && this.isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
