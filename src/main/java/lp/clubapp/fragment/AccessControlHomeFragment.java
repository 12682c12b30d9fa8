/*
 * Shows the active sports passed in the fragment arguments as a grid, plus entry and exit gate
 * buttons, and opens the chosen gate only when the phone finds that gate's Bluetooth device
 * nearby. Tapping an enabled sport or a gate button fills the shared target fields (catIdToSend,
 * piIdToSend, selectedRasperryIdToCheck, nameOFPi) and then calls getBlueToothDevices. That call
 * resets isRasperryDeviceFound and starts discovery. mReceiverDiscover sets the flag when a found
 * device's address equals the target. When discovery finishes, openCloseGate posts the access
 * request with the stored user id, the target ids and this device's Bluetooth address. The target
 * fields must be set before a scan starts, because the receiver and the request read them later.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.R;
import lp.clubapp.adapter.AccessControlHomeGridAdapter;
import lp.clubapp.model_class.active_sports.ActiveSports;
import lp.clubapp.model_class.active_sports.Sport;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccessControlHomeFragment extends Fragment implements AccessControlHomeGridAdapter.ItemClickListener {

    /**
     * Host activity, used for view lookups, receiver registration, dialogs, toasts and shared
     * preferences.
     */
    private Activity context;
    View rootView;
    RecyclerView recyclerView;
    private View gifImageCallView;
    AccessControlHomeGridAdapter adapter;
    private View includeView;
    private ConnectionDetector _connectionDetector;
    /**
     * Parcelable from the arguments that supplies both the sports list and the entry and exit gate
     * definitions.
     */
    ActiveSports responseClass;
    int idToSend = 0;
    List<Sport> sportsList;
    private RetroFitService mService;
    Button entryButton, exitButton;
    BluetoothAdapter mBluetoothAdapter;
    String macAddress, nameOFPi, piIdToSend;
    /**
     * Reset to false at the start of every scan and set true by ACTION_FOUND on an address match;
     * read once DISCOVERY_FINISHED arrives.
     */
    boolean isRasperryDeviceFound;
    /**
     * Collects a "name\naddress" line for each device found; it is only logged.
     */
    private ArrayList<String> mDeviceList = new ArrayList<String>();
    /**
     * Compared with String.equals against each found device's getAddress(), so a gate matches only
     * when its pi id is exactly that address text.
     */
    String selectedRasperryIdToCheck;
    int catIdToSend;
    private Button retryButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_access_control_home, container, false);
        context = getActivity();
        // This device's Bluetooth address as read from secure settings; openCloseGate sends it
        // with the access request.
        macAddress = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mService = ApiUtils.getRetrofitService();
        // The loader belongs to the activity layout, not this fragment's view, so it is shared
        // with other screens.
        gifImageCallView = context.findViewById(R.id.gif_loader);
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbar_title.setText("Access Control".toUpperCase());
        _connectionDetector = new ConnectionDetector(context);
        includeView = rootView.findViewById(R.id.include_internet_check);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        entryButton = (Button) rootView.findViewById(R.id.btn_entry);
        exitButton = (Button) rootView.findViewById(R.id.btn_exit);
        // Returning true marks every touch on the root as handled, so touches do not pass through
        // to views underneath.
        rootView.setOnTouchListener((view1, motionEvent) -> true);
        recyclerView = rootView.findViewById(R.id.rv_common_gri);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Requires arguments holding "responseActiveSports"; without them this line throws a
        // NullPointerException and the view is never built.
        responseClass = getArguments().getParcelable("responseActiveSports");
        // The same list is given to the adapter, so the positions passed to onItemClick index
        // directly into sportsList.
        sportsList = responseClass.getData().getSports();
        adapter = new AccessControlHomeGridAdapter(context, responseClass.getData().getSports());
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        // The gate buttons take their target from the entry or exit gate.
        entryButton.setOnClickListener(view12 -> {
            // The category id and pi id of the entry gate replace whatever target an earlier tap
            // stored.
            catIdToSend = responseClass.getData().getGates().getEntryGate().getCatId();
            piIdToSend = responseClass.getData().getGates().getEntryGate().getPiId();
            selectedRasperryIdToCheck = responseClass.getData().getGates().getEntryGate().getPiId();
            nameOFPi = responseClass.getData().getGates().getEntryGate().getName();
            Log.e("catIdToSend", "=" + catIdToSend);
            Log.e("selectedRasperry", "=" + selectedRasperryIdToCheck);
            getBlueToothDevices();
        });
        exitButton.setOnClickListener(view13 -> {
            // The same as the entry button, but it reads the exit gate's definition.
            catIdToSend = responseClass.getData().getGates().getExitGate().getCatId();
            piIdToSend = responseClass.getData().getGates().getExitGate().getPiId();
            selectedRasperryIdToCheck = responseClass.getData().getGates().getExitGate().getPiId();
            nameOFPi = responseClass.getData().getGates().getExitGate().getName();
            getBlueToothDevices();
        });
        try {
            // Watches adapter on/off changes for as long as the view exists; onPause unregisters
            // it.
            IntentFilter intent = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
            context.registerReceiver(mReceiverForCheckIfBluetoothEnabledDisabled, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // Scans for the selected gate's device; opens the gate once discovery ends with it found
    private BroadcastReceiver mReceiverDiscover = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // DISCOVERY_STARTED is only logged. FINISHED decides the outcome. FOUND tests each
            // device against the target.
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Log.e("bluetoothDevice", "=ACTION_DISCOVERY_STARTED");
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Runs both when a scan times out and when the cancelDiscovery call below ends it
                // early after a match.
                if (isRasperryDeviceFound) {
                    openCloseGate();
                } else {
                    // No match: the loader is hidden here, because openCloseGate is never reached.
                    gifImageCallView.setVisibility(View.GONE);
                    commonAlertDialog("Sorry", "Sorry. You are not in range of this facility");
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.e("bluetoothDevice", "=" + bluetoothDevice.getAddress());
                Log.e("bluetoothDevice", "=" + bluetoothDevice.getBondState());
                mDeviceList.add(bluetoothDevice.getName() + "\n" + bluetoothDevice.getAddress());
                Log.e("BT", bluetoothDevice.getName() + "\n" + bluetoothDevice.getAddress());
                Log.e("mDeviceList", mDeviceList.toString());
                // On a match, cancelling discovery makes the adapter broadcast DISCOVERY_FINISHED,
                // which then opens the gate without waiting for the full scan.
                if (bluetoothDevice.getAddress().equals(selectedRasperryIdToCheck)) {
                    isRasperryDeviceFound = true;
                    // Short.MIN_VALUE stands in when the broadcast carries no signal strength; the
                    // value is only logged.
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    String nam = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                    String rangeBluetooth = nam + " => " + rssi + "dBm\n";
                    Log.e("rangeBluetooth", rangeBluetooth);
                    Log.e("bluetoothDevice conne", "=" + bluetoothDevice.getAddress());
                    mBluetoothAdapter.cancelDiscovery();
                }
                // Shown for every device found, not just the matching gate.
                Toast.makeText(context, "Found device " + bluetoothDevice.getName(), Toast.LENGTH_SHORT).show();
            } else {
                Log.e("bluetoothDevice", "=ACTION_NOT_FOUND");
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // Recorded for every tap, enabled or not.
        idToSend = sportsList.get(position).getId();
        // Only a sport whose enable flag is exactly 1 starts a scan, using its own id and pi
        // fields as the target.
        if (sportsList.get(position).getEnable() == 1) {
            catIdToSend = sportsList.get(position).getId();
            piIdToSend = sportsList.get(position).getPidID();
            selectedRasperryIdToCheck = sportsList.get(position).getPidID();
            nameOFPi = sportsList.get(position).getPidName();
            getBlueToothDevices();
        } else {
            // Clears the match target, so a later scan run without a new selection cannot match
            // any device.
            selectedRasperryIdToCheck = "";
            // A booked-from date of null, "null" or "  " gives "Booking not found"; otherwise the
            // dialog reads "Booking available from <from> - <to>".
            if (isEmptyString(sportsList.get(position).getBookedFromDate())) {
                commonAlertDialog(sportsList.get(position).getSportstype(), "Booking not found");
            } else {
                commonAlertDialog(sportsList.get(position).getSportstype(), "Booking available from "
                        + sportsList.get(position).getBookedFromDate() + " - " + sportsList.get(position).getBookedToDate());
            }
        }
    }

    /**
     * Treats null, whitespace-only text and the literal text "null" (after trimming) as empty,
     * e.g. " null " returns true and "2020" returns false.
     */
    private static boolean isEmptyString(String text) {
        return (text == null ||
                text.trim().equals("null") ||
                text.trim().length() <= 0);
    }

    private void getBlueToothDevices() {
        // The loader stays visible until discovery finishes without a match, startDiscovery fails,
        // or the gate request returns.
        gifImageCallView.setVisibility(View.VISIBLE);
        IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intent.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Reset before the receiver is registered, so a match from an earlier scan cannot carry
        // over into this one.
        isRasperryDeviceFound = false;
        context.registerReceiver(mReceiverDiscover, intent);
        // startDiscovery returns false when a scan cannot begin, for example with the adapter off;
        // the loader is then hidden and the user is asked to enable Bluetooth.
        if (!mBluetoothAdapter.startDiscovery()) {
            gifImageCallView.setVisibility(View.GONE);
            commonAlertDialog("Bluetooth is off", "Please turn on your Bluetooth");
        }
    }

    /**
     * Reacts only to the adapter turning fully off; turning on and the in-between states are
     * ignored.
     */
    private BroadcastReceiver mReceiverForCheckIfBluetoothEnabledDisabled = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // BluetoothAdapter.ERROR is the fallback if the broadcast has no state extra, so
                // it matches no case.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        commonAlertDialog("Bluetooth is off", "Please turn on your Bluetooth");
                        break;
                }
            }
        }
    };

    @Override
    public void onPause() {
        // Each unregister has its own try. If no scan was ever started, unregistering
        // mReceiverDiscover throws IllegalArgumentException and onBackPressed is skipped.
        // A screen already being removed, by back or otherwise, is not popped a second time.
        // super.onPause still runs.
        try {
            context.unregisterReceiver(mReceiverForCheckIfBluetoothEnabledDisabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            context.unregisterReceiver(mReceiverDiscover);
            if (!isRemoving()) {
                context.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Builds a title-less, non-cancelable dialog; it can only be closed with its submit button.
     */
    private void commonAlertDialog(String heading, String message) {
        final Dialog dialogAlert = new Dialog(context);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlert.setCancelable(false);
        dialogAlert.setContentView(R.layout.dialog_common_alert);
        try {
            // A transparent window background lets the dialog layout's own background show.
            dialogAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button submitButton = (Button) dialogAlert.findViewById(R.id.btn_submit);
        TextView alertMessage = (TextView) dialogAlert.findViewById(R.id.tv_message);
        TextView textViewHeading = (TextView) dialogAlert.findViewById(R.id.textViewHeading);
        // A missing view in the layout only prints a stack trace; the dialog is still shown.
        try {
            alertMessage.setText(message);
            textViewHeading.setText(heading);
        } catch (Exception e) {
            e.printStackTrace();
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogAlert.dismiss();
                } catch (Exception ignored) {
                }
            }
        });
        try {
            dialogAlert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the gate request for the target chosen before the scan; control reaches it only from
     * the DISCOVERY_FINISHED branch after a match.
     */
    private void openCloseGate() {
        try {
            gifImageCallView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String url = ApiUtils.BASE_URL + "index.php?tag=checkUserAccess";
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // The user id falls back to 0 when no login has been saved in these preferences.
        int userId = sharedPreferences.getInt(Constants.USER_ID, 0);
        Log.e("macAddress", "=" + macAddress);
        // Parameters are the user id, gate pi id, category id, this device's Bluetooth address and
        // the platform label "Android".
        mService.openGateMethod(url, userId, piIdToSend, catIdToSend, macAddress, "Android").enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                gifImageCallView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // The body arrives as a plain Object, so it is serialized back to JSON
                        // text with Gson and parsed into a JSONObject to read "success".
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                        // A success value containing "1" shows a toast with the gate name. Any
                        // other value shows nothing. A missing field throws JSONException, which
                        // is only printed.
                        if (jsonObject.getString("success").contains("1")) {
                            Toast.makeText(context, "SUCCESS " + nameOFPi, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx HTTP status shows a generic retry toast.
                    Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                // Network or conversion failure: the loader is hidden and a toast is shown; errors
                // from a detached context are caught.
                try {
                    gifImageCallView.setVisibility(View.GONE);
                    Toast.makeText(context, "Failed, Please try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
