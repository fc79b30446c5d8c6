/*
 * Tests the album grid: photo order, the empty view, opening the browser, select-and-delete mode
 * and back handling. makePhotos writes real files through AlbumManager with rising modification
 * times. The AsyncTask executor is replaced so that loads run inline. cell measures and lays out
 * the grid each time, so view holders reflect the latest adapter state before a cell is clicked or
 * read.
 */
package tiger.lion.camera.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tiger.lion.camera.R;
import tiger.lion.camera.adapter.PhotoAdapter;
import tiger.lion.camera.opengl.album.AlbumManager;
import tiger.lion.camera.opengl.album.Photo;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

    /** Saves n real JPEGs into the album, each newer than the one before; oldest first. */
    static List<String> makePhotos(int n) {
        // AlbumManager is initialised here because PhotoBrowserActivityTest calls this helper
        // without any setup of its own.
        AlbumManager.init(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String path = AlbumManager.getInstance().saveToAlbum(bitmap);
            // Times of 1,000,000 ms, 2,000,000 ms and so on give a strict order however fast the
            // files were written; if setLastModified returns false, the test fails.
            assertTrue(new File(path).setLastModified(1000000L * (i + 1)));
            paths.add(path);
        }
        return paths;
    }

    @Before
    public void runAlbumLoadsInline() {
        // Runs every AsyncTask on the calling thread as soon as it is executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private PhotoAlbumActivity open() {
        PhotoAlbumActivity activity = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        // Idling delivers the results that the inline loads posted to the main thread.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Lays the grid out again, binding changed cells. */
    private View cell(PhotoAlbumActivity activity, int position) {
        // An exact 600x600 measure and layout make the RecyclerView bind its cells, including any
        // whose data changed.
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        activity.mPhotoListView.measure(size, size);
        activity.mPhotoListView.layout(0, 0, 600, 600);
        return activity.mPhotoListView.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean ticked(PhotoAlbumActivity activity, int position) {
        return ((CheckBox) cell(activity, position).findViewById(R.id.item_photo_check)).isChecked();
    }

    private String gridPath(PhotoAlbumActivity activity, int position) {
        // Reads the adapter's data rather than the views, so order is checked without binding.
        return ((PhotoAdapter) activity.mPhotoListView.getAdapter()).getData().get(position).getPath();
    }

    private String rightText(PhotoAlbumActivity activity) {
        return ((TextView) activity.findViewById(R.id.base_btn_right)).getText().toString();
    }

    @Test
    public void gridShowsAlbumNewestFirst() {
        List<String> paths = makePhotos(2);
        PhotoAlbumActivity activity = open();
        // The newest photo, written last, comes first.
        assertEquals(paths.get(1), gridPath(activity, 0));
        assertEquals(paths.get(0), gridPath(activity, 1));
        assertEquals(View.GONE, activity.mEmptyView.getVisibility());
    }

    @Test
    public void emptyAlbumShowsEmptyView() {
        PhotoAlbumActivity activity = open();
        assertEquals(View.VISIBLE, activity.mEmptyView.getVisibility());
    }

    @Test
    public void tapOpensBrowserAtThatPhotoWithWholeList() {
        List<String> paths = makePhotos(2);
        PhotoAlbumActivity activity = open();
        // Position 1 holds the older of the two photos.
        cell(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        // The whole list is passed in grid order, so index 1 is the oldest photo.
        assertEquals(paths.get(0), ((Photo) intent.getParcelableArrayListExtra("list").get(1)).getPath());
    }

    @Test
    public void longPressTicksAndDeletesOnlyTickedPhotos() {
        List<String> paths = makePhotos(3);
        PhotoAlbumActivity activity = open();
        // The long press enters select mode, shown by the right button reading delete. It does not
        // tick the pressed cell, since the click that follows ticks it.
        cell(activity, 0).performLongClick();
        assertEquals("delete", rightText(activity));
        cell(activity, 0).performClick();
        cell(activity, 2).performClick();
        assertTrue(ticked(activity, 2));
        assertFalse(ticked(activity, 1));
        activity.findViewById(R.id.base_btn_right).performClick();
        // Grid positions 0 and 2 hold the newest and oldest photos, paths 2 and 0; both files are
        // gone, and the middle one stays.
        assertFalse(new File(paths.get(2)).exists() || new File(paths.get(0)).exists());
        assertTrue(new File(paths.get(1)).exists());
        assertEquals(1, activity.mPhotoListView.getAdapter().getItemCount());
        // After the delete, the grid shrinks to one cell and select mode ends, with the button
        // reading edit again.
        assertEquals("edit", rightText(activity));
    }

    @Test
    public void backLeavesSelectModeThenReturnsToCamera() {
        makePhotos(1);
        PhotoAlbumActivity activity = open();
        cell(activity, 0).performLongClick();
        // The first back only leaves select mode; the second finishes the album and starts the
        // camera screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("edit", rightText(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
