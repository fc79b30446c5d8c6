#extension GL_OES_EGL_image_external : require
// Sharpen: the pixel plus half its difference from each of its four neighbours.
precision mediump float;
uniform samplerExternalOES uTextureSampler;
varying vec2 vTexCoord;
varying vec2 vLeft;
varying vec2 vRight;
varying vec2 vTop;
varying vec2 vBottom;

void main() {
    vec4 color = texture2D(uTextureSampler, vTexCoord);
    vec3 around = texture2D(uTextureSampler, vLeft).rgb + texture2D(uTextureSampler, vRight).rgb
            + texture2D(uTextureSampler, vTop).rgb + texture2D(uTextureSampler, vBottom).rgb;
    gl_FragColor = vec4(clamp(color.rgb * 3.0 - around * 0.5, 0.0, 1.0), color.a);
}
