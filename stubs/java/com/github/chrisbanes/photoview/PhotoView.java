// Stand-in for com.github.chrisbanes:PhotoView (not served here): the browser only constructs it,
// so this is an ImageView that fits its photo into the page.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * No pinch or double-tap zoom, unlike the library's PhotoView.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
