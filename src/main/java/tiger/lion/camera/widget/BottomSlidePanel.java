/*
 * Moves the panel by animating its vertical translation by its own height. Visibility changes only
 * on a show of an invisible panel; hide leaves it visible.
 */
package tiger.lion.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A panel along the bottom of the screen that slides up into view and down out of it. A panel
 * that should start hidden is declared invisible in its layout.
 */
public class BottomSlidePanel extends LinearLayout {

    private static final long SLIDE_MILLIS = 200;

    public BottomSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            // An invisible panel is first placed one full height down, so it slides in rather than
            // appearing in place. Before layout the height is 0, so there is no slide.
            setTranslationY(getHeight());
            setVisibility(VISIBLE);
        }
        // Calling show on a shown panel just re-runs the animation to 0, which ends where it
        // already is.
        animate().translationY(0).setDuration(SLIDE_MILLIS);
    }

    /**
     * Slides the panel below the screen's edge, where it stays visible; show slides it back up.
     */
    public void hide() {
        animate().translationY(getHeight()).setDuration(SLIDE_MILLIS);
    }
}
