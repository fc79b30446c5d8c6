/*
 * Configures the ImageColorFilter parent with a fixed color matrix and an intensity of 1.0, and
 * calls bindAttribute only after both are set.
 */
package tiger.lion.camera.opengl.filter.image;

import android.content.Context;

import tiger.lion.camera.fun.filter.ImageColorFilter;

public class NostalgiaFilter extends ImageColorFilter {

    /**
     * The first three rows are identical, each ending in 40.8. Field initializers run after super
     * returns, so the array is ready for setColorMatrix.
     */
    private float[] mColorMatrix = new float[] {
            0.2f,0.5f,0.1f,0.0f,40.8f,
            0.2f,0.5f,0.1f,0.0f,40.8f,
            0.2f,0.5f,0.1f,0.0f,40.8f,
            0.0f,0.0f,0.0f,1.0f,0.0f
    };

    private float mIntensity = 1.0f;

    public NostalgiaFilter(int textureId, Context context) {
        super(textureId, context);
        setColorMatrix(mColorMatrix);
        setIntensity(mIntensity);
        bindAttribute();
    }
}
