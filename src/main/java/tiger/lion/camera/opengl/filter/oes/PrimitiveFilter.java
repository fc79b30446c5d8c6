/*
 * Builds an OESFilter from base_vertex_shader and base_fragment_shader, and registers the sampler
 * along with the matrix name inherited from OESFilter.
 */
package tiger.lion.camera.opengl.filter.oes;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.OESFilter;

public class PrimitiveFilter extends OESFilter {

    public static final String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";

    public PrimitiveFilter(int textureId, Context context) {
        super(textureId, context, R.raw.base_vertex_shader, R.raw.base_fragment_shader);
        // DEFAULT_LOCATION_NAME_MATRIX comes from the parent and is registered but not set here.
        // The sampler is pointed at texture unit 0.
        initUniformLocation(TEXTURE_SAMPLER_UNIFORM, DEFAULT_LOCATION_NAME_MATRIX);
        setInteger(TEXTURE_SAMPLER_UNIFORM, 0);
    }
}
