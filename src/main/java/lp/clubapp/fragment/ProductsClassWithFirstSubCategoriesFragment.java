package lp.clubapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.LinkedHashMap;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.RestaurantProductsClassWithSubCategoriesAdapter;
import lp.clubapp.model_class.get_all_category.Data;
import lp.clubapp.model_class.get_parent_sub_category.Result;
import lp.clubapp.model_class.get_parent_sub_category.SubCat;

/**
 * First of the menu pages for a category with sub categories: shows the sub categories with their
 * products in an expandable list. All data comes from the "parentResultData" and "hashMapData"
 * arguments set by PagerAdapterMenu. ProductsClassWithSecondSubCategoriesFragment differs only in its
 * adapter.
 */
public class ProductsClassWithFirstSubCategoriesFragment extends Fragment {

    private BaseExpandableListAdapter adapter;
    LinkedHashMap<SubCat, List<Data>> hashMapData = new LinkedHashMap<>();
    Result parentResultData;

    public ProductsClassWithFirstSubCategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.restaurant_fragment_products_with_sub_categories, container, false);
        // Consuming every touch on the root keeps touches from reaching views underneath this
        // fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ExpandableListView expandableListView = view.findViewById(R.id.expandableListView_restaurant_products);
        // If any argument is missing or of the wrong type, the list is left without an adapter.
        try {
            parentResultData = getArguments().getParcelable("parentResultData");
            hashMapData = (LinkedHashMap) getArguments().getSerializable("hashMapData");
            adapter = newAdapter();
            expandableListView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /** The list's adapter over parentResultData and hashMapData. */
    protected BaseExpandableListAdapter newAdapter() {
        return new RestaurantProductsClassWithSubCategoriesAdapter(getActivity(), parentResultData, hashMapData, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is kept: on recreation the data is rebuilt from the arguments.
        outState.clear();
    }
}
