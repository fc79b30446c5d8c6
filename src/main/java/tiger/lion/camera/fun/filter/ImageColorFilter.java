/*
 * Drives a colour-matrix shader for photo textures. The 4x5 matrix from callers is split into a
 * 4x4 weight matrix and an offset vector, both sent as uniforms, and an intensity uniform sets the
 * mix. The static helper and the uniform names are shared with OESColorFilter, so both shaders are
 * fed the same way.
 */
package tiger.lion.camera.fun.filter;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.ImageFilter;

/**
 * Runs the photo's colours through a colour matrix and mixes the result with the original.
 */
public class ImageColorFilter extends ImageFilter {

    static final String MATRIX_UNIFORM = "uColorMatrix";
    static final String OFFSET_UNIFORM = "uColorOffset";
    static final String INTENSITY_UNIFORM = "uIntensity";

    public ImageColorFilter(int textureId, Context context) {
        super(textureId, context, R.raw.image_base_vertex_shader, R.raw.image_color_matrix_fragment_shader);
    }

    /** 4x5, row-major like android.graphics.ColorMatrix: four weights, then an offset in 0-255. */
    public void setColorMatrix(float[] colorMatrix) {
        setColorMatrix(this, colorMatrix);
    }

    /** 0 keeps the original colour, 1 gives the full effect. */
    public void setIntensity(float intensity) {
        setFloat(INTENSITY_UNIFORM, intensity);
    }

    /** Looks up the matrix, offset and intensity uniforms. */
    public void bindAttribute() {
        initUniformLocation(MATRIX_UNIFORM, OFFSET_UNIFORM, INTENSITY_UNIFORM);
    }

    /** Gives a colour filter (this or OESColorFilter) the weights and offsets of the matrix. */
    static void setColorMatrix(ImageFilter filter, float[] colorMatrix) {
        // For an identity first row [1, 0, 0, 0, 0], weights[0] is 1 and weights[4], [8] and [12]
        // are 0; an offset entry of 255 becomes 1.0 and 51 becomes 0.2. colorMatrix needs at least
        // 20 values.
        float[] weights = new float[16];
        float[] offset = new float[4];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // GLES takes matrices column by column.
                weights[col * 4 + row] = colorMatrix[row * 5 + col];
            }
            offset[row] = colorMatrix[row * 5 + 4] / 255f;
        }
        filter.setFloatMat4(MATRIX_UNIFORM, weights);
        filter.setFloatVec4(OFFSET_UNIFORM, offset);
    }
}
