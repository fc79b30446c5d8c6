// Skin smoothing: a 3x3 blur texelWidthOffset and texelHeightOffset apart, mixed with the pixel.
// Where the pixel differs from the blur by less than params.z (flat skin) params.x of the original
// stays; above params.z + params.w (edges) params.y stays. brightness is added at the end.
precision mediump float;
uniform sampler2D uTexture;
uniform vec4 params;
uniform float brightness;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(uTexture, vTexCoord);
    vec3 blur = vec3(0.0);
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            blur += texture2D(uTexture, vTexCoord + vec2(float(x) * texelWidthOffset, float(y) * texelHeightOffset)).rgb;
        }
    }
    blur /= 9.0;
    float edge = smoothstep(params.z, params.z + params.w, length(color.rgb - blur));
    vec3 smoothed = mix(blur, color.rgb, mix(params.x, params.y, edge));
    gl_FragColor = vec4(clamp(smoothed + brightness, 0.0, 1.0), color.a);
}
