// Plain stand-in for com.google.firebase.FirebaseApp, because Firebase is not served by any
// registry we can reach and the push service behind it can't be had. It only remembers the
// application Context so that FirebaseInstanceId can keep its token in SharedPreferences.
package com.google.firebase;

import android.content.Context;

/**
 * Stand-in app handle. initializeApp may be called any number of times; the first call creates
 * the single instance and later calls return it.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new FirebaseApp(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * Returns the instance made by initializeApp, or null when initializeApp has not run yet in
     * this process.
     */
    public static synchronized FirebaseApp getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
