// Mosaic: every cell of 1/50 of the picture takes the colour at its centre.
precision mediump float;
uniform sampler2D uTexture;
varying vec2 vTexCoord;

void main() {
    float cell = 0.02;
    gl_FragColor = texture2D(uTexture, (floor(vTexCoord / cell) + 0.5) * cell);
}
