package colorpicker;

/**
 * Told of each colour tapped in the colour picker.
 */
public interface OnColorSelectedListener {
    /**
     * Called once per tap, repeated taps included, with the colour as a packed ARGB int.
     */
    void onColorSelected(int color);
}
