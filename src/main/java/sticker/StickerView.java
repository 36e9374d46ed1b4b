/*
 * Holds one bitmap and a Matrix that maps it onto the view. fit() sets the first matrix once the
 * view has a size, and drags, scales and rotations are then posted onto it. corners() maps the
 * corners and centre through the matrix, and both drawing and hit tests use these points, so the
 * handles follow any rotation. A down event on a handle or on the picture picks a mode, each move
 * applies it, and up or cancel clears it. Delete, edit and selection go to the OperationListener,
 * which must be set before the first touch.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One picture, first centred and fitted inside the view, then moved by dragging it. In edit mode
 * a frame and three corner handles are drawn: delete (top left), edit (top right) and one that
 * scales and rotates the picture about its centre (bottom right). A touch that misses the picture
 * and the handles is not taken, so the view beneath gets it.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteRequested();

        void onSelected(StickerView sticker);

        void onEditRequested(StickerView sticker);
    }

    /**
     * The mode chosen at ACTION_DOWN and applied by each ACTION_MOVE.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Stops fit() from running again and undoing later moves; setBitmap clears it.
     */
    private boolean fitted;
    private boolean inEdit;
    private OperationListener listener;
    /**
     * 12 density-independent pixels in screen pixels, used both for drawing the handles and as
     * their touch radius.
     */
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitted = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** Fits the picture, inside a margin that keeps the handles in view, and centres it. */
    private void fit() {
        // Called from onDraw and onTouchEvent because the size is only known after layout; until
        // then nothing is fitted.
        if (fitted || bitmap == null || getWidth() == 0 || getHeight() == 0)
            return;
        // Never enlarges the picture. A 320x240 picture in a 320x320 view with 12-pixel handles
        // scales by min(296/320, 296/240) = 0.925 to 296x222.
        float scale = Math.min(1f, Math.min((getWidth() - 2 * handleRadius) / bitmap.getWidth(),
                (getHeight() - 2 * handleRadius) / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - scale * bitmap.getWidth()) / 2,
                (getHeight() - scale * bitmap.getHeight()) / 2);
        fitted = true;
    }

    /** The picture's corners (top left, top right, bottom right, bottom left) and centre. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // x,y pairs: indexes 0 to 7 are the corners clockwise from top left, 8 and 9 are the
        // centre.
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fit();
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit)
            return;
        float[] p = corners();
        for (int i = 0; i < 4; i++)
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[(2 * i + 2) % 8], p[(2 * i + 3) % 8], framePaint);
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < 3; i++) {
            handlePaint.setColor(colors[i]);
            canvas.drawCircle(p[2 * i], p[2 * i + 1], handleRadius, handlePaint);
        }
    }

    private boolean onHandle(float[] p, int corner, float x, float y) {
        // The test measures from the corner point, so a handle can be touched up to one radius
        // outside the picture.
        return Math.hypot(x - p[2 * corner], y - p[2 * corner + 1]) <= handleRadius;
    }

    private boolean onPicture(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The test works in bitmap coordinates, so a rotated or scaled picture is hit on its true
        // outline; the right and bottom edges are excluded.
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fit();
        if (bitmap == null)
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // In edit mode the handles are tested before the picture, so a touch near a corner
                // acts on the handle even when it is inside the picture.
                if (inEdit && onHandle(p, 0, x, y)) {
                    listener.onDeleteRequested();
                } else if (inEdit && onHandle(p, 1, x, y)) {
                    listener.onEditRequested(this);
                } else if (inEdit && onHandle(p, 2, x, y)) {
                    mode = SCALE_ROTATE;
                } else if (onPicture(x, y)) {
                    mode = DRAG;
                    listener.onSelected(this);
                } else {
                    // Returning false declines the gesture, so the view beneath gets this event
                    // and the ones that follow.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    float[] c = corners();
                    float cx = c[8], cy = c[9];
                    // The scale is the ratio of the finger's distances from the centre: moving
                    // from 50 to 100 pixels away doubles the picture.
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    float after = (float) Math.hypot(x - cx, y - cy);
                    if (before > 0 && after > 0)
                        matrix.postScale(after / before, after / before, cx, cy);
                    // The rotation is the change in the finger's angle about the same centre;
                    // scaling and rotating both leave the centre fixed.
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                            - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return true;
        }
    }
}
