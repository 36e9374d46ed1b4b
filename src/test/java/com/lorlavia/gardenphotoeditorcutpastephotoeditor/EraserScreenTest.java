/*
 * Drives the eraser screen through its controls and touches and checks the erased mask pixel by
 * pixel. Each test starts from a solid red 160x200 picture put in the static
 * EraserCanvasView.sharedBitmap before the activity is built. The screen leaves a 288x360 version
 * there, which is the same 4:5 ratio scaled by 1.8. Controls are found by their position among
 * rootLayout's children, so reordering that layout moves every index used here.
 */
package com.lorlavia.gardenphotoeditorcutpastephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** The eraser screen on a 320x470 display: a 288x360 drawing area, erasing 250 px above the finger. */
public class EraserScreenTest extends ScreenTest {
    private CutOutPainDrawActivity eraser;

    @Before
    public void openWithARedPicture() {
        // Set before the activity is built, because the screen takes its picture from this static
        // field as it is created.
        EraserCanvasView.sharedBitmap = solid(160, 200, Color.RED);
        eraser = Robolectric.buildActivity(CutOutPainDrawActivity.class).setup().get();
        idle();
    }

    /**
     * Index into rootLayout: 2 toggles the controls, 3 is undo, 4 redo, 5 gallery and 6 done, 7 to
     * 9 are the offset, size and hardness bars, and 12 is the hardness label.
     */
    private View control(int index) {
        return eraser.rootLayout.getChildAt(index);
    }

    /**
     * The view is the same size as the bitmap, so touch coordinates are also pixel coordinates.
     */
    private int alphaAt(int x, int y) {
        return Color.alpha(eraser.eraserView.maskBitmap.getPixel(x, y));
    }

    /**
     * A down and an up with the looper drained, so that undo and redo treat each call as one
     * stroke.
     */
    private void stroke(float x, float y) {
        tap(eraser.eraserView, x, y);
    }

    @Test
    public void opensWithThePictureScaledIntoTheDrawingArea() {
        assertEquals(288, eraser.eraserView.getLayoutParams().width);
        assertEquals(360, eraser.eraserView.getLayoutParams().height);
        assertEquals(288, EraserCanvasView.sharedBitmap.getWidth());
        assertEquals(360, EraserCanvasView.sharedBitmap.getHeight());
        assertEquals(Color.RED, eraser.eraserView.maskBitmap.getPixel(280, 350));
    }

    @Test
    public void touchErasesACircleAboveTheFinger() {
        // A down alone erases. At y 300 the 250 px offset puts the centre at y 50, the erase
        // reaches at least 35 px to the side, and the spot under the finger stays opaque.
        touch(eraser.eraserView, MotionEvent.ACTION_DOWN, 144, 300);
        assertEquals(0, alphaAt(144, 50));
        assertEquals(0, alphaAt(144 + 35, 50));
        assertEquals(255, alphaAt(144, 300));
    }

    @Test
    public void undoAndRedoStepOneStrokeAtATime() {
        stroke(60, 300);
        stroke(220, 300);
        // The first undo restores only the later stroke, at 220.
        control(3).performClick();
        assertEquals(0, alphaAt(60, 50));
        assertEquals(255, alphaAt(220, 50));
        control(3).performClick();
        // The third undo goes past both stored strokes and must leave the picture as it is.
        control(3).performClick();
        assertEquals(255, alphaAt(60, 50));
        control(4).performClick();
        assertEquals(0, alphaAt(60, 50));
        assertEquals(255, alphaAt(220, 50));
        control(4).performClick();
        control(4).performClick();
        assertEquals(0, alphaAt(220, 50));

        // After the redos both strokes are erased. This undo restores 220, then the next undo
        // takes back the new stroke at 140, leaving 220 restored and 60 erased.
        control(3).performClick();
        stroke(140, 300);
        control(3).performClick();
        assertEquals(0, alphaAt(60, 50));
        assertEquals(255, alphaAt(140, 50));
        assertEquals(255, alphaAt(220, 50));
    }

    @Test
    public void historyKeepsOnlyTheLastFewStrokes() {
        for (int x = 20; x <= 270; x += 50)
            stroke(x, 300);
        // Strokes land at x 20, 70, 120, 170, 220 and 270. Eight undos are more than there are
        // strokes, yet the first stroke stays erased, so fewer than six strokes are kept.
        for (int i = 0; i < 8; i++)
            control(3).performClick();
        assertEquals(0, alphaAt(20, 50));
        assertEquals(255, alphaAt(270, 50));
    }

    @Test
    public void slidersSetOffsetBrushSizeAndHardness() {
        ((SeekBar) control(7)).setProgress(100);
        // An offset of 100 moves the erase from y 50 to y 200.
        touch(eraser.eraserView, MotionEvent.ACTION_DOWN, 144, 300);
        assertEquals(0, alphaAt(144, 200));
        assertEquals(255, alphaAt(144, 50));

        ((SeekBar) control(8)).setProgress(10);
        RectF circle = new RectF();
        eraser.eraserView.brushPath.computeBounds(circle, true);
        assertEquals(20f, circle.width(), 0.5f);
        assertEquals(200f, circle.centerY(), 0.5f);

        ((SeekBar) control(9)).setProgress(0);
        assertEquals("0% Hardness", ((TextView) control(12)).getText().toString());
        touch(eraser.eraserView, MotionEvent.ACTION_DOWN, 40, 400);
        assertTrue("a soft brush leaves the middle partly painted", alphaAt(40, 150) > 0);
    }

    @Test
    public void eraserButtonHidesAndShowsTheControls() {
        control(2).performClick();
        for (int i = 7; i <= 12; i++)
            assertEquals(View.GONE, control(i).getVisibility());
        assertEquals(View.GONE, eraser.controlPanel.getVisibility());
        control(2).performClick();
        for (int i = 7; i <= 12; i++)
            assertEquals(View.VISIBLE, control(i).getVisibility());
    }

    @Test
    public void galleryPickIsCroppedAtFourToFiveAndReopensTheScreen() throws Exception {
        control(5).performClick();
        pickAndCrop(eraser, picture(solid(300, 300, Color.BLUE)));
        // The cropper crops 300x300 to 4:5: 300*5 exceeds 300*4, so the width becomes 300*4/5 =
        // 240 and the height stays 300.
        assertEquals(240, EraserCanvasView.sharedBitmap.getWidth());
        assertEquals(300, EraserCanvasView.sharedBitmap.getHeight());
        Intent reopen = shadowOf(eraser).getNextStartedActivity();
        assertEquals(CutOutPainDrawActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        CutOutPainDrawActivity reopened = Robolectric.buildActivity(CutOutPainDrawActivity.class, reopen).setup().get();
        // The reopened screen scales the 240x300 crop into 288x360, so its far corner is blue.
        assertEquals(Color.BLUE, reopened.eraserView.maskBitmap.getPixel(280, 350));
    }

    @Test
    public void failedCropKeepsThePicture() throws Exception {
        // A text file fails to decode, so the cropper answers with its error code.
        File notAPicture = File.createTempFile("notes", ".txt");
        control(5).performClick();
        pickAndCrop(eraser, Uri.fromFile(notAPicture));
        // The 288 wide red picture remains, and no restart was requested.
        assertEquals(288, EraserCanvasView.sharedBitmap.getWidth());
        assertNull(shadowOf(eraser).getNextStartedActivity());
    }

    @Test
    public void doneWritesTheErasedPictureAndOpensTheEditor() {
        stroke(144, 300);
        control(6).performClick();
        // Runs the work the click posted, which writes the file and starts the editor.
        idle();
        Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "TempEraserPic.png").getPath());
        assertEquals(288, saved.getWidth());
        // Transparent where the stroke landed, and still red where the finger was.
        assertEquals(0, Color.alpha(saved.getPixel(144, 50)));
        assertEquals(Color.RED, saved.getPixel(144, 300));
        assertEquals(EditCutOutPicActivity.class.getName(), shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
    }
}
