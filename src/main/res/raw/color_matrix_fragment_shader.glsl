#extension GL_OES_EGL_image_external : require
// The colour matrix (weights and offsets) mixed with the original by uIntensity.
precision mediump float;
uniform samplerExternalOES uTextureSampler;
uniform mat4 uColorMatrix;
uniform vec4 uColorOffset;
uniform float uIntensity;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(uTextureSampler, vTexCoord);
    vec4 effect = clamp(uColorMatrix * color + uColorOffset, 0.0, 1.0);
    gl_FragColor = mix(color, effect, uIntensity);
}
