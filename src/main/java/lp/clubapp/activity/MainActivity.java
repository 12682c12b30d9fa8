/*
 * Runs the app's main screen: one frame container whose content is swapped between fragments by
 * the bottom navigation bar, by intent extras from a tapped notification, and by both the toolbar
 * back arrow and the system back key. onCreate looks up the views, starts a profile request when
 * online, registers the listeners, and then picks the first fragment: a notification target
 * through notificationReceive, or the home fragment. The tag "home_fragment" is the shared key
 * that the navigation listener, both back handlers and the profile error path use to tell whether
 * home is showing. Back handling pops the fragment back stack first, and only when the stack is
 * empty does it fall back to home or close the activity.
 */
package lp.clubapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.fragment.AffiliatedClubFragment;
import lp.clubapp.fragment.AnnouncementsFragment;
import lp.clubapp.fragment.CallToActionFragment;
import lp.clubapp.fragment.ClubOutEventsTabsFragment;
import lp.clubapp.fragment.EventsFragment;
import lp.clubapp.fragment.GalleryFragment;
import lp.clubapp.fragment.HealthFitnessFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.MyProfileRVHomeFragment;
import lp.clubapp.fragment.NotificationsFragment;
import lp.clubapp.fragment.ProductOrderHistoryDetailsClickFromNotificationFragment;
import lp.clubapp.fragment.SportsReCreationFragment;
import lp.clubapp.fragment.UpcomingEventFragment;
import lp.clubapp.model_class.user_details.UserDetails;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are looked up once in onCreate and then reused by the listeners and the network callback;
 * context holds this activity so that inner classes can route back presses through the activity's
 * own onBackPressed override.
 */
@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity {
    
    Toolbar toolbar;
    private BottomNavigationView bottomNavigationView;
    /**
     * Loading indicator for the profile request: it is shown before the call starts and hidden in
     * both onResponse and onFailure.
     */
    private View gifImageCallView;
    TextView titleTextView;
    private View includeView;
    ConnectionDetector _connectionDetector;
    private RetroFitService mService;
    Activity context;
    ImageView backButtonImageView;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        // The service must be obtained before getMyProfile runs a few lines below, because that
        // method enqueues its request on it.
        mService = ApiUtils.getRetrofitService();
        gifImageCallView=context.findViewById(R.id.gif_loader);
        includeView=findViewById(R.id.include_internet_check);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        backButtonImageView=(ImageView)findViewById(R.id.iv_back_button);
        titleTextView=(TextView)findViewById(R.id.toolbar_title);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
        
        // Marks the third menu item as selected at start; the back handlers re-check the same
        // index when they fall back to the home fragment, so this index must stay in step with the
        // menu's item order.
        bottomNavigationView.getMenu().getItem(2).setChecked(true);
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);
        _connectionDetector=new ConnectionDetector(context);
        // The profile is requested only when the detector reports a connection; offline, no
        // request is made and this code never shows the loader.
        if (_connectionDetector.isConnectingToInternet()) {
            gifImageCallView.setVisibility(View.VISIBLE);
            getMyProfile();
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment tabFragment = null;
                
                //For Removing All The Fragments One By One When User Press On Any CallTabs In Bottom Navigation Bar
                try {
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so each tab
                    // switch starts from an empty stack and a later back press goes through the
                    // count == 0 branch.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }catch (Exception de){
                    de.printStackTrace();
                }
                //Hiding Keyboard
                try {
                    // getCurrentFocus returns null when no view holds focus, so the keyboard is
                    // hidden only when there is a focused view whose window token can be used.
                    View view = MainActivity.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager inputManager = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }catch (Exception ed){
                    ed.printStackTrace();
                }
                
                
                switch (item.getItemId()) {
                    case R.id.home://FOR HOME PAGE
                        // The home tab hides the toolbar, while every other tab shows it again.
                        toolbar.setVisibility(View.GONE);
                        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home_fragment");
                        // Tapping home while the tagged home fragment is visible does nothing, so
                        // it is not rebuilt; a new one is committed only when none is tagged or
                        // the tagged one is hidden.
                        if (homeFragment == null || !homeFragment.isVisible()){
                            HomeFragment homeTabFragment = new HomeFragment();
                            FragmentTransaction transactionAddMember = getSupportFragmentManager().beginTransaction();
                            // The tag "home_fragment" is what the back handlers and the profile
                            // error path look up later.
                            transactionAddMember.replace(R.id.frame,homeTabFragment,"home_fragment");
                            transactionAddMember.commit();
                        }
                        break;
                    
                    case R.id.notifications://FOR NOTIFICATIONS PAGE
                        toolbar.setVisibility(View.VISIBLE);
                        tabFragment = new NotificationsFragment();
                        break;
                    
                    case R.id.latest_event://FOR EVENTS PAGE
                        toolbar.setVisibility(View.VISIBLE);
                        tabFragment = new EventsFragment();
                        break;
                    
                    case R.id.call_us://FOR CALL US PAGE
                        toolbar.setVisibility(View.VISIBLE);
                        tabFragment = new CallToActionFragment();
                        break;
                    
                    case R.id.my_acc://FOR MY ACCOUNT PAGE
                        toolbar.setVisibility(View.VISIBLE);
                        tabFragment = new MyProfileRVHomeFragment();
                        break;
                }
                
                //BELOW CODE USED FOR REPLACING FRAGMENTS
                if(tabFragment!= null){
                    replaceFragment(tabFragment);
                }
                
                //returns true if an item in the menu is selected
                return true;
            }
        });
        
        // WHEN BACK BUTTON PRESSED FROM WITHIN THE VARIOUS FRAGMENTS
        backButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow follows the same rules as onBackPressed, except that with an
                // empty stack and home visible it calls context.onBackPressed, which runs this
                // activity's override and so reaches super.onBackPressed.
                int count = getSupportFragmentManager().getBackStackEntryCount();
                if (count == 0) {
                    HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home_fragment");
                    if (homeFragment == null || !homeFragment.isVisible()){
                        bottomNavigationView.setVisibility(View.VISIBLE);
                        bottomNavigationView.getMenu().getItem(2).setChecked(true);
                        // FOR HOME PAGE AFTER DELETING ALL THE INDIVIDUAL FRAGMENTS WHEN THE BOTTOM NAVIGATION VIEW BUTTONS WERE PRESSED
                        HomeFragment homeTabFragment = new HomeFragment();
                        FragmentTransaction transactionAddMember = getSupportFragmentManager().beginTransaction();
                        transactionAddMember.replace(R.id.frame,homeTabFragment,"home_fragment");
                        transactionAddMember.commit();
                    }else{
                        context.onBackPressed();
                    }
                } else {
                    // A count of 1 means this pop empties the stack, so the bottom bar, which
                    // fragments pushed on the stack may have hidden, is shown again.
                    if (count==1){
                        bottomNavigationView.setVisibility(View.VISIBLE);
                    }
                    // The requested orientation is reset to sensor portrait on every pop, before
                    // the entry is removed.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    getSupportFragmentManager().popBackStack();
                }
            }
        });
        
        
        //FOR  NOTIFICATION RECEIVE CHECK
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            notificationReceive();
        } else {
            // set the home fragment
            HomeFragment fragmentD = new HomeFragment();
            FragmentTransaction fragmentTransactionD = getSupportFragmentManager().beginTransaction();
            fragmentTransactionD.replace(R.id.frame, fragmentD, "home_fragment");
            fragmentTransactionD.commit();
        }
        
    }
    
    //======================================================NOTIFICATION BADGE RELATED===============================================================
    public void removeBadge(int i) {
        // Relies on the view tree: child 0 of the navigation view is its menu view, and child i of
        // that is the item view. It removes whatever child of the item is last, which is the badge
        // only if addBadge appended one.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView v = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
        v.removeViewAt(v.getChildCount() - 1);
    }
    
    /**
     * Item index i picks the tab. The badge is inflated against the menu view for its layout
     * parameters, without being attached, and is then appended to the item view; calling this
     * twice adds two badges.
     */
    public void addBadge(int i) {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
        View badge = LayoutInflater.from(this).inflate(R.layout.notification_badge, bottomNavigationMenuView, false);
        itemView.addView(badge);
    }
    
    //======================================================END NOTIFICATION BADGE RELATED===============================================================
    
    // NOTIFICATION RECEIVE CHECK
    private void notificationReceive() {
        // The flag is checked again here, so calling this method without the notification extra
        // does nothing.
        if (getIntent().getBooleanExtra("fromNotification", false)) {
    
            try{
                // Reset Notification Message Count
                SharedPreferences preferencesMsgCount=getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
                SharedPreferences.Editor msgCountEdit = preferencesMsgCount.edit();
                msgCountEdit.putInt(Constants.MESSAGE_COUNT, 0) ;
                msgCountEdit.apply();
                // Remove Badge Count
                ShortcutBadger.removeCount(context);
            }catch (Exception ee){
                ee.printStackTrace();
            }
            
            int notificationActivityCallingTypeInt;
            // The "which_class" string is first mapped to an int code, and the second switch then
            // picks the fragment; for example "gallery" gives 5 and then GalleryFragment, while
            // any unlisted value gives -1 and the default case shows home.
            String notificationActivityCallingType = getIntent().getStringExtra("which_class");
            switch (notificationActivityCallingType) {
                case "club_out":
                    notificationActivityCallingTypeInt = 4;
                    break;
                case "sports":
                    notificationActivityCallingTypeInt = 1;
                    break;
                case "health_fitness":
                    notificationActivityCallingTypeInt = 2;
                    break;
                case "upcoming_event":
                    notificationActivityCallingTypeInt = 3;
                    break;
                case "gallery":
                    notificationActivityCallingTypeInt = 5;
                    break;
                case "affiliated_club":
                    notificationActivityCallingTypeInt = 0;
                    break;
                case "notification":
                    notificationActivityCallingTypeInt = 6;
                    break;
                case "announcement":
                    notificationActivityCallingTypeInt = 7;
                    break;
                case "pay_coaching":
                    notificationActivityCallingTypeInt = 8;
                    break;
                default:
                    notificationActivityCallingTypeInt = -1;
                    break;
            }
            switch (notificationActivityCallingTypeInt) {
                case 0:
                    AffiliatedClubFragment affiliatedClubFragment = new AffiliatedClubFragment();
                    FragmentTransaction fragmentTransactionAffiliatedClub = getSupportFragmentManager().beginTransaction();
                    // Notification targets are committed without a tag and off the back stack, so
                    // a later back press finds no home fragment and switches to home instead of
                    // closing the activity.
                    fragmentTransactionAffiliatedClub.replace(R.id.frame, affiliatedClubFragment);
                    fragmentTransactionAffiliatedClub.commit();
                    
                    break;
                case 1:
                    SportsReCreationFragment sportsFragment = new SportsReCreationFragment();
                    FragmentTransaction fragmentTransactionSports = getSupportFragmentManager().beginTransaction();
                    fragmentTransactionSports.replace(R.id.frame, sportsFragment);
                    fragmentTransactionSports.commit();
                    
                    break;
                case 2:
                    HealthFitnessFragment fragmentHealthFitnessFragment = new HealthFitnessFragment();
                    FragmentTransaction fragmentTransactionHealthFitness = getSupportFragmentManager().beginTransaction();
                    fragmentTransactionHealthFitness.replace(R.id.frame, fragmentHealthFitnessFragment);
                    fragmentTransactionHealthFitness.commit();
                    
                    break;
                case 3:
                    // Only this case and the default case make the bottom bar visible explicitly.
                    bottomNavigationView.setVisibility(View.VISIBLE);
                    UpcomingEventFragment upcomingEventFragment = new UpcomingEventFragment();
                    FragmentTransaction fragmentTransactionUpcomingEvent = getSupportFragmentManager().beginTransaction();
                    fragmentTransactionUpcomingEvent.replace(R.id.frame, upcomingEventFragment);
                    fragmentTransactionUpcomingEvent.commit();
                    
                    break;
                case 4:
                    ClubOutEventsTabsFragment upcomingClubOutEventTabsFragment = new ClubOutEventsTabsFragment();
                    FragmentTransaction fragmentTransactionClubOut = getSupportFragmentManager().beginTransaction();
                    fragmentTransactionClubOut.replace(R.id.frame, upcomingClubOutEventTabsFragment);
                    fragmentTransactionClubOut.commit();
                    
                    break;
                case 5:
                    GalleryFragment galleryFragment = new GalleryFragment();
                    FragmentTransaction fragmentTransactionGallery = getSupportFragmentManager().beginTransaction();
                    fragmentTransactionGallery.replace(R.id.frame, galleryFragment);
                    fragmentTransactionGallery.commit();
                    
                    break;
                case 6:
                    NotificationsFragment notificationsFragment = new NotificationsFragment();
                    FragmentTransaction fragmentTransactionNotification = getSupportFragmentManager().beginTransaction();
                    fragmentTransactionNotification.replace(R.id.frame, notificationsFragment);
                    fragmentTransactionNotification.commit();
                    break;
    
                case 7:
                    AnnouncementsFragment announcementsFragment = new AnnouncementsFragment();
                    FragmentTransaction fragmentTransactionAnnouncement = getSupportFragmentManager().beginTransaction();
                    fragmentTransactionAnnouncement.replace(R.id.frame, announcementsFragment);
                    fragmentTransactionAnnouncement.commit();
                    break;
    
                case 8:
                    String orderId=getIntent().getStringExtra("order_id");
                    // A pay-coaching notification without a usable order id falls back to the
                    // tagged home fragment.
                    if (isEmptyOrNoOrderIdString(orderId)){
                        HomeFragment fragmentD = new HomeFragment();
                        FragmentTransaction fragmentTransactionD = getSupportFragmentManager().beginTransaction();
                        fragmentTransactionD.replace(R.id.frame, fragmentD, "home_fragment");
                        fragmentTransactionD.commit();
                    }else{
                        ProductOrderHistoryDetailsClickFromNotificationFragment detailsFragment = new ProductOrderHistoryDetailsClickFromNotificationFragment();
                        Bundle bundle=new Bundle();
                        try {
                            // The value is passed on under the key "orderId", which differs from
                            // the intent's "order_id" key.
                            bundle.putString("orderId", getIntent().getStringExtra("order_id"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        
                        detailsFragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame, detailsFragment);
                        fragmentTransaction.commit();
        
                    }
                    
                    break;
    
                default:
                    bottomNavigationView.setVisibility(View.VISIBLE);
                    HomeFragment fragmentD = new HomeFragment();
                    FragmentTransaction fragmentTransactionD = getSupportFragmentManager().beginTransaction();
                    fragmentTransactionD.replace(R.id.frame, fragmentD, "home_fragment");
                    fragmentTransactionD.commit();
                    break;
            }
        }
    }
    
    private static boolean isEmptyOrNoOrderIdString(String orderId){
        // Treats null, blank, the text "null" and the text "0" as no order; for example " 0 "
        // trims to "0" and returns true, while "15" returns false.
        return (orderId == null || orderId.trim().equals("null") || orderId.trim().equals("0") || orderId.trim().length() <= 0);
    }
    
    //IF THE BACK BUTTON OF THE MOBILE REMOTE IS PRESSED
    @Override
    public void onBackPressed() {
        // With an empty back stack, back switches to home when home is not visible, and closes
        // through super only when home is already showing; otherwise it pops one entry.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            HomeFragment hf = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home_fragment");
            if (hf == null || !hf.isVisible()){
                bottomNavigationView.setVisibility(View.VISIBLE);
                bottomNavigationView.getMenu().getItem(2).setChecked(true);
                // FOR HOME PAGE AFTER DELETING ALL THE INDIVIDUAL FRAGMENTS WHEN THE BOTTOM NAVIGATION VIEW BUTTONS WERE PRESSED
                HomeFragment homeTabFragment = new HomeFragment();
                FragmentTransaction transactionAddMember = getSupportFragmentManager().beginTransaction();
                transactionAddMember.replace(R.id.frame,homeTabFragment,"home_fragment");
                transactionAddMember.commit();
            }else{
                super.onBackPressed();
            }
        } else {
            if (count==1){
                bottomNavigationView.setVisibility(View.VISIBLE);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            getSupportFragmentManager().popBackStack();
        }
        
    }
    
    
    // FOR REPLACING FRAGMENTS
    private void replaceFragment(Fragment fragment){
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // Tab fragments share the tag "bottom_tabs" and are not added to the back stack, so back
        // from a tab finds count 0 and no visible home, and returns to home.
        transaction.replace(R.id.frame, fragment, "bottom_tabs");
        transaction.commit();
    }
    
    // get User Details
    private void getMyProfile() {
        // The user id defaults to 0 when none is stored and is sent as text, for example 42
        // becomes "42".
        SharedPreferences preferences =getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int userId=preferences.getInt(Constants.USER_ID,0);
        
        
        mService.getUserDetails(""+userId).enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(@NonNull Call<UserDetails> call, @NonNull Response<UserDetails> response) {
                // The loader is hidden first, for any HTTP response, successful or not.
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        UserDetails androidFeedData = response.body();
                        if (androidFeedData != null) {
                            // The email is saved only when success equals 1; an exception from a
                            // missing nested field is caught and printed, and then nothing is
                            // saved.
                            if(androidFeedData.getSuccess().intValue() == 1){
                                if (!isEmptyString(androidFeedData.getData().getUser().getEmail())){
                                    // The email goes to a separate preferences file,
                                    // "SAVE_USER_ADDRESS_PREFERENCE", under Constants.EMAIL, and
                                    // is not written when isEmptyString rejects it.
                                    SharedPreferences preferencesEmail =getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor mEditorEmail =  preferencesEmail.edit();
                                    mEditorEmail.putString(Constants.EMAIL,androidFeedData.getData().getUser().getEmail());
                                   
                                    mEditorEmail.apply();
                                }
                                
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // A non-2xx response runs the back logic, unless that would close the app, and
                    // then shows a toast.
                    HomeFragment shownHome = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home_fragment");
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0 || shownHome == null || !shownHome.isVisible()) {
                        context.onBackPressed();
                    }
                    Toast.makeText(context,"Error, Please try again",Toast.LENGTH_SHORT).show();
                }
            }
            
            
            @Override
            public void onFailure(@NonNull Call<UserDetails> call, @NonNull Throwable t) {
                // A network failure only hides the loader, with no toast and no navigation, unlike
                // the non-2xx branch above.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                
            }
        });
        
    }
    
    private static boolean isEmptyString(String text) {
        // Same test as isEmptyOrNoOrderIdString except that "0" counts as a real value here.
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }
    
}
