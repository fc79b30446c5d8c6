/*
 * Hands out one shared provider holding the font asset paths the text panel offers.
 */
package tiger.lion.camera.fun.typeface;

import java.util.Arrays;
import java.util.List;

/**
 * The fonts the text panel offers: the files shipped in assets/fonts, by their asset paths.
 */
public class TypeFaceProvider {

    private static final String FONT_DIR = "fonts/";
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final TypeFaceProvider INSTANCE = new TypeFaceProvider();

    public static TypeFaceProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Asset paths as Typeface.createFromAsset takes them; a font added to assets/fonts is listed
     * here too.
     */
    public List<String> getTypefaces() {
        // A fixed-size list made anew at each call; adding to it or removing from it throws.
        return Arrays.asList(FONT_DIR + "DejaVuSans.ttf", FONT_DIR + "DejaVuSerif.ttf",
                FONT_DIR + "DejaVuSansMono.ttf");
    }
}
