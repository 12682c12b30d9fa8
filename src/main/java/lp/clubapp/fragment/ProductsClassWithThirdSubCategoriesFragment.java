/*
 * Shows a category's sub categories as the groups of an ExpandableListView. onCreateView reads the
 * parent category result and a map from sub category to products from the arguments. It copies the
 * map and hands both, plus this fragment, to the adapter. Nothing is taken from saved state, so
 * every view creation rebuilds from the arguments.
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
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lp.clubapp.R;
import lp.clubapp.adapter.RestaurantProductsClassWithThirdSubCategoriesAdapter;
import lp.clubapp.model_class.get_all_category.Data;
import lp.clubapp.model_class.get_parent_sub_category.Result;
import lp.clubapp.model_class.get_parent_sub_category.SubCat;

public class ProductsClassWithThirdSubCategoriesFragment extends Fragment {


    private RestaurantProductsClassWithThirdSubCategoriesAdapter adapter;
    /**
     * Group key is the sub category and the child list is its products. It is replaced in
     * onCreateView and becomes null when the "hashMapData" argument is missing.
     */
    LinkedHashMap<SubCat, List<Data>> hashMapData = new LinkedHashMap<>();
    Result parentResultData;

    private Bundle savedState = null;

    public ProductsClassWithThirdSubCategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.restaurant_fragment_products_with_sub_categories, container, false);
        // Returning true consumes every touch that reaches the root, so touches on empty parts of
        // this layout do not pass through to views behind it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ExpandableListView expandableListView = view.findViewById(R.id.expandableListView_restaurant_products);
        Bundle mbundle = getArguments();
        // Any failure while reading the arguments or building the adapter, such as missing
        // arguments or a bad cast, is printed and leaves the list without an adapter.
        try {
            parentResultData = getArguments().getParcelable("parentResultData");
            // The value is copied into a LinkedHashMap. Its iteration order decides the group order.
            Map<SubCat, List<Data>> restoredMap = (Map<SubCat, List<Data>>) getArguments().getSerializable("hashMapData");
            hashMapData = restoredMap == null ? null : new LinkedHashMap<>(restoredMap);
            adapter = new RestaurantProductsClassWithThirdSubCategoriesAdapter(getActivity(), parentResultData,
                    hashMapData, this);
            expandableListView.setAdapter(adapter);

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
     * Packs the parent result and the map into a Bundle. The map is wrapped in a one-element
     * ArrayList under SAVED_SORTED_DATA_HASH_MAP.
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelable("SAVED_SORTED_DATA_PARENT", parentResultData);

        ArrayList hashList = new ArrayList();
        hashList.add(hashMapData);
        state.putSerializable("SAVED_SORTED_DATA_HASH_MAP", hashList);
        return state;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties whatever was put into outState up to this point, so the fragment keeps no saved
        // state of its own and relies on its arguments when recreated.
        outState.clear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When a pager marks an already-resumed page as visible, onResume runs again, so any
        // refresh work placed in onResume also runs on page switches.
        if (isVisibleToUser && this.isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
