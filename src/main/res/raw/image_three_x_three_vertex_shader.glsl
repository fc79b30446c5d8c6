// Passes the pixel and its eight neighbours, texelWidth and texelHeight apart.
attribute vec4 aPosition;
attribute vec2 aTexCoord;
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
    vTexCoord = aTexCoord;
    vLeft = aTexCoord - dx;
    vRight = aTexCoord + dx;
    vTop = aTexCoord - dy;
    vBottom = aTexCoord + dy;
    vTopLeft = vTop - dx;
    vTopRight = vTop + dx;
    vBottomLeft = vBottom - dx;
    vBottomRight = vBottom + dx;
}
