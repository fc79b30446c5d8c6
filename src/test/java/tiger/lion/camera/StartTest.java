/*
 * Starts MainActivity from the package's launch intent and checks that the camera preview comes
 * up. The DeviceCamera shadow records every opened camera in a static field and answers
 * takePicture with a static JPEG. setUpDevice registers two cameras and a package signature.
 * MainActivityTest reuses the shadow, setUpDevice and the permission list, so this shadow state is
 * shared by both test classes.
 */
package tiger.lion.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import tiger.lion.camera.opengl.camera.CameraView;
import tiger.lion.camera.ui.activity.MainActivity;

/** The start command: launches MainActivity as the launcher does, its permissions granted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.DeviceCamera.class)
public class StartTest {

    /** The camera device: a back and a front camera; a picture is the JPEG the test gave. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Read by takePicture for every picture. Tests assign it before they capture.
         */
        public static byte[] jpeg = new byte[0];
        /**
         * The camera returned by the latest open call. Tests use it to reach the shadow state and
         * parameters of the camera opened most recently.
         */
        public static Camera last;

        @Implementation
        protected static Camera open(int id) {
            // Delegates to ShadowCamera.open so its last-opened-id bookkeeping still works, then
            // records the result.
            return last = ShadowCamera.open(id);
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback picture) {
            // Calls the JPEG callback right away, on the calling thread, with the test's bytes.
            // The shutter and raw callbacks are never called.
            picture.onPictureTaken(jpeg, last);
        }
    }

    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Two cameras, and a signature on the package for printKeyHash. */
    public static void setUpDevice() {
        // Ids 0 and 1 get facing 0 and 1, which are CAMERA_FACING_BACK and CAMERA_FACING_FRONT, so
        // id 0 is the back camera.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Gives the installed package one signature, so code that reads the package signatures
        // finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a1b2c")};
    }

    @Before
    public void setUp() {
        setUpDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    @Test
    public void launcherStartsTheCameraPreview() {
        // Resolving the intent a launcher would use also checks that the manifest makes
        // MainActivity the launch activity; the component assertion below confirms it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tiger.lion.camera");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ViewGroup container = activity.findViewById(R.id.main_layout_container_cameraView);
        assertTrue(container.getChildAt(0) instanceof CameraView);
        // Id 0 is the back camera registered by setUpDevice, so the activity starts on the back
        // camera with its preview running.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(DeviceCamera.last).isPreviewing());
    }
}
