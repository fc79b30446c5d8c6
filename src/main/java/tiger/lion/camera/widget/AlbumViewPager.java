/*
 * Adds only the constructor used when inflating from a layout, so it pages exactly as the support
 * ViewPager does.
 */
package tiger.lion.camera.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo browser's pager.
 */
public class AlbumViewPager extends ViewPager {

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
