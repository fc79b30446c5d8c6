/*
 * Carries the adapter position read at tap time, which a subscriber can pass to
 * PhotoAdapter.refreshItem.
 */
package tiger.lion.camera.fun.event;

/**
 * A photo in the album grid was ticked or unticked in select mode.
 */
public class AlbumSelectEvent {

    private final int position;

    public AlbumSelectEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
