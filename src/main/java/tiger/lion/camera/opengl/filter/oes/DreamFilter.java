/*
 * Configures the OESColorFilter parent with a fixed color matrix and an intensity of 1.0, and
 * calls bindAttribute only after both are set.
 */
package tiger.lion.camera.opengl.filter.oes;

import android.content.Context;

import tiger.lion.camera.fun.filter.OESColorFilter;

public class DreamFilter  extends OESColorFilter {

    /**
     * The int literal 1 in the last row widens to 1.0f. Field initializers run after super
     * returns, so the array is filled before setColorMatrix reads it.
     */
    private float[] mColorMatrix = new float[] {
            0.80f, 0.30f, 0.10f, 0.0f, 46.50f,
            0.10f, 0.90f, 0.00f, 0.0f, 46.50f,
            0.10f, 0.30f, 0.70f, 0.0f, 46.50f,
            0.0f, 0.0f, 0.0f, 1 , 0.0f };

    private float mIntensity = 1.0f;

    public DreamFilter(int textureId, Context context) {
        super(textureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
        bindAttribute();
    }
}
