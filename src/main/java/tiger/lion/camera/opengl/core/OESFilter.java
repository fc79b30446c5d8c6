/*
 * Adapts ImageFilter to the camera's external texture. It binds GL_TEXTURE_EXTERNAL_OES instead of
 * GL_TEXTURE_2D, uses bottom-first texture coordinates, and records the SurfaceTexture matrix as
 * the uTextureMatrix uniform that draw uploads.
 */
package tiger.lion.camera.opengl.core;

import android.content.Context;
import android.opengl.GLES11Ext;

/**
 * A filter of the camera's GL_TEXTURE_EXTERNAL_OES frame. Its vertex shaders turn the texture
 * coordinates by {@code uTextureMatrix}, the SurfaceTexture's transform given before each draw.
 */
public class OESFilter extends ImageFilter {

    public static final String DEFAULT_LOCATION_NAME_MATRIX = "uTextureMatrix";

    /** SurfaceTexture's transform expects GL's coordinates, t = 0 at the bottom. */
    private static final float[] OES_TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    public OESFilter(int textureId, Context context, int vertexShaderRawId, int fragmentShaderRawId) {
        super(textureId, context, vertexShaderRawId, fragmentShaderRawId,
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES, OES_TEXTURE_COORDS);
    }

    /** The matrix from SurfaceTexture.getTransformMatrix, applied at each draw. */
    public void setTextureMatrix(float[] matrix) {
        // Only the array reference is stored, so whatever is written into that same array before
        // draw is what GL receives.
        setFloatMat4(DEFAULT_LOCATION_NAME_MATRIX, matrix);
    }
}
