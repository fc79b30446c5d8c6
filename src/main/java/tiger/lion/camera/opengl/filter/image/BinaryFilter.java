/*
 * Builds an ImageFilter for the given texture from image_base_vertex_shader and
 * image_binary_fragment_shader, then registers the uTexture sampler and points it at texture unit
 * 0.
 */
package tiger.lion.camera.opengl.filter.image;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.ImageFilter;

public class BinaryFilter extends ImageFilter {

    public static final String TEXTURE_SAMPLER_UNIFORM = "uTexture";

    public BinaryFilter(int textureId, Context context) {
        super(textureId, context, R.raw.image_base_vertex_shader, R.raw.image_binary_fragment_shader);
        // The name is registered before setInteger writes it, and a sampler value of 0 selects
        // texture unit 0.
        initUniformLocation(TEXTURE_SAMPLER_UNIFORM);
        setInteger(TEXTURE_SAMPLER_UNIFORM, 0);
    }
}
