package lp.clubapp.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads a typeface from the app's assets, such as the icon font fonts/fontawesome-webfont.ttf.
 */
public class FontManager {

    public static Typeface getTypeface(Context context, String font) {
        return Typeface.createFromAsset(context.getAssets(), font);
    }
}
