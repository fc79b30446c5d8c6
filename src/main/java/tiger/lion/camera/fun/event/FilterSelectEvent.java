/*
 * Posted by FilterAdapter; it carries only the class, so the receiver must build the filter
 * itself, and the FilterItem's selected flag is left unchanged.
 */
package tiger.lion.camera.fun.event;

import tiger.lion.camera.opengl.core.ImageFilter;

/**
 * A filter in the camera screen's strip was tapped; carries the filter class the preview switches to.
 */
public class FilterSelectEvent {

    private final Class<? extends ImageFilter> filter;

    public FilterSelectEvent(Class<? extends ImageFilter> filter) {
        this.filter = filter;
    }

    public Class<? extends ImageFilter> getFilter() {
        return filter;
    }
}
