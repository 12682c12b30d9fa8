/*
 * Shows the About Us menu as a fixed four-entry list and routes each tap to a detail screen. The
 * adapter reports taps to onItemClick. For positions 0 to 2, onItemClick checks connectivity, then
 * calls one of two Retrofit request methods. Each request shows the activity's shared loader and
 * hides it again in both callbacks. On a response with success 1 and non-empty data, the result
 * goes into a Bundle and a new fragment replaces R.id.frame, with the old one kept on the back
 * stack. When offline, a retry panel appears whose button repeats the last tapped position.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import lp.clubapp.R;
import lp.clubapp.adapter.AboutUsGridAdapter;
import lp.clubapp.model_class.AboutUsModelClass;
import lp.clubapp.model_class.about_us_model.AboutResponse;
import lp.clubapp.model_class.managing_committee.ManagingCommitteeResponse;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the About Us entries in a one-column grid. A tap fetches that entry's data and opens a
 * detail fragment in R.id.frame. Grid position selects the request: 0 is background and history, 1
 * is managing committee, 2 is the secretary's desk. 3 opens the FAQs screen, which fetches its
 * own article.
 */
public class AboutUsFragment extends Fragment implements AboutUsGridAdapter.ItemClickListener {
    private ConnectionDetector _connectionDetector;
    AboutUsGridAdapter adapter;
    TextView appVersionTextView;
    String categoryId;
    private Activity context;
    private View gifImageCallView;
    View includeView;
    /**
     * Request interface from ApiUtils, fetched once per view creation and used by both request
     * methods.
     */
    private RetroFitService mService;
    RecyclerView recyclerView;
    Button retryButton;
    View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_grid_common, container, false);
        this.context = getActivity();
        this.mService = ApiUtils.getRetrofitService();
        // This loader view is found in the activity, not in rootView, so every fragment sharing
        // R.id.gif_loader sees the same visibility changes.
        this.gifImageCallView = this.context.findViewById(R.id.gif_loader);
        Toolbar toolbar = (Toolbar) this.context.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.light_blue));
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(("About Us").toUpperCase());
        this._connectionDetector = new ConnectionDetector(this.context);
        // Panel shown instead of the list while offline. It holds the retry button.
        this.includeView = this.rootView.findViewById(R.id.include_internet_check);
        this.appVersionTextView = (TextView) this.rootView.findViewById(R.id.tv_app_version);
        try {
            // If the package lookup fails, the exception is only logged and the label keeps its
            // layout text.
            this.appVersionTextView.setVisibility(View.VISIBLE);
            // versionName is read from the installed package, so the label shows the build's own
            // version string, for example "Version: 2.1".
            String versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            this.appVersionTextView.setText("Version: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.retryButton = (Button) this.rootView.findViewById(R.id.retry_button);
        // Consume touches so they do not reach views underneath this fragment
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initialiseAndSetViews();
        return this.rootView;
    }

    private void initialiseAndSetViews() {
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rv_common_gri);
        // A span count of 1 lays the grid out as a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 1));
        // Titles and images are paired by index. onItemClick reads that same index order as
        // position, so reordering either list changes which request a tap sends. Ids are the index
        // as text, "0" to "3".
        ArrayList<String> typeList = new ArrayList<>(Arrays.asList("Background & History", "Managing Committee", "Secretary's Desk", "FAQs"));
        ArrayList<Integer> typeImageList = new ArrayList<>(Arrays.asList(Integer.valueOf(R.drawable.ma_booking_history), Integer.valueOf(R.drawable.managing_committe), Integer.valueOf(R.drawable.home_about_us), Integer.valueOf(R.drawable.faqs)));
        ArrayList<AboutUsModelClass> typeModelClassArrayList = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(i);
            typeModelClassArrayList.add(new AboutUsModelClass(sb.toString(), typeList.get(i), typeImageList.get(i).intValue()));
        }
        this.adapter = new AboutUsGridAdapter(this.context, typeModelClassArrayList);
        // Registering this fragment makes the adapter call onItemClick with the tapped index.
        this.adapter.setClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onItemClick(View view, final int position) {
        // FAQsHomeFragment checks the connection and sends its request itself.
        if (position == 3) {
            // The host activity must be a FragmentActivity for this cast. Any other host fails
            // here and in both request callbacks.
            FragmentTransaction fragmentTransaction = ((FragmentActivity) this.context).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame, new FAQsHomeFragment());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            return;
        }
        // Only positions 0 to 2 are checked for a connection. A position outside 0 to 3 matches no
        // branch and does nothing.
        if (this._connectionDetector.isConnectingToInternet()) {
            this.includeView.setVisibility(View.GONE);
            if (position == 0) {
                getAboutUsBackgroundHistory(position, Constants.ABOUT_US_BACKGROUND_HISTORY_DATA);
            } else if (position == 1) {
                getManagingCommittee();
            } else if (position == 2) {
                getAboutUsBackgroundHistory(position, Constants.SECRETARY_DESK_DATA);
            }
        } else {
            this.includeView.setVisibility(View.VISIBLE);
            // Each offline tap replaces the retry listener. Because it captures the final
            // position, a retry replays the most recently tapped entry, for example position 2
            // sends SECRETARY_DESK_DATA again.
            this.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the connection is still missing, the panel stays visible and the listener
                    // stays attached for another try.
                    if (AboutUsFragment.this._connectionDetector.isConnectingToInternet()) {
                        AboutUsFragment.this.includeView.setVisibility(View.GONE);
                        int i = position;
                        if (i == 0) {
                            AboutUsFragment.this.getAboutUsBackgroundHistory(i, Constants.ABOUT_US_BACKGROUND_HISTORY_DATA);
                        } else if (i == 1) {
                            AboutUsFragment.this.getManagingCommittee();
                        } else if (i == 2) {
                            AboutUsFragment.this.getAboutUsBackgroundHistory(i, Constants.SECRETARY_DESK_DATA);
                        }
                    } else {
                        AboutUsFragment.this.includeView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * position picks the detail fragment: 0 opens AboutUsBackgroundHistoryFragment, and any other
     * value opens SecretaryDeskFragment. articleId is passed to the request unchanged.
     */
    private void getAboutUsBackgroundHistory(final int position, String articleId) {
        // The loader is shown before enqueue, and every callback path hides it first.
        this.gifImageCallView.setVisibility(View.VISIBLE);
        this.mService.getAboutUsBackgroundHistory(articleId).enqueue(new Callback<AboutResponse>() {
            @Override
            public void onResponse(@NonNull Call<AboutResponse> call, @NonNull Response<AboutResponse> response) {
                AboutUsFragment.this.gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    AboutResponse aboutResponse = response.body();
                    if (aboutResponse != null) {
                        try {
                            // getSuccess returns an Integer that is unboxed here. A null success,
                            // data or article list throws inside the try, and the exception is
                            // only logged, with no toast.
                            if (aboutResponse.getSuccess().intValue() == 1) {
                                // With success 1 and an empty article list, the method returns
                                // without navigating or showing a message.
                                if (aboutResponse.getData().getArticles().size() > 0) {
                                    Fragment fragment = position == 0 ? new AboutUsBackgroundHistoryFragment() : new SecretaryDeskFragment();
                                    Bundle bundle = new Bundle();
                                    // Only the first article is passed on, under the same
                                    // "aboutUsData" key that both detail fragments read.
                                    bundle.putParcelable("aboutUsData", (Parcelable) aboutResponse.getData().getArticles().get(0));
                                    fragment.setArguments(bundle);
                                    FragmentManager fm = ((FragmentActivity) AboutUsFragment.this.context).getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                    fragmentTransaction.replace(R.id.frame, fragment);
                                    fragmentTransaction.addToBackStack(null);
                                    // commitAllowingStateLoss lets the transaction run even if the
                                    // activity saved its state while the request was in flight,
                                    // where a plain commit would throw.
                                    fragmentTransaction.commitAllowingStateLoss();
                                    return;
                                }
                                return;
                            }
                            // Reached only when success is not 1. The server's message is shown to
                            // the user.
                            Toast.makeText(AboutUsFragment.this.context, aboutResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-2xx HTTP status gets a generic message. A 2xx with an empty body falls
                    // through with no message.
                    Toast.makeText(AboutUsFragment.this.context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AboutResponse> call, @NonNull Throwable t) {
                try {
                    // Hiding the loader and the toast are wrapped so an exception at this point is
                    // logged instead of escaping the callback.
                    AboutUsFragment.this.gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(AboutUsFragment.this.context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the managing committee list. On success it opens ManagingCommityFragment with the
     * club object that holds the members.
     */
    private void getManagingCommittee() {
        this.gifImageCallView.setVisibility(View.VISIBLE);
        this.mService.getManagingCommittee().enqueue(new Callback<ManagingCommitteeResponse>() {
            @Override
            public void onResponse(@NonNull Call<ManagingCommitteeResponse> call, @NonNull Response<ManagingCommitteeResponse> response) {
                AboutUsFragment.this.gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ManagingCommitteeResponse managingCommitteeResponse = response.body();
                    if (managingCommitteeResponse != null) {
                        try {
                            if (managingCommitteeResponse.getSuccess().intValue() == 1) {
                                // The member count is only a gate. The whole clubs object, not
                                // just its member list, goes into the Bundle under
                                // "managingCommitee", the key ManagingCommityFragment must read.
                                if (managingCommitteeResponse.getData().getClubs().getMembers().size() > 0) {
                                    Fragment fragment = new ManagingCommityFragment();
                                    FragmentTransaction ft = ((FragmentActivity) AboutUsFragment.this.context).getSupportFragmentManager().beginTransaction();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("managingCommitee", managingCommitteeResponse.getData().getClubs());
                                    fragment.setArguments(bundle);
                                    ft.replace(R.id.frame, fragment);
                                    ft.addToBackStack(null);
                                    // This path uses plain commit, so it depends on the activity
                                    // not having saved its state when the response arrives.
                                    ft.commit();
                                    return;
                                }
                                return;
                            }
                            // As in the article request, a success value other than 1 shows the
                            // server's message.
                            Toast.makeText(AboutUsFragment.this.context, managingCommitteeResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(AboutUsFragment.this.context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ManagingCommitteeResponse> call, @NonNull Throwable t) {
                try {
                    // The same failure handling as the article request: hide the loader, then show
                    // a retry hint.
                    AboutUsFragment.this.gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(AboutUsFragment.this.context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
