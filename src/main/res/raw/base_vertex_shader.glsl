// The texture coordinates go through uTextureMatrix, the camera SurfaceTexture's transform.
attribute vec4 aPosition;
attribute vec4 aTexCoord;
uniform mat4 uTextureMatrix;
varying vec2 vTexCoord;

void main() {
    gl_Position = aPosition;
    vTexCoord = (uTextureMatrix * aTexCoord).xy;
}
