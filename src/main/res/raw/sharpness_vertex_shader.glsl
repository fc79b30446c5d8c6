// Passes the pixel, through uTextureMatrix (the camera transform), and its four neighbours.
attribute vec4 aPosition;
attribute vec4 aTexCoord;
uniform mat4 uTextureMatrix;
varying vec2 vTexCoord;
varying vec2 vLeft;
varying vec2 vRight;
varying vec2 vTop;
varying vec2 vBottom;

void main() {
    gl_Position = aPosition;
    vec2 dx = vec2(0.002, 0.0);
    vec2 dy = vec2(0.0, 0.002);
    vTexCoord = (uTextureMatrix * aTexCoord).xy;
    vLeft = vTexCoord - dx;
    vRight = vTexCoord + dx;
    vTop = vTexCoord - dy;
    vBottom = vTexCoord + dy;
}
