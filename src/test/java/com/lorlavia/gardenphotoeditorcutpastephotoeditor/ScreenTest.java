/*
 * Shared Robolectric base for the screen tests. It runs AsyncTask work inline and provides helpers
 * that act as the user, the gallery, the cropper and the colour dialog. The helpers drain the main
 * looper with idle(), so a test can check results as soon as a helper returns.
 */
package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Helpers that answer the screens as a user and the system would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void runBackgroundWorkInPlace() {
        // Runs each AsyncTask's background work on the calling thread instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the bitmap to a temp file as a PNG and returns its file Uri, the way a gallery pick
     * would.
     */
    static Uri picture(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static boolean touch(View view, int action, float x, float y) {
        // Down time and event time are 0 and no modifier keys are set. x and y are relative to the
        // view.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static boolean tap(View view, float x, float y) {
        // Reports whether the view took the down; the up is sent either way.
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
        return taken;
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    /** Answers the gallery pick that the activity started, then its crop through the cropper's activity. */
    static void pickAndCrop(Activity activity, Uri picture) {
        ShadowActivity shadow = shadowOf(activity);
        // Pops the gallery intent, which the screen must already have started.
        Intent pick = shadow.getNextStartedActivity();
        // Delivering the pick makes the screen start the crop, and only then is the crop the next
        // started intent.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadow.getNextStartedActivity();
        // Building the cropper runs the whole crop in onCreate, so its result is already set when
        // setup returns.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Passes the cropper's code and intent back as the crop's result, whether it succeeded or
        // failed.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    /** Taps a colour of the open colour picker and presses its positive button. */
    static void pickColor(int row, int column) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker's view is a column of rows, and each row holds colour cells.
        LinearLayout palette = (LinearLayout) shadowOf(dialog).getView();
        ((LinearLayout) palette.getChildAt(row)).getChildAt(column).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
