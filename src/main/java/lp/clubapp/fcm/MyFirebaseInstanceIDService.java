/*
 * Uploads the device's Firebase messaging token to the club server whenever Firebase refreshes it,
 * but only for a user stored as logged in. onTokenRefresh reads USER_ID from the
 * USER_LOGIN_SAVE_CHECK preferences and hands the new token to sendTokenAPI. sendTokenAPI records
 * the token and a saved flag in the same preferences, then posts user_id and fcm_token to the
 * updateToken endpoint through Volley.
 */
package lp.clubapp.fcm;

import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;
import java.util.Map;

import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.Constants;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    private RetroFitService mService;



    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        SharedPreferences preferences = getSharedPreferences("USER_LOGIN_SAVE_CHECK", MODE_PRIVATE);
        // The default 0 stands for no stored user, so the upload is skipped until a user id is
        // saved.
        int user_id = preferences.getInt(Constants.USER_ID, 0);

        if(user_id !=0){
            sendTokenAPI(refreshedToken);

        }

    }

    private void sendTokenAPI(String token) {
        mService = ApiUtils.getRetrofitService();
        final SharedPreferences preferences = getSharedPreferences("USER_LOGIN_SAVE_CHECK", MODE_PRIVATE);
        try {
            SharedPreferences sharedpreferences = getSharedPreferences("USER_LOGIN_SAVE_CHECK", MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedpreferences.edit();
            // The token is marked as saved before the request is sent. The error handler clears
            // the flag again, so a failed upload leaves it marked as not saved.
            editor.putBoolean(Constants.iS_FCM_TOKEN_SAVED, true);
            editor.putString(Constants.FCM_TOKEN_SAVED, token);
            editor.apply();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUtils.BASE_URL + "index.php?tag=updateToken", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                }
            }, error -> {
                editor.putBoolean(Constants.iS_FCM_TOKEN_SAVED, false);
                editor.apply();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // getParams runs when Volley builds the request body, so the user id is read
                    // at that moment rather than when sendTokenAPI began.
                    params.put("user_id", String.valueOf(preferences.getInt(Constants.USER_ID, 0)));
                    params.put("fcm_token", token);
                    return params;
                }
            };

            // A fresh queue is made for this single request and is stopped once the request
            // finishes, on success or error, so no queue threads stay running after the upload.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.getCache().clear();
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
