/*
 * Tests the camera screen: the permission flow, camera switching, flash persistence, capture with
 * and without a filter, saving after the screen closes, and the album button. The tests share
 * StartTest's DeviceCamera shadow and setUpDevice. DeviceCamera.last names the camera opened most
 * recently, and DeviceCamera.jpeg is what the next capture delivers. Work a click posts to the
 * main looper runs when the tests idle that looper, and waitFor polls for results that finish on
 * other threads. The tests read MainActivity fields such as cameraView, mBtnFlash and mListFilter
 * directly.
 */
package tiger.lion.camera.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tiger.lion.camera.StartTest.PERMISSIONS;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import tiger.lion.base.util.Prefs;
import tiger.lion.camera.R;
import tiger.lion.camera.StartTest;
import tiger.lion.camera.StartTest.DeviceCamera;
import tiger.lion.camera.fun.filter.FilterSource;
import tiger.lion.camera.opengl.album.AlbumManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Every test starts with a back and a front camera; the back-only test clears them again.
        StartTest.setUpDevice();
    }

    private MainActivity launch() {
        // Permissions are granted before the build, so the activity finds them at start instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main looper before the test's assertions.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (the save and Glide work on their own threads). */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls at most 500 times with 10 ms sleeps, about 5 seconds, idling between polls so
        // callbacks posted from other threads run. The final assertion fails the test if done is
        // still false.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static void assertFlash(MainActivity activity, String mode, int icon) {
        // Checks both the camera parameter and the button icon, so the camera state and the icon
        // must agree.
        assertEquals(mode, DeviceCamera.last.getParameters().getFlashMode());
        assertEquals(icon, shadowOf(activity.mBtnFlash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void asksForPermissionsAndOpensCameraWithSavedFlashOnceGranted() {
        Prefs.init(RuntimeEnvironment.getApplication());
        // The stored flash preference is set before the build, so the camera must come up with the
        // torch on.
        Prefs.getInstance().put("SHARE_KEY_FLASH_STATUS", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Without granted permissions, the activity asks with request code 273 and leaves
        // cameraView null.
        assertEquals(273, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.cameraView);
        // A result with one denied entry (-1 is PERMISSION_DENIED, 0 is PERMISSION_GRANTED) must
        // not open the camera.
        activity.onRequestPermissionsResult(273, PERMISSIONS, new int[]{0, -1, 0});
        assertNull(activity.cameraView);

        // The answer comes while the screen is paused; onResume then finds the camera open.
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The real grant plus an all-granted result, since new int[3] holds three zeros, each
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(273, PERMISSIONS, new int[3]);
        // The camera opened by the result is kept, so the check after resume shows that resume
        // opened no second camera.
        Camera opened = DeviceCamera.last;
        controller.resume();
        assertEquals(opened, DeviceCamera.last);
        assertTrue(shadowOf(DeviceCamera.last).isPreviewing());
        // The saved preference turned the flash to torch and set the lit icon.
        assertFlash(activity, Camera.Parameters.FLASH_MODE_TORCH, R.drawable.ic_flashlight);
    }

    @Test
    public void switchOpensFrontThenBackCamera() {
        MainActivity activity = launch();
        Camera back = DeviceCamera.last;
        // The switch releases the back camera and opens id 1, the front; a second switch returns
        // to id 0.
        click(activity.mBtnSwitch);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());
        click(activity.mBtnSwitch);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void switchOnBackOnlyDeviceOpensBackCameraAgain() {
        // With only a back camera registered, two switches must end on id 0 again with a running
        // preview.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity activity = launch();
        click(activity.mBtnSwitch);
        click(activity.mBtnSwitch);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(DeviceCamera.last).isPreviewing());
    }

    @Test
    public void saveEndingAfterScreenClosedKeepsPhoto() throws Exception {
        // Any bytes will do: the test compares the saved file byte for byte with what the camera
        // delivered.
        DeviceCamera.jpeg = new byte[]{1, 2, 3};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // getBackgroundHandler is private, so reflection reaches the handler of the thread that
        // writes the save.
        Method background = MainActivity.class.getDeclaredMethod("getBackgroundHandler");
        background.setAccessible(true);
        Handler handler = (Handler) background.invoke(controller.get());
        // The save waits on the background thread until the screen is destroyed.
        CountDownLatch closed = new CountDownLatch(1);
        // This task blocks the background thread, so the save queued by the capture cannot run
        // until after the screen is destroyed.
        handler.post(() -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        click(controller.get().findViewById(R.id.main_btn_capture));
        // The background thread is released only once the screen is fully destroyed.
        controller.pause().stop().destroy();
        closed.countDown();
        // The destroyed screen's background thread ends once the save is written.
        handler.getLooper().getThread().join(10000);
        // Runs any follow-up the save posted to the main thread.
        shadowOf(getMainLooper()).idle();
        // The photo must be written in full even though its screen no longer exists.
        assertArrayEquals(DeviceCamera.jpeg,
                Files.readAllBytes(Paths.get(AlbumManager.getInstance().getLatestPhotoPath())));
    }

    @Test
    public void flashTogglesAndHoldsInNewActivity() {
        MainActivity activity = launch();
        // In this test the first launch starts with the flash off.
        assertFlash(activity, Camera.Parameters.FLASH_MODE_OFF, R.drawable.ic_flashlight_forbid);
        click(activity.mBtnFlash);
        assertFlash(activity, Camera.Parameters.FLASH_MODE_TORCH, R.drawable.ic_flashlight);

        // A second activity reads the choice back, so the toggle outlives the first activity.
        assertFlash(launch(), Camera.Parameters.FLASH_MODE_TORCH, R.drawable.ic_flashlight);
    }

    @Test
    public void filterTapFiltersPreviewAndCaptureSavesFilteredFrame() throws Exception {
        MainActivity activity = launch();
        // The filter strip lists exactly the camera filters from FilterSource.
        assertEquals(new FilterSource().getFilters().size(), activity.mListFilter.getAdapter().getItemCount());
        // Laying out the RecyclerView creates view holders, so the holder at position 1 can be
        // clicked.
        activity.mListFilter.layout(0, 0, 480, 48);
        activity.mListFilter.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap at position 1 shows up as picture mode 1 on the camera view.
        assertEquals(1, activity.cameraView.getPictureMode());

        // Play the GL thread: the frame is drawn through the filter and read back as the photo.
        activity.cameraView.onSurfaceCreated(null, null);
        activity.cameraView.onSurfaceChanged(null, 8, 6);
        click(activity.findViewById(R.id.main_btn_capture));
        activity.cameraView.onDrawFrame(null);
        waitFor(() -> AlbumManager.getInstance().getLatestPhotoPath() != null);
        Bitmap photo = BitmapFactory.decodeFile(AlbumManager.getInstance().getLatestPhotoPath());
        // The saved photo has the 8x6 surface size rather than the camera JPEG's, which shows that
        // the capture went through the filtered GL frame.
        assertEquals(8, photo.getWidth());
        assertEquals(6, photo.getHeight());
    }

    @Test
    public void captureSavesCameraJpegAndShowsThumbnail() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 6x4 JPEG, so the saved file can be decoded and shown as the album button's
        // thumbnail.
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        DeviceCamera.jpeg = jpeg.toByteArray();
        MainActivity activity = launch();
        // The album button has no thumbnail before the first capture.
        assertNull(activity.mBtnAlbum.getDrawable());

        click(activity.findViewById(R.id.main_btn_capture));
        // The thumbnail appearing marks the end of the save.
        waitFor(() -> activity.mBtnAlbum.getDrawable() != null);
        String saved = AlbumManager.getInstance().getLatestPhotoPath();
        // Without a filter, the camera's JPEG bytes are saved unchanged.
        assertArrayEquals(DeviceCamera.jpeg, Files.readAllBytes(Paths.get(saved)));
    }

    @Test
    public void albumButtonOpensAlbumAndFinishes() {
        MainActivity activity = launch();
        // The album button opens PhotoAlbumActivity and finishes the camera screen.
        click(activity.mBtnAlbum);
        assertEquals(PhotoAlbumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
