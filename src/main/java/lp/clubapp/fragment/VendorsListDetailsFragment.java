/*
 * Shows a vendor list handed in through the "childArrayList" argument as parcelables, in a
 * single-column RecyclerView with a slide-from-bottom layout animation. The fragment styles the
 * activity's shared toolbar and sets up a connection detector and retry button. The list itself
 * comes only from the arguments, and no request is made here.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import lp.clubapp.R;
import lp.clubapp.adapter.VendorsDetailsListAdapter;
import lp.clubapp.model_class.about_us_model.Article;
import lp.clubapp.model_class.list_of_vendors.VendorsDetailsModelClass;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

public class VendorsListDetailsFragment extends Fragment {

    View rootView;
    private Activity context;
    private View gifImageCallView;
    private RetroFitService mService;
    private ConnectionDetector _connectionDetector;

    RecyclerView recyclerView;
    View includeView;
    VendorsDetailsListAdapter adapter;
    /**
     * Vendor entries exactly as the caller put them into the arguments; they are not copied,
     * filtered or sorted here.
     */
    private ArrayList<VendorsDetailsModelClass> childArrayList;
    Button retryButton;
    Article aboutUsArticle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_vendors_home_detail, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        toolbarTitle.setText("Vendors".toUpperCase());

        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));

        //Internet check until here where there is a need of internet
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);

        //Consume touches so they don't reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // This must run before setListView, which sets the adapter and animation on the
        // recyclerView assigned here.
        initialiseAndSetViews();

        //set the data for the adapter
        setListView();

        return rootView;
    }

    private void initialiseAndSetViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_vendors);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

    private void setListView() {
        // The key must match the one used by the fragment that opens this screen.
        childArrayList = getArguments().getParcelableArrayList("childArrayList");
        adapter = new VendorsDetailsListAdapter(context, childArrayList);
        recyclerView.setAdapter(adapter);

        // load animation controller and apply it to recycler view
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(animationController);
    }
}
