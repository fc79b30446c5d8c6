/*
 * Posted by PhotoAdapter when select mode is off; position is the tapped cell's adapter position
 * at tap time, and view is its item_photo_img.
 */
package tiger.lion.camera.fun.event;

import android.view.View;

/**
 * A photo in the album grid was tapped outside select mode; view is its image, for the
 * shared-element transition.
 */
public class PhotoClickEvent {

    private final int position;
    private final View view;

    public PhotoClickEvent(int position, View view) {
        this.position = position;
        this.view = view;
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }
}
