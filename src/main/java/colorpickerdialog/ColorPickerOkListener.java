package colorpickerdialog;

import android.content.DialogInterface;

/**
 * Told when the colour picker's positive button is pressed, with the selected colour and every
 * colour selected while the dialog was open.
 */
public interface ColorPickerOkListener {
    void onOk(DialogInterface dialog, int color, Integer[] lastSelectedColors);
}
