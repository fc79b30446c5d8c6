// Passes the pixel, through uTextureMatrix (the camera transform), and its eight neighbours,
// texelWidth and texelHeight apart.
attribute vec4 aPosition;
attribute vec4 aTexCoord;
uniform mat4 uTextureMatrix;
uniform float texelWidth;
uniform float texelHeight;
varying vec2 vTexCoord;
varying vec2 vLeft;
varying vec2 vRight;
varying vec2 vTop;
varying vec2 vBottom;
varying vec2 vTopLeft;
varying vec2 vTopRight;
varying vec2 vBottomLeft;
varying vec2 vBottomRight;

void main() {
    gl_Position = aPosition;
    vec2 dx = vec2(texelWidth, 0.0);
    vec2 dy = vec2(0.0, texelHeight);
    vTexCoord = (uTextureMatrix * aTexCoord).xy;
    vLeft = vTexCoord - dx;
    vRight = vTexCoord + dx;
    vTop = vTexCoord - dy;
    vBottom = vTexCoord + dy;
    vTopLeft = vTop - dx;
    vTopRight = vTop + dx;
    vBottomLeft = vBottom - dx;
    vBottomRight = vBottom + dx;
}
