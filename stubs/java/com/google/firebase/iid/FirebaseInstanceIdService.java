// Plain stand-in for com.google.firebase.iid.FirebaseInstanceIdService, because Firebase is not
// served by any registry we can reach and the push service that refreshes tokens can't be had.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service base whose onTokenRefresh the app overrides. Nothing calls it on its own here (no
 * token is ever refreshed by a server); a caller or a test invokes it directly.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
