/*
 * Builds an OESFilter for the given texture from base_vertex_shader and relief_fragment_shader,
 * and registers or sets no uniforms of its own.
 */
package tiger.lion.camera.opengl.filter.oes;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.OESFilter;

public class ReliefFilter extends OESFilter {

    public ReliefFilter(int textureId, Context context) {
        super(textureId, context, R.raw.base_vertex_shader, R.raw.relief_fragment_shader);
    }
}
