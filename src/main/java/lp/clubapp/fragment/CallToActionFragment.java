/*
 * Fetches a list of click-to-call contacts from the server and shows them in a one-column
 * RecyclerView, with an offline panel and a retry button when there is no connection. Tapping an
 * item saves its position in positionOfList and then follows the CALL_PHONE permission flow. With
 * permission, callToUser dials the number in responseClass at that position. The permission result
 * comes back later through onRequestPermissionsResult, which reads the same saved position and
 * response. Both fields must still hold the tapped row's data when the call starts.
 */
package lp.clubapp.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lp.clubapp.R;
import lp.clubapp.adapter.CallToActionListAdapter;
import lp.clubapp.model_class.call_to_actions.CallToActionsAPIHome;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class CallToActionFragment extends Fragment implements CallToActionListAdapter.ItemClickListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 123;
    View rootView;
    /**
     * Holds the last successful response; callToUser reads the tapped row's number from here.
     */
    CallToActionsAPIHome responseClass;
    CallToActionListAdapter adapter;
    RecyclerView recyclerView;
    private RetroFitService mService;
    private ConnectionDetector _connectionDetector;
    View includeView;
    Button retryButton;
    Toolbar toolbar;
    TextView header_tab_layout;
    ImageView back_button;
    private android.app.Activity context;
    private View gifImageCallView;
    /**
     * -1 until an item is tapped; after that it keeps the last tapped row, even across a
     * permission dialog.
     */
    int positionOfList = -1;

    public CallToActionFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_affialiated_club, container, false);
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        //setting toolbar title
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        header_tab_layout = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbar.setVisibility(View.VISIBLE);
        header_tab_layout.setText("Click To Call".toUpperCase());
        _connectionDetector = new ConnectionDetector(getActivity());
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // Returning true uses up every touch on the root, so taps do not pass through to views
        // lying underneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        initialiseAndSetViews();
        // The list loads once on creation if online; otherwise the offline panel stays up until
        // retry finds a connection.
        if (_connectionDetector.isConnectingToInternet()) {
            includeView.setVisibility(View.GONE);
            getListOfAffiliatedClubs();
        } else {
            includeView.setVisibility(View.VISIBLE);
        }

            //retry button
            retryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        includeView.setVisibility(View.GONE);
                        getListOfAffiliatedClubs();
                    } else {
                        includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        return rootView;
    }


    /**
     * Loads the call to action list into the recycler view.
     */
    private void getListOfAffiliatedClubs() {
        // Shown here and hidden in both callbacks.
        gifImageCallView.setVisibility(View.VISIBLE);
        mService.getCallToActionsAPIHome().enqueue(new Callback<CallToActionsAPIHome>() {
            @Override
            public void onResponse(@NonNull Call<CallToActionsAPIHome> call, @NonNull Response<CallToActionsAPIHome> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    responseClass = response.body();
                    try {
                        if (responseClass != null) {
                            if (responseClass.getSuccess() == 1) {
                                // With no rows the empty-state layout and its message appear, and
                                // no adapter is set.
                                if (responseClass.getData().getCallToAction().size() > 0) {
                                    adapter = new CallToActionListAdapter(context,
                                            responseClass.getData().getCallToAction());
                                    // The fragment itself receives item taps through onItemClick.
                                    adapter.setClickListener(CallToActionFragment.this);
                                    recyclerView.setAdapter(adapter);
                                    // The animation is set after the adapter, so the first list
                                    // layout plays it.
                                    final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
                                    recyclerView.setLayoutAnimation(controller);
                                } else {
                                    ((RelativeLayout) rootView.findViewById(R.id.rl_empty_view)).setVisibility(View.VISIBLE);
                                    ((TextView) rootView.findViewById(R.id.empty_title)).setText("Click To Call list not available");
                                }
                            } else {
                                // A failure flag from the server shows the offline panel together
                                // with the server's own message.
                                includeView.setVisibility(View.VISIBLE);
                                Toast.makeText(context, responseClass.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    includeView.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CallToActionsAPIHome> call, @NonNull Throwable t) {
                try {
                    includeView.setVisibility(View.VISIBLE);
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // initialising UI Views
    private void initialiseAndSetViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_affiliated_clubs);
        // A span count of 1 gives a single column, laid out like a plain list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

    private void callToUser() {
        Intent callPhone = new Intent(Intent.ACTION_CALL);
        // Numbers of the form "1234/5678" hold more than one number; only the part before the
        // first slash, "1234", is dialled.
        if (responseClass.getData().getCallToAction().get(positionOfList).getContactNo().contains("/")) {
            callPhone.setData(Uri.parse("tel:" + responseClass.getData().getCallToAction().get(positionOfList).getContactNo().split("/")[0]));
        } else {
            callPhone.setData(Uri.parse("tel:" + responseClass.getData().getCallToAction().get(positionOfList).getContactNo()));
        }
        // ACTION_CALL places the call at once instead of opening the dialer, which is why
        // CALL_PHONE must be granted first.
        startActivity(callPhone);
    }

    @Override
    public void onItemClick(View view, int position) {
        positionOfList = position;
        requestCallPermission();
    }

    private void requestCallPermission() {

        // Below API 23 permissions are granted at install time, so the call starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission(Manifest.permission.CALL_PHONE)) {
                requestPermission();

            } else {
                callToUser();
            }
        } else {
            callToUser();
        }
    }

    /**
     * Always true below API 23; from API 23 on it reflects the runtime grant state.
     */
    private boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            return result == PackageManager.PERMISSION_GRANTED;
        } else return true;
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result comes back asynchronously to onRequestPermissionsResult; positionOfList
            // must not change in between.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSIONS
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            try {
                //If the permission was granted
                if (grantResults[0] == 0) {
                    callToUser();

                }
                //If the user deny the permission
                else if (grantResults[0] == -1) {
                    // Use Build.VERSION.SDK_INT because shouldShowRequestPermissionRationale
                    // was added in API level 23.
                    String SHOW = permissions[0];
                    // user has ticked the 'never ask again'
                    // checkbox or policy has disabled permissions
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(SHOW)) {
                        //Snack bar to take user to the App setting
                        Snackbar bar = Snackbar.make(
                                getActivity().findViewById(android.R.id.content),
                                "Enable Permissions from settings",
                                Snackbar.LENGTH_INDEFINITE
                        ).setAction(
                                "ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent();
                                        intent.setAction(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        );
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // The "package:" URI opens the details page for this app
                                        // in system settings.
                                        intent.setData(Uri.parse("package:" + context.getPackageName())
                                        );
                                        // The settings screen opens in its own task and is kept
                                        // out of the back stack and the recents list.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        startActivity(intent);
                                    }
                                }
                        );
                        bar.show();
                    }
                } else {
                    // Reached only for a result that is neither granted nor denied.
                    Toast.makeText(context, R.string.enable_permission_from_settings, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Covers the empty result array, which can come back when the request is
                // interrupted.
                Toast.makeText(context, "Please grant permissions", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
