/*
 * Posted by TextFontAdapter with the asset path it was given, the same string it used to draw the
 * cell's label.
 */
package tiger.lion.camera.fun.event;

/**
 * A typeface was tapped in the editor's text panel.
 */
public class TypeFaceClickEvent {

    private final String typefacePath;

    public TypeFaceClickEvent(String typefacePath) {
        this.typefacePath = typefacePath;
    }

    /**
     * The font's path inside the assets, as Typeface.createFromAsset takes it.
     */
    public String getTypefacePath() {
        return typefacePath;
    }
}
