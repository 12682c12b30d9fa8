package lp.clubapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import lp.clubapp.R;
import lp.clubapp.model_class.ads.Club;

import pl.droidsonroids.gif.GifImageView;

/**
 * Grid of ads, showing each one's image, title and intro text. Taps are passed to the
 * ItemClickListener, which opens the full-screen pager.
 */
public class AdsListAdapter extends ItemListAdapter<Club> {

    // data is passed into the constructor
    public AdsListAdapter(Activity context, List<Club> data) {
        super(context, data, R.layout.custom_ads_list,
                R.id.iv_ad_image, R.id.iv_placeHolder_grid, R.id.tv_ad_title, R.id.tv_ad_intro);
    }

    @Override
    protected void bind(View[] views, Club ad) {
        bindCard(context, views, ad.getTitle(), ad.getIntrotext(), ad.getImage());
    }

    // total number of cells; a null list has none
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Binds a card whose views are image, placeholder, title and intro text (also used by
     * AnnouncementsListAdapter). The intro text is HTML; null shows as empty.
     */
    static void bindCard(Activity context, View[] views, String title, String introtext, String image) {
        final ImageView imageView = (ImageView) views[0];
        final GifImageView placeHolder = (GifImageView) views[1];
        ((TextView) views[2]).setText(title);
        String introText = introtext == null ? "" : introtext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) views[3]).setText(Html.fromHtml(introText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) views[3]).setText(Html.fromHtml(introText));
        }

        // Picasso holds Targets only weakly, so the Target is kept in the view tag.
        Target mTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable drawable) {
                placeHolder.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                placeHolder.setVisibility(View.GONE);
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                placeHolder.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.INVISIBLE);
            }
        };
        imageView.setTag(mTarget);
        try {
            Picasso.with(context).load(image).into((Target) imageView.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
