package lp.clubapp.fragment;

import android.widget.BaseExpandableListAdapter;

import lp.clubapp.adapter.RestaurantProductsClassWithSecondSubCategoriesAdapter;

/**
 * Second of the menu pages for a category with sub categories: the first page's screen, with the
 * second page's adapter.
 */
public class ProductsClassWithSecondSubCategoriesFragment extends ProductsClassWithFirstSubCategoriesFragment {

    public ProductsClassWithSecondSubCategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    protected BaseExpandableListAdapter newAdapter() {
        return new RestaurantProductsClassWithSecondSubCategoriesAdapter(getActivity(), parentResultData, hashMapData, this);
    }
}
