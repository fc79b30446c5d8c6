// Swirl: turns the picture about its centre, by up to 2 radians at the centre and not at all
// from a radius of one half outwards.
precision mediump float;
uniform sampler2D uTexture;
varying vec2 vTexCoord;

void main() {
    vec2 offset = vTexCoord - 0.5;
    float turn = 1.0 - min(length(offset) / 0.5, 1.0);
    float angle = 2.0 * turn * turn;
    float s = sin(angle);
    float c = cos(angle);
    gl_FragColor = texture2D(uTexture, 0.5 + vec2(c * offset.x - s * offset.y, s * offset.x + c * offset.y));
}
