/*
 * Builds the registration form at run time from a list of field descriptions and posts what the
 * member enters. onCreateView reads the event arguments and sets up the toolbar, then
 * initialiseAndSetViews fills formFields from the saved login and address preferences, and
 * buildForm adds one input view per field to fieldViews. formFields and fieldViews are parallel
 * lists: the view at index i belongs to the field at index i, and readAndValidateForm and
 * buildParams depend on that pairing. On submit, the inputs are read back into the fields and
 * checked, then posted through a Volley queue that is created on first use and stopped in
 * onDestroy.
 */
package lp.clubapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lp.clubapp.R;
import lp.clubapp.model_class.RegisterEventModelClass;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

/**
 * Registration form of an event (upcoming or club-out). The arguments carry "eventTitle",
 * "eventDate" and "eventId" (the event's form id). The form's fields are RegisterEventModelClass
 * entries: a label, the value typed, the key it is sent under, its kind ("text", "email",
 * "phone", "number", "multiline" or "spinner" with comma-separated choices) and whether it must be
 * filled. Name, email, mobile and membership no. are filled from the saved profile. The
 * registration is posted with Volley to index.php?tag=registerEvent with user_id, event_id,
 * event_title, event_date and every field under its key; the answer is {"success":1,"data":
 * {"message":...}}, and on success the form closes.
 */
public class RegisterEventFragment extends Fragment {

    /**
     * Field kinds, compared with getWhichEditText: the spinner kind picks a Spinner in buildForm,
     * and each of the others picks an EditText input type in inputTypeOf.
     */
    static final String TYPE_TEXT = "text";
    static final String TYPE_EMAIL = "email";
    static final String TYPE_PHONE = "phone";
    static final String TYPE_NUMBER = "number";
    static final String TYPE_MULTILINE = "multiline";
    static final String TYPE_SPINNER = "spinner";

    private View rootView;
    private Activity context;
    /**
     * The loader view belongs to the activity, not to this fragment's layout, so it is shown and
     * hidden around the request from outside this view.
     */
    private View gifImageCallView;
    private ConnectionDetector _connectionDetector;
    private LinearLayout formContainer;
    /**
     * Created lazily by sendRegistration and reused for later submits; onDestroy stops it and sets
     * it back to null.
     */
    private RequestQueue requestQueue;
    /**
     * Read once from the arguments, shown on the screen, checked before submit and posted with the
     * registration.
     */
    String eventTitle, eventDate, eventId;

    /** The form's fields, in the order they are shown. */
    List<RegisterEventModelClass> formFields = new ArrayList<>();
    /** The input view of each field (EditText or Spinner), at the field's index. */
    List<View> fieldViews = new ArrayList<>();

    public RegisterEventFragment() {
        // Required empty public constructor
    }

    /**
     * The literal text "null" counts as empty, so a saved value of "null" becomes "" in the form,
     * and a compulsory field typed as "null" is rejected.
     */
    private static boolean isEmptyString(String text) {
        return text == null || text.trim().equals("null") || text.trim().length() <= 0;
    }

    /**
     * Null is never a valid email; any other text must match the platform's email pattern as a
     * whole.
     */
    private static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_event, container, false);
        context = getActivity();
        gifImageCallView = context.findViewById(R.id.gif_loader);
        _connectionDetector = new ConnectionDetector(context);

        // Without arguments an empty Bundle stands in, so all three values default to "" instead
        // of causing a null dereference.
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        eventTitle = arguments.getString("eventTitle", "");
        eventDate = arguments.getString("eventDate", "");
        eventId = arguments.getString("eventId", "");

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        toolbarTitle.setText("Register for Event".toUpperCase());

        // Consumes every touch on the root so it doesn't pass through to views underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Must run after the arguments are read, as it shows the title and date and builds the
        // form from them.
        initialiseAndSetViews();
        return rootView;
    }

    @Override
    public void onPause() {
        // Hides a keyboard left open by a form field when the screen pauses.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    private void hideKeyboard() {
        try {
            // With no focused view there is no window token to use, so nothing is hidden.
            View view = context.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialiseAndSetViews() {
        TextView eventTitleTextView = rootView.findViewById(R.id.tv_register_event_title);
        TextView eventDateTextView = rootView.findViewById(R.id.tv_register_event_date);
        formContainer = rootView.findViewById(R.id.ll_register_event_form);
        Button submitButton = rootView.findViewById(R.id.btn_register_event);

        eventTitleTextView.setText(eventTitle);
        // Null (empty date) hides the date line; text in neither known format is shown as it
        // arrived.
        String shownDate = parseDateToddMMMyyyy(eventDate);
        if (!isEmptyString(shownDate)) {
            eventDateTextView.setText("Date: " + shownDate);
        } else {
            eventDateTextView.setVisibility(View.GONE);
        }

        // Fields are built before the views, because buildForm creates one input per entry of
        // formFields.
        formFields = buildFormFields();
        buildForm();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty, "null" or "0" event id blocks the submit before validation, so nothing
                // is read or posted.
                if (isEmptyString(eventId) || eventId.trim().equals("0")) {
                    Toast.makeText(context, "Registration is not open for this event", Toast.LENGTH_SHORT).show();
                } else if (readAndValidateForm()) {
                    if (_connectionDetector.isConnectingToInternet()) {
                        sendRegistration();
                    } else {
                        // Offline: the typed input is kept for another try.
                        Toast.makeText(context, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The registration form: name, email, mobile, membership no., number of persons and a
     * comment; the member's saved details are filled in.
     */
    List<RegisterEventModelClass> buildFormFields() {
        // Name, phone and user name come from the login preferences, and the email comes from the
        // address preferences.
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        SharedPreferences addressPreferences = context.getSharedPreferences("SAVE_USER_ADDRESS_PREFERENCE", Context.MODE_PRIVATE);
        List<RegisterEventModelClass> fields = new ArrayList<>();
        // The arguments are label, prefilled value, posted key, field kind, compulsory flag (1
        // means required) and spinner choices.
        fields.add(new RegisterEventModelClass("Name", savedValue(loginPreferences.getString(Constants.NAME, "")), "name", TYPE_TEXT, 1, ""));
        fields.add(new RegisterEventModelClass("Email", savedValue(addressPreferences.getString(Constants.EMAIL, "")), "email", TYPE_EMAIL, 1, ""));
        fields.add(new RegisterEventModelClass("Mobile No.", savedValue(loginPreferences.getString(Constants.PHONE, "")), "mobile", TYPE_PHONE, 1, ""));
        fields.add(new RegisterEventModelClass("Membership No.", savedValue(loginPreferences.getString(Constants.USERNAME, "")), "membership_no", TYPE_TEXT, 0, ""));
        // The choices are 1 to 10, and the prefilled "1" selects the first entry.
        fields.add(new RegisterEventModelClass("No. of Persons", "1", "no_of_persons", TYPE_SPINNER, 1, "1,2,3,4,5,6,7,8,9,10"));
        fields.add(new RegisterEventModelClass("Comment", "", "comment", TYPE_MULTILINE, 0, ""));
        return fields;
    }

    /**
     * Trims a saved preference and turns null, blank or "null" into "".
     */
    private static String savedValue(String value) {
        return isEmptyString(value) ? "" : value.trim();
    }

    /**
     * Adds a label and an input view to the form for every field; a compulsory field's label ends
     * with "*".
     */
    private void buildForm() {
        // Clears both the old views and the old index list so that fieldViews stays aligned with
        // formFields when the form is rebuilt.
        formContainer.removeAllViews();
        fieldViews.clear();
        for (RegisterEventModelClass field : formFields) {
            TextView label = new TextView(context);
            label.setText(field.getCompulsoryField() == 1 ? field.getName() + " *" : field.getName());
            formContainer.addView(label);

            View input;
            if (TYPE_SPINNER.equals(field.getWhichEditText())) {
                List<String> choices = new ArrayList<>();
                // Blank choices are dropped and the rest trimmed, so "1, ,2" gives the two choices
                // "1" and "2".
                for (String choice : Arrays.asList(field.getSpinnerValues().split(","))) {
                    if (choice.trim().length() > 0) {
                        choices.add(choice.trim());
                    }
                }
                Spinner spinner = new Spinner(context);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.custom_txtview_spinner, choices);
                adapter.setDropDownViewResource(R.layout.custom_txtview_spinner);
                spinner.setAdapter(adapter);
                // If the prefilled value is not among the choices, indexOf returns -1 and the
                // spinner keeps its default first item.
                int selected = choices.indexOf(field.getEditTextValue());
                if (selected >= 0) {
                    spinner.setSelection(selected);
                }
                input = spinner;
            } else {
                EditText editText = new EditText(context);
                // The hint repeats the label, and the prefilled value (possibly "") is set as the
                // starting text.
                editText.setInputType(inputTypeOf(field.getWhichEditText()));
                if (TYPE_MULTILINE.equals(field.getWhichEditText())) {
                    editText.setMinLines(3);
                }
                editText.setHint(field.getName());
                editText.setText(field.getEditTextValue());
                input = editText;
            }
            // Each input is added directly below its label, at full width.
            formContainer.addView(input, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Added at the same index as its field in formFields, which readAndValidateForm relies
            // on.
            fieldViews.add(input);
        }
    }

    /**
     * Email, phone, number and multiline get their own keyboards; any other kind, including
     * "text", falls through to capitalised words.
     */
    private static int inputTypeOf(String whichEditText) {
        if (TYPE_EMAIL.equals(whichEditText)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if (TYPE_PHONE.equals(whichEditText)) {
            return InputType.TYPE_CLASS_PHONE;
        } else if (TYPE_NUMBER.equals(whichEditText)) {
            return InputType.TYPE_CLASS_NUMBER;
        } else if (TYPE_MULTILINE.equals(whichEditText)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
    }

    /**
     * Reads every input into its field's value and checks them in form order: a compulsory field
     * must be filled, an email must be valid and a mobile no. must have at least 10 digits. Only
     * the first failing field is flagged and focused.
     */
    boolean readAndValidateForm() {
        // Fields after the first failing one are not read, so their values stay as they were until
        // a later submit gets past the failure.
        for (int i = 0; i < formFields.size(); i++) {
            RegisterEventModelClass field = formFields.get(i);
            View input = fieldViews.get(i);
            // A spinner always has one of its choices selected when it has any, so it is read
            // without checks.
            if (input instanceof Spinner) {
                Object selected = ((Spinner) input).getSelectedItem();
                field.setEditTextValue(selected == null ? "" : selected.toString());
                continue;
            }
            EditText editText = (EditText) input;
            // Clears an error left from an earlier submit before this field is checked again.
            editText.setError(null);
            String value = editText.getText().toString().trim();
            field.setEditTextValue(value);
            String error = null;
            // An empty optional field passes; the email and phone checks below only apply to text
            // that was entered.
            if (isEmptyString(value)) {
                if (field.getCompulsoryField() == 1) {
                    error = "Please enter " + field.getName();
                }
            } else if (TYPE_EMAIL.equals(field.getWhichEditText()) && !isValidEmail(value)) {
                error = "Please enter valid Email-ID";
            } else if (TYPE_PHONE.equals(field.getWhichEditText()) && value.replaceAll("[^0-9]", "").length() < 10) {
                error = "Please enter valid Mobile No.";
            }
            if (error != null) {
                editText.setError(error);
                editText.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * The posted registration: user_id, event_id, event_title, event_date and every field under
     * its key.
     */
    Map<String, String> buildParams() {
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        // A member with no saved user id is sent as "0".
        params.put("user_id", String.valueOf(loginPreferences.getInt(Constants.USER_ID, 0)));
        params.put("event_id", eventId);
        params.put("event_title", eventTitle);
        params.put("event_date", eventDate);
        // Field keys are put after the fixed ones, so a field key equal to a fixed key would
        // replace that fixed value; the keys from buildFormFields do not overlap with the fixed
        // keys.
        for (RegisterEventModelClass field : formFields) {
            params.put(field.getKeyToSend(), field.getEditTextValue() == null ? "" : field.getEditTextValue());
        }
        return params;
    }

    private void sendRegistration() {
        // The loader stays visible until the success handler, the error handler or the catch below
        // hides it.
        gifImageCallView.setVisibility(View.VISIBLE);
        // Built once before the request, so the values are fixed when the form is submitted.
        final Map<String, String> params = buildParams();
        try {
            StringRequest registerRequest = new StringRequest(Request.Method.POST,
                    ApiUtils.BASE_URL + "index.php?tag=registerEvent", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    gifImageCallView.setVisibility(View.GONE);
                    onRegistrationResponse(response);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        gifImageCallView.setVisibility(View.GONE);
                        Toast.makeText(context, "Error. Please try again", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                // Volley sends the map returned here as the form-encoded body of the POST.
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            // The cache is emptied before each submit so that no stored answer stands in for this
            // registration.
            requestQueue.getCache().clear();
            requestQueue.add(registerRequest);
        } catch (Exception e) {
            gifImageCallView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * success 1 shows the server's message and closes the form; any other answer shows the
     * message and keeps the form filled for another try.
     */
    void onRegistrationResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.optJSONObject("data");
            String message = data == null ? "" : data.optString("message", "");
            // A missing or non-numeric "success" reads as 0, which takes the failure branch and
            // keeps the form filled.
            if (jsonObject.optInt("success", 0) == 1) {
                Toast.makeText(context, isEmptyString(message) ? "Registered successfully" : message, Toast.LENGTH_SHORT).show();
                // Back from the host activity leaves the form once registration succeeds.
                context.onBackPressed();
            } else {
                Toast.makeText(context, isEmptyString(message) ? "Error, Please try again" : message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" as "dd-MMM-yyyy" (with "h:mm a" when a time is
     * given); other text is returned as it is.
     */
    private static String parseDateToddMMMyyyy(String time) {
        // Null here lets the caller hide the date line.
        if (isEmptyString(time)) {
            return null;
        }
        try {
            // The full date-and-time pattern is tried first; a date without a time fails here and
            // is tried again below. For example, a time part of "18:30:00" is shown as "6:30 PM".
            @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = inputFormat.parse(time);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
            return outputFormat.format(date);
        } catch (Exception e) {
            try {
                // The date-only fallback, shown without a time.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = inputFormat.parse(time);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                return outputFormat.format(date);
            } catch (Exception ignored) {
                // Text that fits neither pattern is shown unchanged.
                return time;
            }
        }
    }
}
