/*
 * Configures the ImageColorFilter parent with a fixed color matrix and an intensity of 1.0, and
 * calls bindAttribute only after both are set.
 */
package tiger.lion.camera.opengl.filter.image;

import android.content.Context;

import tiger.lion.camera.fun.filter.ImageColorFilter;

public class NightFilter  extends ImageColorFilter {

    /**
     * In the first three rows, every off-diagonal entry among the first three columns is zero, and
     * each row ends in -66.6. Field initializers run after super returns, so the array is ready
     * for setColorMatrix.
     */
    private float[] mColorMatrix = new float[] {
            1.00f, 0.00f, 0.00f, 0.0f, -66.60f,
            0.00f, 1.10f, 0.00f, 0.0f, -66.60f,
            0.00f, 0.00f, 1.00f, 0.0f, -66.60f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
    };

    private float mIntensity = 1.0f;

    public NightFilter(int textureId, Context context) {
        super(textureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
        bindAttribute();
    }
}
