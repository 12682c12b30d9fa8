package lp.clubapp.activity;

import android.app.Activity;

/**
 * Card payment of pending dues. The same payment flow as WebViewActivity (same extras, same
 * gateway page); only the outcome is shown on PendingDuesStatusActivity.
 */
public class PendingDuesPaymentActivity extends WebViewActivity {

    @Override
    protected Class<? extends Activity> getStatusActivityClass() {
        return PendingDuesStatusActivity.class;
    }
}
