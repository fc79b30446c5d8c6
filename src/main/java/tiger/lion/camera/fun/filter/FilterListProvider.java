/*
 * Builds the editor's filter list by pairing each ImageFilter class with the name at the same
 * index of NAMES; FilterSource reuses the same helper with the camera's filter classes. Names come
 * from position alone, so the order of classes in each call must match NAMES. The sixteen classes
 * here take names 0 to 15, and FilterSource's seventeenth, SharpnessFilter, takes Sharpen.
 */
package tiger.lion.camera.fun.filter;

import java.util.ArrayList;
import java.util.List;

import tiger.lion.camera.bean.FilterItem;
import tiger.lion.camera.opengl.core.ImageFilter;
import tiger.lion.camera.opengl.filter.image.BinaryFilter;
import tiger.lion.camera.opengl.filter.image.BluesFilter;
import tiger.lion.camera.opengl.filter.image.ClearHazeFilter;
import tiger.lion.camera.opengl.filter.image.ColorInvertFilter;
import tiger.lion.camera.opengl.filter.image.DreamFilter;
import tiger.lion.camera.opengl.filter.image.ElegantFilter;
import tiger.lion.camera.opengl.filter.image.FaceFilter;
import tiger.lion.camera.opengl.filter.image.GothicFilter;
import tiger.lion.camera.opengl.filter.image.GrayFilter;
import tiger.lion.camera.opengl.filter.image.NightFilter;
import tiger.lion.camera.opengl.filter.image.NostalgiaFilter;
import tiger.lion.camera.opengl.filter.image.PixelFilter;
import tiger.lion.camera.opengl.filter.image.PrimitiveFilter;
import tiger.lion.camera.opengl.filter.image.ReliefFilter;
import tiger.lion.camera.opengl.filter.image.RotateFilter;
import tiger.lion.camera.opengl.filter.image.SketchFilter;

/**
 * The photo editor's filters, the unfiltered photo first; each call gives fresh, unselected items.
 */
public class FilterListProvider {

    /** Shown names in list order; the camera's list has the same filters, then Sharpen. */
    private static final String[] NAMES = {"Original", "Gray", "Binary", "Sketch", "Relief", "Pixel",
            "Swirl", "Invert", "Dehaze", "Beauty", "Blues", "Dream", "Elegant", "Gothic", "Night",
            "Nostalgia", "Sharpen"};

    /**
     * Sixteen classes, so the last name, Sharpen, goes unused here; a class added out of order
     * would be shown under another filter's name.
     */
    public List<FilterItem> getFilters() {
        return items(
                PrimitiveFilter.class, GrayFilter.class, BinaryFilter.class, SketchFilter.class,
                ReliefFilter.class, PixelFilter.class, RotateFilter.class, ColorInvertFilter.class,
                ClearHazeFilter.class, FaceFilter.class, BluesFilter.class, DreamFilter.class,
                ElegantFilter.class, GothicFilter.class, NightFilter.class, NostalgiaFilter.class);
    }

    /** One item per class, named from NAMES in the same order. */
    @SafeVarargs
    static List<FilterItem> items(Class<? extends ImageFilter>... classes) {
        List<FilterItem> items = new ArrayList<>();
        // NAMES has 17 entries, so passing more than 17 classes throws
        // ArrayIndexOutOfBoundsException at NAMES[i].
        for (int i = 0; i < classes.length; i++) {
            // Each item is new and unselected, so a selection in one returned list never carries
            // into another call's list.
            items.add(new FilterItem(NAMES[i], classes[i]));
        }
        return items;
    }
}
