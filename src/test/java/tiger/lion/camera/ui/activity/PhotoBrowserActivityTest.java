/*
 * Tests the full-screen photo browser: the position counter, deleting through the pager until
 * nothing is left, and handing the current photo to the editor. open builds the same extras the
 * album sends, a list of PhotoBean under "list" and the start index under "position". The photos
 * are files written by PhotoAlbumActivityTest.makePhotos.
 */
package tiger.lion.camera.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tiger.lion.camera.R;
import tiger.lion.camera.adapter.BrowserPagerAdapter;
import tiger.lion.camera.bean.PhotoBean;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserActivityTest {

    /** Opens the browser the way the album does, on the given photos at position. */
    private PhotoBrowserActivity open(List<String> paths, int position) {
        ArrayList<PhotoBean> list = new ArrayList<>();
        for (String path : paths) {
            list.add(new PhotoBean(path));
        }
        Intent intent = new Intent().putParcelableArrayListExtra("list", list).putExtra("position", position);
        return Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
    }

    private String counter(PhotoBrowserActivity activity) {
        return activity.mTvInfo.getText().toString();
    }

    private void click(PhotoBrowserActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void counterFollowsThePager() {
        PhotoBrowserActivity activity = open(PhotoAlbumActivityTest.makePhotos(3), 1);
        // The counter is one-based: start index 1 of 3 shows 2/3.
        assertEquals("2/3", counter(activity));
        // Moving the pager updates the counter at once, without idling the looper.
        activity.mViewPager.setCurrentItem(2);
        assertEquals("3/3", counter(activity));
    }

    @Test
    public void deletesMiddleThenLastThenEveryPhoto() {
        List<String> paths = PhotoAlbumActivityTest.makePhotos(3);
        PhotoBrowserActivity activity = open(paths, 1);
        BrowserPagerAdapter adapter = (BrowserPagerAdapter) activity.mViewPager.getAdapter();
        // Kept so the test can check that the deleted page's view is taken off the pager.
        View middlePage = adapter.getData().get(1).getView();
        click(activity, R.id.browser_btn_delete);
        assertFalse(new File(paths.get(1)).exists());
        // The counter reads 2/2, so the pager moved to the photo that followed the deleted one,
        // now the last.
        assertEquals("2/2", counter(activity));
        assertNull(middlePage.getParent());

        // Deleting the last page falls back to the previous one, leaving only the first photo,
        // shown as 1/1.
        click(activity, R.id.browser_btn_delete);
        assertFalse(new File(paths.get(2)).exists());
        assertEquals("1/1", counter(activity));

        click(activity, R.id.browser_btn_delete);
        // Removing the final photo shows No Photos instead of a counter.
        assertEquals("No Photos", counter(activity));
        // With no photo left, delete and edit do nothing.
        click(activity, R.id.browser_btn_delete);
        click(activity, R.id.browser_btn_edit);
        assertEquals("No Photos", counter(activity));
        // Edit with no photo starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editOpensEditorWithCurrentPhoto() {
        List<String> paths = PhotoAlbumActivityTest.makePhotos(2);
        PhotoBrowserActivity activity = open(paths, 1);
        click(activity, R.id.browser_btn_edit);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), intent.getComponent().getClassName());
        // The editor gets the path of the current photo, index 1, under photo_path.
        assertEquals(paths.get(1), intent.getStringExtra("photo_path"));
    }
}
