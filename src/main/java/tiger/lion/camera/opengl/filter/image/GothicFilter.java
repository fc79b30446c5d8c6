/*
 * Configures the ImageColorFilter parent with a fixed color matrix and an intensity of 1.0, and
 * calls bindAttribute only after both are set.
 */
package tiger.lion.camera.opengl.filter.image;

import android.content.Context;

import tiger.lion.camera.fun.filter.ImageColorFilter;

public class GothicFilter  extends ImageColorFilter {

    /**
     * Twenty values in four rows of five, with -87 as the fifth entry of each of the first three
     * rows. The array is filled before setColorMatrix reads it because field initializers run
     * after super returns.
     */
    private float[] mColorMatrix = new float[] {
            1.9f, -0.3f, -0.2f, 0.0f, -87.0f,
            -0.2f, 1.7f, -0.1f, 0.0f, -87.0f,
            -0.1f, -0.6f, 2.0f, 0.0f, -87.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
    };

    private float mIntensity = 1.0f;

    public GothicFilter(int textureId, Context context) {
        super(textureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
        bindAttribute();
    }
}
