// Stand-in for uz.shift:colorpicker (not served here): told the colour a tap chose.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
