#extension GL_OES_EGL_image_external : require
// Dark-channel dehaze of one pixel against white haze: J = (I - 1) / t + 1,
// where the transmission t = 1 - 0.8 * min(r, g, b).
precision mediump float;
uniform samplerExternalOES uTextureSampler;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(uTextureSampler, vTexCoord);
    float t = max(1.0 - 0.8 * min(color.r, min(color.g, color.b)), 0.1);
    gl_FragColor = vec4(clamp((color.rgb - 1.0) / t + 1.0, 0.0, 1.0), color.a);
}
