/*
 * Builds an OESFilter for the given texture from sharpness_vertex_shader, in place of
 * base_vertex_shader, and sharpness_fragment_shader, and registers or sets no uniforms of its own.
 */
package tiger.lion.camera.opengl.filter.oes;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.OESFilter;

public class SharpnessFilter extends OESFilter {
    public SharpnessFilter(int textureId, Context context) {
        super(textureId, context, R.raw.sharpness_vertex_shader, R.raw.sharpness_fragment_shader);
    }
}
