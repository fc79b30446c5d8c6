/*
 * Builds an OESFilter for the given texture from base_vertex_shader and gray_fragment_shader, and
 * points its uTextureSampler uniform at texture unit 0.
 */
package tiger.lion.camera.opengl.filter.oes;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.OESFilter;

public class GrayFilter extends OESFilter {

    public static final String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";

    public GrayFilter(int textureId, Context context) {
        super(textureId, context, R.raw.base_vertex_shader, R.raw.gray_fragment_shader);
        // The name is registered before setInteger writes it, and the value 0 selects texture unit
        // 0.
        initUniformLocation(TEXTURE_SAMPLER_UNIFORM);
        setInteger(TEXTURE_SAMPLER_UNIFORM, 0);
    }
}
