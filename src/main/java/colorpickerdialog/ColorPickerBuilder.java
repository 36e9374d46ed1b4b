/*
 * Builds an AlertDialog holding a five-row grid of round colour cells and keeps track of which
 * cell is selected. The setters only store values on the builder. build() sizes the cells from the
 * screen width and density, fills each row through paletteColor and rings the first cell, which
 * holds the initial colour. Each tap moves the ring through mark, records the colour and tells the
 * colour listener. The positive button passes the last selected colour and every tapped colour, in
 * tap order and with repeats, to the ok listener.
 */
package colorpickerdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import colorpicker.ColorPickerStyle;
import colorpicker.OnColorSelectedListener;

import java.util.ArrayList;

/**
 * Builds a dialog with a palette of colours, density of them a row: the first row holds the
 * initial colour and greys from light to black, the four below it hues at full, light, dark and
 * darker shades. The selected colour is marked with a ring; the positive button hands it on.
 */
public class ColorPickerBuilder {
    private final Context context;
    private String title;
    private int initialColor;
    private int density;
    private OnColorSelectedListener colorSelectedListener;
    private String positiveText, negativeText;
    private ColorPickerOkListener okListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * The colour handed to the ok listener: the initial colour until a cell is tapped, then the
     * last one tapped.
     */
    private int selectedColor;
    /**
     * The cell that wears the ring; build() sets it to the first cell, so a tap always has a
     * previous ring to clear.
     */
    private View selectedCell;
    /**
     * Grows by one on every tap, duplicates included; the initial colour is only added if its cell
     * is tapped.
     */
    private final ArrayList<Integer> selectedColors = new ArrayList<>();

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder setInitialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /** Circles are the only shape there is. */
    public ColorPickerBuilder setShape(ColorPickerStyle.Shape shape) {
        return this;
    }

    /**
     * The number of cells per row, which must be above zero because build() divides by it to get
     * the cell size.
     */
    public ColorPickerBuilder setDensity(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorPickerOkListener listener) {
        this.positiveText = text;
        this.okListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Row 0 starts with the initial colour and then steps from white to black; rows 1 to 4 spread
     * hues evenly across the row, each row at one saturation and value pair. With 5 columns, row 0
     * column 1 gives grey 255 − 255·1/4 = 192 and column 4 gives 0; row 3 column 0 gives hue 0 at
     * value 0.7.
     */
    private static int paletteColor(int row, int column, int columns, int initialColor) {
        if (row == 0) {
            if (column == 0)
                return initialColor;
            // Math.max keeps a single-column row from dividing by zero.
            int grey = 255 - 255 * column / Math.max(1, columns - 1);
            return Color.rgb(grey, grey, grey);
        }
        // Saturation and value for rows 1 to 4: full, half saturation, value 0.7 and value 0.4.
        float[][] shades = {{1f, 1f}, {0.5f, 1f}, {1f, 0.7f}, {1f, 0.4f}};
        return Color.HSVToColor(new float[]{360f * column / columns, shades[row - 1][0], shades[row - 1][1]});
    }

    /** A ring that shows on the cell's colour: black on light colours, white on dark ones. */
    private void mark(View cell, int color, boolean marked) {
        GradientDrawable drawable = (GradientDrawable) cell.getBackground();
        // Weighted brightness whose weights sum to 1000, so 128000 means a weighted mean above
        // 128: white gives 255000 and a black ring, pure red gives 76245 and a white ring.
        boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
        // A width of 0 removes the ring; otherwise the ring is an eighth of the cell and at least
        // 2 pixels, e.g. 5 for a 42-pixel cell.
        drawable.setStroke(marked ? Math.max(2, cell.getLayoutParams().width / 8) : 0, light ? Color.BLACK : Color.WHITE);
    }

    private View cell(final int color, int size) {
        View cell = new View(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        cell.setBackground(drawable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 10, size / 10, size / 10, size / 10);
        cell.setLayoutParams(params);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old ring before moving the selection, so only one cell is ringed.
                mark(selectedCell, selectedColor, false);
                selectedCell = v;
                selectedColor = color;
                selectedColors.add(color);
                mark(v, color, true);
                // The colour listener is called on every tap without a check, so it must be set
                // before the dialog is shown.
                colorSelectedListener.onColorSelected(color);
            }
        });
        return cell;
    }

    public AlertDialog build() {
        // Two thirds of the screen width is shared among the density cells: 320 pixels at density
        // 5 gives 640/15 = 42 pixels a cell, with 4-pixel margins.
        int size = context.getResources().getDisplayMetrics().widthPixels * 2 / (3 * density);
        LinearLayout palette = new LinearLayout(context);
        palette.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < 5; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < density; column++)
                line.addView(cell(paletteColor(row, column, density, initialColor), size));
            palette.addView(line);
        }
        // The first cell, which row 0 column 0 fills with the initial colour, starts ringed and
        // matching selectedColor.
        selectedColor = initialColor;
        selectedCell = ((LinearLayout) palette.getChildAt(0)).getChildAt(0);
        mark(selectedCell, selectedColor, true);

        return new AlertDialog.Builder(context).setTitle(title).setView(palette)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ok listener is called without a check, so setPositiveButton must be
                        // given one; the array lists the taps made so far.
                        okListener.onOk(dialog, selectedColor, selectedColors.toArray(new Integer[0]));
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
