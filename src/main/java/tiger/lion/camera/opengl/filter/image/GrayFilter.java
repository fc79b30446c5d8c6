/*
 * Builds an ImageFilter for the given texture from image_base_vertex_shader and
 * image_gray_fragment_shader, and points its uTextureSampler uniform at texture unit 0.
 */
package tiger.lion.camera.opengl.filter.image;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.ImageFilter;

public class GrayFilter extends ImageFilter {

    public static final String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";

    public GrayFilter(int textureId, Context context) {
        super(textureId, context, R.raw.image_base_vertex_shader, R.raw.image_gray_fragment_shader);
        // This shader's sampler is named uTextureSampler, not uTexture as in the other image
        // filters. It is registered before setInteger writes it.
        initUniformLocation(TEXTURE_SAMPLER_UNIFORM);
        setInteger(TEXTURE_SAMPLER_UNIFORM, 0);
    }
}
