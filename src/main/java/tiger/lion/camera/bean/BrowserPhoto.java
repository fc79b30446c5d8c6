/*
 * Pairs a browser page's PhotoView with the path loaded into it; BrowserPagerAdapter uses the
 * object itself as the page key and compares it by identity.
 */
package tiger.lion.camera.bean;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * A page of the photo browser: the view that shows the photo and the photo's path.
 */
public class BrowserPhoto {

    private final PhotoView view;
    private final String path;

    public BrowserPhoto(PhotoView view, String path) {
        this.view = view;
        this.path = path;
    }

    public PhotoView getView() {
        return view;
    }

    public String getPath() {
        return path;
    }
}
