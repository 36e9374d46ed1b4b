package textsticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * A text item that shows a frame around itself while it is being edited.
 */
public class EditableTextView extends TextView {

    public EditableTextView(Context context) {
        super(context);
    }

    public void setInEdit(boolean inEdit) {
        // A null background takes the frame away. The frame is a 2 px white outline with no fill.
        GradientDrawable frame = null;
        if (inEdit) {
            frame = new GradientDrawable();
            frame.setStroke(2, Color.WHITE);
        }
        setBackground(frame);
    }
}
