package textsticker;

import android.content.Context;
import android.view.View;

/**
 * Keeps the listener that puts text into the text items of a screen.
 */
public class TextItemManager {

    public interface Listener {
        void bind(View view, String content);
    }

    private final Context context;
    /**
     * Null until setListener. Nothing in this class calls it.
     */
    private Listener listener;

    public TextItemManager(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
