/*
 * Home screen that shows a banner pager and a three-column grid of fifteen menu tiles. A tap on a
 * tile, or on the bottom view, swaps the host activity's frame container for another screen and
 * adds it to the back stack. The banner reply is kept in a static field shared by every instance,
 * so a recreated view reuses it instead of fetching it again. A popup ad is fetched when the view
 * is created and shown only when its id differs from the last id stored in shared preferences. All
 * network callbacks toggle one loader view that belongs to the host activity, not to this
 * fragment.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.HomeGridAdapter;
import lp.clubapp.adapter.HomePageCategoriesImageAdapter;
import lp.clubapp.model_class.AboutUsModelClass;
import lp.clubapp.model_class.active_sports.ActiveSports;
import lp.clubapp.model_class.banner_images.Banner;
import lp.clubapp.model_class.banner_images.BannerResponse;
import lp.clubapp.model_class.pop_up.PopupAd;
import lp.clubapp.model_class.pop_up.PopupAd_;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;
import lp.clubapp.utils.TouchImageView;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the grid adapter's click listener in initView, so grid taps arrive in onItemClick
 * with the tapped tile's position.
 */
public class HomeFragment extends Fragment implements HomeGridAdapter.ItemClickListener {
    private LayoutInflater mInflater;
    RecyclerView recyclerView;
    RelativeLayout relativeLayoutBottomCurve;
    HomeGridAdapter adapter;
    View rootView;
    Toolbar toolbar;
    /**
     * Holds the host activity; the toolbar, loader and bottom navigation are looked up in the
     * activity's layout, so this fragment needs a host that contains those ids.
     */
    Activity context;
    /**
     * Static, so it outlives each fragment instance for the life of the process; it keeps a banner
     * reply only when its success flag was 1 and its data could be read.
     */
    public static BannerResponse responseClass;
    private ConnectionDetector _connectionDetector;
    private View includeView;
    private BottomNavigationView bottomNavigationView;
    private View gifImageCallView;
    private RetroFitService mService;
    int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreateView only runs while the fragment is
        // attached.
        context = getActivity();
        // Creating The RetroFitService Instance
        mService = ApiUtils.getRetrofitService();
        // The loader is part of the activity layout, so every request started here shows and hides
        // the same shared view.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);
        mInflater = LayoutInflater.from(context);
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        toolbar = context.findViewById(R.id.toolbar);
        bottomNavigationView = context.findViewById(R.id.bottom_navigation_view);
        // The home screen hides the toolbar and clears its title
        toolbar.setVisibility(View.GONE);
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText("");

        // A marquee only scrolls while the TextView is single-line and selected, which is why all
        // three calls follow.
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setSingleLine(true);
        tv.setMarqueeRepeatLimit(5);
        tv.setSelected(true);

        // The no-connection notice inside this fragment's layout; it is shown when a tap finds no
        // connection.
        includeView = rootView.findViewById(R.id.include_internet_check);
        // Needs rootView to be inflated already, because it looks up the grid and the bottom view
        // inside it.
        initView();
        // With no stored banner response and no connection, neither the banners nor the popup
        // are requested and includeView keeps its layout visibility. Once a response is stored,
        // its banners are shown again and the popup is requested without checking connectivity.
        if (responseClass == null) {
            if (_connectionDetector.isConnectingToInternet()) {
                // Call The Api Method to Catch the Banners and the Popup data
                includeView.setVisibility(View.GONE);
                getListOfBannerImages();
                getPopUpData();
            }
        } else {
            // If the stored reply has no data, getData() throws; the catch then skips the banners,
            // but the popup request has already been sent.
            try {
                //Call The Api Method to Catch the Popup data
                getPopUpData();
                loadSwipeCategories(responseClass.getData().getBanners());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return rootView;
    }

    /*GET THE LIST OF THE SLIDER BANNER IMAGES*/
    private void getListOfBannerImages() {
        // Show the loader
        gifImageCallView.setVisibility(View.VISIBLE);
        // Initialize
        mService.getBannerImages("all").enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(@NonNull Call<BannerResponse> call, @NonNull Response<BannerResponse> response) {
                // Hide the loader
                gifImageCallView.setVisibility(View.GONE);
                // isSuccessful() is true only for HTTP 2xx codes; any other code goes to the error
                // toast below.
                if (response.isSuccessful()) {
                    // Stored in the static field, and cleared again below when success is not 1
                    // or the data cannot be read, so only a usable body counts in onCreateView.
                    responseClass = response.body();
                    try {
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                // If the list is empty, the pager gets no adapter, but the reply
                                // stays cached, so later creations call loadSwipeCategories with
                                // that empty list.
                                if (responseClass.getData().getBanners().size() > 0) {
                                    loadSwipeCategories(responseClass.getData().getBanners());
                                }
                            } else {
                                // If getData() is null, this throws and the catch below still
                                // clears the cached reply.
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                responseClass = null;
                            }
                        }

                    } catch (Exception e) {
                        responseClass = null;
                        e.printStackTrace();
                    }

                } else {
                    // The cached reply keeps whatever value it had, and this method only runs when
                    // it was null, so the next connected onCreateView tries again.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            // On a network failure only the loader is hidden; nothing is cached, so the banners
            // are requested again next time.
            @Override
            public void onFailure(@NonNull Call<BannerResponse> call, @NonNull Throwable t) {
                // Hide the loader
                gifImageCallView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /* Life Cycle of The Fragment Whenever Come into background and order for background or for another Fragment on Pause Method Work Then the work of it*/
    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /*Initiate The Show Pager Images on Get The List And Pass to Adapter*/
    private void loadSwipeCategories(List<Banner> stringArrayListImages) {
        // The pager is looked up on each call and given a fresh adapter, so calling this again
        // replaces the banners that were shown.
        ViewPager viewPager = rootView.findViewById(R.id.vp_home_banners);
        viewPager.setAdapter(new HomePageCategoriesImageAdapter(context, stringArrayListImages));
        final float density = context.getResources().getDisplayMetrics().density;
        final float pageMargin = context.getResources().getDimension(R.dimen.viewpager_margin);
        final float pagerPadding = context.getResources().getDimension(R.dimen.viewpager_padding);
    }


    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_home_items);
        relativeLayoutBottomCurve = (RelativeLayout) rootView.findViewById(R.id.bottom_view_rl);
        // The bottom view opens the access-control screen with the member's active sports.
        relativeLayoutBottomCurve.setOnClickListener(view -> getListOfActiveSports());


        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;


        // Three columns, so the fifteen tiles fill five rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        // The order here sets the grid position each tile has, and onItemClick picks a screen by
        // that position, so changing the order also changes what each tile opens.
        List<Integer> listIcons = Arrays.asList(
                R.drawable.home_about_us,
                R.drawable.home_sports,
                R.drawable.home_facilities,
                R.drawable.home_health,
                R.drawable.home_pay_guest_fee,
                R.drawable.home_food_order,
                R.drawable.home_suggestions,
                R.drawable.home_contact_us,
                R.drawable.home_affiliated_club,
                R.drawable.home_gallery_icon,
                R.drawable.home_announcements,
                R.drawable.home_ads,
                R.drawable.home_rules,
                R.drawable.home_tos,
                R.drawable.qr_code);
        ArrayList<Integer> imageResourceIdsList = new ArrayList<>(listIcons);

        List<String> listTexts = Arrays.asList("ABOUT US",
                "SPORTS & RECREATION",
                "FACILITIES",
                "HEALTH & FITNESS",
                "PAY GUEST FEE",
                "ORDER FOOD ONLINE",
                "SUGGESTIONS & COMPLAINTS",
                "CONTACT US",
                "AFFILIATED CLUB",
                "GALLERY",
                "ANNOUNCEMENTS",
                "ADVERTISEMENTS",
                "RULES & REGULATIONS",
                "TERMS OF SERVICE",
                "Qr Code");
        ArrayList<String> titleList = new ArrayList<>(listTexts);
        ArrayList<AboutUsModelClass> aboutUsModelClasses = new ArrayList<>();
        // The loop runs over the titles and reads the icon at the same index, so the two lists
        // must be the same length; one icon short would throw IndexOutOfBoundsException. For
        // example, i = 14 gives id "14", title "Qr Code" and icon qr_code.
        for (int i = 0; i < titleList.size(); i++) {
            String id = "" + i;
            String title = titleList.get(i);
            Integer imageSrc = imageResourceIdsList.get(i);
            AboutUsModelClass aboutUsModelClass = new AboutUsModelClass(id, title, imageSrc);
            aboutUsModelClasses.add(aboutUsModelClass);
        }

        // set up the RecyclerView
        adapter = new HomeGridAdapter(context, aboutUsModelClasses);
        // Because this fragment is the listener, every grid tap arrives in onItemClick.
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        // A layout animation plays on the children when the list is first laid out, so the tiles
        // come in from the bottom when the screen opens.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(animation);
    }

    boolean isExpanded = false;


    // Item Click Listener of The Recycler View
    @Override
    public void onItemClick(View view, int position) {
        // Connectivity is checked on every tap. Without a connection the tap only shows the notice
        // and nothing is opened.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            // Positions 0 to 14 match the tiles built in initView, in the same order. Any other
            // position opens nothing but still makes the toolbar visible.
            if (position == 0) {
                AboutUsFragment aboutUsFragment = new AboutUsFragment();
                // Replacing the frame container removes this fragment's view. Going back through
                // the back stack builds it again, so onCreateView runs again and reuses the cached
                // banner reply.
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, aboutUsFragment);
                // Back pops this transaction and returns to the home screen; every branch below
                // does the same.
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 1) {
                SportsReCreationFragment sportsReCreationFragment = new SportsReCreationFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, sportsReCreationFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 2) {
                FacilitiesFragment facilitiesFragment = new FacilitiesFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, facilitiesFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 3) {
                HealthFitnessFragment healthFitnessFragment = new HealthFitnessFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, healthFitnessFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 4) {
                GuestFeeFragment guestFeeFragment = new GuestFeeFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, guestFeeFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 5) {
                RestaurantMenuFragment restaurantMenuFragment = new RestaurantMenuFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, restaurantMenuFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 6) {
                SuggestionsFragment suggestionsFragment = new SuggestionsFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, suggestionsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 7) {
                ContactUsTabMainFragment contactUsFragment = new ContactUsTabMainFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, contactUsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 8) {
                AffiliatedClubFragment affiliatedClubFragment = new AffiliatedClubFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, affiliatedClubFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 9) {
                GalleryTabMainFragment galleryFragment = new GalleryTabMainFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, galleryFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 10) {
                AnnouncementsFragment announcementsFragment = new AnnouncementsFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, announcementsFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 11) {
                AdsListFragment adsListFragment = new AdsListFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, adsListFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 12) {
                RulesRegulationWebViewFragment rulesRegulationFragment = new RulesRegulationWebViewFragment();
                // Put all your bundle stuff here
                Bundle bundle = new Bundle();
                // Tiles 12 and 13 use the same web-view screen and differ only in the title and
                // the page under BASE_URL that they pass as arguments.
                bundle.putString("title", "Rules & Regulation");
                bundle.putString("url", ApiUtils.BASE_URL + "rules_regulation.php");
                rulesRegulationFragment.setArguments(bundle);
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, rulesRegulationFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 13) {
                RulesRegulationWebViewFragment rulesRegulationFragment = new RulesRegulationWebViewFragment();

                // Put all your bundle stuff here
                Bundle bundle = new Bundle();
                // Same keys as the rules tile, so the shared screen can read either set the same
                // way.
                bundle.putString("title", "Terms Of Service");
                bundle.putString("url", ApiUtils.BASE_URL + "terms_of_service.php");

                rulesRegulationFragment.setArguments(bundle);
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, rulesRegulationFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (position == 14) {
                // The last tile, position 14, matching the qr_code icon and "Qr Code" title in
                // initView.
                QRCodeGeneratorFragment qrCodeGeneratorFragment = new QRCodeGeneratorFragment();
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, qrCodeGeneratorFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }

            // Runs for connected taps, undoing the hiding done in onCreateView.
            toolbar.setVisibility(View.VISIBLE);
        } else {
            // The notice stays visible until a later tap finds a connection and hides it again.
            includeView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Kept as a field so the cancel button's lambda can dismiss the dialog it belongs to.
     */
    Dialog dialogPopUp;

    /**
     * Builds and shows the popup dialog. The ad's id is saved before the image loads, so the ad is
     * not offered again even if its image fails to load.
     */
    private void popUpForNewNotification(final PopupAd_ popupAd) {
        // custom dialog
        dialogPopUp = new Dialog(context, R.style.Theme_Dialog_popup);
        // Window features must be requested before setContentView, or the call throws.
        dialogPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPopUp.setCancelable(true);

        dialogPopUp.setContentView(R.layout.dialog_popup_portrait);
        try {
            // With a transparent window background only the layout's own content is visible; the
            // try guards a dialog with no window.
            dialogPopUp.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPref_lan_Details = context.getSharedPreferences("PREFERENCE_POPUP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_lan_Details = sharedPref_lan_Details.edit();
        // Same file and key that getPopUpData reads to decide whether an ad is new; apply() writes
        // in the background.
        editor_lan_Details.putInt("lastIdSaved", popupAd.getId()).apply();

        final ImageView dialogButtonCancel = dialogPopUp.findViewById(R.id.btn_cancel);
        // The cancel button stays hidden until the bitmap loads, so before that the dialog can
        // only be closed with the back key, because it is cancelable.
        dialogButtonCancel.setVisibility(View.INVISIBLE);
        final TouchImageView popUpImageView = dialogPopUp.findViewById(R.id.iv_pop_up);
        final GifImageView placeHolderImageView = dialogPopUp.findViewById(R.id.iv_placeHolder);
        if (!isEmptyString(popupAd.getAdImage())) {
            try {
                // Picasso keeps Target instances only weakly, so storing the Target as the view's
                // tag gives it a strong reference and keeps its callbacks from being lost.
                popUpImageView.setTag(new Target() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        // While loading, the animated placeholder covers the space the image will
                        // fill.
                        placeHolderImageView.setVisibility(View.VISIBLE);
                        popUpImageView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        placeHolderImageView.setVisibility(View.GONE);
                        dialogButtonCancel.setVisibility(View.VISIBLE);
                        popUpImageView.setImageBitmap(bitmap);
                        popUpImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // On failure both views are hidden and the cancel button stays hidden, so
                        // the back key is the way out.
                        placeHolderImageView.setVisibility(View.INVISIBLE);
                        popUpImageView.setVisibility(View.INVISIBLE);
                    }
                });
                try {
                    // Reads the Target back from the tag so Picasso gets the same object the view
                    // keeps a reference to.
                    Picasso.with(context).load(popupAd.getAdImage()).into((Target) popUpImageView.getTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no image URL the dialog is shown with nothing in it, and the cancel button
            // stays hidden.
            placeHolderImageView.setVisibility(View.GONE);
            popUpImageView.setVisibility(View.GONE);
        }
        dialogButtonCancel.setOnClickListener(v -> dialogPopUp.dismiss());
        try {
            // show() can throw if the activity's window is no longer valid when the reply arrives;
            // the exception is caught so the callback does not crash.
            dialogPopUp.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Check For the String Is Empty or Not*/
    private static boolean isEmptyString(String nameString) {
        // True for null, for the text "null" with spaces trimmed, and for blank strings. For
        // example, " null " and "   " give true, and "ad.jpg" gives false.
        return null == nameString || nameString.trim().equals("null") ||
                !(nameString.trim().length() > 0);
    }

    /**
     * The popup request has no loader of its own. Its reply still hides the shared loader, even
     * while another request started here is running.
     */
    private void getPopUpData() {
        // Initialize
        mService.getPopUpHomePage().enqueue(new Callback<PopupAd>() {
            @Override
            public void onResponse(@NonNull Call<PopupAd> call, @NonNull Response<PopupAd> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    PopupAd popupAd = response.body();
                    if (popupAd != null) {
                        try {
                            if (popupAd.getSuccess() == 1) {
                                // An id of 0 is never shown. That is also the default for a
                                // missing stored id, so on first use any non-zero id counts as
                                // new.
                                if (popupAd.getData().getPopupAd().getId() != 0) {
                                    SharedPreferences sharedPref_Details = context.getSharedPreferences("PREFERENCE_POPUP", Context.MODE_PRIVATE);
                                    int lastIdSaved = sharedPref_Details.getInt("lastIdSaved", 0);
                                    // If 7 is stored and the server sends 7, nothing is shown. If
                                    // it sends 8, the dialog opens and 8 is stored.
                                    if (lastIdSaved != popupAd.getData().getPopupAd().getId()) {
                                        popUpForNewNotification(popupAd.getData().getPopupAd());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A failed popup request is ignored, and the popup is simply missing until the next
            // time the view is created.
            @Override
            public void onFailure(@NonNull Call<PopupAd> call, @NonNull Throwable t) {

            }
        });
    }

    /* This Api Method To Get The List OF ACTIVE SPORTS*/
    private void getListOfActiveSports() {
        // The try keeps a missing loader view from stopping the request.
        try {
            gifImageCallView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user id saved at login; it defaults to 0 when none is stored, and that value is
        // still sent.
        SharedPreferences sharedPref_Details = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        int sessionID = sharedPref_Details.getInt(Constants.USER_ID, 0);
        // Call the RetroFit Instance
        mService.getActiveSports(sessionID).enqueue(new Callback<ActiveSports>() {
            @Override
            public void onResponse(@NonNull Call<ActiveSports> call, @NonNull Response<ActiveSports> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ActiveSports responseActiveSports = response.body();
                    if (responseActiveSports != null) {
                        try {
                            if (responseActiveSports.getSuccess() == 1) {
                                gifImageCallView.setVisibility(View.GONE);
                                AccessControlHomeFragment accessControlHomeFragment = new AccessControlHomeFragment();
                                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();

                                Bundle bundle = new Bundle();
                                // The whole reply is handed to the access-control screen as a
                                // Parcelable argument, so that screen does not have to fetch it
                                // again.
                                bundle.putParcelable("responseActiveSports", responseActiveSports);
                                accessControlHomeFragment.setArguments(bundle);

                                transaction.replace(R.id.frame, accessControlHomeFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            } else {
                                // When the success flag is not 1 the server's message is shown and
                                // the user stays on this screen; missing data throws and is caught
                                // below.
                                Toast.makeText(context, responseActiveSports.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-2xx reply shows a general error and keeps the user on the home screen.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ActiveSports> call, @NonNull Throwable t) {
                // The try guards the loader and toast if the callback arrives after the view or
                // activity is gone.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    boolean isRasperryDeviceFound;
}
