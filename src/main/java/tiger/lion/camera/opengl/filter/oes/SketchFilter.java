/*
 * Builds an OESFilter from three_x_three_vertex_shader and sketch_fragment_shader, registers a
 * sampler and two texel-size uniforms, and sets their starting values.
 */
package tiger.lion.camera.opengl.filter.oes;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.OESFilter;

public class SketchFilter  extends OESFilter {

    public static final String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";
    public static final String TEXEL_WIDTH_UNIFORM = "texelWidth";
    public static final String TEXEL_HEIGHT_UNIFORM = "texelHeight";

    public SketchFilter(int textureId, Context context) {
        super(textureId, context, R.raw.three_x_three_vertex_shader, R.raw.sketch_fragment_shader);
        // All three names are registered before the setters below write them.
        initUniformLocation(TEXTURE_SAMPLER_UNIFORM, TEXEL_WIDTH_UNIFORM, TEXEL_HEIGHT_UNIFORM);

        setInteger(TEXTURE_SAMPLER_UNIFORM, 0);
        // The texel width and height both start at 2/2500, which is 0.0008. The sampler reads
        // texture unit 0.
        setFloat(TEXEL_WIDTH_UNIFORM, 2f / 2500f);
        setFloat(TEXEL_HEIGHT_UNIFORM, 2f / 2500f);
    }
}
