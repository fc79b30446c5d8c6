/*
 * Configures the OESColorFilter parent with a fixed color matrix and an intensity of 1.0, and
 * calls bindAttribute only after both are set.
 */
package tiger.lion.camera.opengl.filter.oes;

import android.content.Context;

import tiger.lion.camera.fun.filter.OESColorFilter;

public class BluesFilter extends OESColorFilter {

    /**
     * The int literal 1 widens to 1.0f in this float array. Field initializers run after super
     * returns, so the values are in place before setColorMatrix reads them.
     */
    private float[] mColorMatrix = new float[] {
            2.10f, -1.40f, 0.60f, 0.0f, -71.0f,
            -0.30f, 2.00f, -0.30f, 0.0f, -71.0f,
            -1.10f, -0.20f, 2.6f, 0.0f, -71.0f,
            0.0f, 0.0f, 0.0f,  1 , 0.0f };

    private float mIntensity = 1.0f;

    public BluesFilter(int textureId, Context context) {
        super(textureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
        bindAttribute();
    }
}
