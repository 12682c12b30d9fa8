/*
 * Builds one fragment per top-level category for a view pager, and titles each page with the
 * category name. getItem puts the category id, the veg filter and both full lists into a bundle.
 * For a category with subcategories it also groups the products into a map keyed by subcategory
 * and passes that map and the category to one of three subcategory fragment classes. Categories
 * without subcategories, or whose check throws, get one of three plain fragment classes instead.
 * Two counters, shared across calls, rotate through the three classes of each kind in creation
 * order.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import lp.clubapp.fragment.ProductsClassWithFirstSubCategoriesFragment;
import lp.clubapp.fragment.ProductsClassWithSecondSubCategoriesFragment;
import lp.clubapp.fragment.ProductsClassWithThirdSubCategoriesFragment;
import lp.clubapp.fragment.ProductsClassWithoutSecondSubCategoriesFragment;
import lp.clubapp.fragment.ProductsClassWithoutSubCategoriesFragment;
import lp.clubapp.fragment.ProductsClassWithoutThirdSubCategoriesFragment;
import lp.clubapp.model_class.get_all_category.Data;
import lp.clubapp.model_class.get_parent_sub_category.Result;

public class PagerAdapterMenu extends FragmentStatePagerAdapter {

    /**
     * Full product list, put whole into every page's bundle and scanned when grouping products by
     * subcategory.
     */
    private ArrayList<Data> productsData;
    /**
     * Top-level categories; the size of this list is the page count, and its order fixes which
     * category each position shows.
     */
    private ArrayList<Result> parentCategoryData;
    private   String categories;
    Activity context;
    private String strVegFilter;
    /**
     * Rotation counters that each run 1, 2, 3 and then back to 1. They advance on each getItem
     * call, so the class a page gets depends on how many pages of the same kind were built before
     * it, not on its position. For example, the fourth category with subcategories to be built
     * gets the first class again.
     */
    private int fragmentPositionWithSub=1,fragmentPositionWithoutSub=1;


    public PagerAdapterMenu(Activity context, FragmentManager fm, String vegFilter, ArrayList<Data> products, ArrayList<Result> categories) {
        super(fm);
        this.context = context;
        this.strVegFilter = vegFilter;
        this.productsData = products;
        this.parentCategoryData = categories;
    }



    @Override
    public Fragment getItem(int position) {

       // This lookup sits before the try, so a position outside the list throws out of getItem
       // instead of being caught below.
       int id =  parentCategoryData.get(position).getCategoryId();
       Fragment fragment = null;
       Bundle bundle =new Bundle();
       bundle.putInt("category_id",id);
       bundle.putString("strVegFilter", strVegFilter);
       // Every page receives both complete lists, not just its own part; the grouping map added
       // below is what narrows the products down to this category.
       bundle.putParcelableArrayList("categoryData", parentCategoryData);
       bundle.putParcelableArrayList("productData", productsData);


       try {

           // A null or empty subcategory list sends the page to the plain branch. An exception
           // during this check goes to the catch, which picks a plain fragment in the same way.
           if (parentCategoryData.get(position).getSubCat() != null && parentCategoryData.get(position).getSubCat().size() > 0) {


               if (fragmentPositionWithSub == 1) {

                   // Keys are subcategory objects and values are the products whose sub category
                   // id equals that subcategory's child id. Keys follow the subcategory list order
                   // because the outer loop runs over subcategories, and a subcategory with no
                   // matching product gets no key. For subcategories A (child 5) and B (child 7)
                   // and products with sub ids 7, 5 and 5, the map is A with the two products for
                   // 5, then B with the one for 7.
                   LinkedHashMap map = new LinkedHashMap();
                   Result result = null;
                   try {
                       // Finds the category again by id. This gives the entry at this position
                       // unless an earlier entry has the same id, in which case the first match
                       // wins.
                       if (parentCategoryData.size() > 0) {
                           for (int j = 0; j < parentCategoryData.size(); j++) {
                               if (parentCategoryData.get(j).getCategoryId() == id) {
                                   result = parentCategoryData.get(j);
                                   break;
                               }
                           }
                       }
                       if (result != null) {
                           for (int l = 0; l < result.getSubCat().size(); l++) {
                               for (int i = 0; i < productsData.size(); i++) {
                                   if (productsData.get(i).getSubCategoryId() == result.getSubCat().get(l).getChildCategoryId()) {

                                       ArrayList<Data> arrayList;
                                       // A subcategory already in the map gets the product
                                       // appended to its list; otherwise a new one-item list is
                                       // stored for it.
                                       if ((ArrayList<Data>)map.get(result.getSubCat().get(l))!=null) {

                                           arrayList = new ArrayList<>();
                                           arrayList = (ArrayList<Data>)map.get(result.getSubCat().get(l));
                                           arrayList.add(productsData.get(i));
                                           map.put(result.getSubCat().get(l), arrayList);

                                       } else {

                                           arrayList = new ArrayList<>();
                                           arrayList.add(productsData.get(i));
                                           map.put(result.getSubCat().get(l), arrayList);
                                       }

                                   }
                               }
                           }
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }


                   // Failures above are only logged, so the fragment still gets the partly filled
                   // map, and a null parent result if the lookup failed.
                   bundle.putSerializable("hashMapData",map);
                   bundle.putParcelable("parentResultData",result);
                   fragment=new ProductsClassWithFirstSubCategoriesFragment();
                   fragmentPositionWithSub++;

               } else if (fragmentPositionWithSub == 2) {

                   // Same grouping as the first branch; only the fragment class differs.
                   LinkedHashMap map = new LinkedHashMap();
                   Result result = null;
                   try {
                       if (parentCategoryData.size() > 0) {
                           for (int l = 0; l < parentCategoryData.size(); l++) {
                               if (parentCategoryData.get(l).getCategoryId() == id) {
                                   result = parentCategoryData.get(l);
                                   break;
                               }
                           }
                       }
                       if (result != null) {

                           for (int l = 0; l < result.getSubCat().size(); l++) {
                               for (int i = 0; i < productsData.size(); i++) {
                                   if (productsData.get(i).getSubCategoryId() == result.getSubCat().get(l).getChildCategoryId()) {

                                       ArrayList<Data> arrayList;
                                       if ((ArrayList<Data>)map.get(result.getSubCat().get(l))!=null) {

                                           arrayList = new ArrayList<>();
                                           arrayList = (ArrayList<Data>)map.get(result.getSubCat().get(l));
                                           arrayList.add(productsData.get(i));
                                           map.put(result.getSubCat().get(l), arrayList);

                                       } else {

                                           arrayList = new ArrayList<>();
                                           arrayList.add(productsData.get(i));
                                           map.put(result.getSubCat().get(l), arrayList);
                                       }

                                   }
                               }
                           }
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }


                   bundle.putSerializable("hashMapData",map);
                   bundle.putParcelable("parentResultData",result);
                   fragment=new ProductsClassWithSecondSubCategoriesFragment();
                   fragmentPositionWithSub++;

               } else if (fragmentPositionWithSub == 3) {

                   // Same grouping again; this branch also resets the counter, so the next
                   // category with subcategories gets the first class.
                   LinkedHashMap map = new LinkedHashMap();
                   Result result = null;
                   try {
                       if (parentCategoryData.size() > 0) {
                           for (int l = 0; l < parentCategoryData.size(); l++) {
                               if (parentCategoryData.get(l).getCategoryId() == id) {
                                   result = parentCategoryData.get(l);
                                   break;
                               }
                           }
                       }
                       if (result != null) {

                           for (int l = 0; l < result.getSubCat().size(); l++) {
                               for (int i = 0; i < productsData.size(); i++) {
                                   if (productsData.get(i).getSubCategoryId() == result.getSubCat().get(l).getChildCategoryId()) {

                                       ArrayList<Data> arrayList;
                                       if ((ArrayList<Data>)map.get(result.getSubCat().get(l))!=null) {

                                           arrayList = new ArrayList<>();
                                           arrayList = (ArrayList<Data>)map.get(result.getSubCat().get(l));
                                           arrayList.add(productsData.get(i));
                                           map.put(result.getSubCat().get(l), arrayList);

                                       } else {

                                           arrayList = new ArrayList<>();
                                           arrayList.add(productsData.get(i));
                                           map.put(result.getSubCat().get(l), arrayList);
                                       }

                                   }
                               }
                           }
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }


                   bundle.putSerializable("hashMapData",map);
                   bundle.putParcelable("parentResultData",result);
                   fragment=new ProductsClassWithThirdSubCategoriesFragment();
                   fragmentPositionWithSub=1;

               }


               if(fragment!=null)
               fragment.setArguments(bundle);


           } else {

               // Plain pages get no grouping map or parent result; the bundle attached below
               // carries only the id, the filter and the two full lists.
               if (fragmentPositionWithoutSub == 1) {

                   fragment = new ProductsClassWithoutSubCategoriesFragment();
                   fragmentPositionWithoutSub++;

               } else if (fragmentPositionWithoutSub == 2) {

                   fragment = new ProductsClassWithoutSecondSubCategoriesFragment();
                   fragmentPositionWithoutSub++;

               } else if (fragmentPositionWithoutSub == 3) {

                   fragment = new ProductsClassWithoutThirdSubCategoriesFragment();
                   fragmentPositionWithoutSub = 1;

               }

           }

       }catch (Exception e){


           // Reached when any step above throws, including the subcategory check. The plain
           // counter advances here too, so failures shift which plain class later pages get.
           if (fragmentPositionWithoutSub == 1) {

               fragment = new ProductsClassWithoutSubCategoriesFragment();
               fragmentPositionWithoutSub++;

           } else if (fragmentPositionWithoutSub == 2) {

               fragment = new ProductsClassWithoutSecondSubCategoriesFragment();
               fragmentPositionWithoutSub++;

           } else if (fragmentPositionWithoutSub == 3) {

               fragment = new ProductsClassWithoutThirdSubCategoriesFragment();
               fragmentPositionWithoutSub = 1;

           }

           e.printStackTrace();
       }

        // Attaches the bundle on every path, including the plain and fallback ones. If a counter
        // held a value outside 1 to 3, fragment stays null and null is returned.
        if(fragment!=null)
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Parcelable saveState() {
        // The base class's state bundle is edited here, but the method returns null, so the pager
        // keeps no saved state for its pages.
        Bundle bundle = (Bundle) super.saveState();
        try {
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String category;
        try {
            // Any failure, such as a position past the end of the list, gives a single-space title
            // instead of throwing.
            category = parentCategoryData.get(position).getCategoryName();
        }catch (Exception e){
            category=" ";
            e.printStackTrace();
        }

        return category;

    }


    @Override
    public int getCount() {
        return   parentCategoryData.size();
    }
}
