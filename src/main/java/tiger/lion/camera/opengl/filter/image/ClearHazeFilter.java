/*
 * Builds an ImageFilter for the given texture from image_base_vertex_shader and
 * image_clear_haze_fragment_shader, and registers or sets no uniforms of its own.
 */
package tiger.lion.camera.opengl.filter.image;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.ImageFilter;

public class ClearHazeFilter extends ImageFilter {

    public ClearHazeFilter(int textureId, Context context) {
        super(textureId, context, R.raw.image_base_vertex_shader, R.raw.image_clear_haze_fragment_shader);
    }
}
