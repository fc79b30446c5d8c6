/*
 * Builds an ImageFilter from image_base_vertex_shader and image_base_fragment_shader, and binds
 * the uTexture sampler to texture unit 0.
 */
package tiger.lion.camera.opengl.filter.image;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.ImageFilter;

public class PrimitiveFilter extends ImageFilter {

    public static final String TEXTURE_SAMPLER_UNIFORM = "uTexture";

    public PrimitiveFilter(int textureId, Context context) {
        super(textureId, context, R.raw.image_base_vertex_shader, R.raw.image_base_fragment_shader);
        // The name is registered before setInteger writes it, and the value 0 selects texture unit
        // 0.
        initUniformLocation(TEXTURE_SAMPLER_UNIFORM);
        setInteger(TEXTURE_SAMPLER_UNIFORM, 0);
    }
}
