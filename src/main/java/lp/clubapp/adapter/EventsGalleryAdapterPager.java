/*
 * FragmentPagerAdapter with two fixed pages: the constructor copies the image and video lists
 * once, and each getItem call builds a new fragment and hands it the matching copy in a fresh
 * arguments bundle. TITLES gives both the page titles and the page count, so they stay in step.
 */
package lp.clubapp.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import lp.clubapp.fragment.EventGalleryImagesFragment;
import lp.clubapp.fragment.YouTubeListGalleryForEventsFragment;
import lp.clubapp.model_class.gallery_image_videos.GalleryImage;
import lp.clubapp.model_class.gallery_image_videos.GalleryVideo;

/**
 * Pages of a past event's gallery (PastEventsTabMainDetailsGallery): "Photos"
 * (EventGalleryImagesFragment with "galleryImages") at 0 and "Videos"
 * (YouTubeListGalleryForEventsFragment with "galleryVideos") at 1, in the order of its tabs.
 */
public class EventsGalleryAdapterPager extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Photos", "Videos"};
    private Activity context;
    private ArrayList<GalleryImage> galleryImages;
    private ArrayList<GalleryVideo> galleryVideos;

    public EventsGalleryAdapterPager(Activity context, FragmentManager fm, List<GalleryImage> images, List<GalleryVideo> videos) {
        super(fm);
        this.context = context;
        // A missing list shows an empty page.
        this.galleryImages = images == null ? new ArrayList<GalleryImage>() : new ArrayList<>(images);
        this.galleryVideos = videos == null ? new ArrayList<GalleryVideo>() : new ArrayList<>(videos);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Any position other than 1, 0 included, falls through to the photos page.
        if (position == 1) {
            YouTubeListGalleryForEventsFragment videosFragment = new YouTubeListGalleryForEventsFragment();
            bundle.putParcelableArrayList("galleryVideos", galleryVideos);
            videosFragment.setArguments(bundle);
            return videosFragment;
        }
        EventGalleryImagesFragment imagesFragment = new EventGalleryImagesFragment();
        bundle.putParcelableArrayList("galleryImages", galleryImages);
        imagesFragment.setArguments(bundle);
        return imagesFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 and 1 throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
