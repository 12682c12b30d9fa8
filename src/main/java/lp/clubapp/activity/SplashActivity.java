/*
 * Runs the app's launch flow in three steps: connectivity, then version check, then navigation.
 * Offline, an offline view with a retry button is shown, and the flow resumes once a connection
 * exists. Online, it asks the server whether the installed version is current. A success value of
 * 0 opens an update dialog. Every other outcome, failures included, moves on to
 * callNextClassNotFirstTime. That method either shows a three-page intro pager, the first time
 * only, or calls launchHomeScreen, which opens LoginActivity or MainActivity after a timed delay.
 * The pager, its dots and its page listener all share the layouts array, which splashSlider must
 * fill before any of them run.
 */
package lp.clubapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import lp.clubapp.R;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {

    ViewPager viewPager;
    LinearLayout dotsLayout;
    /**
     * Layout resource ids for the intro pages. This stays null until splashSlider assigns it, and
     * addBottomDots, the page listener and the adapter all index into it, so none of them may run
     * before splashSlider.
     */
    private int[] layouts;//for View pager;
    private Button btnSkip, btnNext;
    private Handler splashHandler;
    private RetroFitService mService;
    private boolean isFromNotification;
    private Dialog dialogNewVersion;
    /**
     * Created by launchHomeScreen for the delayed navigation. It is cancelled in onDestroy so that
     * a pending launch of Login or Main does not fire after the activity is gone.
     */
    private Timer splashTimer;

    boolean isForceUpdate = true;
    private ConnectionDetector _connectionDetector;
    View includeView;
    Button retryButton;
    /**
     * which_class and order_id keep these defaults unless the activity was started from a
     * notification. In that case both are copied from the intent's extras, and they become null if
     * those extras are absent. Either way they are forwarded to the next activity.
     */
    private String which_class = "home";
    private String order_id = "0";
    /**
     * Drawable ids that run parallel to layouts: the image at index i is loaded into page i. The
     * list therefore needs at least as many entries as layouts has pages.
     */
    private ArrayList<Integer> imageIntegerArrayList = new ArrayList<>();

    Animation zoomin, zoomout;

    //viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Redraws the dots for the newly selected page and relabels the buttons. With three
        // layouts, position 2 equals length - 1, so Next reads start and Skip is hidden. Swiping
        // back to page 0 or 1 restores the next label and shows Skip again.
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // changing the next button text
            if (position == layouts.length - 1) {
                // last page. show the start text and hide skip
                btnNext.setText(getString(R.string.start_capital));
                btnSkip.setVisibility(View.GONE);
            } else {
                // still pages are left
                btnNext.setText(getString(R.string.next_capital));
                btnSkip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public void forceUpdate() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
    }

    private void checkAppVersion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Alert").setTitle("Warning");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        splashHandler = new Handler();
        dotsLayout = findViewById(R.id.layoutDots);
        viewPager = findViewById(R.id.view_pager);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);
        //underline the text;
        btnSkip.setPaintFlags(btnSkip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnNext.setPaintFlags(btnNext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        includeView = findViewById(R.id.include_internet_check);
        retryButton = findViewById(R.id.retry_button);
        // Everything except the still-empty dots row stays hidden until the version check decides
        // between the intro pager and a direct launch.
        dotsLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        btnSkip.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);

        //get ready our api service;
        mService = ApiUtils.getRetrofitServiceWithSmallSecond();
        //active the connection detector;
        _connectionDetector = new ConnectionDetector(this);


        //now check the application connection.
        try {
            // Any exception here is printed and swallowed. If that happens, none of the next steps
            // is started from this call.
            checkInternetAndCallMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When a connection is present, this hides the offline view and starts the version check.
     * Otherwise it shows the offline view and installs a retry listener, replacing any earlier
     * one. A retry that finds a connection re-enters this method, so it takes the same path as the
     * first pass. A retry that finds none just keeps the offline view on screen.
     */
    private void checkInternetAndCallMethod() {
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            callForVersionCheck();
        } else {
            //now get access to our retry button;
            includeView.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        //run the check again;
                        includeView.setVisibility(View.GONE);
                        checkInternetAndCallMethod();
                    } else
                        includeView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clearing the handler and cancelling the timer stops a delayed navigation that
            // launchHomeScreen has already scheduled.
            splashHandler.removeCallbacksAndMessages(null);
            if (splashTimer != null)
                splashTimer.cancel();
            finish();
        } catch (Exception ignored) {

        }
    }

    private void showUpdateDialog() {

        dialogNewVersion = new Dialog(SplashActivity.this);
        dialogNewVersion.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNewVersion.setCancelable(false);
        dialogNewVersion.setContentView(R.layout.dialog_new_version);
        try {
            dialogNewVersion.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button buttonSubmit = dialogNewVersion.findViewById(R.id.btn_submit_new_version);
        Button buttonClose = dialogNewVersion.findViewById(R.id.closeNew_version);
        TextView new_version_msg = dialogNewVersion.findViewById(R.id.btn_new_version_message);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNewVersion.dismiss();
                callNextClassNotFirstTime();
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName(); // getPackageName() from current Activity
                try {
                    dialogNewVersion.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (Exception anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        //now show this dialog here;
        try {
            dialogNewVersion.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the platform name "Android" and the installed versionName to the server. Only one
     * outcome leaves the user waiting on a dialog: a successful response with success equal to 0.
     * A non-2xx response, a body that cannot be parsed, a missing "success" key, a network failure
     * and an exception while building the request all fall through to callNextClassNotFirstTime,
     * so the launch continues.
     */
    private void callForVersionCheck() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If pInfo is null, version stays null and is still passed to getVersion.
            String version = null;
            if (pInfo != null) {
                version = pInfo.versionName;
            }
            mService.getVersion("Android", version).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                    if (response.isSuccessful()) {
                        //do background service according to it.
                        try {
                            // The body is declared as a plain Object, so Gson's generic result is
                            // written back out as JSON text and reparsed as a JSONObject to read
                            // fields by name. For example, {"success":0,"data":{...}} opens the
                            // dialog, {"success":1} continues the launch, and a body without
                            // "success" throws and ends up in the catch, which also continues.
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                            if (jsonObject.getInt("success") == 0) {
                                //show the dialog;
                                //check whether new version is mandatory to update
                                newVersionDialog(jsonObject);
                            } else
                                callNextClassNotFirstTime();
                        } catch (Exception e) {
                            callNextClassNotFirstTime();
                        }
                    } else {
                        //also call to next screen
                        callNextClassNotFirstTime();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    //call for next Class
                    callNextClassNotFirstTime();
                }
            });
        } catch (Exception e) {
            callNextClassNotFirstTime();
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog with no title that cannot be cancelled, so the back key or a touch outside
     * cannot dismiss it. Only the two buttons close it. The message and the force flag are read
     * from the response's "data" object. Close dismisses the dialog and continues the launch.
     * Update opens the store page.
     */
    private void newVersionDialog(JSONObject jsonObject) {
        dialogNewVersion = new Dialog(SplashActivity.this);
        dialogNewVersion.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNewVersion.setCancelable(false);
        dialogNewVersion.setContentView(R.layout.dialog_new_version);
        try {
            dialogNewVersion.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button buttonSubmit = dialogNewVersion.findViewById(R.id.btn_submit_new_version);
        Button buttonClose = dialogNewVersion.findViewById(R.id.closeNew_version);
        TextView new_version_msg = dialogNewVersion.findViewById(R.id.btn_new_version_message);

        try {
            try {
                // For example, "1" or "1.0" hides the close button, and "0" leaves it visible. A
                // missing "data" object, a missing key or a non-numeric value throws, and the
                // catch keeps close visible, so the update becomes optional.
                String forceUpdateString = jsonObject.getJSONObject("data").getString("is_force_update");
                // Gson may write a numeric 1 back as "1.0", so the value is compared as a number
                // and either form forces the update. INVISIBLE keeps the close button's space in
                // the layout.
                if (Double.parseDouble(forceUpdateString) == 1)
                    buttonClose.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                buttonClose.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            try {
                // Only JSONException is caught here, which falls back to the bundled message
                // string. Any other exception reaches the outer catch with the message text
                // unchanged.
                String specialDetail = jsonObject.getJSONObject("data").getString("message");
                new_version_msg.setText(specialDetail);
            } catch (JSONException e) {
                new_version_msg.setText(getString(R.string.a_new_version_of_app_is_available_please_update_your_app));
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNewVersion.dismiss();
                callNextClassNotFirstTime();
            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName(); // getPackageName() from current Activity
                try {
                    dialogNewVersion.dismiss();
                    // Opens the store's web page for this package and then finishes the splash
                    // screen. Returning to the app therefore starts the launch flow again instead
                    // of coming back to this dialog.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    finish();
                } catch (Exception anfe) {
                }
            }
        });

        //now show this dialog here;
        try {
            dialogNewVersion.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isFirstTime defaults to true, so a fresh install sees the intro. Only Skip, or Next on the
     * last page, stores false. Leaving the app during the intro shows it again on the next launch.
     */
    private void callNextClassNotFirstTime() {

        //check whether it is the first time user open the application or not;
        //display the splash screen, according to it.
        boolean firstTime = getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).
                getBoolean("isFirstTime", true);
        try {
            if (firstTime) {
                viewPager.setVisibility(View.VISIBLE);
                dotsLayout.setVisibility(View.VISIBLE);
                btnSkip.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                splashSlider();
            }
            //call for that another class;
            else {
                viewPager.setVisibility(View.GONE);
                dotsLayout.setVisibility(View.VISIBLE);
                btnSkip.setVisibility(View.GONE);
                btnNext.setVisibility(View.GONE);
                launchHomeScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //bottom dots;
    private void addBottomDots(int currentPage) {

        TextView[] dotsText = new TextView[layouts.length];

        //check and changes the colour of dots
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotsText.length; i++) {
            dotsText[i] = new TextView(this);
            // The bullet is written as an HTML entity, so it has to pass through fromHtml to
            // appear as a character and not as literal text.
            dotsText[i].setText(fromHtml("&#8226;"));
            dotsText[i].setTextSize(55);
            dotsText[i].setTextColor(ContextCompat.getColor(this, R.color.lvbackground_selected));
            dotsLayout.addView(dotsText[i]);
        }

        //set current page color to dark
        if (dotsText.length > 0) {
            dotsText[currentPage].setTextColor(ContextCompat.getColor(this, R.color.lvbackground));
        }
    }

    //android prior to N version.
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String string) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(string);
    }

    /**
     * Fills layouts and the image list first, because addBottomDots(0), the adapter and both click
     * listeners read them. It then wires up the three-page pager and the Skip and Next buttons.
     */
    private void splashSlider() {

        //this is for the layout based slider of the application
        //to show the information of application to new user;

        layouts = new int[]{
                R.layout.splash_slider_first,
                R.layout.splash_slider_second,
                R.layout.splash_slider_third};

        imageIntegerArrayList = new ArrayList<>();
        imageIntegerArrayList.add(R.drawable.splash_1);
        imageIntegerArrayList.add(R.drawable.splash_2);
        imageIntegerArrayList.add(R.drawable.splash_3);

        //check for bottom dots and make them show in colour;
        try {
            addBottomDots(0);
            //check for the status bar color here.
            changeStatusBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //make adapter
        try {
            MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
            viewPager.setAdapter(myViewPagerAdapter);
            //change the below number when changing the splash images of home.
            viewPager.setOffscreenPageLimit(2);//swipe more splash images.
            viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //now call all the onClickListener of skip and next button
        //check whether it is last splash screen or not;
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //this is skip option here;
                getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).edit()
                        .putBoolean("isFirstTime", false).apply();
                launchHomeScreen();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checking for last page
                // if last page home screen will be launched
                int current = getItem(+1);
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    getSharedPreferences("SPLASH_SCREEN_FIRST_TIME", Context.MODE_PRIVATE).edit()
                            .putBoolean("isFirstTime", false).apply();
                    launchHomeScreen();
                }
            }
        });
    }

    /**
     * Chooses the next screen from a stored login flag: false, the default, goes to LoginActivity
     * and true goes to MainActivity. The notification extras are forwarded either way. Navigation
     * is scheduled on a Timer and finishes the splash, so back does not return to it. If
     * scheduling throws, the same choice is made at once without a delay.
     */
    private void launchHomeScreen() {
        try {

            //do the shared preference code to check whether user has already login or not;
            final boolean saveLoginCheckNew = getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE)
                    .getBoolean("saveUserLoginDetail", false);

            try {
                // Only when fromNotification is true are which_class and order_id replaced by the
                // intent's values. Otherwise their field defaults are kept.
                isFromNotification = getIntent().getBooleanExtra("fromNotification", false);
                if(isFromNotification) {
                    which_class = getIntent().getStringExtra("which_class");
                    order_id = getIntent().getStringExtra("order_id");
                }
            } catch (Exception e) {
                isFromNotification = false;
                which_class = "home";
                e.printStackTrace();
            }
            // For example, a normal start waits 3000 ms, while a tap on a notification waits only
            // 100 ms before moving on.
            int splashDelay =  (!isFromNotification) ? 3000 : 100;

            //now time to launch the application
            try {
                splashTimer = new Timer();
                splashTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        if (!saveLoginCheckNew) {
                            final Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            //now put the data in the intent
                            intent.putExtra("fromNotification", isFromNotification);
                            intent.putExtra("which_class", which_class);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                            //no transition animation;
                            overridePendingTransition(0, 0);
                            finish();
                        } else {
                            final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            intent.putExtra("fromNotification", isFromNotification);
                            intent.putExtra("which_class", which_class);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                }, splashDelay);
            } catch (Exception e) {
                e.printStackTrace();
                if (!saveLoginCheckNew) {
                    final Intent intent = new Intent(this, LoginActivity.class);
                    //now put the data in the intent
                    intent.putExtra("fromNotification", isFromNotification);
                    intent.putExtra("which_class", which_class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                    finish();
                } else {
                    final Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("fromNotification", isFromNotification);
                    intent.putExtra("which_class", which_class);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                    finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void changeStatusBarColor() {

        // setStatusBarColor exists only from Lollipop, and the system-bar flag is needed for the
        // transparent colour to take effect. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the current page index offset by i, with no bounds check. The Next listener compares
     * the result with layouts.length itself.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }


    /**
     * View pager adapter
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        MyViewPagerAdapter() {
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            ImageView imageView = view.findViewById(R.id.iv_splash);
            /**
             * imageIntegerArrayList has the data of splash image.
             */
            Picasso.with(SplashActivity.this)
                    .load(imageIntegerArrayList.get(position))
                    .into(imageView);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Depends on layouts being set, so this adapter may only be created after splashSlider
            // assigns the array.
            return layouts.length;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            // Removes the same view that instantiateItem returned as the key.
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Because instantiateItem uses the view itself as the key, an identity comparison is
            // enough to match a page to its view.
            return view == object;
        }
    }


}
