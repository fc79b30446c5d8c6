/*
 * Shows the camera's live preview through an OpenGL filter and takes pictures either from the
 * camera or from the drawn frame. start and stop open and release the camera on the main thread
 * and tell the registered callbacks. onSurfaceCreated, on the GL thread, makes the external
 * texture and its SurfaceTexture and posts a restart of the preview into it. Each camera frame
 * triggers a render that updates the texture, rebuilds the filter when its class changed and
 * draws; when a filtered picture was asked for, it also reads the frame back and posts the JPEG to
 * the callbacks.
 */
package tiger.lion.camera.opengl.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import tiger.lion.camera.opengl.core.ImageFilter;
import tiger.lion.camera.opengl.core.OESFilter;
import tiger.lion.camera.opengl.filter.oes.PrimitiveFilter;

/**
 * The camera's preview drawn through a camera filter. The camera feeds a SurfaceTexture on an
 * external OES texture; the view is its own renderer and draws each new frame with the selected
 * filter, which it builds on the GL thread from the filter's class. Camera calls stay on the main
 * thread.
 */
public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "CameraView";
    /** Picture modes: the camera's own JPEG, or the filtered preview frame. */
    private static final int MODE_CAMERA = 0;
    private static final int MODE_FILTERED = 1;

    /**
     * Used from the main thread only; no method removes a callback once added.
     */
    private final List<CameraCallback> callbacks = new ArrayList<>();
    /**
     * Filled by getTransformMatrix each frame and handed to the filter, which reads it at draw
     * time.
     */
    private final float[] textureMatrix = new float[16];
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int flash;
    /** Set on the GL thread, read on the main thread. */
    private volatile SurfaceTexture surfaceTexture;
    /**
     * Read by onDrawFrame on the GL thread; it starts at PrimitiveFilter, which also makes
     * getPictureMode choose the camera's JPEG.
     */
    private volatile Class<? extends ImageFilter> filterClass = PrimitiveFilter.class;
    /**
     * Set by takePicture on the main thread and cleared by onDrawFrame once that frame is read
     * back.
     */
    private volatile boolean frameRequested;
    // Used on the GL thread only.
    private int textureId;
    private OESFilter filter;
    private int width;
    private int height;

    public CameraView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only on requestRender, which new camera frames, filter changes and
        // filtered pictures call.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void addCallback(CameraCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Opens the camera of the current facing and starts its preview; does nothing while one is
     * open or when the device has no camera of that facing.
     */
    public void start() {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop stops at the first camera of that facing, because camera is then no longer
        // null.
        for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                camera = Camera.open(id);
            }
        }
        if (camera == null) {
            return;
        }
        // The screen's rotation and the sensor's mounting give the preview's and the JPEG's
        // rotation; the front camera's preview is mirrored, so it turns the other way.
        int degrees = 90 * ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Example: a back sensor mounted at 90 with the screen at rotation 1 (90 degrees) gives
        // (90 + 270) % 360 = 0; a front sensor at 270 with the screen at 0 gives 270, and the
        // display is then set to (360 - 270) % 360 = 90.
        int rotation = (info.orientation + (front ? degrees : 360 - degrees)) % 360;
        camera.setDisplayOrientation(front ? (360 - rotation) % 360 : rotation);
        Camera.Parameters parameters = camera.getParameters();
        // setRotation tells the camera how to turn the JPEGs it takes, while setDisplayOrientation
        // above turns only the preview.
        parameters.setRotation(rotation);
        camera.setParameters(parameters);
        // Applies the flash kept from before to the newly opened camera.
        setFlash(flash);
        startPreview();
        for (CameraCallback callback : callbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        // The preview is stopped before release, and camera is cleared so that start can open one
        // again.
        camera.stopPreview();
        camera.release();
        camera = null;
        for (CameraCallback callback : callbacks) {
            callback.onCameraClosed(this);
        }
    }

    /**
     * (Re)starts the preview into the current SurfaceTexture; while there is none yet the camera
     * starts without a target and gets one when the GL surface is created.
     */
    private void startPreview() {
        camera.stopPreview();
        // If setPreviewTexture throws, the error is only logged and the preview still starts.
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            Log.e(TAG, "preview texture refused", e);
        }
        camera.startPreview();
    }

    /** 0 back, 1 front, as Camera.CameraInfo's facing. */
    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        // Also when no camera had the last facing, so switching back opens one again.
        stop();
        start();
    }

    /**
     * 0 off, 1 on (the torch, so it lights the preview and both kinds of picture); kept for the
     * next camera opened.
     */
    public void setFlash(int flash) {
        this.flash = flash;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // setFlash(1) asks for FLASH_MODE_TORCH; any other value, not only 0, turns it off.
        parameters.setFlashMode(flash == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // A camera without a flash (most front cameras) refuses every flash mode.
            Log.w(TAG, "camera has no flash", e);
        }
    }

    /** The preview switches to this camera filter at its next frame. */
    public void setFilter(Class<? extends ImageFilter> filterClass) {
        this.filterClass = filterClass;
        // Asks for a redraw at once, so the new filter shows even before the camera sends another
        // frame.
        requestRender();
    }

    /**
     * The camera's own JPEG for the unfiltered preview, else the filtered frame, so the photo
     * looks like the preview.
     */
    public int getPictureMode() {
        return filterClass == PrimitiveFilter.class ? MODE_CAMERA : MODE_FILTERED;
    }

    /** Every callback's onPictureTaken gets the JPEG on the main thread. */
    public void takePicture(int mode) {
        if (mode == MODE_FILTERED) {
            // The capture happens in the next onDrawFrame, on the GL thread.
            frameRequested = true;
            requestRender();
        } else if (camera != null) {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera taken) {
                    // Taking a picture stops the preview; it goes on for the next one.
                    taken.startPreview();
                    deliverPicture(data);
                }
            });
        }
    }

    private void deliverPicture(byte[] jpeg) {
        for (CameraCallback callback : callbacks) {
            callback.onPictureTaken(this, jpeg);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        textureId = ImageFilter.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        // Frames the camera writes into this texture arrive at onFrameAvailable, which asks for a
        // render.
        SurfaceTexture texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(this);
        // Written to the volatile field before the post below, so the posted startPreview sees
        // this texture.
        surfaceTexture = texture;
        // A new GL context needs its own program.
        filter = null;
        // Camera calls belong to the main thread, so the restart into the new texture is posted
        // there; a camera opened earlier gets its output only now.
        post(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    startPreview();
                }
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // updateTexImage latches the newest camera frame into textureId and needs this GL context
        // current, which it is inside onDrawFrame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(textureMatrix);
        // Read once into a local, so the check and the build below use the same class even if
        // setFilter runs meanwhile.
        Class<? extends ImageFilter> selected = filterClass;
        if (filter == null || filter.getClass() != selected) {
            // The class must be an OESFilter subclass with an (int, Context) constructor;
            // otherwise the build or the cast throws on the GL thread.
            filter = (OESFilter) ImageFilter.create(selected, textureId, getContext());
        }
        filter.setTextureMatrix(textureMatrix);
        filter.draw();
        if (frameRequested) {
            frameRequested = false;
            // Read on the GL thread right after the draw, before the buffers swap; the array is
            // final so the posted runnable can carry it to the main thread.
            final byte[] jpeg = readFrame();
            post(new Runnable() {
                @Override
                public void run() {
                    deliverPicture(jpeg);
                }
            });
        }
    }

    /** The frame just drawn, as a JPEG. */
    private byte[] readFrame() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // width and height come from onSurfaceChanged, so the JPEG has the view's size, not the
        // camera's.
        ImageFilter.readFrame(width, height).compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    /**
     * Hears the camera open and close and receives pictures; each hook does nothing by default.
     */
    public static abstract class CameraCallback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
