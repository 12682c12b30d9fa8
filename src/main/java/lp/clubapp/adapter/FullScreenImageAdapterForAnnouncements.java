/*
 * Gives ImagePagerAdapter each announcement's image URL exactly as stored; the base class builds
 * and shows the pages.
 */
package lp.clubapp.adapter;

import android.app.Activity;

import java.util.ArrayList;

import lp.clubapp.model_class.announcements.Club;

/**
 * Full-screen pages of the announcements, one zoomable image per announcement.
 */
public class FullScreenImageAdapterForAnnouncements extends ImagePagerAdapter<Club> {

    public FullScreenImageAdapterForAnnouncements(Activity context, ArrayList<Club> announcements) {
        super(context, announcements);
    }

    @Override
    protected String imageOf(Club item) {
        return item.getImage();
    }
}
