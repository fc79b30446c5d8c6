/*
 * Configures the OESColorFilter parent with a fixed color matrix and an intensity of 1.0, and
 * calls bindAttribute only after both are set.
 */
package tiger.lion.camera.opengl.filter.oes;

import android.content.Context;

import tiger.lion.camera.fun.filter.OESColorFilter;

public class ElegantFilter   extends OESColorFilter {

    /**
     * Twenty values in four rows of five, with 73.3 ending each of the first three rows. The array
     * is filled after super returns, in time for setColorMatrix.
     */
    private float[] mColorMatrix = new float[] {
            0.6f, 0.3f, 0.1f, 0.0f, 73.3f,
            0.2f, 0.7f, 0.1f, 0.0f, 73.3f,
            0.2f, 0.3f, 0.4f, 0.0f, 73.3f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private float mIntensity = 1.0f;

    public ElegantFilter(int textureId, Context context) {
        super(textureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
        bindAttribute();
    }
}
