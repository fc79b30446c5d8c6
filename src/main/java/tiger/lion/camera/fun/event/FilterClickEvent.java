/*
 * Carries the FilterItem instance from the list, so a subscriber can set its selected flag and
 * redraw.
 */
package tiger.lion.camera.fun.event;

import tiger.lion.camera.bean.FilterItem;

/**
 * A filter in the editor's filter list was tapped.
 */
public class FilterClickEvent {

    private final FilterItem item;

    public FilterClickEvent(FilterItem item) {
        this.item = item;
    }

    public FilterItem getItem() {
        return item;
    }
}
