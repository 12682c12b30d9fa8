/*
 * Shows a club's products in a one-column list, lets the user narrow it with a package spinner and
 * a plan spinner, and opens a booking screen for the tapped product. On creation it hides the
 * host's bottom navigation and sets the toolbar title from the "title" argument. It fills both
 * spinners from parcelable arguments and, when online, fetches every product for the "selectedID"
 * argument and the stored user id. After each spinner's first automatic selection, a later change
 * refetches with both chosen IDs, which are kept in fields. Each response replaces the adapter and
 * dataFor_details_sports_health, which onItemClick and the coach-form dialog index by adapter
 * position.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.SelectProductWithPlanPackageAdapter;
import lp.clubapp.model_class.booking_details_sports_health.ClubProducts;
import lp.clubapp.model_class.booking_details_sports_health.Data;
import lp.clubapp.model_class.booking_details_sports_health.Product;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with each adapter it creates, so taps on list rows arrive in onItemClick with the
 * tapped row's position.
 */
public class SelectProductWithPlanPackageFragment extends Fragment implements SelectProductWithPlanPackageAdapter.ItemClickListener {
    View rootView;
    View includeView;
    Spinner packageSpinner,planSpinner;
    /**
     * Filter IDs sent with each filtered request. selectedPlan becomes "0" on the plan spinner's
     * first automatic selection, but selectedPackage stays empty until the user picks a package,
     * so a plan change made first sends an empty package ID.
     */
    String memberIdString="",selectedPackage="",selectedPlan="";
    /**
     * Each flag swallows the first onItemSelected its spinner fires after its adapter is set, so
     * building the spinners does not start a network request.
     */
    boolean isNotFirstTimeLoad=false,isFirstTimeLoadPlan=false;
    /**
     * Rows of the latest filtered response; a new list is made for every response, so the adapter
     * never shares a list with an older one.
     */
    List<Product> getProductsList= new ArrayList<>();
    /**
     * Parallel lists: the title at index i in a title list pairs with the ID at index i in its ID
     * list, and index 0 always holds the "All" entry with ID "0".
     */
    ArrayList<String> packageStringArrayList,packageIDStringArrayList,planStringArrayList,planIDStringArrayList;
    TextView header_tab_layout;
    RecyclerView recyclerView;
    /**
     * Latest product data from either fetch. Clicks and the download dialog look products up in it
     * by adapter position, so it has to describe the list the adapter is showing.
     */
    Data dataFor_details_sports_health;
    /**
     * Set once the user taps Download in the coach-form dialog; after that, coaching products go
     * straight to booking for the life of this fragment instance.
     */
    boolean alreadyDownloadedFiles;
    SelectProductWithPlanPackageAdapter adapter;
    private Activity context;
    lp.clubapp.model_class.product_plan_type.Data dataOfClubProductPlanTypeAPI;
    lp.clubapp.model_class.club_product_type.Data dataProductTypeCall;
    private View gifImageCallView;
    private RetroFitService mService;
    private ConnectionDetector _connectionDetector;
    Button retryButton;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_product_with_plan_package, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        // The loader, toolbar and bottom navigation are looked up in the host activity, not in
        // this fragment's layout, so the host must contain those IDs.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar)context.findViewById(R.id.toolbar);
        header_tab_layout = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context,R.color.light_blue));
        // Needs a non-null "title" argument, since toUpperCase is called on it directly.
        header_tab_layout.setText(getArguments().getString("title").toUpperCase());
        header_tab_layout.setTextColor(ContextCompat.getColor(context,R.color.white));
        BottomNavigationView navigation = (BottomNavigationView) context.findViewById(R.id.bottom_navigation_view);
        // Kept hidden while this screen is showing: onPause shows it again and onResume hides it
        // again.
        navigation.setVisibility(View.GONE);
        _connectionDetector = new ConnectionDetector(context);
        // Include View
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = rootView.findViewById(R.id.retry_button);

        // Disabling click
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Spinners and the RecyclerView have to exist before any fetch starts, because the
        // response callbacks write into recyclerView.
        initialiseAndSetViews();
        // Offline, only the connection panel is shown and nothing is fetched until its retry
        // button finds a connection.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfPlansPackages();
        } else {
            includeView.setVisibility(View.VISIBLE);
        }

            // The retry handler is installed whatever the first check finds.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfPlansPackages();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        return rootView;
    }

    /**
     * Loads the unfiltered product list. The loader stays visible until a callback runs, and the
     * user id falls back to 0 when none was saved at login.
     */
    private void getListOfPlansPackages() {
        gifImageCallView.setVisibility(View.VISIBLE);
        SharedPreferences sharedPrefrencesuserlogin = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userIdString = sharedPrefrencesuserlogin.getInt(Constants.USER_ID, 0);
        // Retrofit runs these callbacks on the Android main thread, so they can touch views
        // directly.
        mService.getClubProducts(getArguments().getString("selectedID"),userIdString).enqueue(new Callback<ClubProducts>() {
            @Override
            public void onResponse(@NonNull Call<ClubProducts> call, @NonNull Response<ClubProducts> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ClubProducts dataResponse = response.body();
                    if(dataResponse!=null){
                        try {
                            if(dataResponse.getSuccess()==1){
                                // A successful response with no products shows the empty view. A
                                // response with success other than 1 shows the server's message
                                // instead.
                                if(dataResponse.getData().getProducts().size()>0){
                                    dataFor_details_sports_health = dataResponse.getData();
                                    adapter = new SelectProductWithPlanPackageAdapter(context, dataResponse.getData().getProducts());
                                    adapter.setClickListener(SelectProductWithPlanPackageFragment.this);
                                    recyclerView.setAdapter(adapter);
                                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                                    recyclerView.setLayoutAnimation(animation);
                                }else{
                                    ((RelativeLayout)rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                    TextView emptyTitle = rootView.findViewById(R.id.empty_title);
                                    emptyTitle.setText("Packages not available");
                                }
                            }else{
                                Toast.makeText(context, dataResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ClubProducts> call, @NonNull Throwable t) {
                try {
                    // A transport failure shows the connection panel again, so its retry button
                    // can rerun this fetch.
                    includeView.setVisibility(View.VISIBLE);
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds the filter spinners and the list. The "All" entries go in first so that position 0
     * maps to ID "0". If the plan-type argument holds titles A and B with IDs 5 and 7, the package
     * lists become ["All Packages","A","B"] and ["0","5","7"], and picking position 2 sends "7".
     */
    private void initialiseAndSetViews() {
        packageSpinner=(Spinner)rootView.findViewById(R.id.spinner_select_package);
        planSpinner=(Spinner)rootView.findViewById(R.id.spinner_select_plan);
        packageStringArrayList=new ArrayList<>();
        packageIDStringArrayList=new ArrayList<>();
        planStringArrayList=new ArrayList<>();
        planIDStringArrayList=new ArrayList<>();

        planStringArrayList.add("All Plans");
        planIDStringArrayList.add("0");
        packageIDStringArrayList.add("0");
        packageStringArrayList.add(0, "All Packages");
        // Each argument is read in its own try, so a failure in one still lets the other spinner
        // fill. A missing argument leaves that spinner with only its "All" entry.
        try {
            dataOfClubProductPlanTypeAPI   = getArguments().getParcelable("dataOfClubProductPlanTypeAPI");
            if(dataOfClubProductPlanTypeAPI!=null) {
                for (int i = 0; i < dataOfClubProductPlanTypeAPI.getProductplantype().size(); i++) {
                    // The package spinner is filled from the product plan type data.
                    packageStringArrayList.add(dataOfClubProductPlanTypeAPI.getProductplantype().get(i).getTitle());
                    packageIDStringArrayList.add(dataOfClubProductPlanTypeAPI.getProductplantype().get(i).getId());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            dataProductTypeCall = getArguments().getParcelable("dataProductTypeCall");
            if(dataProductTypeCall!=null){
                for (int i = 0; i <dataProductTypeCall.getProducttype().size(); i++) {
                    // The plan spinner is filled from the product type data.
                    planStringArrayList.add(dataProductTypeCall.getProducttype().get(i).getTitle());
                    planIDStringArrayList.add(dataProductTypeCall.getProducttype().get(i).getId());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        ArrayAdapter<String> dataAdapterPackage = new ArrayAdapter<String>(context, R.layout.custom_txtview_spinner, packageStringArrayList);
        dataAdapterPackage.setDropDownViewResource(R.layout.custom_txtview_spinner);
        packageSpinner.setAdapter(dataAdapterPackage);

        ArrayAdapter<String> dataAdapterCoach = new ArrayAdapter<String>(context, R.layout.custom_txtview_spinner, planStringArrayList);
        dataAdapterCoach.setDropDownViewResource(R.layout.custom_txtview_spinner);
        planSpinner.setAdapter(dataAdapterCoach);

        // Selection and flags are reset before the listeners are attached, so each listener's
        // first callback is the automatic one and gets skipped.
        packageSpinner.setSelection(0);
        planSpinner.setSelection(0);
        isNotFirstTimeLoad=false;
        isFirstTimeLoadPlan=false;

        packageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(@NonNull AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Child 0 of the spinner is the view showing the current choice, and it is
                    // recoloured white. A missing child or a cast failure is caught and printed.
                    TextView tv = (TextView) adapterView.getChildAt(0);
                    tv.setTextColor(Color.WHITE);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(isNotFirstTimeLoad) {
                    // The position indexes the parallel ID list, so the ID that is sent matches
                    // the title that was picked.
                    selectedPackage = packageIDStringArrayList.get(i);
                    // Position 0 yields "0", which is not empty, so choosing "All Packages" still
                    // refetches. Only a blank or "null" ID from the data is skipped.
                    if (!isEmptyString(selectedPackage)) {
                        getListOfPlansPackagesWithSelectedValue(selectedPackage, selectedPlan);
                    }
                }else{
                    isNotFirstTimeLoad=true;
                 }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(@NonNull AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    TextView tv = (TextView) adapterView.getChildAt(0);
                    tv.setTextColor(Color.WHITE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The plan ID is stored even on the skipped first callback, which is why
                // selectedPlan reads "0" after setup.
                selectedPlan=planIDStringArrayList.get(i);
                if(isFirstTimeLoadPlan){
                    getListOfPlansPackagesWithSelectedValue(selectedPackage,selectedPlan);
                }else{
                    isFirstTimeLoadPlan=true;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        recyclerView=(RecyclerView)rootView.findViewById(R.id.rv_affiliated_clubs);
        // A span count of 1 lays the products out in a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(mLayoutManager);

    }
    /**
     * True for null, for whitespace-only text, and for the literal text "null" after trimming,
     * which is case-sensitive. For example, "  null " gives true, while "0" and "NULL" give false.
     */
    private static boolean isEmptyString(String string) {
        return string == null || string.trim().equals("null") || string.trim().length() <= 0;
    }

    /**
     * A product with isCoachingProduct equal to 1 shows the download dialog until a download has
     * been chosen. Every other case opens BookingForSportsHealthFitness with both spinner
     * arguments, the tapped product, "title" and "selectedID". If anything in the outer try
     * throws, the catch still builds and commits the same navigation. Its inner try stops at the
     * first failing put, so the keys after that one are left out.
     */
    @Override
    public void onItemClick(View view, final int position) {
        try {
            if(dataFor_details_sports_health.getProducts().get(position).getIsCoachingProduct()==1){
                if(!alreadyDownloadedFiles) {
                downloadFile(position);
                }else{
                    BookingForSportsHealthFitness booking_for_sports_health_fitness =new BookingForSportsHealthFitness();
                    Bundle bundle = new Bundle();
                    try {
                        bundle.putParcelable("dataOfClubProductPlanTypeAPI", getArguments().getParcelable("dataOfClubProductPlanTypeAPI"));
                        bundle.putParcelable("dataProductTypeCall", getArguments().getParcelable("dataProductTypeCall"));
                        bundle.putParcelable("dataFor_details_sports_healthProduct", dataFor_details_sports_health.getProducts().get(position));
                        bundle.putString("title", getArguments().getString("title"));
                        bundle.putString("selectedID", getArguments().getString("selectedID"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    booking_for_sports_health_fitness.setArguments(bundle);
                    // replace with addToBackStack means Back returns here. This fragment's view is
                    // rebuilt when that happens, so onCreateView runs again, the spinners reset
                    // and the full list is fetched again.
                    FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame, booking_for_sports_health_fitness);
                    transaction.addToBackStack(null);
                    transaction.commit();

                }
            }

            else{
                BookingForSportsHealthFitness booking_for_sports_health_fitness = new BookingForSportsHealthFitness();
                Bundle bundle = new Bundle();
                try {
                    bundle.putParcelable("dataOfClubProductPlanTypeAPI", getArguments().getParcelable("dataOfClubProductPlanTypeAPI"));
                    bundle.putParcelable("dataProductTypeCall", getArguments().getParcelable("dataProductTypeCall"));
                    bundle.putParcelable("dataFor_details_sports_healthProduct", dataFor_details_sports_health.getProducts().get(position));
                    bundle.putString("title", getArguments().getString("title"));
                    bundle.putString("selectedID", getArguments().getString("selectedID"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                booking_for_sports_health_fitness.setArguments(bundle);
                FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, booking_for_sports_health_fitness);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        }catch (Exception e){
            BookingForSportsHealthFitness booking_for_sports_health_fitness = new BookingForSportsHealthFitness();

            Bundle bundle = new Bundle();
            try {
                bundle.putParcelable("dataOfClubProductPlanTypeAPI", getArguments().getParcelable("dataOfClubProductPlanTypeAPI"));
                bundle.putParcelable("dataProductTypeCall", getArguments().getParcelable("dataProductTypeCall"));
                bundle.putParcelable("dataFor_details_sports_healthProduct", dataFor_details_sports_health.getProducts().get(position));
                bundle.putString("title", getArguments().getString("title"));
                bundle.putString("selectedID", getArguments().getString("selectedID"));
            }catch (Exception ex){
                ex.printStackTrace();
            }
            booking_for_sports_health_fitness.setArguments(bundle);
            FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, booking_for_sports_health_fitness);
            transaction.addToBackStack(null);
            transaction.commit();

        }
    }
    private Dialog dialogDownload;
    /**
     * Builds a cancelable dialog with a transparent background. Later dismisses it and opens
     * booking with the same arguments as onItemClick. Download sets alreadyDownloadedFiles and
     * opens the product's coach form URL with ACTION_VIEW without navigating, so the next tap on a
     * coaching product goes straight to booking. Cancelling the dialog leaves the flag unchanged,
     * so the dialog appears again on the next tap.
     */
    private void downloadFile(final int position) {
        dialogDownload=new Dialog(context);
        dialogDownload.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialogDownload.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception e){
            e.printStackTrace();
        }
        dialogDownload.setCancelable(true);
        dialogDownload.setContentView(R.layout.dialog_download_coach_form);
        Button btnDownload=(Button)dialogDownload.findViewById(R.id.btn_download);
        Button btnLater=(Button)dialogDownload.findViewById(R.id.btn_later);

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDownload.dismiss();
                BookingForSportsHealthFitness booking_for_sports_health_fitness =new BookingForSportsHealthFitness();
                Bundle bundle = new Bundle();
                try {
                    bundle.putParcelable("dataOfClubProductPlanTypeAPI", getArguments().getParcelable("dataOfClubProductPlanTypeAPI"));
                    bundle.putParcelable("dataProductTypeCall", getArguments().getParcelable("dataProductTypeCall"));
                    // The product is read by the position captured when the dialog opened, from
                    // whatever dataFor_details_sports_health holds when the button is pressed.
                    bundle.putParcelable("dataFor_details_sports_healthProduct", dataFor_details_sports_health.getProducts().get(position));
                    bundle.putString("title", getArguments().getString("title"));
                    bundle.putString("selectedID", getArguments().getString("selectedID"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                booking_for_sports_health_fitness.setArguments(bundle);
                FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, booking_for_sports_health_fitness);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDownload.dismiss();
                // The flag is set before the viewer starts, so it stays set even if the user
                // returns without finishing the download.
                alreadyDownloadedFiles=true;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse(dataFor_details_sports_health.getProducts().get(position).getCoachForm()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });

        // Any exception thrown by show is printed instead of propagated.
        try {
            dialogDownload.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches products for the club in "selectedID" filtered by the chosen plan and package IDs,
     * where "0" is the "All" choice for either one.
     */
    private void getListOfPlansPackagesWithSelectedValue(String selectedPackage, String selectedPlan) {
        gifImageCallView.setVisibility(View.VISIBLE);
        if(selectedPackage.equals("0")){
            selectedPackage="0";
        }else if(selectedPlan.equals("0")){
            selectedPlan="0";
        }
        // The service takes the plan ID before the package ID.
        mService.getClubProductsWithPackagePlan(getArguments().getString("selectedID"),selectedPlan,selectedPackage).enqueue(new Callback<ClubProducts>() {
            @Override
            public void onResponse(@NonNull Call<ClubProducts> call, @NonNull Response<ClubProducts> response) {
                gifImageCallView.setVisibility(View.GONE);
                // A fresh list is made before any checks, so every outcome below starts from an
                // empty row set.
                getProductsList =new ArrayList<>();
                if (response.isSuccessful()) {
                    ClubProducts dataResponse = response.body();
                    if(dataResponse!=null){
                        try {
                            if(dataResponse.getSuccess()==1){
                                // A non-empty result hides any empty view left by an earlier
                                // filter, then swaps in the new data and adapter.
                                if(dataResponse.getData().getProducts().size()>0){
                                    ((RelativeLayout)rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.GONE);
                                    dataFor_details_sports_health = dataResponse.getData();
                                    getProductsList.addAll(dataResponse.getData().getProducts());
                                    adapter = new SelectProductWithPlanPackageAdapter(context, getProductsList);
                            adapter.setClickListener(SelectProductWithPlanPackageFragment.this);
                            recyclerView.setAdapter(adapter);
                                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                                    recyclerView.setLayoutAnimation(animation);
                                }else{
                                    getProductsList =new ArrayList<>();
                                    adapter = new SelectProductWithPlanPackageAdapter(context, getProductsList);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    ((RelativeLayout)rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                    TextView emptyTitle = rootView.findViewById(R.id.empty_title);
                                    emptyTitle.setText("Packages not available");
                                }
                            }else{
                                // A response with success other than 1 clears the list the same
                                // way and also shows the server's message.
                                getProductsList =new ArrayList<>();
                                adapter = new SelectProductWithPlanPackageAdapter(context, getProductsList);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                ((RelativeLayout)rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                TextView emptyTitle = rootView.findViewById(R.id.empty_title);
                                emptyTitle.setText("Packages not available");
                                Toast.makeText(context, dataResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else {
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ClubProducts> call, @NonNull Throwable t) {
                try{

                    // The connection panel's retry button runs the unfiltered fetch, not this one,
                    // while the spinners keep their current choice.
                    includeView.setVisibility(View.VISIBLE);
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The bottom navigation is shown again when this screen pauses, for example when the booking
     * screen replaces it.
     */
    @Override
    public void onPause() {
        BottomNavigationView navigation = (BottomNavigationView) context.findViewById(R.id.bottom_navigation_view);
        navigation.setVisibility(View.VISIBLE);
        super.onPause();
    }
    /**
     * The bottom navigation is hidden again on return, matching what onCreateView does.
     */
    @Override
    public void onResume() {
        BottomNavigationView navigation = (BottomNavigationView) context.findViewById(R.id.bottom_navigation_view);
        navigation.setVisibility(View.GONE);
        super.onResume();
    }
}
