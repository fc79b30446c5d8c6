/*
 * Builds an OESFilter from base_vertex_shader and face_fragment_shader, registers six uniform
 * names, and gives five of them starting values. As in the image variant, the params vector is
 * computed by setParams, which can be called again later with new strength and smoothness values.
 */
package tiger.lion.camera.opengl.filter.oes;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.OESFilter;

public class FaceFilter  extends OESFilter {

    public static final String TEXTURE_MATRIX_UNIFORM = "uTextureMatrix";
    public static final String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";
    public static final String TEXTURE_PARAMS_UNIFORM = "params";
    public static final String TEXTURE_BRIGHTNESS_UNIFORM = "brightness";
    public static final String TEXTURE_SINGLE_SETP_OFFSET_UNIFORM = "singleStepOffset";
    public static final String TEXTURE_TEXEL_WIDTH_OFFEST_UNIFORM = "texelWidthOffset";
    public static final String TEXTURE_TEXEL_HEIGHT_OFFEST_UNIFORM = "texelHeightOffset";

    public FaceFilter(int textureId, Context context) {
        super(textureId, context, R.raw.base_vertex_shader, R.raw.face_fragment_shader);
        // Each name written below must be registered here first. uTextureMatrix is declared above
        // but not passed here, and singleStepOffset gets no value in this class.
        initUniformLocation(TEXTURE_SAMPLER_UNIFORM, TEXTURE_PARAMS_UNIFORM, TEXTURE_BRIGHTNESS_UNIFORM, TEXTURE_SINGLE_SETP_OFFSET_UNIFORM, TEXTURE_TEXEL_WIDTH_OFFEST_UNIFORM, TEXTURE_TEXEL_HEIGHT_OFFEST_UNIFORM);
        // Strength 0.3 and smoothness 0 give params {0.82, 0.91, 0.1, 0.1}. Here the sampler is
        // set last, after the float uniforms.
        setParams(0.3f, 0.0f);
        setFloat(TEXTURE_BRIGHTNESS_UNIFORM, 0.0f);
        // Both texel offsets start at 2/1000, which is 0.002.
        setFloat(TEXTURE_TEXEL_WIDTH_OFFEST_UNIFORM, 2f / 1000f);
        setFloat(TEXTURE_TEXEL_HEIGHT_OFFEST_UNIFORM, 2f / 1000f);
        setInteger(TEXTURE_SAMPLER_UNIFORM, 0);
    }

    /**
     * Builds the vector linearly, with no clamping. Strength 1 gives 0.4 and 0.7 in the first two
     * slots, and smoothness 1 gives 0.4 in both of the last two. Inputs outside 0..1 go past those
     * bounds.
     */
    public void setParams(float strength, float smoothness) {
        float[] params = {1.0f - 0.6f * strength, 1.0f - 0.3f * strength,
                0.1f + 0.3f * smoothness, 0.1f + 0.3f * smoothness};
        setFloatVec4(TEXTURE_PARAMS_UNIFORM, params);
    }
}
