// Stand-in for ja.burhanrashid52:photoeditor (not served here): the kinds of view the editor adds.
package ja.burhanrashid52.photoeditor;

/**
 * The library also has IMAGE and EMOJI.
 */
public enum ViewType {
    BRUSH_DRAWING,
    TEXT
}
