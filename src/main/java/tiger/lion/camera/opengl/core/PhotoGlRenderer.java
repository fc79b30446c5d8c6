/*
 * Renders the photo editor's bitmap through a selectable image filter on a GLSurfaceView. Other
 * threads hand in a new bitmap or filter class through volatile fields. onDrawFrame, on the GL
 * thread, rebuilds the filter when the class differs, uploads the bitmap only when it is marked
 * changed, clears to black and draws. captureBitmap reuses that draw to read a frame back on the
 * GL thread.
 */
package tiger.lion.camera.opengl.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import tiger.lion.camera.opengl.filter.image.PrimitiveFilter;

/**
 * The photo editor's renderer: draws the photo through the chosen image filter. The photo and the
 * filter may be changed from any thread; they take effect at the next frame, on the GL thread.
 */
public class PhotoGlRenderer implements GLSurfaceView.Renderer {

    /**
     * The image-package PrimitiveFilter, used until setFilter picks another class.
     */
    public static final Class<? extends ImageFilter> DEFAULT_FILTER = PrimitiveFilter.class;

    /** Receives a captured frame, on the GL thread. */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    private final Context context;
    private volatile Bitmap bitmap;
    /**
     * Starts true so that the first frame uploads the photo given to the constructor.
     */
    private volatile boolean bitmapChanged = true;
    private volatile Class<? extends ImageFilter> filterClass = DEFAULT_FILTER;
    /**
     * Volatile because getFilter may be called off the GL thread while onDrawFrame replaces the
     * filter.
     */
    private volatile ImageFilter filter;
    private int textureId;
    private int width;
    private int height;

    public PhotoGlRenderer(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapChanged = true;
    }

    public void setFilter(Class<? extends ImageFilter> filterClass) {
        // No redraw is asked for here; the change shows at the next frame the view draws.
        this.filterClass = filterClass;
    }

    /** The filter in use; built in onSurfaceCreated, so null only before the surface exists. */
    public ImageFilter getFilter() {
        return filter;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context has no texture or program: make both again and upload the photo again.
        textureId = ImageFilter.createTexture(GLES20.GL_TEXTURE_2D);
        bitmapChanged = true;
        // Built from whatever class is selected now; onDrawFrame rebuilds it if setFilter changes
        // the class later.
        filter = ImageFilter.create(filterClass, textureId, context);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Class<? extends ImageFilter> wanted = filterClass;
        if (filter == null || filter.getClass() != wanted) {
            filter = ImageFilter.create(wanted, textureId, context);
        }
        if (bitmapChanged) {
            bitmapChanged = false;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // texImage2D sizes the texture to the bitmap, so a new photo of another size needs no
            // other change.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Clearing first leaves black wherever the filter draws nothing.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.draw();
    }

    /**
     * Draws a frame on the GL thread and hands it, upright and at the surface's size, to the
     * callback there. The frame is drawn again because the shown one is gone after the swap.
     */
    public void captureBitmap(GLSurfaceView glSurfaceView, final BitmapCallback callback) {
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                onDrawFrame(null);
                // width and height are those of the last onSurfaceChanged, so the capture matches
                // the view, not the photo.
                callback.onBitmapReady(ImageFilter.readFrame(width, height));
            }
        });
    }
}
