/*
 * Applies the same colour-matrix effect to camera frames through the OES shaders, reusing
 * ImageColorFilter's static helper and uniform names so both filters accept identical matrices and
 * intensities. Only the shader resources and the base class differ. Any change to the uniform
 * names or the matrix layout must hold for both shader pairs.
 */
package tiger.lion.camera.fun.filter;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.OESFilter;

/**
 * The camera frame's form of ImageColorFilter: a colour matrix mixed with the original.
 */
public class OESColorFilter extends OESFilter {

    public OESColorFilter(int textureId, Context context) {
        super(textureId, context, R.raw.base_vertex_shader, R.raw.color_matrix_fragment_shader);
    }

    /** 4x5, row-major like android.graphics.ColorMatrix: four weights, then an offset in 0-255. */
    public void setColorMatrix(float[] colorMatrix) {
        ImageColorFilter.setColorMatrix(this, colorMatrix);
    }

    /** 0 keeps the original colour, 1 gives the full effect. */
    public void setIntensity(float intensity) {
        setFloat(ImageColorFilter.INTENSITY_UNIFORM, intensity);
    }

    /** Looks up the matrix, offset and intensity uniforms. */
    public void bindAttribute() {
        initUniformLocation(ImageColorFilter.MATRIX_UNIFORM, ImageColorFilter.OFFSET_UNIFORM,
                ImageColorFilter.INTENSITY_UNIFORM);
    }
}
