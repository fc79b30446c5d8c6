/*
 * Tests the GL filter plumbing. Every filter listed by FilterListProvider and FilterSource must
 * build through ImageFilter.create and draw. PhotoGlRenderer must defer a filter change to the
 * next frame and hand a captured frame back through its callback. The renderer's GL callbacks are
 * called by hand before a GLSurfaceView drives the renderer for the capture.
 */
package tiger.lion.camera.opengl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiger.lion.camera.bean.FilterItem;
import tiger.lion.camera.fun.filter.FilterListProvider;
import tiger.lion.camera.fun.filter.FilterSource;
import tiger.lion.camera.opengl.core.ImageFilter;
import tiger.lion.camera.opengl.core.OESFilter;
import tiger.lion.camera.opengl.core.PhotoGlRenderer;
import tiger.lion.camera.opengl.filter.image.GrayFilter;
import tiger.lion.camera.opengl.filter.image.PrimitiveFilter;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyListedFilterBuildsFromItsClassAndDraws() {
        // The photo list must yield 16 distinct plain filter classes, and the camera list 17
        // distinct OESFilter classes.
        assertBuilds(new FilterListProvider().getFilters(), 16, false);
        assertBuilds(new FilterSource().getFilters(), 17, true);
    }

    private void assertBuilds(List<FilterItem> items, int count, boolean camera) {
        Set<Class<?>> classes = new HashSet<>();
        for (FilterItem item : items) {
            ImageFilter filter = ImageFilter.create(item.getFilterClass(), 1, context);
            // Camera filters get a 16-float texture matrix before they draw.
            if (camera) {
                ((OESFilter) filter).setTextureMatrix(new float[16]);
            }
            filter.draw();
            // The camera flag doubles as the expected kind: every camera item must be an
            // OESFilter, and no photo item may be one.
            assertEquals(camera, filter instanceof OESFilter);
            classes.add(filter.getClass());
        }
        // Counting distinct classes rather than items means two items sharing a class would lower
        // the count and fail.
        assertEquals(count, classes.size());
        // Both lists must start with PrimitiveFilter.
        assertEquals("PrimitiveFilter", items.get(0).getFilterClass().getSimpleName());
    }

    @Test
    public void rendererSwitchesFilterAtNextFrameAndCapturesTheSurface() throws Exception {
        PhotoGlRenderer renderer = new PhotoGlRenderer(context, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 40, 30);
        // setFilter only records the request: the old PrimitiveFilter stays until onDrawFrame
        // swaps in GrayFilter.
        renderer.setFilter(GrayFilter.class);
        assertEquals(PrimitiveFilter.class, renderer.getFilter().getClass());
        renderer.onDrawFrame(null);
        assertEquals(GrayFilter.class, renderer.getFilter().getClass());

        GLSurfaceView view = new GLSurfaceView(context);
        view.setEGLContextClientVersion(2);
        view.setRenderer(renderer);
        // Capacity 1 holds the single bitmap the callback delivers. poll waits up to 10 seconds
        // for it, whichever thread runs the callback.
        final BlockingQueue<Bitmap> frames = new ArrayBlockingQueue<>(1);
        renderer.captureBitmap(view, new PhotoGlRenderer.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                frames.add(bitmap);
            }
        });
        Bitmap frame = frames.poll(10, TimeUnit.SECONDS);
        // The captured frame has the 40x30 surface size set in onSurfaceChanged.
        assertEquals(40, frame.getWidth());
        assertEquals(30, frame.getHeight());
    }
}
