package lp.clubapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;

import lp.clubapp.R;
import lp.clubapp.utils.Constants;

/**
 * Shows the signed-in member's QR code, opened from the Qr Code tile of HomeFragment. The code
 * holds the user id saved at sign-in under Constants.USER_ID in the "USER_LOGIN_SAVE_CHECK"
 * preferences, the id every request of the app identifies the member by (the saved user name may
 * be a membership id, an email or a mobile number). The member's name and id are shown beneath
 * it. It extends VirtualCardFragment only to reuse its QR drawing (TextToImageEncode), and
 * replaces its screen entirely.
 */
public class QRCodeGeneratorFragment extends VirtualCardFragment {

    private Activity context;

    public QRCodeGeneratorFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_code_generator, container, false);
        context = getActivity();

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue));
        toolbarTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        toolbarTitle.setText("Qr Code".toUpperCase());

        // Consume touches so they do not reach views underneath this fragment
        view.setOnTouchListener((v, motionEvent) -> true);

        ImageView qrCodeImageView = (ImageView) view.findViewById(R.id.iv_qr_code);
        TextView nameTextView = (TextView) view.findViewById(R.id.tv_member_name);
        TextView memberIdTextView = (TextView) view.findViewById(R.id.tv_member_id);

        SharedPreferences pref = context.getSharedPreferences("USER_LOGIN_SAVE_CHECK", Context.MODE_PRIVATE);
        // 0 means no user is saved, as in the other screens that read this key.
        int userId = pref.getInt(Constants.USER_ID, 0);
        nameTextView.setText(pref.getString(Constants.NAME, ""));

        // Without a saved user id there is nothing to encode, so no code is drawn.
        if (userId == 0) {
            memberIdTextView.setVisibility(View.GONE);
            Toast.makeText(context, "Member details not found. Please login again", Toast.LENGTH_SHORT).show();
            return view;
        }
        memberIdTextView.setText("ID: " + userId);
        try {
            Bitmap bitmap = TextToImageEncode(String.valueOf(userId));
            if (bitmap != null) {
                qrCodeImageView.setImageBitmap(bitmap);
            } else {
                Toast.makeText(context, "Unable to create the QR code", Toast.LENGTH_SHORT).show();
            }
        } catch (WriterException e) {
            Toast.makeText(context, "Unable to create the QR code", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return view;
    }
}
