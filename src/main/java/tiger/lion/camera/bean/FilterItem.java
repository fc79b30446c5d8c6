/*
 * Names a filter and its ImageFilter class for a list cell; the selected flag is the only mutable
 * part, and PhotoFilterAdapter reads it to highlight the cell.
 */
package tiger.lion.camera.bean;

import tiger.lion.camera.opengl.core.ImageFilter;

/**
 * A filter in a list: its shown name, its class (built on the GL thread) and whether it is chosen.
 */
public class FilterItem {

    private final String name;
    private final Class<? extends ImageFilter> filterClass;
    /**
     * False for new items; nothing here keeps it unique across a list.
     */
    private boolean selected;

    public FilterItem(String name, Class<? extends ImageFilter> filterClass) {
        this.name = name;
        this.filterClass = filterClass;
    }

    public String getName() {
        return name;
    }

    public Class<? extends ImageFilter> getFilterClass() {
        return filterClass;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
