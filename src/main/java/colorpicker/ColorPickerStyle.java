package colorpicker;

/**
 * How the colour picker draws its colours.
 */
public class ColorPickerStyle {

    public enum Shape {
        /**
         * The only value there is; the builder draws every cell as an oval whatever is passed.
         */
        CIRCLE
    }
}
