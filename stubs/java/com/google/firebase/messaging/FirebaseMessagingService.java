// Plain stand-in for com.google.firebase.messaging.FirebaseMessagingService, because Firebase is
// not served by any registry we can reach and the push service that delivers messages can't be
// had.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service base whose onMessageReceived the app overrides. No message arrives on its own; a
 * caller or a test builds a RemoteMessage and calls onMessageReceived directly.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
