/*
 * Builds an OESFilter from base_vertex_shader and binary_fragment_shader, and registers two
 * uniforms, of which only the sampler gets a value here.
 */
package tiger.lion.camera.opengl.filter.oes;

import android.content.Context;

import tiger.lion.camera.R;
import tiger.lion.camera.opengl.core.OESFilter;

public class BinaryFilter extends OESFilter {

    public static final String TEXTURE_MATRIX_UNIFORM = "uTextureMatrix";
    public static final String TEXTURE_SAMPLER_UNIFORM = "uTextureSampler";

    public BinaryFilter(int textureId, Context context) {
        super(textureId, context, R.raw.base_vertex_shader, R.raw.binary_fragment_shader);
        // uTextureMatrix is registered but given no value in this class. The sampler set below
        // reads texture unit 0.
        initUniformLocation(TEXTURE_MATRIX_UNIFORM, TEXTURE_SAMPLER_UNIFORM);
        setInteger(TEXTURE_SAMPLER_UNIFORM, 0);
    }
}
