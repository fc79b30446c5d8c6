/*
 * Tests the photo editor with native graphics, so bitmaps hold real pixels that can be checked by
 * colour. Each test writes a JPEG with a red top-left quarter, opens the editor on it and plays
 * the GL renderer's first frame by hand. Helpers read the private glRenderer and bitmapHolder
 * fields by reflection. Entering a mode such as rotate, crop, frame, text or save captures the GL
 * frame on the GL thread, so capture waits for that thread before it idles the main looper. Clicks
 * within a mode then act on the main thread, and photo reads the holder's bitmap after a commit.
 */
package tiger.lion.camera.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import tiger.lion.camera.R;
import tiger.lion.camera.bean.FilterItem;
import tiger.lion.camera.fun.photo.PhotoBitmapHolder;
import tiger.lion.camera.opengl.album.AlbumManager;
import tiger.lion.camera.opengl.core.PhotoGlRenderer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open and used by tearDown and recreate, so every test must call open.
     */
    private ActivityController<PhotoEditActivity> controller;

    @Before
    public void setUp() {
        AlbumManager.init(context);
        ConfigurationInfo info = new ConfigurationInfo();
        // Sets the GL ES version that ActivityManager reports before any editor is built.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /** Destroying the editor takes it off the EventBus, which outlives each test. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** A white JPEG, red in its top-left quarter, tagged with that EXIF orientation. */
    private String makePhoto(int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Red fills x below width/2 and y below height/2: for 200x100 that is x 0 to 99, y 0 to
        // 49.
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height / 2; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // Every call writes the same cache file, so a test uses one photo.
        File file = new File(context.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 keeps the colours close enough to pure for the isRed and isWhite thresholds.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // The orientation tag is written into the file afterwards, so the pixels stay unturned and
        // only the tag says how to turn them.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file.getPath();
    }

    /** Opens the editor on a photo and plays the GL thread's first frame. */
    private PhotoEditActivity open(int width, int height, int orientation) throws Exception {
        Intent intent = new Intent(context, PhotoEditActivity.class)
                .putExtra("photo_path", makePhoto(width, height, orientation));
        controller = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
        return draw(controller.get());
    }

    /** Lets the editor settle, then plays the GL thread's first frame. */
    private static PhotoEditActivity draw(PhotoEditActivity activity) throws Exception {
        // Idling first lets layout and posted work run, so the GL view has its size when
        // onSurfaceChanged reads it.
        shadowOf(getMainLooper()).idle();
        PhotoGlRenderer renderer = renderer(activity);
        // No GL thread drives this renderer, so the callbacks are called in the thread's order:
        // created, changed to the view's size, one frame.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, activity.glSurfaceView.getWidth(), activity.glSurfaceView.getHeight());
        renderer.onDrawFrame(null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared on that
        // exact class, not on a superclass.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    private static PhotoGlRenderer renderer(PhotoEditActivity activity) throws Exception {
        return field(activity, "glRenderer");
    }

    private static Bitmap photo(PhotoEditActivity activity) throws Exception {
        return ((PhotoBitmapHolder) field(activity, "bitmapHolder")).getBitmap();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void click(PhotoEditActivity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Clicks a button that captures the GL frame: waits for the GL thread to run the capture, then
     * lets the UI follow. The wait comes first, since leaving main mode detaches the GL view, which
     * ends its thread.
     */
    private static void capture(PhotoEditActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // A task queued after the click runs only once the GL thread has handled the capture
        // queued before it, so the latch opening means the capture ran.
        CountDownLatch latch = new CountDownLatch(1);
        activity.glSurfaceView.queueEvent(latch::countDown);
        // Fails the test if the GL thread does not run the task within 10 seconds.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled after dispatch, since obtain takes the event from a shared pool.
        event.recycle();
    }

    private static void stroke(View view, float y) {
        // A horizontal drag at height y from x 10 to 190: down, one move, up.
        touch(view, MotionEvent.ACTION_DOWN, 10, y);
        touch(view, MotionEvent.ACTION_MOVE, 190, y);
        touch(view, MotionEvent.ACTION_UP, 190, y);
    }

    private static boolean isRed(int pixel) {
        // Loose thresholds leave room for JPEG colour drift.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    private static boolean isWhite(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200;
    }

    @Test
    public void opensPhotoUprightInGlView() throws Exception {
        // A 120x80 JPEG with a 90-degree tag must load as 80 wide and 120 tall.
        PhotoEditActivity activity = open(120, 80, ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap bitmap = photo(activity);
        assertEquals(80, bitmap.getWidth());
        assertEquals(120, bitmap.getHeight());
        // Turned clockwise, the red top-left quarter is now top-right.
        assertTrue(isRed(bitmap.getPixel(70, 10)));
        assertTrue(isWhite(bitmap.getPixel(10, 10)));
        // The GL view is the container's first child and save is visible: the editor is in main
        // mode.
        assertSame(activity.glSurfaceView, activity.mLayoutContainer.getChildAt(0));
        assertEquals(View.VISIBLE, activity.mBtnSave.getVisibility());
    }

    @Test
    public void recreatedEditorShowsPhotoAndEntersModes() throws Exception {
        open(200, 100, ExifInterface.ORIENTATION_NORMAL);
        // recreate builds a new activity from the old one's state, and draw plays the new
        // renderer's first frame.
        PhotoEditActivity activity = draw(controller.recreate().get());
        assertSame(activity.glSurfaceView, activity.mLayoutContainer.getChildAt(0));
        capture(activity, R.id.edit_main_btn_rotate);
        click(activity, R.id.edit_main_btn_rotate_right);
        click(activity, R.id.edit_main_btn_rotate_ok);
        // After one right rotation is committed, the 200x100 photo stands 200 tall, so the
        // recreated editor's modes act on the loaded photo.
        assertEquals(200, photo(activity).getHeight());
    }

    @Test
    public void filterTapSetsFilterAndSelectsOnlyIt() throws Exception {
        PhotoEditActivity activity = open(200, 100, ExifInterface.ORIENTATION_NORMAL);
        // Clicks the third filter row; the renderer takes the filter at the next frame, drawn here
        // by hand.
        click(activity.mLvPhotoFilter.getChildAt(2));
        FilterItem tapped = activity.photoFilterAdapter.getData().get(2);
        renderer(activity).onDrawFrame(null);
        assertSame(tapped.getFilterClass(), renderer(activity).getFilter().getClass());
        for (FilterItem item : activity.photoFilterAdapter.getData()) {
            // Exactly the tapped item is selected, and every other item is not.
            assertEquals(item == tapped, item.isSelected());
        }
    }

    @Test
    public void cropWithFixedRatio() throws Exception {
        PhotoEditActivity activity = open(200, 100, ExifInterface.ORIENTATION_NORMAL);
        capture(activity, R.id.edit_main_btn_crop);
        // The committed crop must be square, allowing one pixel for rounding.
        click(activity.mPhotoCropRatioListView.getChildAt(1)); // 1:1
        click(activity, R.id.edit_main_btn_crop_ok);
        Bitmap bitmap = photo(activity);
        assertTrue(Math.abs(bitmap.getWidth() - bitmap.getHeight()) <= 1);
        assertSame(activity.glSurfaceView, activity.mLayoutContainer.getChildAt(0));
    }

    @Test
    public void rotateOkCommitsAndCancelDiscards() throws Exception {
        PhotoEditActivity activity = open(200, 100, ExifInterface.ORIENTATION_NORMAL);
        capture(activity, R.id.edit_main_btn_rotate);
        click(activity, R.id.edit_main_btn_rotate_right);
        click(activity, R.id.edit_main_btn_rotate_ok);
        // One right rotation turns 200x100 into 100x200 on OK.
        assertEquals(100, photo(activity).getWidth());
        assertEquals(200, photo(activity).getHeight());

        capture(activity, R.id.edit_main_btn_rotate);
        click(activity, R.id.edit_main_btn_rotate_right);
        click(activity, R.id.edit_main_btn_rotate_cancel);
        // Cancel drops the pending rotation, so the width stays 100.
        assertEquals(100, photo(activity).getWidth());
    }

    @Test
    public void mirrorTopBottomFlipsOnlyVertically() throws Exception {
        PhotoEditActivity activity = open(200, 100, ExifInterface.ORIENTATION_NORMAL);
        capture(activity, R.id.edit_main_btn_rotate);
        click(activity, R.id.edit_main_btn_rotate_mirror_tb);
        click(activity, R.id.edit_main_btn_rotate_ok);
        Bitmap bitmap = photo(activity);
        // The top-bottom mirror moves the red quarter to the bottom-left. (10, 90) is red, (10,
        // 10) white, and (190, 90) stays white, which rules out a left-right flip.
        assertTrue(isRed(bitmap.getPixel(10, 90)));
        assertTrue(isWhite(bitmap.getPixel(10, 10)));
        assertTrue(isWhite(bitmap.getPixel(190, 90)));
    }

    @Test
    public void brushCancelRemovesStrokesAndOkBakesThem() throws Exception {
        PhotoEditActivity activity = open(200, 100, ExifInterface.ORIENTATION_NORMAL);
        capture(activity, R.id.edit_main_btn_frame);
        // In brush mode the container's first child is the drawing view that takes the strokes.
        View editorView = activity.mLayoutContainer.getChildAt(0);
        stroke(editorView, 30);
        click(activity, R.id.edit_main_btn_brush_cancel);
        // The first stroke, at y 30, is dropped by cancel. The second, at y 80, crosses the white
        // half and is baked in by OK.
        stroke(editorView, 80);
        click(activity, R.id.edit_main_btn_brush_ok);
        Bitmap bitmap = photo(activity);
        assertTrue(isWhite(bitmap.getPixel(150, 30)));
        // (150, 80) lies in the white half, so a low red value there shows the second stroke
        // reached the photo.
        assertTrue(Color.red(bitmap.getPixel(150, 80)) < 60);
        assertSame(activity.glSurfaceView, activity.mLayoutContainer.getChildAt(0));
        // The next entry's new editor draws at the bar's size, 10 (the editor's own default is
        // wider).
        capture(activity, R.id.edit_main_btn_frame);
        stroke(activity.mLayoutContainer.getChildAt(0), 30);
        click(activity, R.id.edit_main_btn_brush_ok);
        // A stroke of size 10 at y 30 covers (150, 30) but not (150, 40), ten pixels away.
        assertTrue(Color.red(photo(activity).getPixel(150, 30)) < 60);
        assertTrue(isWhite(photo(activity).getPixel(150, 40)));
    }

    @Test
    public void brushSaveFailureStaysInBrushMode() throws Exception {
        PhotoEditActivity activity = open(200, 100, ExifInterface.ORIENTATION_NORMAL);
        PhotoBitmapHolder holder = field(activity, "bitmapHolder");
        // A directory at the output path makes writing the file there fail, so OK reports save
        // fail.
        assertTrue(new File(holder.getOutputPath()).mkdirs());
        capture(activity, R.id.edit_main_btn_frame);
        click(activity, R.id.edit_main_btn_brush_ok);
        assertEquals("save fail", ShadowToast.getTextOfLatestToast());
        // Save stays hidden, so the editor has not gone back to main mode.
        assertEquals(View.GONE, activity.mBtnSave.getVisibility());
    }

    @Test
    public void textEditedInDialogThenTypefaceAndColour() throws Exception {
        PhotoEditActivity activity = open(200, 100, ExifInterface.ORIENTATION_NORMAL);
        capture(activity, R.id.edit_main_btn_text);
        // Clicking the text view opens the TextEditorDialog, found by its tag.
        click(activity.mLayoutContainer.getChildAt(0));
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("TextEditorDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.text_editor_et)).setText("hello");
        // Done passes hello to the listener, which puts it on the photo's text view.
        click(dialog.getDialog().findViewById(R.id.text_editor_btn_done));
        TextView text = (TextView) activity.findViewById(R.id.tvPhotoEditorText);
        assertEquals("hello", text.getText().toString());

        Typeface before = text.getTypeface();
        // The second typeface row replaces the typeface object.
        click(activity.mLvTextTypeFaces.getChildAt(1));
        assertNotSame(before, text.getTypeface());
        View picker = activity.mTextColorPicker;
        // Releasing a touch at 30 percent of the picker's width picks a colour other than white
        // and leaves the text unchanged.
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() * 0.3f, 1);
        assertNotEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals("hello", text.getText().toString());
    }

    @Test
    public void saveWritesAlbumPhotoAndOpensSuccess() throws Exception {
        PhotoEditActivity activity = open(200, 100, ExifInterface.ORIENTATION_NORMAL);
        // Save captures the GL frame, writes it as an album photo, starts SuccessInfoActivity with
        // the path and finishes the editor.
        capture(activity, R.id.edit_main_btn_save);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuccessInfoActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("suc_img_path");
        assertEquals(AlbumManager.getInstance().getLatestPhotoPath(), path);
        assertTrue(new File(path).length() > 0);
        assertTrue(activity.isFinishing());
        // The success screen shows the saved photo once Glide's background load is back.
        SuccessInfoActivity success = Robolectric.buildActivity(SuccessInfoActivity.class, next).setup().get();
        ImageView shown = (ImageView) success.findViewById(R.id.success_iv_photo);
        // Up to 100 polls of 50 ms, idling the main looper so that Glide's result is delivered.
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void backInModeReturnsToMain() throws Exception {
        PhotoEditActivity activity = open(200, 100, ExifInterface.ORIENTATION_NORMAL);
        capture(activity, R.id.edit_main_btn_rotate);
        // In a mode the back button is hidden. System back returns to main mode, which restores
        // the back button, the GL view and the main panel.
        assertEquals(View.GONE, activity.mBtnBack.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.mBtnBack.getVisibility());
        assertSame(activity.glSurfaceView, activity.mLayoutContainer.getChildAt(0));
        assertSame(activity.mBottomSlidePanelMain, field(activity, "currentPanel"));
    }
}
