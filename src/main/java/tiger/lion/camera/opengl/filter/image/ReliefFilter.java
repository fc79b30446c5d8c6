/*
 * Builds an ImageFilter for the given texture from image_base_vertex_shader and
 * image_relief_fragment_shader, and registers or sets no uniforms of its own.
 */
package tiger.lion.camera.opengl.filter.image;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.ImageFilter;

public class ReliefFilter extends ImageFilter {

    public ReliefFilter(int textureId, Context context) {
        super(textureId, context, R.raw.image_base_vertex_shader, R.raw.image_relief_fragment_shader);
    }
}
