/*
 * Static helper that makes a turned copy of a bitmap through a rotation Matrix.
 */
package tiger.lion.camera.opengl.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapRotator {

    /** A new bitmap, the given one turned clockwise by that many degrees. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the turned pixels; at 90 degrees the sides swap, so 400 x 300 becomes
        // 300 x 400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
