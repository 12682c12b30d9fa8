/*
 * Shows a member's virtual card. The text fields come from a Virtualcard parcel passed in the
 * "virtualCard" argument, and the card image is a QR code drawn from the user id stored in the
 * "USER_LOGIN_SAVE_CHECK" preferences. onCreateView styles the toolbar, fills each label from the
 * parcel, reformats the booking dates with parseDateToddMMyyyyOnly, and renders the code with
 * TextToImageEncode. No network request is made here.
 */
package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lp.clubapp.R;
import lp.clubapp.adapter.SlotHistoryFromMyAccountAdapter;
import lp.clubapp.model_class.product_history_virtual_card.Virtualcard;
import lp.clubapp.retrofit.ApiUtils;
import lp.clubapp.retrofit.RetroFitService;
import lp.clubapp.utils.ConnectionDetector;
import lp.clubapp.utils.Constants;

public class VirtualCardFragment extends Fragment implements SlotHistoryFromMyAccountAdapter.ItemClickListener {
    View rootView;
    private RetroFitService mService;
    private Activity context;

    private ConnectionDetector _connectionDetector;
    private View gifImageCallView;
    TextView card_name, card_id, card_category, card_plan, card_from_date, card_to_date;
    /**
     * The card data read from the arguments; they must supply a "virtualCard" parcelable, or the
     * setText calls below fail on null.
     */
    Virtualcard responseClass;

    public VirtualCardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_virtual_card, container, false);
        context = getActivity();
        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Virtual Card".toUpperCase());
        context = getActivity();
        mService = ApiUtils.getRetrofitService();
        gifImageCallView = context.findViewById(R.id.gif_loader);

        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue)); // set the background color of toolbar
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white)); // set the color of toolbar header

        _connectionDetector = new ConnectionDetector(context);

        card_name = (TextView) rootView.findViewById(R.id.card_name);
        card_id = (TextView) rootView.findViewById(R.id.card_id);
        card_category = (TextView) rootView.findViewById(R.id.card_category);
        card_plan = (TextView) rootView.findViewById(R.id.card_plan);
        card_from_date = (TextView) rootView.findViewById(R.id.card_book_from);
        card_to_date = (TextView) rootView.findViewById(R.id.card_book_to);

        responseClass = getArguments().getParcelable("virtualCard");

        card_name.setText(": " + responseClass.getName());
        card_id.setText(": " + responseClass.getCategoryId());
        // The category line joins two fields as "title (product name)".
        card_category.setText(": " + responseClass.getCategoryTitle() + " (" + responseClass.getProductName() + ")");
        card_plan.setText(": " + responseClass.getProductPlanTypeName());
        // Only the from date is tested; when it is null, blank or the text "null", both date
        // labels are cleared.
        if (!isEmptyString(responseClass.getBookedFromDate())) {
            card_from_date.setText(": " + parseDateToddMMyyyyOnly(responseClass.getBookedFromDate()));
            card_to_date.setText(": " + parseDateToddMMyyyyOnly(responseClass.getBookedToDate()));
        } else {
            card_from_date.setText("");
            card_to_date.setText("");
        }
        // The card's code holds the member's user id, as the Qr Code tile's does.
        int userId = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE).getInt(Constants.USER_ID, 0);
        // A WriterException from the encoder is only logged, and the image view is left without a
        // bitmap.
        try {
            ((ImageView) rootView.findViewById(R.id.iv_qr_code)).setImageBitmap(TextToImageEncode(String.valueOf(userId)));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * True for null, for text that trims to the literal "null", and for whitespace-only text; for
     * example both "  null " and "   " return true.
     */
    private static boolean isEmptyString(String string) {
        return (string == null || string.trim().equals("null") || (string.trim().length() <= 0));
    }

    private static boolean isEmptyStringDate(String string) {
        if (string == null || string.trim().equals("null") || string.trim().equals("0000-00-00") || string.trim().length() <= 0)
            return true;
        else return false;
    }

    /*"2017-08-10 04:00:00" ---------------------> "10-08-2017"  with formatDate = "yyyy-MM-dd HH:mm:ss" and  ("dd-MM-yyyy")*/
    private String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /*"2017-08-10" ---------------------> "10-08-2017"  with formatDate = "yyyy-MM-dd"  and  ("dd-MM-yyyy")*/
    private String parseDateToddMMyyyyOnly(String time) {
        // Reads year-month-day text and writes it as day-month-year, using two SimpleDateFormat
        // instances built on each call; unparseable input is logged and null is returned.
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The width and height in pixels requested for the QR code, also passed as the row stride to
     * setPixels.
     */
    public static final int QRcodeWidth = 500;

    /**
     * Encodes Value as a square QR code of QRcodeWidth and turns the module matrix into a bitmap,
     * black for set modules and white otherwise; an IllegalArgumentException from the encoder
     * yields null, while a WriterException goes to the caller.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.DATA_MATRIX.QR_CODE,
                    QRcodeWidth, QRcodeWidth, null);

        } catch (IllegalArgumentException Illegalargumentexception) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // Pixels are stored row by row, so module (x, y) lands at y * width + x; with a 500-wide
        // matrix, (3, 2) goes to index 1003.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            }
        }
        // ARGB_4444 stores each pixel in 16 bits, which holds the two colours drawn here.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        // The stride must equal bitMatrixWidth; the encoder is asked for QRcodeWidth.
        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
