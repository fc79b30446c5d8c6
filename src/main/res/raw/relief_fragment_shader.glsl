#extension GL_OES_EGL_image_external : require
// Emboss: the difference from the pixel up and to the left, on middle gray.
precision mediump float;
uniform samplerExternalOES uTextureSampler;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(uTextureSampler, vTexCoord);
    vec4 previous = texture2D(uTextureSampler, vTexCoord - vec2(0.002));
    float relief = dot(color.rgb - previous.rgb, vec3(0.299, 0.587, 0.114)) + 0.5;
    gl_FragColor = vec4(vec3(relief), color.a);
}
