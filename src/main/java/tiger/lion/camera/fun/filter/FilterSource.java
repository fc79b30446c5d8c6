/*
 * Builds the camera strip's filter list from the OES forms of the filters, which share their
 * simple names with the editor's image filters but live in the oes package. It passes them to
 * FilterListProvider.items, so each class takes the name at its index in NAMES.
 */
package tiger.lion.camera.fun.filter;

import java.util.List;

import tiger.lion.camera.bean.FilterItem;
import tiger.lion.camera.opengl.filter.oes.BinaryFilter;
import tiger.lion.camera.opengl.filter.oes.BluesFilter;
import tiger.lion.camera.opengl.filter.oes.ClearHazeFilter;
import tiger.lion.camera.opengl.filter.oes.ColorInvertFilter;
import tiger.lion.camera.opengl.filter.oes.DreamFilter;
import tiger.lion.camera.opengl.filter.oes.ElegantFilter;
import tiger.lion.camera.opengl.filter.oes.FaceFilter;
import tiger.lion.camera.opengl.filter.oes.GothicFilter;
import tiger.lion.camera.opengl.filter.oes.GrayFilter;
import tiger.lion.camera.opengl.filter.oes.NightFilter;
import tiger.lion.camera.opengl.filter.oes.NostalgiaFilter;
import tiger.lion.camera.opengl.filter.oes.PixelFilter;
import tiger.lion.camera.opengl.filter.oes.PrimitiveFilter;
import tiger.lion.camera.opengl.filter.oes.ReliefFilter;
import tiger.lion.camera.opengl.filter.oes.RotateFilter;
import tiger.lion.camera.opengl.filter.oes.SharpnessFilter;
import tiger.lion.camera.opengl.filter.oes.SketchFilter;

/**
 * The camera's filters, the unfiltered frame first; each call gives fresh, unselected items.
 */
public class FilterSource {

    public List<FilterItem> getFilters() {
        // Seventeen classes in NAMES order; SharpnessFilter is last so it takes the name Sharpen,
        // and reordering them here would mislabel the cells.
        return FilterListProvider.items(
                PrimitiveFilter.class, GrayFilter.class, BinaryFilter.class, SketchFilter.class,
                ReliefFilter.class, PixelFilter.class, RotateFilter.class, ColorInvertFilter.class,
                ClearHazeFilter.class, FaceFilter.class, BluesFilter.class, DreamFilter.class,
                ElegantFilter.class, GothicFilter.class, NightFilter.class, NostalgiaFilter.class,
                SharpnessFilter.class);
    }
}
