package tiger.lion.camera.fun.event;

/**
 * A photo in the album grid was long-pressed, which enters select mode.
 */
public class PhotoLongPressEvent {
}
