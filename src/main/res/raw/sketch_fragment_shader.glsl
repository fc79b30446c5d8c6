#extension GL_OES_EGL_image_external : require
// Pencil sketch: dark where the Sobel edge of the luminance is strong, white elsewhere.
precision mediump float;
uniform samplerExternalOES uTextureSampler;
varying vec2 vTexCoord;
varying vec2 vLeft;
varying vec2 vRight;
varying vec2 vTop;
varying vec2 vBottom;
varying vec2 vTopLeft;
varying vec2 vTopRight;
varying vec2 vBottomLeft;
varying vec2 vBottomRight;

float luminance(vec2 coord) {
    return dot(texture2D(uTextureSampler, coord).rgb, vec3(0.299, 0.587, 0.114));
}

void main() {
    float tl = luminance(vTopLeft);
    float tr = luminance(vTopRight);
    float bl = luminance(vBottomLeft);
    float br = luminance(vBottomRight);
    float h = tr + 2.0 * luminance(vRight) + br - tl - 2.0 * luminance(vLeft) - bl;
    float v = bl + 2.0 * luminance(vBottom) + br - tl - 2.0 * luminance(vTop) - tr;
    gl_FragColor = vec4(vec3(1.0 - length(vec2(h, v))), texture2D(uTextureSampler, vTexCoord).a);
}
