/*
 * Tests the gallery screen from home tile 9, through its Photos and Videos tabs, and the gallery
 * API called directly through ApiUtils' Retrofit service. Photos open a full-screen swipeable
 * pager. Videos open a player screen whose private player field is read by reflection. The API
 * test calls getGalleryImages synchronously with execute() and checks the answers for a valid, a
 * hidden, an unknown and a blank album id. Replacing the stored "gallery_items" with an empty
 * array makes the app show its empty message as a toast.
 */
package lp.clubapp.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

import lp.clubapp.AppTestBase;
import lp.clubapp.R;
import lp.clubapp.activity.MainActivity;
import lp.clubapp.adapter.GalleryAdapter;
import lp.clubapp.fragment.FullScreenViewPagerImageFragment;
import lp.clubapp.fragment.GalleryFragment;
import lp.clubapp.fragment.GalleryTabMainFragment;
import lp.clubapp.fragment.HomeFragment;
import lp.clubapp.fragment.PlayYouTubeVideoFromGalleryFragment;
import lp.clubapp.fragment.YouTubeListGalleryFragment;
import lp.clubapp.model_class.gallery_images.Gallery;
import lp.clubapp.retrofit.ApiUtils;

public class GalleryTest extends AppTestBase {

    @Test
    public void galleryTileShowsThePhotosAndOneFullScreenThatSwipes() {
        MainActivity main = openGallery();
        GalleryTabMainFragment tabs = waitForScreen(main, GalleryTabMainFragment.class);
        assertEquals("GALLERY", toolbarTitle(main));
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tab_layout);
        assertEquals("Photos", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Videos", tabLayout.getTabAt(1).getText().toString());

        // grid waits until the page's list has an adapter, so counts and items can be read at
        // once.
        RecyclerView grid = grid(page(tabs, GalleryFragment.class));
        // Albums 1 and 2, in order; album 3 is not published.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(((GalleryAdapter) grid.getAdapter()).getItem(2).getImage().endsWith("/images/gala_pool.png"));

        clickItem(grid, 2);
        FullScreenViewPagerImageFragment full = waitForScreen(main, FullScreenViewPagerImageFragment.class);
        ViewPager pager = full.getView().findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // The pager holds all four grid items and opens at the tapped index 2. Setting item 3
        // checks it can move to the last page.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, pager.getCurrentItem());

        click(full.getView().findViewById(R.id.btnClose));
        waitForScreen(main, GalleryTabMainFragment.class);
    }

    @Test
    public void videosTabPlaysTheTappedVideo() throws Exception {
        MainActivity main = openGallery();
        GalleryTabMainFragment tabs = waitForScreen(main, GalleryTabMainFragment.class);
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tab_layout);
        tabLayout.getTabAt(1).select();
        // Selecting the second tab moves the tab screen's pager to index 1, so the video list page
        // is created.
        assertEquals(1, ((ViewPager) tabs.getView().findViewById(R.id.pager)).getCurrentItem());

        RecyclerView grid = grid(page(tabs, YouTubeListGalleryFragment.class));
        clickItem(grid, 3);
        PlayYouTubeVideoFromGalleryFragment play = waitForScreen(main, PlayYouTubeVideoFromGalleryFragment.class);
        assertEquals("YOUTUBE", toolbarTitle(main));
        // The player is held in the private "YPlayer" field, so it is read by reflection. The
        // recorded video id and playing state show that the tapped video was loaded and started.
        Field field = PlayYouTubeVideoFromGalleryFragment.class.getDeclaredField("YPlayer");
        field.setAccessible(true);
        YouTubePlayerSupportFragment.RecordingPlayer player = (YouTubePlayerSupportFragment.RecordingPlayer) field.get(play);
        assertEquals("SwimGala024", player.getVideoId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void anAlbumGivesOnlyItsItemsAndUnknownOrHiddenAlbumsAreRefused() throws Exception {
        // execute() runs the call on the test thread and body() gives the parsed answer. Album 2
        // holds one image and one video, in that order.
        Gallery album = ApiUtils.getRetrofitService().getGalleryImages("2").execute().body();
        assertEquals(1, (int) album.getSuccess());
        assertEquals(2, album.getData().getGalleryImages().size());
        assertEquals("image", album.getData().getGalleryImages().get(0).getFileType());
        assertEquals("https://www.youtube.com/watch?v=SwimGala024", album.getData().getGalleryImages().get(1).getVideo());

        // Hidden album 3 and unknown album 9 get the same refusal: success 0 and "Gallery not
        // found".
        for (String galleryId : Arrays.asList("3", "9")) {
            Gallery refused = ApiUtils.getRetrofitService().getGalleryImages(galleryId).execute().body();
            assertEquals(0, (int) refused.getSuccess());
            assertEquals("Gallery not found", refused.getData().getMessage());
        }
        // A blank id gets its own message, different from the one for an unknown id.
        assertEquals("Please provide gallery id",
                ApiUtils.getRetrofitService().getGalleryImages(" ").execute().body().getData().getMessage());
    }

    @Test
    public void anEmptyGallerySaysSo() {
        // add replaces the stored "gallery_items" with an empty array before the app asks for it.
        server.store().add("gallery_items", new JsonArray());
        MainActivity main = openGallery();
        RecyclerView grid = page(waitForScreen(main, GalleryTabMainFragment.class), GalleryFragment.class)
                .getView().findViewById(R.id.event_photos);
        waitUntil("the empty gallery's message", () -> "No Gallery images".equals(latestToast()));
        // With no items, the grid keeps a null adapter and only the toast reports the empty
        // gallery.
        assertEquals(null, grid.getAdapter());
    }

    private MainActivity openGallery() {
        signedIn(1);
        MainActivity main = main();
        HomeFragment home = waitForScreen(main, HomeFragment.class);
        clickItem(home.getView().findViewById(R.id.rv_home_items), 9);
        return main;
    }

    private static String toolbarTitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The page of this class that the tab screen's pager holds, once laid out. */
    private <F extends Fragment> F page(Fragment tabs, Class<F> type) {
        ViewPager pager = tabs.getView().findViewById(R.id.pager);
        // The pager is measured and laid out on each poll so it creates its pages. The wait ends
        // once a page of the wanted type has a view.
        waitUntil(type.getSimpleName() + " page", () -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
            for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        // After the wait, the first fragment of the type is returned.
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError();
    }

    private RecyclerView grid(Fragment page) {
        RecyclerView grid = page.getView().findViewById(R.id.event_photos);
        waitUntil("the gallery's items", () -> grid.getAdapter() != null);
        return grid;
    }
}
